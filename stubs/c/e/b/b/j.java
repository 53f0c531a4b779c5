package c.e.b.b;

import c.e.b.b.u3.q;

/**
 * Stand-in for the supplier that ExoPlayer.Builder.setTrackSelector() keeps (scrambled c.e.b.b.j).
 */
public final class j {
    public final q a;

    public j(q trackSelector) {
        a = trackSelector;
    }

    public q get() {
        return a;
    }
}
