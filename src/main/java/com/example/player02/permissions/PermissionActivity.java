/*
 * On creation the activity stores itself in the static instance and attaches the permission pager
 * to the layout's ViewPager.
 */
package com.example.player02.permissions;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import app.permission.ui.PermissionPagerAdapter;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * Hosts the permission pages: storage first, then overlay. The pages finish it through {@code instance}.
 */
public class PermissionActivity extends AppCompatActivity {

    public static PermissionActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is set before the pages exist so they can reach it. Nothing here clears it, so it
        // keeps pointing to this activity until another onCreate replaces it.
        instance = this;
        setContentView(R.layout.activity_permission);
        ViewPager viewPager = findViewById(R.id.permission_viewPager);
        viewPager.setAdapter(new PermissionPagerAdapter(getSupportFragmentManager()));
    }
}
