package com.google.android.exoplayer2.source;

import android.media.MediaFormat;

import java.util.List;

/**
 * Stand-in for ExoPlayer's TrackGroupArray (com.google.android.exoplayer2.source.TrackGroupArray):
 * the formats of the current item's tracks, as MediaExtractor reports them.
 */
public final class TrackGroupArray {
    public final List<MediaFormat> formats;

    public TrackGroupArray(List<MediaFormat> formats) {
        this.formats = formats;
    }
}
