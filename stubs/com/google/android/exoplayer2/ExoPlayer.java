package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;

/**
 * Stand-in for ExoPlayer's ExoPlayer interface (com.google.android.exoplayer2.ExoPlayer) and its
 * Builder, which builds an {@link ExoPlayerImpl} with the track selector it was given.
 */
public interface ExoPlayer extends Player {

    /** setHandleAudioBecomingNoisy: pauses when the headphones are unplugged. */
    void setHandleAudioBecomingNoisy(boolean handleAudioBecomingNoisy);

    /** setVideoScalingMode, one of C.VIDEO_SCALING_MODE_*. */
    void setVideoScalingMode(int videoScalingMode);

    final class Builder {
        final Context context;
        TrackSelector trackSelector;
        boolean buildCalled;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setTrackSelector(TrackSelector trackSelector) {
            if (buildCalled) throw new IllegalStateException();
            this.trackSelector = trackSelector;
            return this;
        }

        public ExoPlayer build() {
            if (buildCalled) throw new IllegalStateException();
            buildCalled = true;
            if (trackSelector == null) trackSelector = new DefaultTrackSelector(context);
            return new ExoPlayerImpl(this, null);
        }
    }
}
