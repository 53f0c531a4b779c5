package c.e.b.b.s3;

import android.media.MediaFormat;

import java.util.List;

/**
 * Stand-in for ExoPlayer's TrackGroupArray (com.google.android.exoplayer2.source.TrackGroupArray):
 * the formats of the current item's tracks, as MediaExtractor reports them.
 */
public final class d1 {
    public final List<MediaFormat> formats;

    public d1(List<MediaFormat> formats) {
        this.formats = formats;
    }
}
