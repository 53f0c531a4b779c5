/*
 * Sets up the home screen: an adaptive banner ad, a toolbar tied to a navigation drawer, and tabs
 * bound to a view pager of fragments. A tab listener records the current tab in selectedTabIndex,
 * which the toolbar search reads. Submitting a query while tab 1 is selected filters
 * FoldersFragment.folders by name and pushes the matches into the shared FoldersAdapter list.
 * Picking any toolbar menu item first jumps to tab 1, and the sort item opens a sort dialog. Back
 * closes an open drawer and otherwise shows the exit dialog built in onCreate.
 */
package com.example.player02.Home;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;

import app.video.core.ui.pager.HomePagerAdapter;
import app.folders.adapter.FoldersAdapter;
import app.folders.model.FolderItem;
import app.folders.view.FoldersFragment;
import app.sort.SortDialogFragment;
import app.video.core.util.AdCloseHandler;
import app.video.core.util.AdListenerAdapter;
import app.minenor.ExitDialog;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Starts at 0 and is changed only by the tab listener; search filtering runs only while it
     * equals 1.
     */
    public int selectedTabIndex = 0;
    /**
     * Created in onCreate and shown by onBackPressed, which relies on onCreate having already run.
     */
    public ExitDialog exitDialog;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public TextView appTitleText;



    @SuppressLint("UseCompatLoadingForDrawables")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);


        //banner ad
        final AdCloseHandler adCloseHandler = new AdCloseHandler();
        final RelativeLayout bannerContainer = findViewById(R.id.av_banner);
        final AdView mBanner = new AdView(this);
        mBanner.setAdUnitId(getString(R.string.banner_id));
        bannerContainer.addView(mBanner);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // The banner width is the screen width in density-independent pixels, truncated: 1080 px
        // at density 2.75 gives 392.7, which the cast turns into 392.
        int adWidth = (int) (widthPixels / density);
        mBanner.setAdSize(AdSize.a(this, adWidth));
        mBanner.setAdListener(new AdListenerAdapter(adCloseHandler));
        AdRequest ad = new AdRequest(new AdRequest.Builder());
        mBanner.a(ad);


        final Toolbar toolbar = findViewById(R.id.toolbar);

        // Must come before the getSupportActionBar calls below, which would otherwise get no
        // action bar.
        setSupportActionBar(toolbar);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        final NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // register the toggle as a drawer listener
        drawer.addDrawerListener(toggle);
        toggle.syncState();


        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_ham_burger_menu);
        // The title is cleared; the heading shown instead is appTitleText, which the search expand
        // listener hides and restores.
        getSupportActionBar().setTitle("");


        //tab layout
        tabLayout = findViewById(R.id.tabLayout);

        appTitleText = findViewById(R.id.home_app_text);

        // The first color applies to unselected tabs, the second to the selected tab.
        tabLayout.setTabTextColors(Color.parseColor("#a2a2a2"), Color.parseColor("#010000"));


        viewPager = findViewById(R.id.viewPager);

        viewPager.setAdapter(new HomePagerAdapter(getSupportFragmentManager()));
        final HomePagerAdapter adapter = new HomePagerAdapter(getSupportFragmentManager());

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        // Keeps selectedTabIndex equal to the chosen tab's position; unselect and reselect events
        // need no action.
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                selectedTabIndex = tab.getPosition();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });



        exitDialog = new ExitDialog(HomeActivity.this);

        // Any exception from showing or dismissing the dialog here is swallowed, so onCreate still
        // finishes.
        try {
            exitDialog.show();
            exitDialog.dismiss();
        }catch (Exception ignored){}

    }




    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // Every menu item, even one this method does not handle, first switches to tab 1. When the
        // tab actually changes, the tab listener then sets selectedTabIndex to 1.
        TabLayout.Tab tab = tabLayout.getTabAt(1);
        tabLayout.selectTab(tab, true);

        switch (item.getItemId()){
            case R.id.toolbar_menu_sort:

                new SortDialogFragment().show(getSupportFragmentManager(), "FolderSort");

                return true;

            default:
                // Items other than sort are reported as not consumed.
                return false;
        }




    }




    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // This path never calls super, so a back press here never
        // finishes the activity.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            exitDialog.show();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.home_toolbar_menu, menu);

        MenuItem search =  menu.findItem(R.id.toolbar_menu_search);

        SearchView searchView = (SearchView) search.getActionView();

        // Filtering happens only on submit; text changes while typing are ignored.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {

                if (selectedTabIndex == 1){
                    final ArrayList<FolderItem> results =new ArrayList<>();
                    for (FolderItem item : FoldersFragment.folders) {
                        // Matching is a case-insensitive substring test: the query "cam" matches a
                        // folder named "Camera" because "camera" contains "cam".
                        if (item.name.toLowerCase().contains(query.toLowerCase()))
                        {
                            results.add(item);
                        }
                    }
                    // With no match, the shown list stays as it was rather than becoming empty.
                    if (!results.isEmpty()){
                        RecyclerView.Adapter listAdapter = FoldersFragment.folderAdapter;
                        // This replaces shared static state, so every reader of
                        // FoldersAdapter.folders sees these results.
                        FoldersAdapter.folders = results;
                        // notify the adapter's observers that the data changed
                        listAdapter.notifyDataSetChanged();
                    }
                }

                // Returning false leaves the submit unconsumed, so the SearchView still runs its
                // default handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                return false;
            }
        });

        search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // Returning true from both callbacks lets the search view expand and collapse. The
                // title text is hidden only while the search view is expanded.
                appTitleText.setVisibility(View.GONE);
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                appTitleText.setVisibility(View.VISIBLE);
                return true;
            }
        });




        return super.onCreateOptionsMenu(menu);
    }
    // The drawer's items lead nowhere from this screen; a tap closes the drawer.
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        ((DrawerLayout) findViewById(R.id.drawer_layout)).closeDrawer(GravityCompat.START);
        // Returning true shows the tapped item as selected in the drawer.
        return true;
    }
}
