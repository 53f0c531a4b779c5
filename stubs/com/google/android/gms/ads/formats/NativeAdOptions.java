package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

/** Stand-in for Google Mobile Ads' NativeAdOptions. */
public class NativeAdOptions {
    private NativeAdOptions(Builder builder) {
    }

    public static class Builder {
        /** videoOptions */
        public VideoOptions e;

        public Builder setVideoOptions(VideoOptions videoOptions) {
            e = videoOptions;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
