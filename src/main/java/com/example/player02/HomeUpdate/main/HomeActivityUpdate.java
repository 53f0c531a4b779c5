/*
 * Builds the app's home screen: a collapsing header with a carousel of the five most recent rows
 * from the watched-history table, a folders fragment below it, an ad slider that is hidden once
 * the stored purchase flag says "Purchased", and a navigation drawer with a purchase entry.
 * loadRecentHistory sets hasHistory and the visibility of the recent section and its sort and
 * search buttons, then rebuilds the options menu, whose onCreateOptionsMenu reads that flag to
 * decide whether the toolbar carries its own sort and search items. onResume reloads the history
 * and registers a refresh receiver that onPause unregisters, while a purchase receiver lives from
 * onCreate to onDestroy. onCreate also sends a POST request to an update server with the package
 * name.
 */
package com.example.player02.HomeUpdate.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.folders.view.FoldersFragment;
import app.history.ui.AdSliderAdapter;
import app.history.ui.PurchaseReceiver;
import app.history.ui.HomeRefreshReceiver;
import app.history.ui.RecentWatchedAdapter;
import app.history.data.HistoryDatabaseHelper;
import app.history.data.HistoryEntry;
import app.sort.SortDialogFragment;
import app.update.NoOpUpdateCallback;
import app.update.UpdateChecker;
import app.update.model.ServerRequest;
import app.update.model.UpdateInfo;
import app.minenor.ExitDialog;
import app.minenor.PurchaseManager;

import com.example.player02.Search.SearchActivity;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.google.android.material.navigation.NavigationView;
import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderView;
import com.yarolegovich.discretescrollview.DiscreteScrollView;
import com.yarolegovich.discretescrollview.transform.ScaleTransformer;

import java.util.ArrayList;
import java.util.List;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class HomeActivityUpdate extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {



    public ExitDialog exitDialog;

    public RelativeLayout recentLayout;
    public SliderView bannerSlider;
    /**
     * Created lazily on the first loadRecentHistory call, which onResume makes before any click
     * can reach the clear-history listener that uses it.
     */
    public HistoryDatabaseHelper historyDbHelper;
    public List<HistoryEntry> historyItems;
    public ImageView searchButton;
    public ImageView sortButton;
    /**
     * Written by loadRecentHistory and read by onCreateOptionsMenu; it stays false until the first
     * reload.
     */
    public boolean hasHistory;
    public PurchaseManager purchaseManager;
    public SharedPreferences sharedPreferences;
    public Button clearHistoryButton;
    public DiscreteScrollView recyclerView;
    public NavigationView navigationView;
    public AppBarLayout appBar;
    public Toolbar toolbar;
    // Folder Section
    public RelativeLayout foldersLayout;
    public FragmentContainerView folderContainer;
    public PurchaseReceiver purchaseReceiver;
    /**
     * A new instance is made on every resume, so the field always holds the one that the next
     * onPause must unregister.
     */
    public HomeRefreshReceiver refreshReceiver;


    public void loadRecentHistory() {
        if (this.historyDbHelper == null) this.historyDbHelper = new HistoryDatabaseHelper(this);
        SQLiteDatabase helper_database = historyDbHelper.getWritableDatabase();
        // A first query over the whole table is used only to count its rows.
        Cursor cursor = helper_database.rawQuery("SELECT  * FROM Table_Watched_History", null);
        this.hasHistory = cursor != null && cursor.getCount() > 0;
        cursor.close();
        // hasHistory is true when the table has at least one row, so this branch runs only when
        // there is no history, and it hides the recent section along with the in-layout sort and
        // search buttons.
        if (!this.hasHistory) {
            this.recentLayout.setVisibility(View.GONE);
            this.sortButton.setVisibility(View.GONE);
            this.searchButton.setVisibility(View.GONE);

        } else {
            this.recentLayout.setVisibility(View.VISIBLE);
            historyItems = new ArrayList<>();
            // at most the five newest rows, newest first
            ArrayList<HistoryEntry> entries = new ArrayList<>();
            Cursor historyCursor = historyDbHelper.getWritableDatabase()
                    .rawQuery("SELECT  * FROM Table_Watched_History", null);
            // Rows are read from the last one backwards, so with eight rows the loop adds rows 8,
            // 7, 6, 5 and 4; with three rows it stops when moveToPrevious fails after the first
            // row.
            if (historyCursor.moveToLast()) {
                int count = 0;
                do {
                    // The counter is raised before each check, so the sixth pass breaks before
                    // adding anything.
                    if (++count > 5) {
                        break;
                    }
                    HistoryEntry entry = new HistoryEntry();
                    // Columns are read by position, so this mapping depends on the table's column
                    // order: path, date, watched time, duration, then name.
                    entry.videoPath = historyCursor.getString(0);
                    entry.date = historyCursor.getString(1);
                    entry.watchedTime = historyCursor.getString(2);
                    entry.duration = historyCursor.getString(3);
                    entry.videoName = historyCursor.getString(4);
                    entries.add(entry);
                } while (historyCursor.moveToPrevious());
            }
            historyCursor.close();
            historyItems = entries;
            RecentWatchedAdapter adapter = new RecentWatchedAdapter(getApplicationContext(), historyItems);
            this.recyclerView.setAdapter(adapter);
            this.recyclerView.setItemTransitionTimeMillis(320);
            DiscreteScrollView discreteScrollView = this.recyclerView;
            ScaleTransformer itemScaleTransformer = new ScaleTransformer();
            // The scale range runs from minScale 0.94 up to 0.94 plus maxMinDiff, and 1.01 minus
            // 0.94 is about 0.07, so it tops out near 1.01.
            float param = 0.94F;
            float max = 1.01F - param;
            itemScaleTransformer.minScale = 0.94F;
            itemScaleTransformer.maxMinDiff = max;
            discreteScrollView.setItemTransformer(itemScaleTransformer);
            this.sortButton.setVisibility(View.VISIBLE);
            this.searchButton.setVisibility(View.VISIBLE);


        }
        // onCreateOptionsMenu reads hasHistory, so the menu has to be rebuilt after every reload
        // for the toolbar items to match the current history state.
        invalidateOptionsMenu();
    }


    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_home_update);
        this.purchaseManager = new PurchaseManager(this);

        // Mode 0 is Context.MODE_PRIVATE; setupBanner and the drawer check below read the "Value"
        // key from this same file.
        sharedPreferences = getSharedPreferences("check_Purchased", 0);

        recentLayout = findViewById(R.id.recent_layout);
        clearHistoryButton = findViewById(R.id.recent_clear_history_btn);
        recyclerView = findViewById(R.id.recent_recycler_view);


        foldersLayout = findViewById(R.id.folders_layout);
        folderContainer = findViewById(R.id.folderFragmentContainer);
        searchButton = findViewById(R.id.main_search);
        sortButton = findViewById(R.id.main_sort);

        bannerSlider = findViewById(R.id.av_banner);
        // The banner is set up before the toolbar and drawer are, using the purchase flag read
        // inside setupBanner.
        setupBanner(this, bannerSlider);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // The toggle ties the hamburger icon on the toolbar to the drawer; syncState matches the
        // icon to the drawer's current open or closed state.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open,
                R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ham_burger_menu);
        getSupportActionBar().setTitle("");

        final TextView textView = (TextView) navigationView.
                getHeaderView(0).findViewById(R.id.nav_app_code);
        textView.setText("Version 21");


        sortButton.setOnClickListener(v -> new SortDialogFragment().show(getSupportFragmentManager(), "FolderSort"));
        searchButton.setOnClickListener(v -> {
            Intent intent = new Intent(HomeActivityUpdate.this, SearchActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            startActivity(intent);
        });


        // The folders list is a fragment placed into the container view found above.
        FoldersFragment foldersFragment = new FoldersFragment();
        FragmentManager folderFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = folderFragmentManager.beginTransaction();
        transaction.add(R.id.folderFragmentContainer, foldersFragment);
        transaction.commit();

        foldersLayout = findViewById(R.id.folders_layout);


        CollapsingToolbarLayout collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitle("");
        collapsingToolbar.setContentScrimColor(getResources().
                getColor(R.color.transparentColor));

        appBar = (AppBarLayout) findViewById(R.id.app_bar);
        // This runs on every scroll step of the app bar.
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                TextView recentText = (TextView) findViewById(R.id.recent_txt);
                Button clearButton = (Button) findViewById(R.id.recent_clear_history_btn);
                // The offset is zero only when the bar is fully collapsed. With a scroll range of
                // 400, an offset of -400 gives 0, which fades the recent title, clear button and
                // carousel to alpha 0; an offset of -100 gives -300, which fades them back to 1.
                int offsetFromCollapsed = Math.abs(verticalOffset) -
                        appBarLayout.getTotalScrollRange();
                ViewPropertyAnimator animator = recentText.animate();
                float f = 0.0f;
                if (offsetFromCollapsed != 0) {
                    f = 1.0F;
                }
                animator.alpha(f).setDuration(100L);
                // The fade durations of 100, 200 and 300 ms make the three views change one after
                // another.
                clearButton.animate().alpha(f).setDuration(200L);
                recyclerView.animate().alpha(f).setDuration(300L);

            }
        });
        // Deletes every row of the history table, then reloads, which hides the recent section
        // because hasHistory becomes false.
        clearHistoryButton.setOnClickListener(v -> {
            SQLiteDatabase database = historyDbHelper.getWritableDatabase();
            database.delete("Table_Watched_History", null, null);
            database.close();
            loadRecentHistory();
        });
        // A missing key falls back to " ", which never equals "Purchased", so the purchase entry
        // stays visible until the flag is stored.
        if (sharedPreferences.getString
                ("Value", " ").equals("Purchased")) {

            if (navigationView != null) {
                MenuItem nav_purchase = navigationView.getMenu().findItem(R.id.nav_purchase);
                nav_purchase.setVisible(false);
            }
        } else {

            if (navigationView != null) {
                MenuItem nav_purchase = navigationView.getMenu().findItem(R.id.nav_purchase);
                nav_purchase.setVisible(true);
            }
        }


        purchaseReceiver = new PurchaseReceiver(this);
        // Registered on the application context and unregistered in onDestroy through the same
        // context.
        getApplicationContext().registerReceiver(purchaseReceiver,
                new IntentFilter("thehexstudio.vidplayer.xplayer.hdvideoplayer.refreshAdds"));

        exitDialog = new ExitDialog(HomeActivityUpdate.this);
        // Dialog.show() runs the dialog's onCreate on its first call, so showing and dismissing it
        // at once builds the dialog here while keeping it hidden; any exception is ignored and
        // exitDialog keeps its reference for onBackPressed.
        try {
            exitDialog.show();
            exitDialog.dismiss();
        } catch (Exception e) {

        }
        // ask the server about this app, identified by its package name
        UpdateChecker updateChecker = new UpdateChecker(this);
        // Server replies go to updateChecker.parseResponse, and NoOpUpdateCallback.instance is
        // passed as the request's error listener.
        ServerRequest serverRequest = new ServerRequest(updateChecker.context,
                "http://apps.example/web_api/live_apps/getfromserver.php", ServerRequest.Method.POST,
                updateChecker::parseResponse, NoOpUpdateCallback.instance);
        serverRequest.params.add("pkg_name", updateChecker.context.getPackageName());
        ConnectivityManager connectivityManager =
                (ConnectivityManager) serverRequest.context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the request is not sent, and the error listener gets an empty
        // UpdateInfo instead.
        if (connectivityManager.getActiveNetworkInfo() == null) {
            serverRequest.errorListener.onUpdateResult(new UpdateInfo());
        } else if (serverRequest.method == ServerRequest.Method.GET) {
            ServerRequest.client.get(serverRequest.url, serverRequest.params, serverRequest.responseHandler);
        } else if (serverRequest.method == ServerRequest.Method.POST) {
            ServerRequest.client.post(serverRequest.context, serverRequest.url, serverRequest.params,
                    serverRequest.responseHandler);
        }

    }

    @Override
    public void onResume() {
        // The history is reloaded on every return to this screen, so rows added while another
        // screen was open appear here.
        loadRecentHistory();
        refreshReceiver = new HomeRefreshReceiver(this);
        getApplicationContext().registerReceiver(refreshReceiver,
                new IntentFilter("thehexstudio.vidplayer.xplayer.hdvideoplayer.recentvideos"));
        super.onResume();
    }

    @Override
    public void onPause() {
        // The receiver registered in onResume goes here, so resumes do not pile them up.
        getApplicationContext().unregisterReceiver(refreshReceiver);
        super.onPause();
    }


    /**
     * The slider adapter is installed only when the stored flag is not "Purchased"; the early
     * return keeps the view visible. A purchased flag, or any exception while setting up the
     * slider, falls through and hides the view.
     */
    public void setupBanner(Activity paramActivity, SliderView view) {
        if (!paramActivity.getSharedPreferences("check_Purchased",
                0).getString("Value", " ").equals("Purchased")) {
            try {
                AdSliderAdapter adapter = new AdSliderAdapter(paramActivity, view);
                view.setSliderAdapter(adapter);

                view.setIndicatorAnimation(IndicatorAnimationType.WORM);
                view.setSliderTransformAnimation(SliderAnimations.SIMPLETRANSFORMATION);
                // restart the automatic slide cycle
                view.startAutoCycle();
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        view.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        // The first back press closes an open drawer; otherwise the exit dialog is shown.
        // super.onBackPressed is never called, so back never finishes the activity by itself.
        DrawerLayout drawerLayout = findViewById(R.id.drawer_layout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if (exitDialog != null && !exitDialog.isShowing()) {
            exitDialog.show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The toolbar items are inflated only when there is no history, because that is when
        // loadRecentHistory hides the in-layout sort and search buttons.
        if (!hasHistory) {
            getMenuInflater().inflate(R.menu.toolbar_menu_items, menu);

            MenuItem sort = menu.findItem(R.id.toolbar_menu_sort);
            MenuItem search = menu.findItem(R.id.toolbar_menu_search);

            // These listeners are attached to the items' action views, so a tap is handled here
            // and not by onOptionsItemSelected; they open the same dialog and screen as the
            // in-layout buttons.
            sort.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    new SortDialogFragment().show(getSupportFragmentManager(), "FolderSort");
                }
            });

            search.getActionView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramAnonymousView) {
                    Intent intent = new Intent(HomeActivityUpdate.this, SearchActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                    startActivity(intent);
                }
            });
        }

        return super.onCreateOptionsMenu(menu);

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; the exit dialog is dismissed and the reference
        // cleared.
        getApplicationContext().unregisterReceiver(purchaseReceiver);
        if (exitDialog != null) {
            exitDialog.dismiss();
            exitDialog = null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        // Every menu item falls back to the default handling.
        return super.onOptionsItemSelected(paramMenuItem);
    }

    // The drawer's one item, the purchase, opens the purchase dialog; the drawer then closes.
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Any item other than the purchase entry only closes the drawer; returning true marks the
        // item as handled.
        if (item.getItemId() == R.id.nav_purchase) {
            purchaseManager.showPurchaseDialog();
        }
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        return true;
    }


}
