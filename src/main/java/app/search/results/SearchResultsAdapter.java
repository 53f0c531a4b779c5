/*
 * RecyclerView adapter for a mixed list of search results: VideoItem entries, FolderItem entries
 * and String section headers. getItemViewType maps each entry's class to a view type, and
 * onCreateViewHolder inflates one of three layouts for that type. onBindViewHolder fills the
 * matching views and attaches this package's click listeners. Those listeners reach back into the
 * adapter for its activity, items list, pending delete state and progress dialog. Entries are read
 * by position, so the list must not change between a bind and a tap unless the rows are rebound.
 */
package app.search.results;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.signature.ObjectKey;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.folders.model.FolderItem;
import app.history.data.HistoryDatabaseHelper;
import app.history.data.HistoryEntry;
import app.video.model.VideoItem;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class SearchResultsAdapter extends RecyclerView.Adapter {
    /**
     * Raw list that mixes VideoItem, FolderItem and String entries. It starts empty, so
     * getItemCount returns 0 until results are assigned. Listeners cast entries by index, so each
     * index must keep the type it had when it was bound.
     */
    public List items = Collections.emptyList();
    /**
     * Host activity. The adapter and its listeners use it as the context for Glide, the history
     * database, intents and system services.
     */
    public Activity activity;
    
    /**
     * Media URIs handed to the deleter for one delete request; the menu listener clears the list
     * and adds a single URI each time.
     */
    public List<Uri> pendingUris;
    /** The video whose delete request (code 5121472) awaits the user's answer. */
    public static VideoItem pendingDelete;
    /**
     * Progress dialog that the delete task shows while it runs and dismisses when it finishes.
     */
    public ProgressDialog progressDialog = null;
    
    @Override
    public int getItemViewType(int position) {
        if (items.get(position) instanceof VideoItem)
            return 0;
        else if (items.get(position) instanceof FolderItem)
            return 1;
        else if (items.get(position) instanceof String)
            return 10;
        else
            return 3;
    }
    
    public SearchResultsAdapter(Activity activity) {
        this.activity = activity;
        // Created once here and reused by each delete request from this adapter's rows.
        progressDialog = new ProgressDialog(activity);
        pendingUris = new ArrayList<>();
    }
    
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SearchViewHolder holder = null;
    
        //one view holder to handle three different layouts
    
        switch (viewType) {
            case 0:
                // Inflating with a null root means the layout's own root layout parameters are not
                // applied to the row.
                View videoItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_search_video, null);
                holder = new SearchViewHolder(videoItemView);
                break;
            case 1:
                View folderItemView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_folders_row, null);
                holder = new SearchViewHolder(folderItemView);
                break;
            // Header type 10 and the fallback type 3 both land here, so they share the section
            // header layout.
            default:
                View sectionHeaderView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.search_section_header, null);
                holder = new SearchViewHolder(sectionHeaderView);
                break;
        }
        
        return holder;
    }
    
    @Override
    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    public void onBindViewHolder(RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
        final SearchViewHolder holder1 = (SearchViewHolder) holder;
    
        int listViewItemType = getItemViewType(position);
    
        switch (listViewItemType) {
            case 0: {
                //insert video name, video size, duration, path, hasHistory?
        
                //insert item title
                VideoItem item = (VideoItem) items.get(position);
                // Names longer than 20 characters are cut to the first 20 plus "...", so a
                // 25-character name shows as 23 characters.
                if (item.name.length() > 20) {
                    holder1.videoName.setText(item.name.substring(0, 20) + "...");
                } else {
                    holder1.videoName.setText(item.name);
                }
        
                //insert item thumbnail
                String path = item.path;
                // Glide's frame option takes microseconds, so 10000000 picks the frame at 10
                // seconds. The signature key is the current time, so each bind gets a new cache
                // key and the thumbnail is decoded again instead of being served from Glide's
                // cache.
                RequestOptions options = new RequestOptions()
                        .frame(10000000L)
                        .signature(new ObjectKey(String.valueOf(System.currentTimeMillis())));
                RequestBuilder<Bitmap> requestBuilder = Glide.with(activity)
                        .asBitmap();
                requestBuilder.load(path).apply(options).into(holder1.thumbnail);
        
                //videoRuntime
                String duration = item.duration;
                // duration holds milliseconds as a decimal string, and parseLong throws
                // NumberFormatException on any text that is not a number. Above one hour the
                // format is hours:minutes:seconds, with minutes and seconds taken as remainders;
                // for example, 3723000 becomes 01:02:03.
                if (Long.parseLong(duration) > 3600000) {
                    String t = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(Long.parseLong(duration)),
                            TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(duration)) -
                                    TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(Long.parseLong(duration))),
                            TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(duration)) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(duration)))
                    );
                    holder1.videoRuntime.setText(t + " runtime");
                } else {
                    // At or under one hour only minutes and seconds are shown, so 754000 becomes
                    // 12:34. Exactly 3600000 fails the strict greater-than test and shows as
                    // 60:00.
                    String t = String.format("%02d:%02d",
                            TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(duration)),
                            TimeUnit.MILLISECONDS.toSeconds(Long.parseLong(duration)) -
                                    TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(Long.parseLong(duration)))
                    );
                    holder1.videoRuntime.setText(t + " runtime");
                }
        
                //videoSize
                holder1.videoSize.setText(item.size);
        
                //progressBar
                HistoryDatabaseHelper historyDatabaseHelper
                        = new HistoryDatabaseHelper(activity);
                // Only paths already in history get a progress bar. All other rows set it to GONE,
                // which also hides any bar left visible by a recycled row.
                boolean hasHistory = historyDatabaseHelper.isInHistory(path);
                List<HistoryEntry> entries = new ArrayList<>();
                String watchedTime;
                if (hasHistory) {
                    entries = historyDatabaseHelper.findByPath(path);
                    // The first history entry for the path is used. Both times are milliseconds
                    // stored as strings and are divided by 1000, so a duration of 120000 and a
                    // watched time of 30000 give a max of 120 and a progress of 30.
                    watchedTime = entries.get(0).watchedTime;
                    int durationSeconds = Integer.parseInt(entries.get(0).duration) / 1000;
                    holder1.progressBar.setVisibility(View.VISIBLE);
                    holder1.progressBar.setMax(durationSeconds);
                    holder1.progressBar.setProgress(Integer.parseInt(watchedTime) / 1000);
                } else {
                    holder1.progressBar.setVisibility(View.GONE);
                }
        
                //item menu
                holder1.optionButton.setOnClickListener(new VideoItemMenuListener(this, holder1, item, position));
                //video item layout
                holder1.itemLayout.setOnClickListener(new PlayVideoListener(this, item));
                //end of video case
                break;
            }
            // Folder rows show the name and a "<count> videos" label. The open listener stores the
            // position rather than the item, so it reads the list again when tapped.
            case 1: {
                //insert folder name, video count, folder path
                FolderItem item = (FolderItem) items.get(position);
                
                //insert folder name
                holder1.folderName.setText(item.name);
    
                //insert folder video count
                holder1.folderCount.setText(item.videoCount + " videos");
    
                //folder layout
                holder1.folderLayout.setOnClickListener(new OpenFolderListener(this, position));
    
                break;
            }
            // String entries are shown as given. Type 3 has no case here, so its header layout
            // keeps whatever text the layout defines.
            case 10: {
                //insert section header (videos, folders)
                String sectionName = (String) items.get(position);
                holder1.sectionHeader.setText(sectionName);
                break;
            }
        }
    }
    
    @Override
    public int getItemCount() {
        return items.size();
    }
    
    /**
     * Left empty: nothing is released when a row is recycled. The next bind sets new listeners and
     * starts a new Glide load, which replaces the earlier request on that ImageView.
     */
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
    }
    
    /**
     * One holder type serves all three layouts. It looks up every known id, and findViewById
     * returns null for ids that are not in the inflated layout, so only the fields of the row's
     * own layout may be used.
     */
    public class SearchViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout itemLayout;
        public RelativeLayout folderLayout;
        public TextView folderName;
        public TextView folderCount;
        public TextView videoName;
        public TextView videoRuntime;
        public TextView videoSize;
        public ImageView thumbnail;
        public ImageButton optionButton;
        public ProgressBar progressBar;
        public TextView sectionHeader;
        
        public SearchViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_search_video_layout);
            folderLayout = itemView.findViewById(R.id.fragment_folders_row_layout);
            folderName = itemView.findViewById(R.id.fragment_folders_row_name);
            folderCount = itemView.findViewById(R.id.fragment_folders_row_count);
            videoName = itemView.findViewById(R.id.item_search_video_name_text);
            videoRuntime = itemView.findViewById(R.id.item_search_video_runtime_text);
            videoSize = itemView.findViewById(R.id.item_search_video_size_text);
            thumbnail = itemView.findViewById(R.id.item_search_video_image);
            optionButton = itemView.findViewById(R.id.item_search_video_option_btn);
            progressBar = itemView.findViewById(R.id.item_search_video_progressbar);
            sectionHeader = itemView.findViewById(R.id.section_header);
        }
    }
}
