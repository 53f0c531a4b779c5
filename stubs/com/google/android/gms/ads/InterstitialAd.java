package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Google Mobile Ads' (19.x) InterstitialAd. Nothing is fetched: a load answers loaded with a blank ad
 * on the main looper; show() answers closed.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private boolean loading, loaded;

    public InterstitialAd(Context context) {
    }

    /** setAdUnitId */
    public void c(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** setAdListener */
    public void b(AdListener listener) {
        this.listener = listener;
    }

    /** loadAd */
    public void a(AdRequest request) {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        if (loading || loaded) {
            return;
        }
        loading = true;
        post(() -> {
            loading = false;
            loaded = true;
            if (listener != null) {
                listener.C();
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    /** show */
    public void e() {
        if (!loaded) {
            return;
        }
        loaded = false;
        post(() -> {
            if (listener != null) {
                listener.q();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
