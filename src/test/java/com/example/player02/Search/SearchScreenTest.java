/*
 * Exercises the search screen under Robolectric against a stub media index: each test writes small
 * video files, registers them with the stub provider, opens the activity, types a query and checks
 * the adapter's items and the bound rows. setUp has to run before open(), because the provider and
 * the inline async executor must already be in place when the activity starts searching. type()
 * idles the main looper so that posted results reach the adapter, row() forces a layout so view
 * holders exist, and menu() drives a row's popup. Rename and delete are each checked in two steps:
 * first a write request is issued, then a simulated answer and activity result are delivered.
 */
package com.example.player02.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.player02.Exoplayer.ExoPlayerActivity;
import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.folders.model.FolderItem;
import app.history.data.HistoryDatabaseHelper;
import app.video.dialog.RenameDialog;
import app.video.dialog.VideoPropertiesDialog;
import app.video.model.VideoItem;
import media.stub.MediaIndexProvider;
import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class SearchScreenTest {
    private Context context;
    /**
     * Reassigned by each open(), so a test must call open() before touching the activity's views
     * or adapter.
     */
    private SearchActivity activity;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // The test queries go to MediaStore.Video.Media.EXTERNAL_CONTENT_URI, whose authority is
        // "media", so registering the stub under that name makes those queries and the activity's
        // own queries read the files added through video().
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        // searches and the delete task run at once; their results still go through the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @After
    public void tearDown() {
        // Passing null drops the inline executor set in setUp, so the override does not carry into
        // tests that expect the normal executor.
        ShadowPausedAsyncTask.overrideExecutor(null);
    }

    /**
     * Creates filesDir/folder/name with 2048 zero bytes and registers it with the given duration,
     * so the folder name becomes the folder that search groups the file under; 2048 bytes is why
     * rows show "2.00 kb" (2048 / 1024 = 2.00).
     */
    private File video(String folder, String name, long durationMs) throws Exception {
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[2048]);
        MediaIndexProvider.addVideo(context, file, durationMs);
        return file;
    }

    private void open() {
        Intent intent = new Intent(context, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        // setup() runs the activity through create, start, resume and visible, so the search field
        // and list exist before type() is called.
        activity = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
    }

    private void type(String text) {
        activity.searchEditText.setText(text);
        // The search result is delivered through the main looper even with the inline executor, so
        // without this idle the adapter would still hold the previous items.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row view at an adapter position, after a layout pass tall enough for every row. */
    private View row(int position) {
        RecyclerView list = activity.findViewById(R.id.activity_search_recyclerview);
        // Without an explicit measure and layout, findViewHolderForAdapterPosition returns null
        // and .itemView throws; the exact 20000 px height keeps even the 12-row case from
        // scrolling any row out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 20000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private void menu(int position, int itemId) {
        // The popup never appears on screen under Robolectric, so the helper takes the latest
        // PopupMenu and invokes its click listener directly with the chosen item. The idle
        // afterwards runs any work that the item posts.
        row(position).findViewById(R.id.item_search_video_option_btn).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Writes straight into the history table, bypassing the app's own history code; the times are
     * stored as strings, and the test data shows the row's progress bar scaled from milliseconds
     * to seconds.
     */
    private void addHistory(String path, String watchedMs, String durationMs) {
        ContentValues row = new ContentValues();
        row.put("VideoPath", path);
        row.put("VideoWatchedTime", watchedMs);
        row.put("VideoDuration", durationMs);
        row.put("VideoName", new File(path).getName());
        new HistoryDatabaseHelper(context).getWritableDatabase().insert("Table_Watched_History", null, row);
    }

    @Test
    public void typingListsVideosThenFoldersWithTheirDetails() throws Exception {
        File beach = video("Holiday", "beach_holiday_day_one.mp4", 3725000);
        video("Holiday", "mountain.mp4", 125000);
        video("Work", "meeting.mp4", 60000);
        addHistory(beach.getPath(), "90000", "600000");
        open();

        // Matching ignores case: "HOLIDAY" finds beach_holiday_day_one.mp4 by its name and the
        // Holiday folder by its folder name. mountain.mp4 sits in Holiday but is not listed as a
        // video, because videos match on their own name only.
        type("HOLIDAY");
        assertEquals(Arrays.asList("Videos", beach.getPath(), "Folders", "Holiday"), Arrays.asList(
                activity.adapter.items.get(0), ((VideoItem) activity.adapter.items.get(1)).path,
                activity.adapter.items.get(2), ((FolderItem) activity.adapter.items.get(3)).name));
        assertEquals(4, activity.adapter.getItemCount());
        assertEquals(View.VISIBLE, activity.cancelButton.getVisibility());

        View videoRow = row(1);
        // Names longer than 20 characters are cut to their first 20 plus "...":
        // "beach_holiday_day_on" is exactly 20 characters.
        assertEquals("beach_holiday_day_on...", text(videoRow, R.id.item_search_video_name_text));
        assertEquals("01:02:05 runtime", text(videoRow, R.id.item_search_video_runtime_text));
        assertEquals("2.00 kb", text(videoRow, R.id.item_search_video_size_text));
        ProgressBar progress = videoRow.findViewById(R.id.item_search_video_progressbar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        // History stored 600000 ms duration and 90000 ms watched, which the bar shows as max 600
        // and progress 90 (both divided by 1000).
        assertEquals(600, progress.getMax());
        assertEquals(90, progress.getProgress());
        assertEquals("Videos", text(row(0), R.id.section_header));
        // The folder count includes mountain.mp4 even though its name did not match, because it
        // counts every video in the folder.
        assertEquals("2 videos", text(row(3), R.id.fragment_folders_row_count));

        type("mount");
        assertEquals("02:05 runtime", text(row(1), R.id.item_search_video_runtime_text));
        // mountain.mp4 has no history row, so its progress bar is hidden.
        assertEquals(View.GONE, row(1).findViewById(R.id.item_search_video_progressbar).getVisibility());
    }

    @Test
    public void noMatchShowsNothingToShowAndTheCrossEmptiesTheList() throws Exception {
        video("Holiday", "beach.mp4", 60000);
        open();

        type("zebra");
        // With no match the adapter holds a single "Nothing To Show" header string rather than
        // being empty.
        assertEquals(Arrays.asList("Nothing To Show"), activity.adapter.items);
        assertEquals("Nothing To Show", text(row(0), R.id.section_header));

        activity.cancelButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", activity.searchEditText.getText().toString());
        // Clearing the query leaves zero items, not the "Nothing To Show" header, so an empty
        // query and a failed query look different.
        assertEquals(0, activity.adapter.getItemCount());
        assertEquals(View.GONE, activity.cancelButton.getVisibility());
    }

    @Test
    public void backButtonLeavesTheScreen() {
        open();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingAVideoPlaysItAndAFolderOpensItsList() throws Exception {
        File beach = video("Holiday", "beach.mp4", 60000);
        open();
        // "h" matches beach.mp4 and the Holiday folder, so the positions are 0 Videos header, 1
        // beach, 2 Folders header, 3 Holiday.
        type("h");

        row(1).performClick();
        Intent play = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getBooleanExtra("checkerForSearchedVideoToExo", false));
        assertEquals(beach.getPath(), play.getStringExtra("pathForSearchedVideoToExo"));
        // The player gets the path twice: the plain path in its own extra and the absolute path as
        // "uri"; the duration goes as the string "60000".
        assertEquals(beach.getAbsolutePath(), play.getStringExtra("uri"));
        assertEquals("60000", play.getStringExtra("durationForSearchedVideoToExo"));
        assertEquals("beach.mp4", play.getStringExtra("nameForSearchedVideoToExo"));

        // The click listener is on the inner row layout, so the click has to go to that child
        // rather than to itemView.
        row(3).findViewById(R.id.fragment_folders_row_layout).performClick();
        Intent list = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoItemsListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("Holiday", list.getStringExtra("folderName"));
        // The folder path is passed with a trailing separator, built from the file's parent
        // directory.
        assertEquals(beach.getParent() + "/", list.getStringExtra("folderPath"));
        assertEquals(((FolderItem) activity.adapter.items.get(3)).bucketId, list.getIntExtra("bucketId", 0));
    }

    @Test
    public void rowMenuSharesAndShowsDetails() throws Exception {
        File beach = video("Holiday", "beach.mp4", 3725000);
        open();
        type("beach");

        menu(1, R.id.video_item_menu_share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        long id;
        // The shared stream must be the content URI built from the media row's _id, not a file
        // URI, which is why the test looks up that _id by _data.
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_id"}, "_data=?", new String[]{beach.getPath()}, null)) {
            assertTrue(c.moveToFirst());
            id = c.getLong(0);
        }
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, id),
                send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("video/*", send.getType());
        // The read grant lets the receiving app open the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("HD Video Player", send.getStringExtra(Intent.EXTRA_SUBJECT));

        menu(1, R.id.video_item_menu_detail);
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details instanceof VideoPropertiesDialog && details.isShowing());
        assertEquals("beach.mp4", ((TextView) details.findViewById(R.id.video_prop_dialog_name)).getText().toString());
        assertEquals(beach.getPath(), ((TextView) details.findViewById(R.id.video_prop_dialog_location)).getText().toString());
        assertEquals("2.00 kb", ((TextView) details.findViewById(R.id.video_prop_dialog_size)).getText().toString());
        // The dialog uses the same hour-minute-second format as the row: 3725000 ms gives
        // "01:02:05".
        assertEquals("01:02:05", ((TextView) details.findViewById(R.id.video_prop_dialog_duration)).getText().toString());
        details.findViewById(R.id.video_prop_dialog_ok).performClick();
        assertFalse(details.isShowing());
    }

    @Test
    public void renameAskedThroughTheWriteRequestRenamesFileMediaRowAndHistory() throws Exception {
        File beach = video("Holiday", "beach.mp4", 60000);
        addHistory(beach.getPath(), "1000", "60000");
        open();
        type("beach");

        menu(1, R.id.video_item_menu_rename);
        Dialog rename = ShadowDialog.getLatestDialog();
        assertTrue(rename instanceof RenameDialog);
        EditText name = rename.findViewById(R.id.rename_dialog_edit);
        // The rename field shows the name without its extension; ".mp4" is added back, giving
        // sunset.mp4.
        assertEquals("beach", name.getText().toString());
        name.setText("sunset");
        rename.findViewById(R.id.rename_dialog_ok).performClick();
        assertFalse(rename.isShowing());
        // Confirming only sends an IntentSender request with this code; the file is untouched
        // until the result arrives, as the next assertion shows.
        assertEquals(51214725, shadowOf(activity).getLastIntentSenderRequest().requestCode);
        assertTrue(beach.exists());

        // the user grants the write request
        MediaIndexProvider.answer(context, true);
        // The result is delivered directly with the same request code that was asserted above.
        activity.onActivityResult(51214725, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        File sunset = new File(beach.getParent(), "sunset.mp4");
        assertTrue(sunset.exists() && !beach.exists());
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data", "_display_name"}, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals(sunset.getPath(), c.getString(0));
            assertEquals("sunset.mp4", c.getString(1));
        }
        HistoryDatabaseHelper history = new HistoryDatabaseHelper(context);
        assertFalse(history.isInHistory(beach.getPath()));
        // The history row is moved to the new path and its stored name updated, not deleted and
        // re-added under the old path.
        assertEquals("sunset.mp4", history.findByPath(sunset.getPath()).get(0).videoName);
        // Rebinding row 1 shows the new name, so the adapter item is updated in place after the
        // rename.
        assertEquals("sunset.mp4", text(row(1), R.id.item_search_video_name_text));
    }

    @Test
    public void deleteConfirmedAndApprovedRemovesFileRowAndHistory() throws Exception {
        File beach = video("Holiday", "beach.mp4", 60000);
        File bay = video("Holiday", "bay.mp4", 60000);
        addHistory(beach.getPath(), "1000", "60000");
        open();
        // "b" matches both files; beach comes first, so position 1 is the one to delete and bay is
        // the one that must survive.
        type("b");
        assertEquals(beach.getPath(), ((VideoItem) activity.adapter.items.get(1)).path);

        menu(1, R.id.video_item_menu_delete);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.video_delete_dialog_done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(activity).getLastIntentSenderRequest());
        assertFalse(confirm.isShowing());

        // the user approves MediaStore's delete request
        MediaIndexProvider.answer(context, true);
        // Unlike rename, the code is read back from the recorded request rather than hard-coded.
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(beach.exists());
        assertTrue(bay.exists());
        try (Cursor c = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"_data"}, null, null, null)) {
            assertEquals(1, c.getCount());
        }
        assertFalse(new HistoryDatabaseHelper(context).isInHistory(beach.getPath()));
        // After removal bay moves up into position 1 and its row rebinds.
        assertEquals(bay.getPath(), ((VideoItem) activity.adapter.items.get(1)).path);
        assertEquals("bay.mp4", text(row(1), R.id.item_search_video_name_text));
    }

    @Test
    public void deleteDeclinedKeepsFileRowAndHistory() throws Exception {
        File beach = video("Holiday", "beach.mp4", 60000);
        addHistory(beach.getPath(), "1000", "60000");
        open();
        type("beach");

        menu(1, R.id.video_item_menu_delete);
        ShadowDialog.getLatestDialog().findViewById(R.id.video_delete_dialog_done_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // the user declines MediaStore's delete request
        MediaIndexProvider.answer(context, false);
        shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(beach.exists());
        assertTrue(new HistoryDatabaseHelper(context).isInHistory(beach.getPath()));
        // Two items: the Videos header and beach, so a declined delete does not change the list.
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("beach.mp4", text(row(1), R.id.item_search_video_name_text));
    }

    @Test
    public void longNamesMatchOnTheirFirst19CharactersOnly() throws Exception {
        // Only a name's first 19 characters are searched: XYZ lies past that limit in this name
        // and inside it in the next, so "xyz" finds only the second file.
        video("Clips", "aaaaaaaaaaaaaaaaaaaXYZ.mp4", 60000);
        video("Clips", "aaaaaaaaaaaaaaaaXYZ.mp4", 60000);
        // Folder names are cut the same way, so "qrs" in this folder name is never matched.
        video("aaaaaaaaaaaaaaaaaaaQRS", "one.mp4", 60000);
        open();

        type("xyz");
        // Two items, the Videos header plus one video; no Folders section appears because "Clips"
        // does not contain "xyz".
        assertEquals(2, activity.adapter.getItemCount());
        assertEquals("aaaaaaaaaaaaaaaaXYZ.mp4", ((VideoItem) activity.adapter.items.get(1)).name);
        type("qrs");
        assertEquals(Arrays.asList("Nothing To Show"), activity.adapter.items);
    }

    @Test
    public void atMostElevenVideosAndOneFolderPerBucket() throws Exception {
        for (int i = 0; i < 13; i++) {
            video("Movies", "clip" + i + ".mp4", 60000);
        }
        open();

        type("clip");
        // All 13 names contain "clip", but searchForVideos returns at most 11 of them.
        assertEquals(11, activity.searchForVideos("clip").size());
        // 12 is the Videos header plus the 11 capped videos; "Movies" does not match "clip", so
        // there is no folder section.
        assertEquals(12, activity.adapter.getItemCount());
        type("movies");
        assertEquals(2, activity.adapter.getItemCount());
        // The folder row's count is not capped: it reports all 13 videos.
        assertEquals(13, ((FolderItem) activity.adapter.items.get(1)).videoCount);
    }
}
