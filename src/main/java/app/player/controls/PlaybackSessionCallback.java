/*
 * Forwards media session transport commands to the ExoPlayer: play, pause, next and previous each
 * call the matching player method, and other session commands keep the base class behavior.
 */
package app.player.controls;

import android.content.Context;
import android.support.v4.media.session.MediaSessionCompat;

import com.google.android.exoplayer2.ExoPlayer;

public class PlaybackSessionCallback extends MediaSessionCompat.Callback {
    /**
     * Each callback calls this player directly, so it must be set before the session delivers
     * commands.
     */
    public ExoPlayer player;

    public PlaybackSessionCallback(Context context, ExoPlayer player) {
        this.player = player;
    }

    @Override
    public void onPlay() {
        player.play();
    }

    @Override
    public void onSkipToNext() {
        player.next();
    }

    @Override
    public void onSkipToPrevious() {
        player.previous();
    }

    @Override
    public void onPause() {
        player.pause();
    }
}
