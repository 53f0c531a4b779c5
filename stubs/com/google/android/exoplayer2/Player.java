package com.google.android.exoplayer2;


import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

/**
 * Stand-in for ExoPlayer's Player (com.google.android.exoplayer2.Player). It declares the
 * methods the app calls. States: 1 idle, 2 buffering, 3 ready, 4 ended. Repeat modes: 0 off, 1 one,
 * 2 all.
 */
public interface Player {
    void setPlayWhenReady(boolean playWhenReady);
    void seekTo(long positionMs);
    void setMediaItem(MediaItem mediaItem);
    void setMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs);
    void prepare();
    int getCurrentWindowIndex();
    /** One period per item here, so the item index. */
    int getCurrentPeriodIndex();
    MediaItem getCurrentMediaItem();
    boolean isPlaying();
    long getCurrentPosition();
    /** C.TIME_UNSET while unknown. */
    long getDuration();
    void seekToDefaultPosition(int index);
    void pause();
    void play();
    void release();
    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** seek to the next item, if there is one */
    void next();

    /** seek to the previous item, if there is one */
    void previous();

    int getPlaybackState();

    boolean getPlayWhenReady();

    int getRepeatMode();

    void setRepeatMode(int repeatMode);

    /** the tracks of the current item (read from MediaExtractor) */
    TrackGroupArray getCurrentTrackGroups();

    interface Listener {
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        default void onMediaItemTransition(MediaItem mediaItem, int reason) {}

        default void onPlaybackStateChanged(int playbackState) {}

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

        default void onIsPlayingChanged(boolean isPlaying) {}

        default void onRepeatModeChanged(int repeatMode) {}

        default void onPlayerErrorChanged(PlaybackException error) {}

        default void onPlayerError(PlaybackException error) {}
    }
}
