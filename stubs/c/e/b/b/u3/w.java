package c.e.b.b.u3;

/**
 * Stand-in for ExoPlayer's TrackSelectionArray
 * (com.google.android.exoplayer2.trackselection.TrackSelectionArray): the track selector's
 * parameters in force when the tracks changed.
 */
public final class w {
    public final q.e_2 parameters;

    public w(q.e_2 parameters) {
        this.parameters = parameters;
    }
}
