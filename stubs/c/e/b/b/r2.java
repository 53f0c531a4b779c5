package c.e.b.b;

import c.e.b.b.s3.d1;
import c.e.b.b.u3.w;

import java.util.List;

/**
 * Stand-in for ExoPlayer's Player (com.google.android.exoplayer2.Player), under the scrambled
 * names the app calls. States: 1 idle, 2 buffering, 3 ready, 4 ended. Repeat modes: 0 off, 1 one,
 * 2 all.
 */
public interface r2 {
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
    /** getDuration (-9223372036854775807 while unknown) */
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
    void d0(d_2 listener);

    void removeListener(d_2 listener);

    /** seek to the next item, if there is one */
    void next();

    /** seek to the previous item, if there is one */
    void previous();

    int getPlaybackState();

    boolean getPlayWhenReady();

    int getRepeatMode();

    void setRepeatMode(int repeatMode);

    /** the tracks of the current item (read from MediaExtractor) */
    d1 getCurrentTrackGroups();

    /** Player.Listener */
    interface d_2 {
        /** onPlayerStateChanged */
        default void B(boolean playWhenReady, int playbackState) {}
        /** onMediaItemTransition */
        default void K(f2 mediaItem, int reason) {}
        /** onPlaybackStateChanged */
        default void S(int playbackState) {}
        /** onTracksChanged */
        default void W(d1 trackGroups, w trackSelections) {}
        /** onIsPlayingChanged */
        default void n0(boolean isPlaying) {}
        /** onRepeatModeChanged */
        default void l0(int repeatMode) {}
        /** onPlayerErrorChanged */
        default void g0(o2 error) {}
        /** onPlayerError */
        default void M(o2 error) {}
    }
}
