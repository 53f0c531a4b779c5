/*
 * Drives the floating video window from ExoPlayer events. It swaps the play and pause buttons,
 * shows a progress bar until playback starts, updates the title when the item changes, tracks the
 * current window index and tears the window down on error. It reads and writes fields of the given
 * ExoFloatingVideoService, so that service's player, views and window manager must be set before
 * events arrive.
 */
package player.floating;

import android.view.View;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import com.example.player02.Services.ExoFloating.ExoFloatingVideoService;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class FloatingPlayerListener implements Player.Listener {
    public final ExoFloatingVideoService service;

    public FloatingPlayerListener(ExoFloatingVideoService service){
        this.service=service;
    }

    // state 4 means the playback has ended
    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Calling next at this state moves the floating window on to the following item.
        if (playbackState == 4) {
            service.player.next();
        }
        // Exactly one of the two buttons is visible: pause while playWhenReady is true, play
        // otherwise.
        if (playWhenReady) {
            ((ImageButton) service.FloatingView.findViewById(R.id.exo_play)).setVisibility(View.GONE);
            ((ImageButton) service.FloatingView.findViewById(R.id.exo_pause)).setVisibility(View.VISIBLE);
        }

        if (!playWhenReady) {
            ((ImageButton) service.FloatingView.findViewById(R.id.exo_play)).setVisibility(View.VISIBLE);
            ((ImageButton) service.FloatingView.findViewById(R.id.exo_pause)).setVisibility(View.GONE);
        }
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        // The title comes from the player's current item, not from the mediaItem argument.
        service.titleText.setText(service.player.getCurrentMediaItem().mediaMetadata.title);
    }

    @Override
    public void onPlaybackStateChanged(int playbackState) {}

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        if
        (!service.player.isPlaying()) {
            // The bar shown here is hidden again only by onIsPlayingChanged once playback begins.
            service.progressBar.setVisibility(View.VISIBLE);
        }

        // keeps the saved position in step when the current window index moves by one
        if (service.player.getCurrentWindowIndex() > service.playbackState) {
            service.playbackState +=1;
            service.savePosition(++service.savedWindowIndex);
        }
        if (service.player.getCurrentWindowIndex() < service.playbackState) {
            service.playbackState -= 1;
            service.savePosition(--service.savedWindowIndex);
        }
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        if(isPlaying){
            service.progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPlayerErrorChanged(PlaybackException error) {
        // Both error callbacks run the same teardown: release the player, remove the floating
        // view, then stop the service.
        Toast.makeText(service.getApplicationContext(), "Can't play video", Toast.LENGTH_LONG).show();
        ExoFloatingVideoService.releasePlayer(service);
        service.windowManager.removeView(service.FloatingView);
        service.stopSelf();
    }

    @Override
    public void onPlayerError(PlaybackException error) {
        Toast.makeText(service.getApplicationContext(), "Can't play video", Toast.LENGTH_LONG).show();
        ExoFloatingVideoService.releasePlayer(service);
        service.windowManager.removeView(service.FloatingView);
        service.stopSelf();
    }
}
