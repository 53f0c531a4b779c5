package com.google.android.gms.ads;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for Google Mobile Ads' AdLoader (native ads). Nothing is fetched: each load answers the loaded listener
 * with a blank ad on the main looper.
 */
public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        loadedListener = builder.loadedListener;
        adListener = builder.adListener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (loadedListener != null) {
                loadedListener.onUnifiedNativeAdLoaded(new BlankAd(adListener));
            }
        });
    }

    /** one blank ad a request, up to the count */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        for (int i = 0; i < maxNumberOfAds; i++) {
            loadAd(request);
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            if (context == null) throw new NullPointerException("context cannot be null");
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            loadedListener = listener;
            return this;
        }

        /** a blank ad has no video to apply them to */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }

    /** Every ad is blank: no texts, no icon, no video. A click opens it, and it answers closed. */
    private static class BlankAd extends UnifiedNativeAd {
        private final AdListener listener;
        private boolean destroyed;

        BlankAd(AdListener listener) {
            this.listener = listener;
        }

        @Override public String a() { return null; }
        @Override public String b() { return null; }
        @Override public String c() { return null; }
        @Override public String d() { return null; }
        @Override public String e() { return null; }
        @Override public Double f() { return null; }
        @Override public String g() { return null; }
        @Override public VideoController h() { return new VideoController(false); }
        @Override public NativeAd.Image getIcon() { return null; }

        @Override
        public void destroy() {
            destroyed = true;
        }

        @Override
        public void performClick(Bundle clickData) {
            if (!destroyed && listener != null) {
                listener.q();
            }
        }
    }
}
