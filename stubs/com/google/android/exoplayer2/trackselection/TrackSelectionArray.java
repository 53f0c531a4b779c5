package com.google.android.exoplayer2.trackselection;

/**
 * Stand-in for ExoPlayer's TrackSelectionArray
 * (com.google.android.exoplayer2.trackselection.TrackSelectionArray), which onTracksChanged passes;
 * it holds no selections here.
 */
public final class TrackSelectionArray {
}
