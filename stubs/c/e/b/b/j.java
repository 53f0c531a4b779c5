package c.e.b.b;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Stand-in for the supplier that ExoPlayer.Builder.setTrackSelector() keeps (scrambled c.e.b.b.j).
 */
public final class j {
    public final DefaultTrackSelector a;

    public j(DefaultTrackSelector trackSelector) {
        a = trackSelector;
    }

    public DefaultTrackSelector get() {
        return a;
    }
}
