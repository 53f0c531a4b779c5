package com.google.android.gms.ads;

import android.content.Context;

import c.e.b.c.e.a.to2;

/** Stand-in for Google Mobile Ads' (19.x) InterstitialAd; the work is done by its delegate {@code a}. */
public class InterstitialAd {
    public final to2 a;

    public InterstitialAd(Context context) {
        a = new to2(context);
    }

    /** setAdUnitId */
    public void c(String adUnitId) {
        a.adUnitId = adUnitId;
    }

    /** setAdListener */
    public void b(AdListener listener) {
        a.listener = listener;
    }

    /** loadAd */
    public void a(AdRequest request) {
        a.load();
    }

    /** show */
    public void e() {
        a.show();
    }
}
