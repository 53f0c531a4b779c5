package com.google.android.exoplayer2;

/** Stand-in for ExoPlayer's constants (com.google.android.exoplayer2.C) that the app and stand-ins use. */
public final class C {
    public static final long TIME_UNSET = -9223372036854775807L;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT = 1;
    public static final int VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING = 2;
}
