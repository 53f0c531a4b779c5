package c.e.b.b.u3;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

/**
 * Stand-in for ExoPlayer's TrackSelectionArray
 * (com.google.android.exoplayer2.trackselection.TrackSelectionArray): the track selector's
 * parameters in force when the tracks changed.
 */
public final class w {
    public final DefaultTrackSelector.ParametersBuilder parameters;

    public w(DefaultTrackSelector.ParametersBuilder parameters) {
        this.parameters = parameters;
    }
}
