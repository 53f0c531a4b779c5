/*
 * Binds each history entry to a row card: a Glide thumbnail taken from a frame of the video file,
 * the name, the formatted length, a progress bar of watched versus total seconds, and a minimum
 * width based on the screen width. Clicking the row hands the entry to HistoryPlayClickListener,
 * and the cancel button hands its bound position to RemoveHistoryClickListener. The items list is
 * held as given and read by those listeners through the adapter's fields.
 */
package app.history.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import app.history.data.HistoryEntry;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import java.util.List;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class RecentWatchedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Also read by both click listeners, to start the player or to open the database.
     */
    public Context context;
    public final List<HistoryEntry> items;

    public RecentWatchedAdapter(Context context, List<HistoryEntry> items) {
        this.context = context;
        this.items = items;
    }

    public class RecentViewHolder extends RecyclerView.ViewHolder {
        public CardView card;
        public ImageView thumbnail;
        public ImageButton cancelButton;
        public RelativeLayout mainLayout;
        public TextView nameView;
        public TextView durationView;
        public ProgressBar progressBar;

        public RecentViewHolder(View itemView) {
            super(itemView);

            // The root view is cast to CardView, so the row layout must keep a CardView under this
            // id.
            card = (CardView) itemView.findViewById(R.id.root);
            thumbnail = itemView.findViewById(R.id.recent_row_thumbnail);
            cancelButton = itemView.findViewById(R.id.recent_cancel_btn);
            mainLayout = itemView.findViewById(R.id.recent_main_layout);
            nameView = itemView.findViewById(R.id.recent_row_name);
            durationView = itemView.findViewById(R.id.recent_row_duration);
            progressBar = itemView.findViewById(R.id.recent_row_progress);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).
                inflate(R.layout.recently_watched_row, parent, false);
        return new RecentViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder,
                                  @SuppressLint("RecyclerView") int position) {
        RecentViewHolder viewHolder = (RecentViewHolder) holder;
        final HistoryEntry item = items.get(position);
        final String watchedTime = item.watchedTime;
        final String duration = item.duration;
        final String name = item.videoName;

        // Glide frame times are in microseconds, so this asks for the frame 10 seconds into the
        // video.
        RequestOptions options = new RequestOptions()
                .frame(10000000L);
        RequestBuilder<Bitmap> requestBuilder =
                Glide.with(context)
                        .asBitmap();

        String sUri = item.videoPath;
        requestBuilder.load(sUri).apply(options).into(viewHolder.thumbnail);

        // name, length and how far it was watched (times are stored in milliseconds)
        viewHolder.nameView.setText(name);
        // Duration is parsed as long and watched time as int, both after trimming, and non-numeric
        // text throws. For example, duration "125000" becomes 125 s, shown as 02:05, and watched
        // "60000" sets the progress to 60 of 125.
        long durationMs = Long.parseLong(duration.trim());
        viewHolder.durationView.setText(DateUtils.formatElapsedTime(durationMs / 1000));
        viewHolder.progressBar.setMax((int) (durationMs / 1000));
        viewHolder.progressBar.setProgress(Integer.parseInt(watchedTime.trim()) / 1000);

        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // 48dp in pixels, truncated before subtracting
        int marginPx = (int) (context.getResources().getDisplayMetrics().densityDpi / 160f * 48);
        // For example, 480 dpi gives 3.0 × 48 = 144 px, so a 1080 px wide screen yields 936.
        int width = displayMetrics.widthPixels - marginPx;
        viewHolder.mainLayout.setMinimumWidth(width);

        viewHolder.mainLayout.setOnClickListener(new HistoryPlayClickListener(this, item, watchedTime, duration, name));
        // The position is captured at bind time, and the removal listener reads the item at that
        // index when clicked.
        viewHolder.cancelButton.setOnClickListener(new RemoveHistoryClickListener(this, position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
