/*
 * Robolectric tests of HomeActivity that start from a seeded media index and watch history, then
 * check the banner, the tab tracking, the recent list, the folder search, the sort dialog and the
 * back handling. setUp writes three ten-byte videos under two folders, registers each with
 * MediaIndexProvider, and stores a half-watched history row for each of the two Movies files. It
 * then builds the activity, moves the pager to page 1, and pumps the main looper until the static
 * FoldersFragment.folders list holds two folders. The search test reads the static
 * FoldersAdapter.folders list, which the activity's filtering changes.
 */
package com.example.player02.Home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.os.Looper;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

import app.folders.adapter.FoldersAdapter;
import app.folders.view.FoldersFragment;
import app.history.data.HistoryDatabaseHelper;
import app.sort.SortDialogFragment;
import app.video.core.ui.pager.HomePagerAdapter;
import media.stub.MediaIndexProvider;
import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    private HomeActivity home;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        for (String name : new String[]{"Movies/a.mp4", "Movies/b.mp4", "Camera/c.mp4"}) {
            File file = new File(app.getFilesDir(), name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[10]);
            MediaIndexProvider.addVideo(app, file, 1000);
            // Camera/c.mp4 is indexed but gets no history row, so the recent list starts with
            // exactly the two Movies videos.
            if (name.startsWith("Camera")) continue;
            ContentValues history = new ContentValues();
            history.put("VideoPath", file.getPath());
            // Watched 500 of 1000 ms, so each seeded video is half watched.
            history.put("VideoWatchedTime", "500");
            history.put("VideoDuration", "1000");
            history.put("VideoName", file.getName());
            new HistoryDatabaseHelper(app).getWritableDatabase().insert("Table_Watched_History", null, history);
        }
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Page 1 is chosen before the wait, so the first test expects selectedTabIndex to be 1.
        home.viewPager.setCurrentItem(1);
        // Polls at most 300 times, sleeping 10 ms each time, until two folders (Movies and Camera)
        // are present. Draining the main looper on each pass delivers results posted back to it.
        for (int i = 0; i < 300 && (FoldersFragment.folders == null || FoldersFragment.folders.size() < 2); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private SearchView searchView() {
        // The search view is the action view of the options-menu item that the shadow recorded
        // when the menu was created.
        return (SearchView) shadowOf(home).getOptionsMenu().findItem(R.id.toolbar_menu_search).getActionView();
    }

    @Test
    public void opensWithBannerTabsAndTrackedTabSelection() {
        RelativeLayout banner = home.findViewById(R.id.av_banner);
        assertTrue(banner.getChildAt(0) instanceof AdView);
        assertEquals(2, home.tabLayout.getTabCount());
        assertEquals(1, home.selectedTabIndex);
        home.tabLayout.selectTab(home.tabLayout.getTabAt(0));
        assertEquals(0, home.selectedTabIndex);
    }

    @Test
    public void recentTabDropsTheRemovedCard() {
        home.viewPager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView recent = null;
        for (Fragment page : home.getSupportFragmentManager().getFragments()) {
            if (page instanceof HomePagerAdapter.RecentPage) recent = (RecyclerView) page.getView();
        }
        // Two cards, one for each seeded history row.
        assertEquals(2, recent.getAdapter().getItemCount());
        // Cancelling the card at position 0 removes it. The history check below expects that card
        // to be b.mp4, the row inserted last.
        recent.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.recent_cancel_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, recent.getAdapter().getItemCount());
        // Removing the card also deletes its row from the history database, not just from the
        // adapter.
        assertFalse(new HistoryDatabaseHelper(home).isInHistory(new File(home.getFilesDir(), "Movies/b.mp4").getPath()));
    }

    @Test
    public void searchFiltersTheFolderListAndNoMatchKeepsIt() {
        assertEquals(2, FoldersFragment.folders.size());
        // A query that matches nothing leaves both folders in the adapter rather than emptying the
        // list.
        searchView().setQuery("nothing-like-this", true);
        assertEquals(2, FoldersAdapter.folders.size());
        // Lowercase "Movies" still matches the upper-case "MOV", so the filter ignores case.
        searchView().setQuery("MOV", true);
        assertEquals(1, FoldersAdapter.folders.size());
        assertEquals("Movies", FoldersAdapter.folders.get(0).name);
    }

    @Test
    public void sortItemOpensTheFolderSortDialog() {
        shadowOf(home).clickMenuItem(R.id.toolbar_menu_sort);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(home.getSupportFragmentManager().findFragmentByTag("FolderSort"));
        // Opening the dialog also sets the static SortDialogFragment.sortType to the same tag.
        assertEquals("FolderSort", SortDialogFragment.sortType);
    }

    @Test
    public void backClosesTheDrawerFirstThenShowsTheExitDialog() {
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // Passing false for animate opens the drawer at once, so no frames need to run before the
        // back press.
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back only closes it. The exit dialog stays hidden until a second
        // back press arrives with the drawer closed.
        home.onBackPressed();
        assertFalse(home.exitDialog.isShowing());
        drawer.closeDrawer(GravityCompat.START, false);
        home.onBackPressed();
        assertTrue(home.exitDialog.isShowing());
    }
}
