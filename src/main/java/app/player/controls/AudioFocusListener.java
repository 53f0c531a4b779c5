/*
 * Reacts to audio focus changes for the player activity: a gain sets activity.pendingDialog to
 * true, while a permanent or transient loss clears it and stops playback by setting playWhenReady
 * to false.
 */
package app.player.controls;

import android.media.AudioManager;

import com.google.android.exoplayer2.Player;

import com.example.player02.Exoplayer.ExoPlayerActivity;

public class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final ExoPlayerActivity activity;

    public AudioFocusListener(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {

        Player player;

        // Any other focus code, such as a ducking loss, falls to default and changes neither the
        // flag nor the player.
        switch (focusChange) {
            case AudioManager.AUDIOFOCUS_GAIN:
                activity.pendingDialog = true;
                break;
            case AudioManager.AUDIOFOCUS_LOSS:
                activity.pendingDialog = false;
                player = activity.player;
                // When the activity has no player, only the flag is cleared.
                if (player == null) break;
                player.setPlayWhenReady(false);
                break;
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                activity.pendingDialog = false;
                player = activity.player;
                if (player == null) break;
                player.setPlayWhenReady(false);
                break;
            default:
                break;
        }
    }
}
