package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' VideoOptions (the blank ads here have no video to apply them to). */
public class VideoOptions {
    private VideoOptions(Builder builder) {
    }

    public static class Builder {
        public Builder setStartMuted(boolean startMuted) {
            return this;
        }

        public VideoOptions build() {
            return new VideoOptions(this);
        }
    }
}
