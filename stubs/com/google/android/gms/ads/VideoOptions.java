package com.google.android.gms.ads;

/** Stand-in for Google Mobile Ads' VideoOptions. */
public class VideoOptions {
    /** startMuted */
    public final boolean a;

    public VideoOptions(Builder builder, Object unused) {
        a = builder.a;
    }

    public static class Builder {
        /** startMuted */
        public boolean a;
    }
}
