package com.google.android.exoplayer2;

import c.e.b.b.f2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.List;

/**
 * Stand-in for ExoPlayer's Player (com.google.android.exoplayer2.Player). Most of its methods
 * still have the scrambled names the app calls (each with its real name above it); its Listener
 * has the real names. States: 1 idle, 2 buffering, 3 ready, 4 ended. Repeat modes: 0 off, 1 one,
 * 2 all.
 */
public interface Player {
    /** setPlayWhenReady */
    void Y(boolean playWhenReady);
    /** seekTo(positionMs) in the current item */
    void P0(long positionMs);
    /** setMediaItem */
    void h0(f2 mediaItem);
    /** setMediaItems(items, startIndex, startPositionMs) */
    void W(List<f2> mediaItems, int startIndex, long startPositionMs);
    /** prepare */
    void L();
    /** getCurrentWindowIndex */
    int K0();
    /** getCurrentPeriodIndex (one period per item here, so the item index) */
    int p0();
    /** getCurrentMediaItem */
    f2 k0();
    /** isPlaying */
    boolean o0();
    /** getCurrentPosition */
    long T0();
    /** getDuration (C.TIME_UNSET while unknown) */
    long U();
    /** seekToDefaultPosition(index) */
    void a0(int index);
    /** pause */
    void b();
    /** play */
    void r();
    /** release */
    void a();
    /** addListener */
    void d0(Listener listener);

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

        default void onMediaItemTransition(f2 mediaItem, int reason) {}

        default void onPlaybackStateChanged(int playbackState) {}

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

        default void onIsPlayingChanged(boolean isPlaying) {}

        default void onRepeatModeChanged(int repeatMode) {}

        default void onPlayerErrorChanged(PlaybackException error) {}

        default void onPlayerError(PlaybackException error) {}
    }
}
