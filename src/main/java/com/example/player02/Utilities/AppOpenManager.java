package com.example.player02.Utilities;

import android.app.Activity;
import android.content.Context;

import app.minenor.AppOpenAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * Keeps one app-open ad loaded and shows it on request; AppOpenAdListener clears it after it closes and
 * fetches the next one.
 */
public class AppOpenManager {
    public static boolean isShowingAd = false;
    public final Context context;
    public AppOpenAd appOpenAd;

    public AppOpenManager(Context context) {
        this.context = context;
    }

    public void fetchAd() {
        if (appOpenAd != null) {
            return;
        }
        AppOpenAd.load(context, context.getString(R.string.app_open_id), new AdRequest.Builder().build(),
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAppOpenAdLoaded(AppOpenAd ad) {
                        appOpenAd = ad;
                    }
                });
    }

    // shows the loaded ad unless one is already up; without one, it loads one for next time
    public void showAdIfAvailable(Activity activity) {
        if (!isShowingAd && appOpenAd != null) {
            appOpenAd.show(activity, new AppOpenAdListener(this));
        } else {
            fetchAd();
        }
    }
}
