package com.example.player02.Home;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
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

import b.b.k.c_2;
import b.b.k.l;
import b.b.m.a.d_2;

import app.video.core.ui.pager.HomePagerAdapter;
import app.video.core.ui.list.adapter.SearchResultHolder;
import app.video.core.ui.list.model.ListItem;
import app.video.core.ui.list.fragment.ItemListFragment;
import app.video.core.ui.list.dialog.SortDialog;
import app.video.core.util.AdCloseHandler;
import app.video.core.util.AdListenerAdapter;
import app.video.core.util.LoadingDialog;
import c.e.b.b.a.e;
import c.e.b.b.a.f;
import c.e.b.b.a.h;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class HomeActivity extends l implements NavigationView.a_2 {
    /**
     * Starts at 0 and changes only in the tab selection listener below.
     */
    public int selectedTabIndex = 0;
    public LoadingDialog loadingDialog;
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
        final h mBanner = new h(this);
        mBanner.setAdUnitId(getString(R.string.banner_id));
        bannerContainer.addView(mBanner);
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;
        // Converts the screen width from pixels to dp for the banner size; for example, 1080 px at
        // density 3.0 gives 360.
        int adWidth = (int) (widthPixels / density);
        mBanner.setAdSize(f.a(this, adWidth));
        mBanner.setAdListener(new AdListenerAdapter(adCloseHandler));
        e ad = new e(new e.a_2());
        mBanner.a(ad);


        final Toolbar toolbar = findViewById(R.id.toolbar);

        y(toolbar);

        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        final NavigationView navigationView = findViewById(R.id.nav_view);

        navigationView.setNavigationItemSelectedListener(this);

        c_2 toggle = new c_2(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        // register the toggle as a drawer listener
        if (drawer.v == null) {
            drawer.v = new ArrayList<>();
        }
        drawer.v.add(toggle);
        toggle.e(toggle.b.n(8388611) ? 1.0f : 0.0f);
        if (toggle.e) {
            d_2 arrowDrawable = toggle.c;
            int contentDescription = toggle.b.n(8388611) ? toggle.g : toggle.f;
            // Setting the flag after logging means the warning is written at most once per toggle.
            if (!toggle.i && !toggle.a.b()) {
                Log.w("ActionBarDrawerToggle",
                        "DrawerToggle may not show up because NavigationIcon is not visible. You may need to call actionbar.setDisplayHomeAsUpEnabled(true);");
                toggle.i = true;
            }
            toggle.a.a(arrowDrawable, contentDescription);
        }


        v().q(true);
        v().m(true);
        v().o(R.drawable.ic_ham_burger_menu);
        v().s("");


        //tab layout
        tabLayout = findViewById(R.id.tabLayout);

        appTitleText = findViewById(R.id.home_app_text);

        tabLayout.setTabTextColors(TabLayout.f(Color.parseColor("#a2a2a2"), Color.parseColor("#010000")));


        viewPager = findViewById(R.id.viewPager);

        viewPager.setAdapter(new HomePagerAdapter(q()));
        final HomePagerAdapter adapter = new HomePagerAdapter(q());

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);

        tabLayout.setOnTabSelectedListener(new TabLayout.d_2() {

            @Override
            public void c(TabLayout.g tab) {

                selectedTabIndex = tab.d;
            }

            @Override
            public void a(TabLayout.g tab) {

            }

            @Override
            public void b(TabLayout.g tab) {

            }
        });



        loadingDialog = new LoadingDialog(HomeActivity.this);

        // Any exception from showing or dismissing is swallowed, so onCreate always completes.
        try {
            loadingDialog.show();
            loadingDialog.dismiss();
        }catch (Exception ignored){}

    }




    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // This runs for every menu item before the switch, including items that return false.
        TabLayout.g tab = tabLayout.h(1);
        tabLayout.k(tab, true);

        switch (item.getItemId()){
            case R.id.toolbar_menu_sort:

                final Dialog dialog1 = new SortDialog(this);
                // The background must be set before show so the first frame uses the rounded
                // drawable.
                dialog1.getWindow().setBackgroundDrawable(getDrawable(R.drawable.white_rectangle_rounded_corners));
                dialog1.show();

                return true;

            // Unhandled items return false without reaching super.
            default:
                return false;
        }




    }




    @Override
    public void onBackPressed() {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        // 8388611 is Gravity.START. This path never calls super, so a back press here never
        // finishes the activity.
        if (drawer.n(8388611)) {
            drawer.b(8388611);
        } else {
            loadingDialog.show();
        }
    }



    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.toolbar_menu_items, menu);

        MenuItem search =  menu.findItem(R.id.toolbar_menu_search);

        SearchView searchView = (SearchView) search.getActionView();

        searchView.setOnQueryTextListener(new SearchView.l() {
            @Override
            public boolean a(String query) {

                // Filtering runs only while selectedTabIndex is 1. On other tabs the query is
                // ignored.
                if (selectedTabIndex == 1){
                    final ArrayList<ListItem> results =new ArrayList<>();
                    for (ListItem item : ItemListFragment.itemList) {
                        // This is a case-insensitive substring match. An empty query matches every
                        // item, and each item needs a non-null name.
                        if (item.name.toLowerCase().contains(query.toLowerCase()))
                        {
                            results.add(item);
                        }
                    }
                    // When nothing matches, the list keeps showing its previous contents instead
                    // of going empty.
                    if (!results.isEmpty()){
                        RecyclerView.e listAdapter = ItemListFragment.listAdapter;
                        // This replaces shared static state, so every reader of
                        // SearchResultHolder.items sees these results.
                        SearchResultHolder.items = results;
                        // notify the adapter's observers that the data changed
                        listAdapter.a.b();
                    }
                }

                return false;
            }

            @Override
            public boolean b(String newText) {
                return false;
            }
        });

        search.setOnActionExpandListener(new MenuItem.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                // The title is hidden only while the search view is expanded. Returning true lets
                // the expand or collapse go ahead.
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
}
