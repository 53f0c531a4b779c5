package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' VideoOptions. */
public class VideoOptions {
    private VideoOptions(Builder builder) {
    }

    public static class Builder {
        /** startMuted */
        public boolean a;

        public Builder setStartMuted(boolean startMuted) {
            a = startMuted;
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
