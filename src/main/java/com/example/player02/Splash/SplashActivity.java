/*
 * Shows a full-screen splash, starts SplashProgressTask on a background thread, and checks the
 * storage permission after one second. Without permission it fills the progress bar, opens
 * PermissionActivity and finishes. With permission and a stored "Purchased" value it goes straight
 * to scheduleNavigation. Otherwise it initializes MobileAds, loads an interstitial, attaches
 * SplashAdListener only when a network is connected, and posts SplashTimeoutTask four seconds
 * later. scheduleNavigation posts SplashNavigateTask 100 ms later on the main looper.
 */
package com.example.player02.Splash;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import app.splash.SplashNavigateTask;
import app.splash.SplashProgressTask;
import app.splash.SplashTimeoutTask;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import com.example.player02.permissions.PermissionActivity;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class SplashActivity extends AppCompatActivity {

    public View rootView;
    public ProgressBar progressBar;
    public TextView percentText;
    public boolean hasPermission = false , adLoaded = false;
    public InterstitialAd interstitialAd;
    public int progress = 0;
    public Handler handler = new Handler();
    public boolean adReady = false;

    //posts the navigation task after a short delay
    public static void scheduleNavigation(SplashActivity activity) {
        // Each call posts its own SplashNavigateTask, so two callbacks that each reach here post
        // it twice.
        new Handler(Looper.getMainLooper()).postDelayed(new SplashNavigateTask(activity), 100L);
    }

    /**
     * This inner listener is attached through interstitialAd.b only when connected; it is separate
     * from app.splash.SplashAdListener, which is given to MobileAds.initialize.
     */
    public class SplashAdListener extends AdListener   {

        @Override
        public void C() {

            adLoaded = true;
            if (interstitialAd != null) interstitialAd.e();
        }

        @Override
        public void q() {
            scheduleNavigation(SplashActivity.this);
        }

        @Override
        public void t(int i) {
            // Whatever int value arrives, t leads to the same navigation as q.
            scheduleNavigation(SplashActivity.this);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_splash);

        rootView = (View) findViewById(R.id.activity_splash);
        rootView.setFitsSystemWindows(false);
        // The navigation bar stays hidden and only shows briefly on a swipe, while the LAYOUT
        // flags keep the content laid out as if the bars were hidden.
        rootView.setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        progressBar = (ProgressBar) findViewById(R.id.splash_progress_bar);
        percentText = (TextView) findViewById(R.id.splash_percent_txt);

        // The progress task runs on its own thread, started before the one-second delay, so it is
        // not held up by the permission check.
        Thread thread = new Thread(new SplashProgressTask(SplashActivity.this));
        thread.start();

        // The permission and purchase checks run one second after onCreate, on the main thread
        // that created this Handler.
        new android.os.Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                // Any result other than PERMISSION_DENIED counts as granted.
                hasPermission = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_DENIED;
                hasPermission = hasPermission;

                SharedPreferences preferences = getSharedPreferences("check_Purchased",MODE_PRIVATE);
                if(hasPermission){


                    // The default " " never equals "Purchased", so a missing key takes the ad
                    // path.
                    if(preferences.getString("Value"," ").equals("Purchased"))
                    {
                        progressBar.setProgress(progress = 100);
                        percentText.setText("100%");
                        SplashActivity.scheduleNavigation(SplashActivity.this);
                    }
                    else
                    {
                        MobileAds.initialize(SplashActivity.this, new app.splash.SplashAdListener(SplashActivity.this));
                        interstitialAd = new InterstitialAd(getApplicationContext());

                        interstitialAd.c(getString(R.string.interstitial_id));

                        interstitialAd.a(new AdRequest.Builder().build());

                        ConnectivityManager cm =
                                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

                        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                        // The connection counts only when an active network exists and reports
                        // that it is connected.
                        boolean isConnected = activeNetwork != null &&
                                activeNetwork.isConnected();
                        if(isConnected)
                        {
                            //check whether the interstitial has already been loaded
                            boolean isLoaded = interstitialAd.isLoaded();
                            // If the interstitial is already loaded, e() is called at once;
                            // otherwise a second load request is issued.
                            if(isLoaded) {
                                interstitialAd.e();

                            } else {

                                interstitialAd.a(new AdRequest.Builder().build());
                            }
                            interstitialAd.b(new SplashAdListener());
                        }

                        // Posted whatever the connection state and whether or not any ad callback
                        // arrives, so this path never waits past four seconds for this task.
                        new Handler(Looper.getMainLooper()).postDelayed(new SplashTimeoutTask(SplashActivity.this), 4000);
                    }

                }else {

                    progressBar.setProgress(100);
                    percentText.setText("100%");
                    Intent intent = new Intent(SplashActivity.this, PermissionActivity.class);
                    startActivity(intent);
                    // finish() removes the splash from the back stack, so returning from
                    // PermissionActivity does not come back here.
                    finish();
                }

            }
        }, 1000);
    }
}
