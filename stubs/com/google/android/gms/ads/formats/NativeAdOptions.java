package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/** Stand-in for Google Mobile Ads' NativeAdOptions. */
public class NativeAdOptions {
    public final VideoOptions videoOptions;

    private NativeAdOptions(Builder builder) {
        videoOptions = builder.e;
    }

    public static class Builder {
        /** videoOptions */
        public VideoOptions e;

        /** build */
        public NativeAdOptions a() {
            return new NativeAdOptions(this);
        }
    }
}
