/*
 * Robolectric tests of the folder video list. setUp writes three 2048-byte files into files/Movies
 * and registers them with MediaIndexProvider, which answers the activity's MediaStore queries.
 * open() then starts VideoItemsListActivity with folder extras. The helpers drive the list the way
 * a user does: touches for taps and long presses, action-mode callbacks, dialog buttons, and a
 * delete result handed back with the last IntentSender request code. Selection lives in static
 * fields of the activity, so setUp resets them. The AsyncTask executor is swapped to run tasks at
 * once in setUp and restored in tearDown, so later test classes get the normal executor.
 */
package com.example.player02.VideoItemsList.Main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.example.player02.Exoplayer.ExoPlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.history.data.HistoryDatabaseHelper;
import app.history.data.VideoListRecentDatabaseHelper;
import app.video.dialog.RenameDialog;
import app.video.dialog.VideoPropertiesDialog;
import app.video.list.VideoListAdapter;
import app.video.model.VideoItem;
import data.prefs.PreferenceStore;
import media.stub.MediaIndexProvider;
import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class VideoListTest {
    private Context context;
    private File dir;
    /**
     * Set by open(); the helpers below read it and fail if a test uses them before opening.
     */
    private VideoItemsListActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        // Registers MediaIndexProvider under the authority "media", so MediaStore queries from the
        // activity and from open() reach it.
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        // the loader and tasks run at once; their results still go through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // These static fields outlive a test in the same JVM, so a selection left over from one
        // test would leak into the next without this reset.
        VideoItemsListActivity.isSelectionMode = false;
        VideoItemsListActivity.selectedItems = new ArrayList<>();
        dir = new File(context.getFilesDir(), "Movies");
        // Durations are 5 s, 65 s and 3725 s, so each one formats differently.
        video("Beach.mp4", 5000);
        video("city.mp4", 65000);
        video("Boat.mp4", 3725000);
    }

    @After
    public void tearDown() {
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Creates both the real file and its index entry, so the delete tests can check file existence
     * as well as the rows shown.
     */
    private void video(String name, long durationMs) throws Exception {
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[2048]);
        MediaIndexProvider.addVideo(context, file, durationMs);
    }

    /** Opens the list the way a folder tap does (FolderClickListener's extras). */
    private void open() {
        // Takes bucket_id from the first indexed row and passes it, together with the folder path
        // and name, as the opening extras.
        int bucketId;
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id"}, null, null, null)) {
            c.moveToFirst();
            bucketId = c.getInt(0);
        }
        Intent intent = new Intent(context, VideoItemsListActivity.class).putExtra("folderPath", dir.getAbsolutePath())
                .putExtra("folderName", "Movies").putExtra("bucketId", bucketId);
        activity = Robolectric.buildActivity(VideoItemsListActivity.class, intent).setup().get();
        idle();
    }

    private void idle() {
        // Runs everything now due on the main looper, which includes results posted by the tasks
        // that already ran in place.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View row(int position) {
        // findViewHolderForAdapterPosition returns null for a row that isn't laid out, so only
        // rows on screen can be used.
        return activity.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(int position, int id) {
        return ((TextView) row(position).findViewById(id)).getText().toString();
    }

    private List<String> names() {
        // Idles first so pending adapter changes are bound before the names are read.
        idle();
        List<String> names = new ArrayList<>();
        for (int i = 0; i < activity.recyclerView.getAdapter().getItemCount(); i++) {
            names.add(text(i, R.id.video_list_row_name));
        }
        return names;
    }

    /** A tap (or a long press) on a row, through the list's touch listener. */
    private void touch(int position, boolean longPress) {
        View row = row(position);
        // The point 4 px inside the row's top-left corner keeps both events on this row.
        float x = row.getLeft() + 4, y = row.getTop() + 4;
        long down = SystemClock.uptimeMillis();
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            // Advances the clock past the long-press timeout plus 50 ms, so the delayed long-press
            // callback fires before ACTION_UP arrives.
            ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 50, TimeUnit.MILLISECONDS);
        }
        activity.recyclerView.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    private void action(int id) {
        // Calls the action-mode callback directly with the menu item, without going through the
        // toolbar view.
        activity.actionModeCallback.onActionItemClicked(activity.actionMode, activity.actionMenu.findItem(id));
        idle();
    }

    /** Deletes the row through the action mode; the system's delete request then waits for {@link #answer}. */
    private void delete(int position) {
        touch(position, true);
        action(R.id.video_action_delete);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.video_delete_dialog_done_btn).performClick();
        idle();
    }

    /** The user's answer to the system's delete request, handed back to the list as the system does. */
    private void answer(boolean approve) {
        MediaIndexProvider.answer(context, approve);
        // Uses the request code of the last IntentSender request, which is the delete request, so
        // the activity matches the result to it.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                approve ? Activity.RESULT_OK : Activity.RESULT_CANCELED, null);
        idle();
    }

    private void recent(String path) {
        ContentValues values = new ContentValues();
        values.put("FolderPath", dir.getAbsolutePath());
        values.put("Position", "1");
        values.put("Path", path);
        // The recent-history row ties this folder to a saved video path; Position is stored as the
        // text "1".
        new VideoListRecentDatabaseHelper(context).getWritableDatabase().insert("Table_Video_List_Recent_History", null, values);
    }

    @Test
    public void showsFolderInStoredOrderAndResortsAfterSortDialog() {
        // Stored before open() so the activity reads the sort order when it loads.
        new PreferenceStore().setVideosSortMode(context, "ZTOA");
        open();
        assertEquals("Movies", activity.headingText.getText().toString());
        assertEquals(View.GONE, activity.loadingProgress.getVisibility());
        assertEquals(List.of("city.mp4", "Boat.mp4", "Beach.mp4"), names());
        // Row 1 is Boat: 3725000 ms is 3725 s, or 1 h 2 min 5 s, giving "1:02:05"; 2048 bytes /
        // 1024 gives "2.00 kb".
        assertEquals("1:02:05", text(1, R.id.video_list_row_duration));
        assertEquals("2.00 kb", text(1, R.id.video_list_row_size));

        shadowOf(activity).clickMenuItem(R.id.activity_video_items_menu_sort);
        idle();
        DialogFragment sort = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("VideoSort");
        // Choosing A to Z and then dismissing the dialog makes the list sort again.
        sort.getDialog().findViewById(R.id.atoz_layout).performClick();
        sort.dismiss();
        idle();
        assertEquals(List.of("Beach.mp4", "Boat.mp4", "city.mp4"), names());
    }

    @Test
    public void tapPlaysTheRowWithTheListHandedOn() {
        open();
        // In the default order Beach, Boat, city, row 1 is Boat, and the intent carries its path
        // and position 1.
        row(1).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(dir, "Boat.mp4").getAbsolutePath(), started.getStringExtra("uri"));
        assertEquals(1, started.getIntExtra("position", -1));
        // The adapter's static video list must equal the activity's items, so the player gets the
        // same list as the one shown.
        assertEquals(activity.videoItems, VideoListAdapter.videos);
    }

    @Test
    public void selectionTitleFollowsTapsAndEndsWithTheLastRow() {
        open();
        // The long press starts selection with row 0; each tap after it toggles a row, and the
        // title counts the selected rows out of 3.
        touch(0, true);
        assertEquals("1/3 Selected", activity.actionMode.getTitle().toString());
        touch(2, false);
        assertEquals("2/3 Selected", activity.actionMode.getTitle().toString());
        assertEquals(View.VISIBLE, row(2).findViewById(R.id.video_list_row_checked).getVisibility());
        touch(0, false);
        assertEquals("1/3 Selected", activity.actionMode.getTitle().toString());
        assertEquals(View.GONE, row(0).findViewById(R.id.video_list_row_checked).getVisibility());
        // Deselecting the last selected row ends the action mode and clears the static flag.
        touch(2, false);
        assertNull(activity.actionMode);
        assertFalse(VideoItemsListActivity.isSelectionMode);
    }

    @Test
    public void selectionActionsDetailsRenameShareAndDelete() {
        open();
        touch(0, true);
        touch(1, false);
        action(R.id.video_action_detail);
        // Detail and rename need exactly one selected row; with two selected they only show a
        // toast.
        assertEquals("Select one item for detail", ShadowToast.getTextOfLatestToast());
        action(R.id.video_action_rename);
        assertEquals("Select one item for rename", ShadowToast.getTextOfLatestToast());
        action(R.id.video_action_sharefiles);
        // Share starts a chooser whose EXTRA_INTENT wraps the ACTION_SEND_MULTIPLE intent carrying
        // one content URI per selected row.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, send.getAction());
        ArrayList<Uri> uris = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, uris.size());
        assertTrue(uris.get(0).toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString()));
        assertNull(activity.actionMode);

        // Each action ends the action mode, so a new long press comes before each single-row
        // action.
        touch(1, true);
        action(R.id.video_action_detail);
        assertTrue(ShadowDialog.getLatestDialog() instanceof VideoPropertiesDialog);
        touch(1, true);
        action(R.id.video_action_rename);
        assertTrue(ShadowDialog.getLatestDialog() instanceof RenameDialog);

        String path = new File(dir, "Boat.mp4").getAbsolutePath();
        ContentValues history = new ContentValues();
        history.put("VideoPath", path);
        // A watched-history entry for Boat, so the test can check that an approved delete removes
        // it too.
        new HistoryDatabaseHelper(context).getWritableDatabase().insert("Table_Watched_History", null, history);
        touch(1, true);
        action(R.id.video_action_delete);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.findViewById(R.id.video_delete_dialog_done_btn).performClick();
        idle();
        answer(true);
        assertEquals(List.of("Beach.mp4", "city.mp4"), names());
        assertFalse(new File(path).exists());
        assertFalse(new HistoryDatabaseHelper(context).isInHistory(path));
        // The confirm dialog is closed once the delete goes through.
        assertFalse(confirm.isShowing());
    }

    @Test
    public void selectionDuringSearchTakesTheShownRowAndDeletesExactlyIt() {
        open();
        // With the filter set, position 0 is city, not Beach, so the long press must select the
        // row that is shown.
        activity.filterVideos("city");
        assertEquals(List.of("city.mp4"), names());
        touch(0, true);
        assertEquals("city.mp4", VideoItemsListActivity.selectedItems.get(0).name);
        action(R.id.video_action_delete);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.video_delete_dialog_done_btn).performClick();
        idle();
        answer(true);
        // Only city is gone; the list shows the other two, and Beach's file is untouched.
        assertEquals(List.of("Beach.mp4", "Boat.mp4"), names());
        assertFalse(new File(dir, "city.mp4").exists());
        assertTrue(new File(dir, "Beach.mp4").exists());
    }

    @Test
    public void deleteRemovesRowAndHistoryOnlyOnceTheUserAgrees() {
        String path = new File(dir, "Boat.mp4").getAbsolutePath();
        ContentValues history = new ContentValues();
        history.put("VideoPath", path);
        new HistoryDatabaseHelper(context).getWritableDatabase().insert("Table_Watched_History", null, history);
        open();
        delete(1);
        // A denied request leaves the row, the file and the history entry in place.
        answer(false);
        assertEquals(List.of("Beach.mp4", "Boat.mp4", "city.mp4"), names());
        assertTrue(new File(path).exists());
        assertTrue(new HistoryDatabaseHelper(context).isInHistory(path));

        // The same position is deleted again, this time with approval.
        delete(1);
        answer(true);
        assertEquals(List.of("Beach.mp4", "city.mp4"), names());
        assertFalse(new File(path).exists());
        assertFalse(new HistoryDatabaseHelper(context).isInHistory(path));
    }

    @Test
    public void selectionInTheSearchBarKeepsTheFilteredRows() {
        open();
        shadowOf(activity).clickMenuItem(R.id.activity_video_items_menu_search);
        activity.searchEditText.setText("city");
        idle();
        // Starting selection from the search bar keeps the filtered rows, and tapping the only
        // selected row ends the mode.
        touch(0, true);
        assertEquals(List.of("city.mp4"), names());
        touch(0, false);
        assertNull(activity.actionMode);
    }

    @Test
    public void filterMatchesNamesIgnoringCaseAndShowsNothingText() {
        open();
        // "b" matches Beach and Boat but not city; "BOAT" shows case is ignored; "zzz" empties the
        // list and shows emptyText; "" brings back all three.
        activity.filterVideos("b");
        assertEquals(List.of("Beach.mp4", "Boat.mp4"), names());
        activity.filterVideos("BOAT");
        assertEquals(List.of("Boat.mp4"), names());
        activity.filterVideos("zzz");
        assertEquals(0, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        activity.filterVideos("");
        assertEquals(3, activity.recyclerView.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.emptyText.getVisibility());
    }

    @Test
    public void searchBarFiltersClearsAndBackLeavesSearchFirst() {
        open();
        shadowOf(activity).clickMenuItem(R.id.activity_video_items_menu_search);
        assertEquals(View.VISIBLE, activity.searchLayout.getVisibility());
        activity.searchEditText.setText("city");
        idle();
        assertEquals(List.of("city.mp4"), names());
        activity.searchCancelButton.performClick();
        idle();
        assertEquals(3, names().size());
        activity.searchEditText.setText("nothing like it");
        idle();
        assertEquals(View.VISIBLE, activity.emptyText.getVisibility());
        // The search bar's back button closes search and brings back the title and the full list;
        // only the next back press finishes the activity.
        activity.searchBackButton.performClick();
        idle();
        assertEquals(View.GONE, activity.searchLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.titleLayout.getVisibility());
        assertEquals(3, names().size());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void recentButtonOpensTheSavedVideo() {
        recent(new File(dir, "city.mp4").getAbsolutePath());
        open();
        assertEquals(View.VISIBLE, activity.recentVideoButton.getVisibility());
        activity.recentVideoButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new File(dir, "city.mp4").getAbsolutePath(), started.getStringExtra("uri"));
        // city comes third in the default order, so it opens at position 2.
        assertEquals(2, started.getIntExtra("position", -1));
    }

    @Test
    public void recentButtonFallsBackToTheFirstVideoWhenTheSavedOneIsGone() {
        // The saved path has no video, so the button falls back to the first row, Beach, at
        // position 0.
        recent(new File(dir, "gone.mp4").getAbsolutePath());
        open();
        activity.recentVideoButton.performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(new File(dir, "Beach.mp4").getAbsolutePath(), started.getStringExtra("uri"));
        assertEquals(0, started.getIntExtra("position", -1));
    }

    @Test
    public void unpaidListShowsAdRowsUntilThePurchaseBroadcast() {
        open();
        // The unpaid list holds one ad item, placed in row 1's ad container, while row 0's
        // container stays empty.
        assertEquals(1, activity.adItems.size());
        assertEquals(1, ((ViewGroup) row(1).findViewById(R.id.video_list_row_ad)).getChildCount());
        assertEquals(0, ((ViewGroup) row(0).findViewById(R.id.video_list_row_ad)).getChildCount());
        context.getSharedPreferences("check_Purchased", Context.MODE_PRIVATE).edit().putString("Value", "Purchased").commit();
        // After the purchase flag is stored, the refreshAdds broadcast makes the list drop its ad
        // items and clear row 1's container.
        context.sendBroadcast(new Intent("thehexstudio.vidplayer.xplayer.hdvideoplayer.refreshAdds"));
        idle();
        assertTrue(activity.adItems.isEmpty());
        assertEquals(0, ((ViewGroup) row(1).findViewById(R.id.video_list_row_ad)).getChildCount());
    }
}
