/*
 * Tests the storage layer under Robolectric: the watch-history and per-folder recent-list tables,
 * preference defaults and round-trips, size formatting, and per-bucket video counting and loading.
 * Table tests insert rows as raw ContentValues and read them back through the helpers, so the
 * helpers' column names are checked against the real tables. setUp gives each test the application
 * context and registers MediaIndexProvider for the media index. Two tests take ShadowCloseGuard's
 * error count before and after one call, so an extra CloseGuard report raised during that call
 * fails the test.
 */
package data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Context;


import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCloseGuard;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import app.history.data.HistoryDatabaseHelper;
import app.history.data.HistoryEntry;
import app.history.data.VideoListEntry;
import app.history.data.VideoListRecentDatabaseHelper;
import app.minenor.MediaStats;
import app.video.model.VideoItem;
import app.video.query.VideoLoader;
import data.prefs.PreferenceStore;
import media.stub.MediaIndexProvider;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        // Registering under "media", the MediaStore authority, sends the loaders' content-resolver
        // queries to the stub index instead of a device media store.
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
    }

    /**
     * Writes a zero-filled file of the given byte count under the app's files directory and
     * indexes it with a 60000 ms duration. The file's actual length is what the size assertions
     * later compare against.
     */
    private File video(String folder, String name, int bytes) throws Exception {
        File dir = new File(context.getFilesDir(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        Files.write(file.toPath(), new byte[bytes]);
        MediaIndexProvider.addVideo(context, file, 60000);
        return file;
    }

    @Test
    public void historyRowsAreFoundRenamedAndDeletedByPath() {
        HistoryDatabaseHelper helper = new HistoryDatabaseHelper(context);
        ContentValues row = new ContentValues();
        row.put("VideoPath", "/m/a.mp4");
        row.put("Date", helper.getCurrentDate());
        // Watched time and duration are stored as text, and the entries return them as strings, so
        // the assertions compare strings such as "1500" rather than numbers.
        row.put("VideoWatchedTime", "1500");
        row.put("VideoDuration", "60000");
        row.put("VideoName", "a.mp4");
        // The row is inserted straight into the table, so the lookups below are tested against the
        // raw column names.
        helper.getWritableDatabase().insert("Table_Watched_History", null, row);

        List<HistoryEntry> found = helper.findByPath("/m/a.mp4");
        assertEquals(1, found.size());
        assertEquals("1500", found.get(0).watchedTime);
        assertEquals("60000", found.get(0).duration);
        // A path that was never inserted must not match.
        assertFalse(helper.isInHistory("/m/b.mp4"));

        // The rename rewrites both path and name. Afterwards the old path must be gone and the new
        // path must carry the new name.
        helper.updatePathAndName("/m/a.mp4", "/m/b.mp4", "b.mp4");
        assertFalse(helper.isInHistory("/m/a.mp4"));
        assertEquals("b.mp4", helper.findByPath("/m/b.mp4").get(0).videoName);

        helper.deleteByPath("/m/b.mp4");
        assertFalse(helper.isInHistory("/m/b.mp4"));
    }

    @Test
    public void historyLookupClosesItsCursor() {
        HistoryDatabaseHelper helper = new HistoryDatabaseHelper(context);
        // Opening the database before taking the count keeps the helper's own connection setup out
        // of the measured window, so only the lookup's cursor is counted.
        helper.getReadableDatabase();
        int open = ShadowCloseGuard.getErrors().size();
        helper.findByPath("/m/a.mp4");
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void recentListIsKeptPerFolder() {
        VideoListRecentDatabaseHelper helper = new VideoListRecentDatabaseHelper(context);
        ContentValues row = new ContentValues();
        row.put("FolderPath", "/m");
        // Position, size and duration go in as text and come back as strings, for example "2" and
        // "5000".
        row.put("Position", "2");
        row.put("Path", "/m/c.mp4");
        row.put("Name", "c.mp4");
        row.put("Size", "10");
        row.put("Dur", "5000");
        helper.getWritableDatabase().insert("Table_Video_List_Recent_History", null, row);

        // isFolderSaved is true only for a folder that has at least one row.
        assertTrue(helper.isFolderSaved("/m"));
        assertFalse(helper.isFolderSaved("/other"));
        VideoListEntry entry = helper.getListByFolder("/m").get(0);
        assertEquals("2", entry.position);
        assertEquals("/m/c.mp4", entry.path);
        assertEquals("5000", entry.duration);
    }

    @Test
    public void preferencesFallBackToDefaultsAndKeepWhatIsSet() {
        PreferenceStore store = new PreferenceStore();
        assertEquals("ATOZ", store.getFoldersSortMode(context));
        assertEquals("ATOZ", store.getVideosSortMode(context));
        // An unset folder path defaults to a single space, not an empty string.
        assertEquals(" ", store.getCurrentFolderPath(context));
        assertEquals(0, store.getVideoPosition(context));

        store.setFoldersSortMode(context, "Max");
        store.setVideosSortMode(context, "Newest");
        store.setVideoPosition(context, 3);
        store.setVideoTime(context, 4200);
        assertEquals("Max", store.getFoldersSortMode(context));
        assertEquals("Newest", store.getVideosSortMode(context));
        assertEquals(3, store.getVideoPosition(context));
        assertEquals(4200, store.getVideoTime(context));
    }

    @Test
    public void sizesAreFormattedInBinaryUnits() {
        MediaStats stats = new MediaStats();
        // 1023 is the largest value below one kilobyte, so it stays in plain bytes.
        assertEquals("1023 Bytes", stats.formatSize(1023));
        // The expected text goes through String.format, so it uses the default locale's decimal
        // separator. 1536 / 1024 = 1.5, shown as 1.50 kb.
        assertEquals(String.format("%.2f", 1.5) + " kb", stats.formatSize(1536));
        assertEquals(String.format("%.2f", 1.0) + " mb", stats.formatSize(1048576));
        // 2L << 30 is 2 * 1024^3 bytes, shown as 2.00 gb.
        assertEquals(String.format("%.2f", 2.0) + " gb", stats.formatSize(2L << 30));
        // Unlike the other units, the terabyte suffix has no space before it. 1L << 40 is 1024^4
        // bytes, shown as 1.00tb.
        assertEquals(String.format("%.2f", 1.0) + "tb", stats.formatSize(1L << 40));
    }

    @Test
    public void bucketCountClosesItsCursor() throws Exception {
        File a = video("Movies", "a.mp4", 100);
        int open = ShadowCloseGuard.getErrors().size();
        // The test derives the bucket id as the hashCode of the folder's lowercased absolute path.
        new MediaStats().countVideosInBucket(a.getParentFile().getAbsolutePath().toLowerCase().hashCode(), context);
        assertEquals(open, ShadowCloseGuard.getErrors().size());
    }

    @Test
    public void videosAreCountedAndLoadedPerBucket() throws Exception {
        File a = video("Movies", "a.mp4", 100);
        video("Movies", "b.mp4", 300);
        // A video in a second folder checks that counting and loading stay within the one bucket.
        video("Camera", "c.mp4", 50);
        int bucket = a.getParentFile().getAbsolutePath().toLowerCase().hashCode();

        // Only a.mp4 and b.mp4 are in Movies, so the count is 2.
        assertEquals(2, new MediaStats().countVideosInBucket(bucket, context));
        List<VideoItem> items = new VideoLoader().loadVideos(bucket, context);
        assertEquals(2, items.size());
        VideoItem first = items.get(0);
        // The loaded path must already be in File's normalized form.
        assertEquals(first.path, new File(first.path).getPath());
        assertEquals("60000", first.duration);
        // Size is the decimal text of the file's byte length, "100" or "300" depending on which
        // item is loaded first.
        assertEquals(String.valueOf(new File(first.path).length()), first.size);
    }
}
