package com.google.android.gms.ads.formats;

import android.os.Bundle;

import com.google.android.gms.ads.VideoController;

/** Stand-in for Google Mobile Ads' (19.x) UnifiedNativeAd; getters keep the short names the app calls. */
public abstract class UnifiedNativeAd {
    /** getAdvertiser */
    public abstract String a();
    /** getBody */
    public abstract String b();
    /** getCallToAction */
    public abstract String c();
    /** getHeadline */
    public abstract String d();
    /** getPrice */
    public abstract String e();
    /** getStarRating */
    public abstract Double f();
    /** getStore */
    public abstract String g();
    /** getVideoController */
    public abstract VideoController h();

    public abstract NativeAd.Image getIcon();

    public abstract void destroy();

    /** A click on the ad view: the ad opens, and (nothing being fetched) answers closed. */
    public abstract void performClick(Bundle clickData);

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
