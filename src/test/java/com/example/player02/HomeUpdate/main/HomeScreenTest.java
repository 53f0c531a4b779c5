/*
 * Robolectric tests of HomeActivityUpdate and the folder, history and drawer pieces it hosts. Each
 * test creates real video files in a temporary folder, registers them with MediaIndexProvider, and
 * may seed history rows before launch() starts the activity. launch() pumps the main looper until
 * the folder fragment shows either folders or its empty view. Helpers send touch events held for a
 * chosen time, to tap or long-press rows, and draw frames so the drawer animation can finish.
 * Static fields such as FoldersFragment.folders, emptyView and actionModeActive carry state
 * between the activity and the tests, so setUp resets actionModeActive before each test.
 */
package com.example.player02.HomeUpdate.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.example.player02.Exoplayer.ExoPlayerActivity;
import com.example.player02.Search.SearchActivity;
import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.folders.dialog.FolderPropertiesDialog;
import app.folders.loader.FoldersLoader;
import app.folders.model.FolderItem;
import app.folders.view.FoldersFragment;
import app.history.data.HistoryDatabaseHelper;
import app.history.ui.PurchaseReceiver;
import app.history.ui.RecentWatchedAdapter;
import data.prefs.PreferenceStore;
import media.stub.MediaIndexProvider;
import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {
    /**
     * JUnit creates a fresh temporary directory for each test and deletes it afterwards, so videos
     * never leak between tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        // offline: the update check answers its error listener and nothing is fetched
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // The flag is static, so a test that ended in action mode would otherwise leave it set for
        // the next test.
        FoldersFragment.actionModeActive = false;
    }

    private File video(String folder, String name, int bytes) throws Exception {
        File dir = new File(tmp.getRoot(), folder);
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[bytes]);
        }
        // Registers the file with a duration of 60000 ms. The file's length is the byte count
        // written above, which the folder-size checks rely on.
        MediaIndexProvider.addVideo(app, file, 60000);
        return file;
    }

    /**
     * Inserts one history row with a fixed date and string-valued times in milliseconds, then
     * closes the database handle it opened.
     */
    private void history(String path, String watchedMs, String durationMs, String name) {
        SQLiteDatabase db = new HistoryDatabaseHelper(app).getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("VideoPath", path);
        values.put("Date", "2024-01-02");
        values.put("VideoWatchedTime", watchedMs);
        values.put("VideoDuration", durationMs);
        values.put("VideoName", name);
        db.insert("Table_Watched_History", null, values);
        db.close();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Starts the home screen as the splash does and waits for the folder loader's answer. */
    private HomeActivityUpdate launch() throws Exception {
        HomeActivityUpdate activity = Robolectric.buildActivity(HomeActivityUpdate.class).setup().get();
        // Stops as soon as folders appear or the empty view turns visible, which covers scans with
        // no videos. It gives up after 300 passes of 10 ms.
        for (int i = 0; i < 300 && FoldersFragment.folders.isEmpty()
                && FoldersFragment.emptyView.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        // A last drain delivers anything posted during the final pass, before the rows are read.
        idle();
        return activity;
    }

    private static RecyclerView folderList(HomeActivityUpdate activity) {
        return activity.findViewById(R.id.fragment_folders_recycler_view);
    }

    private static View row(RecyclerView list, int position) {
        // Returns the view only for rows that are laid out. Callers use positions on screen,
        // otherwise the holder would be null.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** A finger held on a row for holdMs (a tap, or a long press past the timeout). */
    private static void touch(RecyclerView list, int position, long holdMs) {
        View child = row(list, position);
        // Aims at the row's centre. The child's getX and getY are relative to the list, which is
        // the view that receives the events.
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Advancing the paused looper by holdMs lets the view's delayed long-press check fire. A
        // 1000 ms hold passes the long-press timeout, while 50 ms stays under it, so the up event
        // counts as a tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(holdMs));
        // The up event keeps the down time, so the pair reads as one gesture lasting holdMs.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Lets the drawer's slide run its frames: the screen is drawn as time passes. */
    private static void settle(HomeActivityUpdate activity) {
        // An off-screen 480x800 bitmap gives the decor view something to draw into.
        Canvas canvas = new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888));
        // Runs 40 steps of 20 ms, or 800 ms of looper time, drawing after each step so the
        // drawer's slide advances.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            activity.getWindow().getDecorView().draw(canvas);
        }
    }

    private static FoldersFragment fragment(HomeActivityUpdate activity) {
        return (FoldersFragment) activity.getSupportFragmentManager().findFragmentById(R.id.folderFragmentContainer);
    }

    @Test
    public void folderScanGivesOneItemPerBucketWithItsCount() throws Exception {
        File a = video("Alpha", "a1.mp4", 10);
        video("Alpha", "a2.mp4", 10);
        video("Alpha", "a3.mp4", 10);
        File b = video("Beta", "b1.mp4", 10);

        // Calls the loader's background method directly on the test thread, testing the scan
        // without the activity.
        List<FolderItem> folders = new FoldersLoader(app).loadInBackground();

        assertEquals(2, folders.size());
        assertEquals("Alpha", folders.get(0).name);
        // Folder paths are the parent directory with a trailing slash.
        assertEquals(a.getParent() + "/", folders.get(0).path);
        // Alpha's three files give one item with a count of 3, not three items.
        assertEquals(3, folders.get(0).videoCount);
        assertEquals("Beta", folders.get(1).name);
        assertEquals(b.getParent() + "/", folders.get(1).path);
        assertEquals(1, folders.get(1).videoCount);
    }

    @Test
    public void folderListShowsNamesAndCountsInTheStoredOrder() throws Exception {
        video("Alpha", "a1.mp4", 10);
        video("Beta", "b1.mp4", 10);
        video("Beta", "b2.mp4", 10);
        // With the stored mode "Max", the list is expected to put the two-video Beta ahead of the
        // one-video Alpha.
        new PreferenceStore().setFoldersSortMode(app, "Max");

        RecyclerView list = folderList(launch());

        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("Beta", text(row(list, 0), R.id.fragment_folders_row_name));
        assertEquals("2 videos", text(row(list, 0), R.id.fragment_folders_row_count));
        assertEquals("Alpha", text(row(list, 1), R.id.fragment_folders_row_name));
        // The count label uses "videos" even for a single video.
        assertEquals("1 videos", text(row(list, 1), R.id.fragment_folders_row_count));
        assertEquals(View.GONE, FoldersFragment.emptyView.getVisibility());
    }

    @Test
    public void noVideosShowsTheNothingText() throws Exception {
        HomeActivityUpdate activity = launch();

        assertEquals(0, folderList(activity).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fragment_folders_nothing_txt).getVisibility());
    }

    @Test
    public void tappingAFolderOpensItsVideoList() throws Exception {
        File file = video("Movies", "m.mp4", 10);
        int bucketId;
        // Reads the bucket id back from the provider, so the intent's extra is checked against the
        // value actually indexed.
        try (Cursor c = app.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Video.Media.BUCKET_ID}, null, null, null)) {
            c.moveToFirst();
            bucketId = c.getInt(0);
        }
        HomeActivityUpdate activity = launch();

        row(folderList(activity), 0).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoItemsListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals(file.getParent() + "/", intent.getStringExtra("folderPath"));
        assertEquals("Movies", intent.getStringExtra("folderName"));
        assertEquals(bucketId, intent.getIntExtra("bucketId", 0));
    }

    @Test
    public void longPressSelectsFoldersAndShowsDetailsOfOne() throws Exception {
        video("Alpha", "a1.mp4", 1024);
        video("Alpha", "a2.mp4", 512);
        video("Beta", "b1.mp4", 10);
        HomeActivityUpdate activity = launch();
        RecyclerView list = folderList(activity);
        FoldersFragment fragment = fragment(activity);

        // A long press on row 0 (Alpha) starts action mode with one of the two folders selected.
        touch(list, 0, 1000);
        assertEquals("1/2 Selected", fragment.actionMode.getTitle().toString());
        assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.fragment_folders_row_checked).getVisibility());
        // Once action mode is on, a tap adds the row to the selection instead of opening the
        // folder, so no activity is started.
        touch(list, 1, 50);
        assertEquals("2/2 Selected", fragment.actionMode.getTitle().toString());
        assertNull(shadowOf(activity).getNextStartedActivity());

        // With two folders selected, the details action shows a toast instead of a dialog.
        fragment.actionMenu.performIdentifierAction(R.id.more_detail, 0);
        assertEquals("Select one item for detail", ShadowToast.getTextOfLatestToast());

        // Tapping Beta again deselects it, leaving Alpha as the single selection that details
        // needs.
        touch(list, 1, 50);
        // Runs the AsyncTask's work inline, so the properties dialog is shown by the time the
        // looper drains. The finally block restores the default executor for later tests.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        try {
            fragment.actionMenu.performIdentifierAction(R.id.more_detail, 0);
            idle();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        FolderPropertiesDialog dialog = (FolderPropertiesDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Alpha", ((TextView) dialog.findViewById(R.id.folder_prop_dialog_name)).getText().toString());
        assertEquals("2 videos", ((TextView) dialog.findViewById(R.id.folder_prop_dialog_videos)).getText().toString());
        // Alpha holds 1024 + 512 = 1536 bytes, and 1536 / 1024 shows as "1.50 kb". Beta's 10 bytes
        // are not counted.
        assertEquals("1.50 kb", ((TextView) dialog.findViewById(R.id.folder_prop_dialog_size)).getText().toString());
        // Opening the details ends action mode.
        assertNull(fragment.actionMode);

        touch(list, 0, 1000);
        // Tapping the only selected row deselects it, and an empty selection ends action mode and
        // clears the static flag.
        touch(list, 0, 50);
        assertNull(fragment.actionMode);
        assertFalse(FoldersFragment.actionModeActive);
    }

    @Test
    public void deselectingWhileTheDetailsAreCountedStillShowsThem() throws Exception {
        video("Alpha", "a1.mp4", 1024);
        video("Beta", "b1.mp4", 10);
        HomeActivityUpdate activity = launch();
        RecyclerView list = folderList(activity);
        touch(list, 0, 1000);
        // Collects the AsyncTask's work without running it, so the selection can change between
        // the request and the count.
        List<Runnable> tasks = new ArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        try {
            fragment(activity).actionMenu.performIdentifierAction(R.id.more_detail, 0);
            touch(list, 0, 50); // the only selected folder is deselected before the count runs
            for (Runnable task : tasks) task.run();
            idle();
        } finally {
            ShadowPausedAsyncTask.overrideExecutor(null);
        }
        FolderPropertiesDialog dialog = (FolderPropertiesDialog) ShadowDialog.getLatestDialog();
        assertEquals("Alpha", ((TextView) dialog.findViewById(R.id.folder_prop_dialog_name)).getText().toString());
        // The dialog still reports Alpha with its one video after the deselection, so the count
        // must use the folder captured when details was requested.
        assertEquals("1 videos", ((TextView) dialog.findViewById(R.id.folder_prop_dialog_videos)).getText().toString());
    }

    private List<android.content.BroadcastReceiver> receivers(String action) {
        // Looks up receivers registered for the full action name under the app's package prefix.
        return shadowOf(app).getReceiversForIntent(new Intent("thehexstudio.vidplayer.xplayer.hdvideoplayer." + action));
    }

    @Test
    public void receiversDoNotPileUpAndGoWithTheScreen() throws Exception {
        ActivityController<HomeActivityUpdate> home = Robolectric.buildActivity(HomeActivityUpdate.class).setup();
        // Repeated pause and resume cycles, followed by a recreate, must still leave one receiver
        // per action. The refreshAdds receiver must be bound to the new activity instance.
        home.pause().resume().pause().resume();
        home.recreate(); // a rotation
        assertEquals(1, receivers("recentvideos").size());
        assertEquals(1, receivers("refreshAdds").size());
        assertEquals(home.get(), ((PurchaseReceiver) receivers("refreshAdds").get(0)).activity);

        // Marks the app as purchased in preferences before broadcasting refreshAdds, so the
        // receiver's refresh hides the purchase item.
        app.getSharedPreferences("check_Purchased", 0).edit().putString("Value", "Purchased").commit();
        app.sendBroadcast(new Intent("thehexstudio.vidplayer.xplayer.hdvideoplayer.refreshAdds"));
        idle();
        assertFalse(home.get().navigationView.getMenu().findItem(R.id.nav_purchase).isVisible());

        // Destroying the activity must unregister both receivers.
        home.pause().stop().destroy();
        assertTrue(receivers("recentvideos").isEmpty());
        assertTrue(receivers("refreshAdds").isEmpty());
    }

    @Test
    public void historyIsReadNewestFirstFiveAtMostInColumnOrder() throws Exception {
        // Seeds seven rows in which video i has a watched time of i*1000 ms. Only five are read,
        // newest first, so the list runs from 7 down to 3.
        for (int i = 1; i <= 7; i++) history("/v/" + i + ".mp4", i + "000", "60000", "video " + i);

        HomeActivityUpdate activity = launch();

        assertEquals(5, activity.historyItems.size());
        assertEquals("/v/7.mp4", activity.historyItems.get(0).videoPath);
        assertEquals("2024-01-02", activity.historyItems.get(0).date);
        assertEquals("7000", activity.historyItems.get(0).watchedTime);
        assertEquals("60000", activity.historyItems.get(0).duration);
        assertEquals("video 7", activity.historyItems.get(0).videoName);
        assertEquals("/v/3.mp4", activity.historyItems.get(4).videoPath);
    }

    @Test
    public void recentlyWatchedPlaysRemovesAndClears() throws Exception {
        history("/v/old.mp4", "5000", "60000", "old");
        history("/v/new.mp4", "30000", "90000", "new");
        HomeActivityUpdate activity = launch();
        assertEquals(View.VISIBLE, activity.recentLayout.getVisibility());
        assertEquals(View.VISIBLE, activity.sortButton.getVisibility());
        // While history exists, the sort item is absent from the toolbar menu and the separate
        // sort button is shown instead. Clearing the history brings the menu item back.
        assertNull(activity.toolbar.getMenu().findItem(R.id.toolbar_menu_sort));
        RecentWatchedAdapter.RecentViewHolder holder =
                (RecentWatchedAdapter.RecentViewHolder) activity.recyclerView.findViewHolderForAdapterPosition(0);
        assertEquals("new", holder.nameView.getText().toString());
        // A duration of 90000 ms is shown as 01:30.
        assertEquals("01:30", holder.durationView.getText().toString());
        assertEquals(30, holder.progressBar.getProgress());

        holder.mainLayout.performClick();
        Intent play = shadowOf(app).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player intent flags that it came from history and carries the path and the watched
        // time of 30000 ms to resume from.
        assertTrue(play.getBooleanExtra("ForHistoryToExo", false));
        assertEquals("/v/new.mp4", play.getStringExtra("pathForHistoryToExoVideo"));
        assertEquals(30000, play.getIntExtra("timeForHistoryToExo", 0));

        // Cancelling the newest card removes it from historyItems, leaving only old.mp4.
        holder.cancelButton.performClick();
        idle();
        assertEquals(1, activity.historyItems.size());
        assertEquals("/v/old.mp4", activity.historyItems.get(0).videoPath);

        // Clearing deletes the remaining rows from the database and hides the whole recent
        // section.
        activity.clearHistoryButton.performClick();
        idle();
        assertFalse(new HistoryDatabaseHelper(app).isInHistory("/v/old.mp4"));
        assertEquals(View.GONE, activity.recentLayout.getVisibility());
        assertNotNull(activity.toolbar.getMenu().findItem(R.id.toolbar_menu_sort));
    }

    @Test
    public void withoutHistoryTheToolbarSortAndSearchOpenTheirScreens() throws Exception {
        HomeActivityUpdate activity = launch();
        // With no history, both standalone buttons are hidden, and sorting and search are reached
        // through the toolbar items' action views.
        assertEquals(View.GONE, activity.sortButton.getVisibility());
        assertEquals(View.GONE, activity.searchButton.getVisibility());
        Menu menu = activity.toolbar.getMenu();

        menu.findItem(R.id.toolbar_menu_sort).getActionView().performClick();
        idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("FolderSort"));

        menu.findItem(R.id.toolbar_menu_search).getActionView().performClick();
        Intent search = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
    }

    @Test
    public void drawerShowsVersionAndPurchaseItemAndClosesOnBack() throws Exception {
        HomeActivityUpdate activity = launch();
        DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = activity.toolbar;
        // Clicks every ImageButton child of the toolbar, including the navigation button that
        // opens the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        // The drawer opens with an animation, so frames must be drawn before isDrawerOpen reports
        // true.
        settle(activity);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        assertEquals("Version 21", ((TextView) activity.navigationView.getHeaderView(0)
                .findViewById(R.id.nav_app_code)).getText().toString());
        assertTrue(activity.navigationView.getMenu().findItem(R.id.nav_purchase).isVisible());

        // Back with the drawer open closes the drawer and does not show the exit dialog.
        activity.onBackPressed();
        settle(activity);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(activity.exitDialog.isShowing());

        // With the app not purchased, the purchase item is visible and opens an alert dialog.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_purchase, 0);
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void purchasedHidesThePurchaseItem() throws Exception {
        // The flag is written before launch, so the item is already hidden when the drawer menu is
        // first set up.
        app.getSharedPreferences("check_Purchased", 0).edit().putString("Value", "Purchased").commit();

        HomeActivityUpdate activity = launch();

        assertFalse(activity.navigationView.getMenu().findItem(R.id.nav_purchase).isVisible());
    }
}
