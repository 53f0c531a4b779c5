package app.video.list;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.example.player02.Exoplayer.ExoPlayerActivity;
import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import app.minenor.MediaStats;
import app.video.model.VideoItem;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * Recycler view adapter for a folder's videos. Ads are drawn inside the row of every fifth video
 * (from the second on), so adapter positions stay the indexes of {@link #videos}.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoViewHolder> {

    /**
     * Static, so the player plays the list shown here (the filtered one while searching). Whoever
     * replaces the activity's lists must reassign these.
     */
    public static List<VideoItem> videos;
    public static List<VideoItem> selectedVideos;

    public Activity activity;
    public List<UnifiedNativeAd> adItems;

    /**
     * Callback for the video list; the activity passes an empty one.
     */
    public interface VideoListCallback {
    }

    public VideoListAdapter(Activity activity, VideoItemsListActivity videosList, ArrayList<VideoItem> videos,
                            List<UnifiedNativeAd> adItems, VideoListCallback callback) {
        this.activity = activity;
        this.adItems = adItems;
        VideoListAdapter.videos = videos;
        VideoListAdapter.selectedVideos = VideoItemsListActivity.selectedItems;
    }

    /**
     * The number of ad slots in a list of this many videos: rows 1, 6, 11, ... carry one.
     */
    public static int adSlots(int videoCount) {
        return (videoCount + 3) / 5;
    }

    @Override
    public VideoViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.video_list_row, parent, false));
    }

    @Override
    public void onBindViewHolder(VideoViewHolder holder, final int position) {
        final VideoItem item = videos.get(position);
        holder.nameView.setText(item.name);
        holder.durationView.setText(item.duration == null ? "" : DateUtils.formatElapsedTime(Long.parseLong(item.duration) / 1000));
        holder.sizeView.setText(new MediaStats().formatSize(Long.parseLong(item.size)));
        Glide.with(activity).load(item.path).into(holder.thumbnail);
        holder.checkedView.setVisibility(selectedVideos.contains(item) ? View.VISIBLE : View.GONE);
        // A tap plays the row's video in the list; in selection mode the activity toggles the row.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!VideoItemsListActivity.isSelectionMode) {
                    Intent intent = new Intent(activity, ExoPlayerActivity.class);
                    intent.putExtra("uri", Uri.parse(new File(item.path).getAbsolutePath()).toString());
                    intent.putExtra("position", position);
                    activity.startActivity(intent);
                }
            }
        });
        holder.adContainer.removeAllViews();
        int ad = position / 5;
        if (position % 5 == 1 && ad < adItems.size()) {
            UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(activity)
                    .inflate(R.layout.video_list_ad_row, holder.adContainer, false);
            adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
            ((TextView) adView.getHeadlineView()).setText(adItems.get(ad).d());
            adView.setNativeAd(adItems.get(ad));
            holder.adContainer.addView(adView);
        }
    }

    @Override
    public int getItemCount() {
        return videos.size();
    }

    public static class VideoViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public TextView durationView;
        public TextView sizeView;
        public ImageView thumbnail;
        public ImageView checkedView;
        public FrameLayout adContainer;

        public VideoViewHolder(View view) {
            super(view);
            nameView = view.findViewById(R.id.video_list_row_name);
            durationView = view.findViewById(R.id.video_list_row_duration);
            sizeView = view.findViewById(R.id.video_list_row_size);
            thumbnail = view.findViewById(R.id.video_list_row_thumbnail);
            checkedView = view.findViewById(R.id.video_list_row_checked);
            adContainer = view.findViewById(R.id.video_list_row_ad);
        }
    }
}
