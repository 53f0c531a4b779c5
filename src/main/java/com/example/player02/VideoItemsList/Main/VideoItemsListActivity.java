/*
 * Shows the videos of one folder in a list and lets the user search, sort, play the last-watched
 * video and act on a multi-item selection. In onCreate the intent extras are read first, because
 * the loader callbacks use them when VideoLoader is built; each finished load refills videoItems,
 * sorts it by the saved sort mode and refreshes the shared adapter. Long-pressing a row starts an
 * action mode whose menu deletes, shows details for, renames or shares the selected videos. On API
 * 30 and above a delete goes through a system request whose result comes back in onActivityResult.
 * Selection and adapter state sit in static fields that the adapter, the listener classes and the
 * action mode callback all read and reassign.
 */
package com.example.player02.VideoItemsList.Main;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.LoaderManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.content.Loader;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.ActionMode;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import app.minenor.FileDateAscComparator;
import app.minenor.FileDateDescComparator;
import app.minenor.FileDeleter;
import app.minenor.ItemNameAscComparator;
import app.minenor.ItemNameDescComparator;
import app.minenor.MediaStats;
import app.history.data.HistoryDatabaseHelper;
import app.history.data.VideoListEntry;
import app.history.data.VideoListRecentDatabaseHelper;
import app.sort.SortDialogFragment;
import app.video.dialog.RenameDialog;
import app.video.dialog.VideoPropertiesDialog;
import app.video.list.VideoListAdapter;
import app.video.listener.BackClickListener;
import app.video.listener.ClearClickListener;
import app.video.listener.NativeAdLoadTask;
import app.video.listener.PurchaseReceiver;
import app.video.listener.SearchTextWatcher;
import app.video.listener.SortReceiver;
import app.video.loader.VideoLoader;
import app.video.model.VideoItem;
import app.folders.dialog.RecyclerTouchListener;
import data.prefs.PreferenceStore;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

import com.example.player02.Exoplayer.ExoPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

import xyz.danoz.recyclerviewfastscroller.vertical.VerticalRecyclerViewFastScroller;

/**
 * Most fields are public, and several are static, so that the listener, receiver and dialog
 * classes that receive this activity can read and change its views and list state.
 */
public class VideoItemsListActivity extends AppCompatActivity {
    /**
     * Set true on the first long press and reset in onDestroyActionMode; while true, a plain tap
     * toggles a row instead of doing nothing.
     */
    public static boolean isSelectionMode = false;
    public RelativeLayout rootLayout;
    public RelativeLayout appBarLayout;
    public RelativeLayout searchLayout;
    public RelativeLayout titleLayout;
    public InputMethodManager inputMethodManager;
    /**
     * Taken from the launching intent in onCreate and handed to VideoLoader together with
     * bucketId; it is also saved to preferences by updateRecentButton.
     */
    public String folderPath;
    public String folderName;
    /**
     * Defaults to 0 when the intent has no "bucketId" extra.
     */
    public int bucketId;
    public RecyclerView recyclerView;
    public ImageButton recentVideoButton;
    public ImageButton searchBackButton;
    public EditText searchEditText;
    /**
     * Holds the window's status bar color from before the action mode turned it blue, so
     * onDestroyActionMode can put it back.
     */
    public int statusBarColor;
    public ImageView folderImage;
    public TextView emptyText;
    public SharedPreferences purchasePrefs;
    /**
     * The same list object is given to the adapter in onCreate, so ads added to it reach the
     * adapter without passing it again.
     */
    public List<UnifiedNativeAd> adItems;
    /**
     * Full result of the latest load, in sorted order; search never changes it, only the adapter's
     * static videos list.
     */
    public ArrayList<VideoItem> videoItems;
    public UnifiedNativeAd adItem = null;
    public ActionMode actionMode;
    public Menu actionMenu;
    /**
     * Created once in onCreate and reused for each delete; it is shown in onPreExecute and
     * dismissed in onPostExecute.
     */
    public ProgressDialog progressDialog = null;
    public ProgressBar loadingProgress;
    public TextView headingText;
    /**
     * Filled in the background only on API 30 and above, then handed to FileDeleter; below 30 it
     * stays empty.
     */
    public List<Uri> deleteUris;
    /**
     * Kept after the delete request is sent so onActivityResult knows which rows to drop once the
     * user agrees; it is cleared only when the next delete starts.
     */
    public List<VideoItem> deleteItems = new ArrayList<>();
    /**
     * Passed to notifyItemChanged in onResume; it stays 0 unless something else sets it.
     */
    public int scrollPosition;
    /**
     * True while the search bar replaces the app bar; toggleSelection reads it to decide whether
     * to point the adapter back at the full list.
     */
    public boolean isSearchMode;
    /**
     * Static so the static finishActionMode and other classes can notify it; it is replaced by a
     * new adapter each time onCreate runs.
     */
    public static VideoListAdapter videoListAdapter;
    /**
     * Replaced by a fresh list in onDestroyActionMode, and VideoListAdapter.selectedVideos is then
     * pointed at the new list, so both must be reassigned together.
     */
    public static List<VideoItem> selectedItems = new ArrayList<>();
    public static Loader videoLoader;
    /**
     * Built in the constructor so it exists before onCreate passes it to initLoader.
     */
    public LoaderManager.LoaderCallbacks<List<VideoItem>> loaderCallbacks;
    public ActionMode.Callback actionModeCallback;
    public ImageButton searchCancelButton;
    /**
     * Both receivers are registered on the application context in onCreate and must be
     * unregistered from that same context in onDestroy.
     */
    public SortReceiver sortReceiver;
    public PurchaseReceiver purchaseReceiver;

    /**
     * Builds the loader and action-mode callbacks up front. registerForActivityResult has to run
     * before the activity is created, so it sits here rather than in onCreate.
     */
    public VideoItemsListActivity() {
        super();
        isSearchMode = false;
        // Registers the intent-sender result callback with the activity result registry
        // Results arrive in handleActivityResult, which does nothing with them.
        registerForActivityResult(new ActivityResultContracts.StartIntentSenderForResult(), VideoItemsListActivity::handleActivityResult);
        this.loaderCallbacks = new LoaderManager.LoaderCallbacks<List<VideoItem>>() {
            @Override
            public Loader<List<VideoItem>> onCreateLoader(int id, Bundle bundle) {
                // Uses folderPath and bucketId as they are when the loader is first created, so
                // onCreate must read the intent extras before calling initLoader.
                return new VideoLoader(VideoItemsListActivity.this.getApplicationContext(),
                        VideoItemsListActivity.this.folderPath,
                        VideoItemsListActivity.this.bucketId);
            }

            @Override
            public void onLoadFinished(Loader<List<VideoItem>> loader, List<VideoItem> data) {
                // Clears and refills the existing list instead of replacing it, because the
                // adapter was given this exact list object in onCreate.
                VideoItemsListActivity.this.videoItems.clear();
                VideoItemsListActivity.this.videoItems.addAll(data);
                if (VideoItemsListActivity.this.videoItems.size() > 0) {
                    MediaStats mediaStats = new MediaStats();
                    // The sort mode is read again on every load finish, so a changed preference
                    // applies to the next reload. Any value other than the four matched strings
                    // leaves the loader's order as it is.
                    SharedPreferences sp = VideoItemsListActivity.this.getApplicationContext().getSharedPreferences("VideoItemsSortMode", MODE_PRIVATE);
                    String status = sp.getString("VideoItemsSortMode", "ATOZ");
                    ArrayList<VideoItem> items = VideoItemsListActivity.this.videoItems;
                    if (status.equals("ATOZ")) {
                        if (items.size() > 0) {
                            // For example, with "ZTOA" saved, the names "b", "a" and "c" end up
                            // ordered c, b, a by the descending comparator.
                            Collections.sort(items, new ItemNameAscComparator(mediaStats));
                        }
                    } else if (status.equals("ZTOA")) {
                        if (items.size() > 0) {
                            Collections.sort(items, new ItemNameDescComparator(mediaStats));
                        }
                    } else if (status.equals("Newest")) {
                        if (items.size() > 0) {
                            Collections.sort(items, new FileDateDescComparator(mediaStats));
                        }
                    } else if (status.equals("Oldest")) {
                        if (items.size() > 0) {
                            Collections.sort(items, new FileDateAscComparator(mediaStats));
                        }
                    }
                }
                // Runs on an empty result as well, so a folder with no videos still clears the old
                // rows and hides the spinner.
                VideoItemsListActivity.videoListAdapter.notifyDataSetChanged();
                VideoItemsListActivity.this.loadingProgress.setVisibility(View.GONE);
                // A new ad task starts after every load; it gets the activity so it can put ads
                // into adItems and refresh the list.
                new NativeAdLoadTask(VideoItemsListActivity.this, VideoItemsListActivity.this.getApplicationContext()).execute();
                // Called last because the recent button's click handler searches videoItems, which
                // is only filled at this point.
                VideoItemsListActivity.this.updateRecentButton();
            }

            @Override
            public void onLoaderReset(Loader<List<VideoItem>> loader) {

            }
        };
        this.actionModeCallback = new ActionMode.Callback() {
            public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                // Runs once per action mode, so the menu and status bar change only when a
                // selection starts.
                mode.getMenuInflater().inflate(R.menu.video_action_mode_menu, menu);
                VideoItemsListActivity.this.statusBarColor = VideoItemsListActivity.this.getWindow().getStatusBarColor();
                VideoItemsListActivity.this.getWindow().setStatusBarColor(VideoItemsListActivity.this.getResources().getColor(R.color.appBlue));
                // Visibility 0 clears the light status bar flag while the blue action bar shows.
                // onDestroyActionMode sets SYSTEM_UI_FLAG_LIGHT_STATUS_BAR again.
                VideoItemsListActivity.this.getWindow().getDecorView().setSystemUiVisibility(0);
                // Keeps the action-mode menu so other code can reach its items while the mode is
                // active.
                VideoItemsListActivity.this.actionMenu = menu;
                return true;
            }

            // Always returns true. The detail, rename and share branches close the action mode
            // themselves. A delete leaves it open until the user confirms or cancels in the
            // dialog.
            public boolean onActionItemClicked(final ActionMode mode, MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.video_action_delete:
                        // Asks for confirmation first; nothing is deleted until the Done button is
                        // pressed.
                        AlertDialog.Builder builder = new AlertDialog.Builder(VideoItemsListActivity.this, android.R.style.Theme_Material_Light_Dialog_Alert);
                        View dialogView = VideoItemsListActivity.this.getLayoutInflater().inflate(R.layout.video_item_delte_dialog, null);
                        builder.setView(dialogView);
                        Button btnDone = (Button) dialogView.findViewById(R.id.video_delete_dialog_done_btn);
                        Button btnCancel = (Button) dialogView.findViewById(R.id.video_delete_dialog_cancel_btn);
                        final AlertDialog deleteDialog = builder.create();

                        btnDone.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SuppressLint({"StaticFieldLeak"})
                            public void onClick(View view) {
                                // Empties both lists so entries from an earlier delete are not
                                // sent again with this one.
                                VideoItemsListActivity.this.deleteUris.clear();
                                VideoItemsListActivity.this.deleteItems.clear();
                                new AsyncTask<Void, Void, Void>() {
                                    @Override
                                    public void onPreExecute() {
                                        super.onPreExecute();
                                        // Not cancelable, so the user cannot leave the screen
                                        // state behind while files are still being removed.
                                        VideoItemsListActivity.this.progressDialog.setMessage("Please wait...");
                                        VideoItemsListActivity.this.progressDialog.show();
                                        VideoItemsListActivity.this.progressDialog.setCancelable(false);
                                        VideoItemsListActivity.this.progressDialog.setCanceledOnTouchOutside(false);
                                    }

                                    public Void doInBackground(Void... params) {
                                        // Reads the static selectedItems from the background
                                        // thread; the selection must not change until
                                        // onPostExecute has run.
                                        for (int ji = 0; ji < VideoItemsListActivity.selectedItems.size(); ji++) {
                                            try {
                                                // On API 30 and above the file is not removed here.
                                                // Its MediaStore uri is collected and handed to
                                                // deleteMediaFiles in onPostExecute. Below 30 the
                                                // path goes to FileUtils.forceDelete and no uri is
                                                // collected.
                                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                                                    File mediaFile = new File(VideoItemsListActivity.selectedItems.get(ji).path);
                                                    long mediaId = VideoItemsListActivity.this.getMediaIdByPath(mediaFile.getAbsolutePath(), VideoItemsListActivity.this);
                                                    Uri videoUri = ContentUris.withAppendedId(MediaStore.Video.Media.getContentUri("external"), mediaId);
                                                    VideoItemsListActivity.this.deleteUris.add(videoUri);
                                                    // The history row and the list entry are removed in
                                                    // onActivityResult, once the user agrees to the delete.
                                                    VideoItemsListActivity.this.deleteItems.add(VideoItemsListActivity.selectedItems.get(ji));

                                                } else {
                                                    // An IOException from one file is caught inside the
                                                    // loop, so the remaining selected files are still
                                                    // processed.
                                                    org.apache.commons.io.FileUtils.forceDelete(new File(VideoItemsListActivity.selectedItems.get(ji).path));
                                                    // Below API 30 the history row is removed right
                                                    // away, because the file is already gone at this
                                                    // point.
                                                    HistoryDatabaseHelper databaseHelper = new HistoryDatabaseHelper(VideoItemsListActivity.this.getApplicationContext());
                                                    databaseHelper.deleteByPath(VideoItemsListActivity.selectedItems.get(ji).path);
                                                    final VideoItem deleted = VideoItemsListActivity.selectedItems.get(ji);
                                                    // The list and adapter may only be changed on the UI
                                                    // thread, so the removal of each deleted item is
                                                    // posted there.
                                                    VideoItemsListActivity.this.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            VideoItemsListActivity.this.videoItems.remove(deleted);
                                                            VideoItemsListActivity.videoListAdapter.notifyDataSetChanged();
                                                        }
                                                    });
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                        return null;
                                    }

                                    // Runs on the UI thread. The request code passed here is the
                                    // one onActivityResult checks before dropping the deleted
                                    // items from the list and history.
                                    public void onPostExecute(Void unused) {
                                        super.onPostExecute(unused);
                                        try {
                                            new FileDeleter().deleteMediaFiles(VideoItemsListActivity.this, VideoItemsListActivity.this.deleteUris, 5121472);
                                        } catch (IntentSender.SendIntentException e) {
                                            e.printStackTrace();
                                        }
                                        if (VideoItemsListActivity.this.progressDialog != null && VideoItemsListActivity.this.progressDialog.isShowing()) {
                                            VideoItemsListActivity.this.progressDialog.dismiss();
                                        }
                                        // Finishing the mode triggers onDestroyActionMode, which
                                        // resets the selection and points the adapter back at the
                                        // full list.
                                        if (VideoItemsListActivity.this.actionMode != null) {
                                            VideoItemsListActivity.this.actionMode.finish();
                                        }
                                        VideoItemsListActivity.videoListAdapter.notifyDataSetChanged();
                                        VideoItemsListActivity.finishActionMode(VideoItemsListActivity.this);
                                        if (deleteDialog != null) {
                                            deleteDialog.dismiss();
                                        }
                                        cancel(true);
                                    }
                                }.execute();
                            }
                        });
                        // Cancel only closes the selection and the dialog; both delete lists keep
                        // whatever they held before.
                        btnCancel.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View view) {
                                if (VideoItemsListActivity.this.actionMode != null) {
                                    VideoItemsListActivity.this.actionMode.finish();
                                }
                                if (deleteDialog != null) {
                                    deleteDialog.dismiss();
                                }
                            }
                        });
                        deleteDialog.getWindow().getDecorView().getWidth();
                        deleteDialog.getWindow().getDecorView().getHeight();
                        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height; the
                        // transparent background lets the rounded drawable set below show its
                        // corners.
                        deleteDialog.getWindow().setLayout(-1, -2);
                        deleteDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                        // The layout is looked up only after show(), when the dialog's content
                        // views exist.
                        deleteDialog.show();
                        RelativeLayout dialog = (RelativeLayout) deleteDialog.findViewById(R.id.dialog_layout);
                        dialog.setBackground(androidx.appcompat.content.res.AppCompatResources.getDrawable(VideoItemsListActivity.this.getApplicationContext(), R.drawable.white_rectangle_rounded_corners));
                        break;
                    case R.id.video_action_detail:
                        // Details need a single item. For example, with 3 selected a toast appears
                        // and the action mode stays open; with 0 selected the loop does nothing.
                        if (VideoItemsListActivity.selectedItems.size() > 1) {
                            Toast.makeText(VideoItemsListActivity.this.getApplicationContext(), "Select one item for detail", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            for (int di = 0; di < VideoItemsListActivity.selectedItems.size(); di++) {
                                // The loop runs at most once here, because more than one item was
                                // turned away above.
                                VideoPropertiesDialog propertiesDialog = new VideoPropertiesDialog(VideoItemsListActivity.this, VideoItemsListActivity.selectedItems.get(di));
                                propertiesDialog.getWindow().getDecorView().getWidth();
                                propertiesDialog.getWindow().getDecorView().getHeight();
                                propertiesDialog.getWindow().setLayout(-1, -2);
                                propertiesDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                propertiesDialog.show();
                                RelativeLayout dialog2 = (RelativeLayout) propertiesDialog.findViewById(R.id.dialog_layout);
                                dialog2.setBackground(androidx.appcompat.content.res.AppCompatResources.getDrawable(VideoItemsListActivity.this.getApplicationContext(), R.drawable.white_rectangle_rounded_corners));
                                VideoItemsListActivity.finishActionMode(VideoItemsListActivity.this);
                            }
                            break;
                        }

                    case R.id.video_action_rename:
                        // Same one-item rule as the detail action. The rename is finished in
                        // onActivityResult when request code 51214725 comes back with RESULT_OK.
                        if (VideoItemsListActivity.selectedItems.size() > 1) {
                            Toast.makeText(VideoItemsListActivity.this.getApplicationContext(), "Select one item for rename", Toast.LENGTH_SHORT).show();
                            break;
                        } else {
                            for (int ri = 0; ri < VideoItemsListActivity.selectedItems.size(); ri++) {
                                // Index ri is always 0 here, since at most one item reaches this
                                // loop.
                                RenameDialog renameDialog = new RenameDialog(VideoItemsListActivity.this, VideoItemsListActivity.selectedItems.get(ri), ri);
                                renameDialog.getWindow().getDecorView().getWidth();
                                renameDialog.getWindow().getDecorView().getHeight();
                                renameDialog.getWindow().setLayout(-1, -2);
                                renameDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                                renameDialog.show();
                                RelativeLayout dialog3 = (RelativeLayout) renameDialog.findViewById(R.id.dialog_layout);
                                dialog3.setBackground(androidx.appcompat.content.res.AppCompatResources.getDrawable(VideoItemsListActivity.this.getApplicationContext(), R.drawable.white_rectangle_rounded_corners));
                                VideoItemsListActivity.finishActionMode(VideoItemsListActivity.this);
                            }
                        }
                        break;
                    case R.id.video_action_sharefiles:
                        // The spinner is shown while the media ids are looked up, one query per
                        // selected item.
                        VideoItemsListActivity.this.loadingProgress.setVisibility(View.VISIBLE);
                        ArrayList<Uri> uris = new ArrayList();
                        try {
                            for (int si = 0; si < VideoItemsListActivity.selectedItems.size(); si++) {
                                // Each stored path is shared as its media content uri. All selected
                                // items go into one SEND_MULTIPLE chooser.
                                uris.add(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, VideoItemsListActivity.this.getMediaIdByPath(VideoItemsListActivity.selectedItems.get(si).path, VideoItemsListActivity.this)));
                            }
                            Intent shareIntent = new Intent();
                            shareIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
                            shareIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                            shareIntent.setType("video/*");
                            // Lets the receiving app read the content uris without holding storage
                            // permission itself.
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            shareIntent.putExtra(Intent.EXTRA_SUBJECT, VideoItemsListActivity.this.getString(R.string.app_name));
                            VideoItemsListActivity.this.startActivity(Intent.createChooser(shareIntent, "choose one"));
                            VideoItemsListActivity.this.loadingProgress.setVisibility(View.GONE);
                        } catch (Exception e) {

                        }
                        VideoItemsListActivity.finishActionMode(VideoItemsListActivity.this);
                }
                return true;
            }

            // Returning false tells the framework the menu was not changed.
            public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
                return false;
            }

            // Resets every piece of selection state. The adapter is pointed at the full videoItems
            // even during a search, so a filtered view is replaced by the full list once the mode
            // ends.
            public void onDestroyActionMode(ActionMode actionMode) {
                VideoItemsListActivity.finishActionMode(VideoItemsListActivity.this);
                VideoItemsListActivity.this.getWindow().setStatusBarColor(VideoItemsListActivity.this.statusBarColor);
                VideoItemsListActivity.this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                VideoItemsListActivity.this.actionMode = null;
                VideoItemsListActivity.isSelectionMode = false;
                VideoItemsListActivity.selectedItems = new ArrayList();
                VideoListAdapter.videos = VideoItemsListActivity.this.videoItems;
                VideoListAdapter.selectedVideos = VideoItemsListActivity.selectedItems;
                VideoItemsListActivity.videoListAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * The result is not used.
     */
    public static void handleActivityResult(ActivityResult result) {
    }

    /**
     * Matches without regard to case against the full videoItems each time, never against the
     * previous result, so a shorter query widens the list again. An empty query matches every
     * item. For example, "CAT" matches "my cat.mp4" but not "dog.mp4".
     */
    public final void filterVideos(String query) {
        ArrayList<VideoItem> filteredModelList = new ArrayList<VideoItem>();
        for (VideoItem item : videoItems) {
            String txt = item.name.toLowerCase();
            if (txt.contains(query.toLowerCase())) {
                filteredModelList.add(item);
            }
        }

        // Both branches install the new list; they differ only in whether the no-results text is
        // shown.
        if (filteredModelList.isEmpty()) {
            VideoListAdapter.videos = filteredModelList;
            videoListAdapter.notifyDataSetChanged();
            emptyText.setVisibility(View.VISIBLE);
        } else {
            VideoListAdapter.videos = filteredModelList;
            videoListAdapter.notifyDataSetChanged();
            emptyText.setVisibility(View.GONE);
        }
    }

    /**
     * Static so listener code can end selection with only an activity reference; it does nothing
     * when no action mode is running.
     */
    public static void finishActionMode(VideoItemsListActivity videosList) {
        if (videosList.actionMode != null) {
            videosList.actionMode.finish();
            videoListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * position indexes the adapter's current videos, which may be a search result, so the item is
     * looked up there and not in videoItems.
     */
    public void toggleSelection(int position) {
        if (this.actionMode != null) {
            if (selectedItems.contains(VideoListAdapter.videos.get(position))) {
                selectedItems.remove(VideoListAdapter.videos.get(position));
            } else {
                selectedItems.add(VideoListAdapter.videos.get(position));
            }
            if (selectedItems.size() > 0) {
                // The total is the full list size even during a search; for example, 2 picked from
                // a filtered view of a 10-video folder shows "2/10 Selected".
                this.actionMode.setTitle(selectedItems.size() + "/" + this.videoItems.size() + " Selected");
            } else {
                this.actionMode.setTitle("");
            }
            // Deselecting the last item blanks the title, and a blank title ends the action mode.
            if (this.actionMode.getTitle().equals("")) {
                this.actionMode.finish();
            }
            // Outside a search the adapter is pointed back at the full list before the row is
            // refreshed; during one it keeps the filtered list on screen.
            if (!isSearchMode) {
                VideoListAdapter.videos = this.videoItems;
            }
            VideoListAdapter.selectedVideos = selectedItems;
            // Only the tapped row is redrawn, not the whole list.
            videoListAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Saves the current folder path to preferences, then shows the recent-play button only when
     * the recent-history table has rows and has an entry for the current folder. It never hides
     * the button, so a button shown earlier stays visible.
     */
    public void updateRecentButton() {
        final PreferenceStore store = new PreferenceStore();
        final String path = this.folderPath;
        SharedPreferences.Editor sp1 = getSharedPreferences("FolderPathOfCurrentVideosListSP", MODE_PRIVATE).edit();
        sp1.putString("FolderPathOfCurrentVideosListSP", path);
        sp1.apply();
        final VideoListRecentDatabaseHelper helper = new VideoListRecentDatabaseHelper(this);
        SQLiteDatabase db = helper.getWritableDatabase();
        // The query is used only for its row count; the cursor is closed right after the count is
        // read.
        Cursor mCursor = db.rawQuery("SELECT  * FROM Table_Video_List_Recent_History", null);
        boolean exists = (mCursor != null && mCursor.getCount() > 0);
        if (mCursor != null) {
            mCursor.close();
        }
        if (exists) {
            if (helper.isFolderSaved(store.getCurrentFolderPath(this))) {
                recentVideoButton.setVisibility(View.VISIBLE);
                recentVideoButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        List<VideoListEntry> list = null;
                        try {
                            list = helper.getListByFolder(store.getCurrentFolderPath(VideoItemsListActivity.this));
                        } catch (NumberFormatException | NullPointerException e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            // Uses the first entry returned for the folder and looks for a video
                            // with the same path in the loaded list.
                            VideoListEntry listEntry = list.get(0);
                            for (int i_2 = 0; i_2 < VideoItemsListActivity.this.videoItems.size(); i_2++) {
                                // For example, if the entry's path matches videoItems[3],
                                // ExoPlayerActivity starts with that path and position 3.
                                if (VideoItemsListActivity.this.videoItems.get(i_2).path.equals(listEntry.path)) {
                                    Intent intent = new Intent(VideoItemsListActivity.this, ExoPlayerActivity.class);
                                    intent.putExtra("uri", Uri.parse(new File(VideoItemsListActivity.this.videoItems.get(i_2).path).getAbsolutePath()).toString());
                                    intent.putExtra("position", i_2);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    VideoItemsListActivity.this.startActivity(intent);
                                    return;
                                }
                                // On the last index with no match, the first video plays instead;
                                // for a 5-item list without a match this fires at index 4 and
                                // sends position 0. An empty list plays nothing.
                                if (i_2 == VideoItemsListActivity.this.videoItems.size() - 1 && !VideoItemsListActivity.this.videoItems.get(i_2).path.equals(listEntry.path)) {
                                    Intent intent = new Intent(VideoItemsListActivity.this, ExoPlayerActivity.class);
                                    intent.putExtra("uri", Uri.parse(new File(VideoItemsListActivity.this.videoItems.get(0).path).getAbsolutePath()).toString());
                                    intent.putExtra("position", 0);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    VideoItemsListActivity.this.startActivity(intent);
                                    return;
                                }
                            }
                        }
                        catch (NumberFormatException | NullPointerException ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Back first leaves search mode, restoring the full list through filterVideos(""); only a
        // back press outside search leaves the activity.
        if (isSearchMode) {
            isSearchMode = false;
            filterVideos("");
            searchEditText.setText("");
            searchLayout.setVisibility(View.GONE);
            appBarLayout.setVisibility(View.VISIBLE);
            titleLayout.setVisibility(View.VISIBLE);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle _savedInstanceState) {
        super.onCreate(_savedInstanceState);
        setContentView(R.layout.activity_video_items_list);
        rootLayout = (RelativeLayout) findViewById(R.id.activity_video_items_list);
        appBarLayout = (RelativeLayout) findViewById(R.id.appbar_layout);
        searchLayout = (RelativeLayout) findViewById(R.id.search_layout);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        titleLayout = (RelativeLayout) findViewById(R.id.tittle_layout);
        purchasePrefs = getSharedPreferences("check_Purchased", MODE_PRIVATE);
        setSupportActionBar((Toolbar) findViewById(R.id.activity_video_items_toolbar));
        // Throws if the layout's toolbar did not produce an action bar, rather than failing later
        // on a null.
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.black_back_arrow);
        getSupportActionBar().setTitle("");

        try {
            // getStringExtra gives null for a missing extra, so the heading and loader then
            // receive null.
            this.folderPath = this.getIntent().getStringExtra("folderPath");
            this.folderName = this.getIntent().getStringExtra("folderName");
            this.bucketId = this.getIntent().getIntExtra("bucketId", 0);
        } catch (NullPointerException | NumberFormatException e) {
            Log.e("sadadsdasdadasdas", "" + e);
        }

        headingText = ((TextView) findViewById(R.id.activity_video_items_heading));
        folderImage = ((ImageView) findViewById(R.id.activity_video_items_folderImage));

        headingText.setText(this.folderName);
        loadingProgress = ((ProgressBar) findViewById(R.id.activity_video_items_progress));
        recyclerView = ((RecyclerView) findViewById(R.id.activity_video_items_recycler_view));
        recentVideoButton = (ImageButton) findViewById(R.id.recent_video_btn);
        emptyText = ((TextView) findViewById(R.id.activity_video_items_nothing_txt));

        this.progressDialog = new ProgressDialog(this);
        this.videoItems = new ArrayList<>();
        adItems = new ArrayList<>();

        // Loader id 1; forceLoad starts a fresh query even when the loader already holds data.
        videoLoader = getLoaderManager().initLoader(1, null, this.loaderCallbacks);
        if (videoLoader != null) {
            videoLoader.forceLoad();
        }

        // The adapter gets the same videoItems and adItems objects that the loader callback and ad
        // task fill in place.
        videoListAdapter = new VideoListAdapter(this, this, this.videoItems, adItems, new VideoListAdapter.VideoListCallback() {});

        this.recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        this.deleteUris = new ArrayList<>();
        this.recyclerView.setItemAnimator(new androidx.recyclerview.widget.DefaultItemAnimator());
        this.recyclerView.setAdapter(videoListAdapter);
        VerticalRecyclerViewFastScroller verticalRecyclerViewFastScroller = (VerticalRecyclerViewFastScroller) findViewById(R.id.fast_scroller);
        verticalRecyclerViewFastScroller.setRecyclerView(recyclerView);
        // Ties the fast scroller's thumb to the list's scroll position.
        recyclerView.setOnScrollListener(verticalRecyclerViewFastScroller.getOnScrollListener());
        // A long press starts the action mode once and then toggles the row; a tap toggles only
        // when selection mode is already on and otherwise does nothing here.
        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getApplicationContext(),
                recyclerView, new RecyclerTouchListener.ClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                if (!VideoItemsListActivity.isSelectionMode) {
                    VideoItemsListActivity.isSelectionMode = true;
                    VideoItemsListActivity.this.actionMode = VideoItemsListActivity.this.startActionMode(VideoItemsListActivity.this.actionModeCallback);
                }
                VideoItemsListActivity.this.toggleSelection(position);
            }

            @Override
            public void onItemClick(View view, int position) {
                if (VideoItemsListActivity.isSelectionMode) {
                    VideoItemsListActivity.this.toggleSelection(position);
                }
            }
        }));
        // Listens for the sort broadcast on the application context; the matching unregister is in
        // onDestroy.
        getApplicationContext().
                registerReceiver(sortReceiver = new
                        SortReceiver(this), new
                        IntentFilter("com.example.vidplayer.xplayer.hdvideoplayer.videos.sort"));

        searchBackButton = findViewById(R.id.search_videos_list_bck_btn);
        searchCancelButton = findViewById(R.id.search_videos_list_cancel_btn);
        searchEditText = findViewById(R.id.search_videos_list_edt_txt);
        // Each search listener receives the activity so it can call filterVideos and change the
        // search views.
        searchBackButton.setOnClickListener(new BackClickListener(this));
        searchCancelButton.setOnClickListener(new ClearClickListener(this));
        searchEditText.addTextChangedListener(new SearchTextWatcher(this));
        getApplicationContext().registerReceiver(purchaseReceiver = new PurchaseReceiver(this),
                new IntentFilter("thehexstudio.vidplayer.xplayer.hdvideoplayer.refreshAdds"));

    }


    /**
     * Looks up the MediaStore row whose DATA column equals path and returns its _ID. It returns 0
     * when no row matches or the cursor is null. If several rows match, the last one read wins,
     * and a row whose id fails to parse keeps the previous value.
     */
    public static long getMediaIdByPath(String path, Context context) {
        long id = 0L;
        ContentResolver cr = context.getContentResolver();
        Uri uri = MediaStore.Files.getContentUri("external");
        String selection = MediaStore.Files.FileColumns.DATA + "=?";
        String[] selectionArgs = new String[]{path};
        String[] projection = new String[]{MediaStore.Files.FileColumns._ID};
        Cursor c = cr.query(uri, projection, selection, selectionArgs, null);
        if (c != null) {
            while (c.moveToNext()) {
                try {
                    id = Long.parseLong(c.getString(c.getColumnIndex(MediaStore.Files.FileColumns._ID)));
                } catch (NullPointerException | NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            c.close();
        }
        return id;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK for request code 51214725 leads to the rename, and for 5121472 (the
        // delete request) removes the deleted videos from the history and the list. Any other
        // result is only passed to super.
        if (requestCode == 51214725 && resultCode == RESULT_OK) {
            RenameDialog.renameVideo(this);
        } else if (requestCode == 5121472 && resultCode == RESULT_OK) {
            // Each confirmed item is removed from history by path and from videoItems by list
            // equality, then the list is redrawn once.
            for (VideoItem item : deleteItems) {
                new HistoryDatabaseHelper(getApplicationContext()).deleteByPath(item.path);
                videoItems.remove(item);
            }
            videoListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.activity_video_items_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves like back, so in search mode it closes the search instead
        // of the screen.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        if (id == R.id.activity_video_items_menu_search) {
            // Opening search swaps the title and app bar for the search bar, focuses the field and
            // shows the keyboard.
            VideoItemsListActivity.this.isSearchMode = true;
            VideoItemsListActivity.this.appBarLayout.setVisibility(View.GONE);
            VideoItemsListActivity.this.searchLayout.setVisibility(View.VISIBLE);
            VideoItemsListActivity.this.titleLayout.setVisibility(View.GONE);
            VideoItemsListActivity.this.searchEditText.requestFocus();
            VideoItemsListActivity.this.inputMethodManager.showSoftInput(VideoItemsListActivity.this.searchEditText, 0);
        } else if (id == R.id.activity_video_items_menu_sort) {
            // Opens the sort dialog under the tag "VideoSort"; the list is re-sorted from the
            // saved mode on the next load finish.
            new SortDialogFragment().show(getSupportFragmentManager(), "VideoSort");
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void onResume() {
        super.onResume();
        // On first start the list is still empty here, so the button is set up by onLoadFinished
        // instead; on later resumes it is refreshed here.
        if (this.videoItems != null && this.videoItems.size() > 0) {
            updateRecentButton();
        }
        // onResume already runs on the UI thread, so this runs at once. The list is refreshed
        // before scrollPosition is passed to notifyItemChanged.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                videoListAdapter.notifyDataSetChanged();
                videoListAdapter.notifyItemChanged(scrollPosition);
            }
        });
    }

    @Override
    public void onDestroy() {
        // Both receivers were registered on the application context, so they are unregistered from
        // it here to balance onCreate.
        super.onDestroy();
        getApplicationContext().unregisterReceiver(sortReceiver);
        getApplicationContext().unregisterReceiver(purchaseReceiver);
    }

}
