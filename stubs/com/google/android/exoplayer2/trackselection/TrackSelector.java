package com.google.android.exoplayer2.trackselection;

/** Stand-in for ExoPlayer's TrackSelector (com.google.android.exoplayer2.trackselection.TrackSelector). */
public abstract class TrackSelector {
}
