/*
 * Robolectric tests of SortDialogFragment for folders and for videos, plus the four video
 * comparators. setUp writes three folders of small .mp4 files under the app's files dir, registers
 * each file with MediaIndexProvider, and sets modification times so that name, date and count
 * orders all differ. The dialog reads its starting mode from PreferenceStore and writes a new mode
 * when a row is tapped. On dismiss it either re-sorts FoldersFragment.folders (tag "FolderSort")
 * or sends a sort broadcast (tag "VideoSort"); the tag also sets how many tabs it shows. Tests
 * find the dialog by tag in the fragment manager after draining the main looper.
 */
package app.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.example.player02.HomeUpdate.main.HomeActivityUpdate;
import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.folders.model.FolderItem;
import app.folders.view.FoldersFragment;
import app.minenor.FileDateAscComparator;
import app.minenor.FileDateDescComparator;
import app.minenor.ItemNameAscComparator;
import app.minenor.ItemNameDescComparator;
import app.video.model.VideoItem;
import data.prefs.PreferenceStore;
import media.stub.MediaIndexProvider;
import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class SortDialogTest {
    private Application app;
    /**
     * The sort-mode setters must run before a dialog is shown, because the dialog reads the stored
     * mode when it opens.
     */
    private final PreferenceStore prefs = new PreferenceStore();

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Alpha: 1 video, oldest; Beta: 3 videos; Gamma: 2 videos, newest
        folder("Alpha", 1, 1000);
        // By name the order is Alpha, Beta, Gamma; by time Alpha (1000 s) is oldest and Gamma
        // (3000 s) newest; by count it is Alpha 1, Gamma 2, Beta 3, so every mode gives a
        // different sequence.
        folder("Beta", 3, 2000);
        folder("Gamma", 2, 3000);
    }

    private File folder(String name, int videos, long modifiedSec) throws Exception {
        File dir = new File(app.getFilesDir(), name);
        dir.mkdirs();
        for (int i = 0; i < videos; i++) {
            File file = new File(dir, name + i + ".mp4");
            Files.write(file.toPath(), new byte[10]);
            // Each file gets the folder's time plus i ms, which keeps the files distinct but close
            // to the folder; Beta's files get 2000000, 2000001 and 2000002.
            file.setLastModified(modifiedSec * 1000 + i);
            // Each video is registered with a duration of 1000 ms.
            MediaIndexProvider.addVideo(app, file, 1000);
        }
        // Set after the files are written, since creating files inside a directory changes its
        // modification time.
        dir.setLastModified(modifiedSec * 1000);
        return dir;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HomeActivityUpdate home() throws Exception {
        HomeActivityUpdate activity = Robolectric.buildActivity(HomeActivityUpdate.class).setup().get();
        // The folder list fills asynchronously, so the loop sleeps 10 ms and drains the looper
        // until the static list has entries, giving up after 300 rounds (about 3 s).
        for (int i = 0; i < 300 && FoldersFragment.folders.isEmpty(); i++) {
            Thread.sleep(10);
            idle();
        }
        return activity;
    }

    private static SortDialogFragment dialog(FragmentActivity host, String tag) {
        // show() commits its fragment transaction later, so the looper is drained before looking
        // the fragment up by tag.
        idle();
        return (SortDialogFragment) host.getSupportFragmentManager().findFragmentByTag(tag);
    }

    private static boolean marked(SortDialogFragment dialog, int checkImageId) {
        ImageView check = dialog.getDialog().findViewById(checkImageId);
        // A row counts as selected when its check image was created from the sort_check_seleted
        // drawable; the shadow compares resource ids, not pixels.
        return shadowOf(check.getDrawable()).getCreatedFromResId() == R.drawable.sort_check_seleted;
    }

    private static List<String> folderNames() {
        List<String> names = new ArrayList<>();
        // Reads the static list directly, so it reflects whichever order the last sort left.
        for (FolderItem item : FoldersFragment.folders) names.add(item.name);
        return names;
    }

    @Test
    public void folderSortShowsTheStoredModeStoresATapAndReSortsOnClose() throws Exception {
        prefs.setFoldersSortMode(app, "Newest");
        HomeActivityUpdate activity = home();
        // "Newest" puts Gamma (3000 s) first and Alpha (1000 s) last.
        assertEquals(Arrays.asList("Gamma", "Beta", "Alpha"), folderNames());

        activity.sortButton.performClick();
        SortDialogFragment sort = dialog(activity, "FolderSort");
        assertEquals("You can sort folders order by tittle names, date and number of video.", sort.descText.getText().toString());
        assertEquals(3, sort.tabLayout.getTabCount());
        assertEquals("Tittle", sort.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Date", sort.tabLayout.getTabAt(1).getText().toString());
        assertEquals("Videos", sort.tabLayout.getTabAt(2).getText().toString());
        // Tab 1 is Date, selected because the stored mode is a date mode.
        assertEquals(1, sort.tabLayout.getSelectedTabPosition());
        assertTrue(marked(sort, R.id.date_new_check_image));
        assertFalse(marked(sort, R.id.date_old_check_image));

        // Tapping the Min row saves the mode at once, before any dismiss.
        sort.getDialog().findViewById(R.id.videos_min_layout).performClick();
        assertEquals("Min", prefs.getFoldersSortMode(app));
        assertTrue(marked(sort, R.id.videos_min_check_image));
        assertFalse(marked(sort, R.id.videos_max_check_image));

        sort.dismiss();
        idle();
        // Min sorts by video count ascending, Alpha 1, Gamma 2, Beta 3; the list changes only on
        // dismiss.
        assertEquals(Arrays.asList("Alpha", "Gamma", "Beta"), folderNames());
        // findViewById returns the first matching row, so the visible list's adapter was refreshed
        // along with the static list.
        TextView firstRow = activity.findViewById(R.id.fragment_folders_row_name);
        assertEquals("Alpha", firstRow.getText().toString());
    }

    @Test
    public void closingTheFolderSortOrdersByEachMode() throws Exception {
        HomeActivityUpdate activity = home();
        // Each row holds a mode followed by the three folder names expected after sorting.
        String[][] orders = {
                {"ATOZ", "Alpha", "Beta", "Gamma"}, {"ZTOA", "Gamma", "Beta", "Alpha"},
                {"Newest", "Gamma", "Beta", "Alpha"}, {"Oldest", "Alpha", "Beta", "Gamma"},
                {"Max", "Beta", "Gamma", "Alpha"}, {"Min", "Alpha", "Gamma", "Beta"}};
        for (String[] order : orders) {
            prefs.setFoldersSortMode(app, order[0]);
            // Shown directly with the "FolderSort" tag instead of through the sort button; the tag
            // alone gives folder behaviour.
            new SortDialogFragment().show(activity.getSupportFragmentManager(), "FolderSort");
            dialog(activity, "FolderSort").dismiss();
            idle();
            // order[0] is the failure message, so a mismatch names the mode.
            assertEquals(order[0], Arrays.asList(order).subList(1, 4), folderNames());
        }
    }

    @Test
    public void videoSortShowsTwoTabsStoresATapAndBroadcastsOnClose() throws Exception {
        prefs.setVideosSortMode(app, "Oldest");
        File dir = new File(app.getFilesDir(), "Alpha");
        int bucketId;
        // Alpha's bucket_id is read from the media index, because the video list activity takes it
        // as an extra along with the folder's path and name.
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{"bucket_id"}, "bucket_display_name = ?", new String[]{"Alpha"}, null)) {
            c.moveToFirst();
            bucketId = c.getInt(0);
        }
        Intent intent = new Intent(app, VideoItemsListActivity.class).putExtra("folderPath", dir.getAbsolutePath())
                .putExtra("folderName", "Alpha").putExtra("bucketId", bucketId);
        VideoItemsListActivity activity = Robolectric.buildActivity(VideoItemsListActivity.class, intent).setup().get();
        idle();

        shadowOf(activity).clickMenuItem(R.id.activity_video_items_menu_sort);
        SortDialogFragment sort = dialog(activity, "VideoSort");
        assertEquals("You can sort videos order by tittle names and date.", sort.descText.getText().toString());
        assertEquals(2, sort.tabLayout.getTabCount());
        // Two tabs instead of three, with Date selected because "Oldest" is a date mode.
        assertEquals(1, sort.tabLayout.getSelectedTabPosition());
        assertTrue(marked(sort, R.id.date_old_check_image));

        sort.getDialog().findViewById(R.id.date_new_layout).performClick();
        assertEquals("Newest", prefs.getVideosSortMode(app));
        assertTrue(marked(sort, R.id.date_new_check_image));
        assertFalse(marked(sort, R.id.date_old_check_image));

        sort.dismiss();
        idle();
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Only the last broadcast is checked; dismissing the video dialog sends this action rather
        // than re-sorting a list itself.
        assertEquals("com.example.vidplayer.xplayer.hdvideoplayer.videos.sort", sent.get(sent.size() - 1).getAction());
    }

    @Test
    public void anotherTagShowsTheTwoPagesItServes() throws Exception {
        HomeActivityUpdate activity = home();
        // A tag other than "FolderSort" or "VideoSort" still gets two tabs, the second titled
        // Date.
        new SortDialogFragment().show(activity.getSupportFragmentManager(), "Sort");
        SortDialogFragment sort = dialog(activity, "Sort");
        assertEquals(2, sort.tabLayout.getTabCount());
        assertEquals("Date", sort.tabLayout.getTabAt(1).getText().toString());
    }

    @Test
    public void videoComparatorsOrderByNameAndFileDate() throws Exception {
        List<VideoItem> videos = new ArrayList<>();
        for (String name : new String[]{"b.mp4", "C.mp4", "a.mp4"}) {
            File file = new File(app.getFilesDir(), name);
            Files.write(file.toPath(), new byte[1]);
            videos.add(new VideoItem(name, file.getPath(), "0", "1"));
        }
        // Times are in ms: C at 1000000, a at 2000000, b at 3000000.
        new File(videos.get(0).path).setLastModified(3000_000); // b newest
        new File(videos.get(1).path).setLastModified(1000_000); // C oldest
        new File(videos.get(2).path).setLastModified(2000_000);
        // Name order is case-sensitive: "C.mp4" sorts before "a.mp4" because uppercase letters
        // come before lowercase, so the name comparators compare the raw strings.
        Object[][] orders = {
                {new ItemNameAscComparator(null), "C.mp4", "a.mp4", "b.mp4"},
                {new ItemNameDescComparator(null), "b.mp4", "a.mp4", "C.mp4"},
                {new FileDateDescComparator(null), "b.mp4", "a.mp4", "C.mp4"},
                {new FileDateAscComparator(null), "C.mp4", "a.mp4", "b.mp4"}};
        for (Object[] order : orders) {
            // The array holds Objects, hence the raw Comparator cast; the list is sorted in place
            // each round, and because no two items tie, the previous order does not affect the
            // result.
            Collections.sort(videos, (java.util.Comparator) order[0]);
            List<String> names = new ArrayList<>();
            for (VideoItem v : videos) names.add(v.name);
            assertEquals(Arrays.asList(order).subList(1, 4), names);
        }
    }
}
