package com.google.android.exoplayer2;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;


import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for ExoPlayer's ExoPlayerImpl (com.google.android.exoplayer2.ExoPlayerImpl), which
 * ExoPlayer.Builder.build() makes. It renders nothing: it keeps the playlist, the current index,
 * play/pause and a position that runs with the main looper's clock (SystemClock.uptimeMillis)
 * while playing. Preparing an item looks up, on the main looper, its duration (the media index's
 * {@code duration} column, else MediaMetadataRetriever) and its tracks (MediaExtractor), then
 * reports ready, or an error when no duration is found. At the end of an item it repeats it
 * (repeat one), moves to the next (wrapping with repeat all) or reports ended.
 */
final class ExoPlayerImpl implements ExoPlayer {
    final Context context;
    final TrackSelector trackSelector;
    private final AudioBecomingNoisyManager audioBecomingNoisyManager = new AudioBecomingNoisyManager();
    private boolean playerReleased;
    /**
     * Stored only: nothing renders here, so the mode has no effect, unlike the real player, which
     * applies it to video output.
     */
    private int videoScalingMode = C.VIDEO_SCALING_MODE_SCALE_TO_FIT;
    /**
     * Always bound to the main looper; the real player uses the looper of the thread that built it
     * and falls back to main only when that thread has none.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    final List<Listener> listeners = new CopyOnWriteArrayList<>();
    List<MediaItem> items = new ArrayList<>();
    int index, state = 1, repeatMode;
    boolean playWhenReady;
    long position, anchor, duration = C.TIME_UNSET;
    TrackGroupArray tracks = new TrackGroupArray(new ArrayList<>());
    boolean oldPlayWhenReady, oldPlaying;
    int oldState;
    final Runnable load = this::load;
    final Runnable end = this::onEnd;

    ExoPlayerImpl(ExoPlayer.Builder builder, Player wrappingPlayer) {
        context = builder.context.getApplicationContext();
        trackSelector = builder.trackSelector;
    }

    private void verifyApplicationThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) throw new IllegalStateException("Player is accessed on the wrong thread");
    }

    @Override
    public void setHandleAudioBecomingNoisy(boolean handleAudioBecomingNoisy) {
        verifyApplicationThread();
        if (playerReleased) return;
        audioBecomingNoisyManager.setEnabled(handleAudioBecomingNoisy);
    }

    @Override
    public void setVideoScalingMode(int videoScalingMode) {
        verifyApplicationThread();
        this.videoScalingMode = videoScalingMode;
    }

    /** Freezes the position and remembers the state, before a change. */
    void begin() {
        position = getCurrentPosition();
        oldPlayWhenReady = playWhenReady;
        oldState = state;
        oldPlaying = isPlaying();
    }

    /** Restarts the clock, schedules the end of the item and tells the listeners what changed. */
    void changed() {
        boolean pwr = oldPlayWhenReady, playing = oldPlaying;
        int st = oldState;
        anchor = SystemClock.uptimeMillis();
        handler.removeCallbacks(end);
        if (isPlaying()) handler.postDelayed(end, Math.max(0, duration - position));
        if (pwr != playWhenReady || st != state) for (Listener l : listeners) l.onPlayerStateChanged(playWhenReady, state);
        if (st != state) for (Listener l : listeners) l.onPlaybackStateChanged(state);
        if (playing != isPlaying()) for (Listener l : listeners) l.onIsPlayingChanged(isPlaying());
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        begin();
        this.playWhenReady = playWhenReady;
        changed();
    }

    @Override
    public void play() {
        setPlayWhenReady(true);
    }

    @Override
    public void pause() {
        setPlayWhenReady(false);
    }

    @Override
    public void seekTo(long positionMs) {
        begin();
        position = Math.max(0, duration == C.TIME_UNSET ? positionMs : Math.min(positionMs, duration));
        // A seek from ENDED goes straight back to READY here; the real player reports BUFFERING
        // first while it reloads.
        if (state == 4 && position < duration) state = 3;
        changed();
    }

    @Override
    public void setMediaItem(MediaItem mediaItem) {
        setMediaItems(Collections.singletonList(mediaItem), 0, 0);
    }

    @Override
    public void setMediaItems(List<MediaItem> mediaItems, int startIndex, long startPositionMs) {
        begin();
        items = new ArrayList<>(mediaItems);
        index = startIndex;
        position = startPositionMs;
        duration = C.TIME_UNSET;
        tracks = new TrackGroupArray(new ArrayList<>());
        if (state != 1) startLoading();
        changed();
        if (!items.isEmpty()) for (Listener l : listeners) l.onMediaItemTransition(getCurrentMediaItem(), 3);
    }

    @Override
    public void prepare() {
        if (state != 1) return;
        begin();
        startLoading();
        changed();
    }

    void startLoading() {
        handler.removeCallbacks(load);
        state = items.isEmpty() ? 4 : 2;
        if (state == 2) handler.post(load);
    }

    /** Finds the current item's duration and tracks; ready, or an error when it cannot be read. */
    void load() {
        Uri uri = items.get(index).playbackProperties.uri;
        String path = uri.getScheme() == null || "file".equals(uri.getScheme()) ? uri.getPath() : null;
        long found = C.TIME_UNSET;
        // Duration comes first from the media index row, which the real player never consults; it
        // reads duration from the media itself.
        try (Cursor c = path != null
                ? context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, new String[]{"duration"}, "_data=?", new String[]{path}, null)
                : context.getContentResolver().query(uri, new String[]{"duration"}, null, null, null)) {
            if (c != null && c.moveToFirst() && !c.isNull(0)) found = c.getLong(0);
        } catch (RuntimeException ignored) {
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (path != null) retriever.setDataSource(path);
            else retriever.setDataSource(context, uri);
            String text = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            if (found == C.TIME_UNSET && text != null) found = Long.parseLong(text);
            retriever.release();
        } catch (Exception ignored) {
        }
        List<MediaFormat> formats = new ArrayList<>();
        MediaExtractor extractor = new MediaExtractor();
        try {
            if (path != null) extractor.setDataSource(path);
            else extractor.setDataSource(context, uri, null);
            for (int i = 0; i < extractor.getTrackCount(); i++) formats.add(extractor.getTrackFormat(i));
            extractor.release();
        } catch (Exception ignored) {
        }
        begin();
        if (found == C.TIME_UNSET) {
            state = 1;
            changed();
            // Every unreadable source gets ERROR_CODE_IO_UNSPECIFIED here; the real player reports
            // a specific code, such as a missing file or an unsupported container.
            PlaybackException error = new PlaybackException("Source error: " + uri, null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED);
            for (Listener l : listeners) l.onPlayerError(error);
            return;
        }
        duration = found;
        position = Math.min(position, duration);
        tracks = new TrackGroupArray(formats);
        for (Listener l : listeners) l.onTracksChanged(tracks, new TrackSelectionArray());
        state = 3;
        changed();
    }

    /** Runs when a playing item may have reached its end. */
    void onEnd() {
        if (!isPlaying()) return;
        if (getCurrentPosition() < duration) {
            handler.postDelayed(end, duration - getCurrentPosition());
            return;
        }
        int next = nextIndex();
        if (repeatMode == 1) {
            begin();
            position = 0;
            changed();
            for (Listener l : listeners) l.onMediaItemTransition(getCurrentMediaItem(), 0);
        } else if (next != -1) {
            moveTo(next, 1);
        } else {
            begin();
            position = duration;
            state = 4;
            changed();
        }
    }

    /** Goes to the start of item {@code newIndex}; reason 1 auto, 2 seek. */
    void moveTo(int newIndex, int reason) {
        begin();
        boolean other = newIndex != index;
        index = newIndex;
        position = 0;
        if (other) {
            duration = C.TIME_UNSET;
            tracks = new TrackGroupArray(new ArrayList<>());
            if (state != 1) startLoading();
        } else if (state == 4) {
            state = 3;
        }
        changed();
        if (other) for (Listener l : listeners) l.onMediaItemTransition(getCurrentMediaItem(), reason);
    }

    int nextIndex() {
        return index + 1 < items.size() ? index + 1 : repeatMode == 2 && !items.isEmpty() ? 0 : -1;
    }

    @Override
    public void seekToDefaultPosition(int index) {
        moveTo(index, 2);
    }

    @Override
    public void next() {
        int next = nextIndex();
        if (next != -1) moveTo(next, 2);
    }

    @Override
    public void previous() {
        int previous = index > 0 ? index - 1 : repeatMode == 2 && !items.isEmpty() ? items.size() - 1 : -1;
        if (previous != -1) moveTo(previous, 2);
    }

    @Override
    public void release() {
        handler.removeCallbacksAndMessages(null);
        audioBecomingNoisyManager.setEnabled(false);
        listeners.clear();
        playerReleased = true;
        state = 1;
    }

    @Override
    public int getCurrentWindowIndex() {
        return index;
    }

    @Override
    public int getCurrentPeriodIndex() {
        return index;
    }

    @Override
    public MediaItem getCurrentMediaItem() {
        return items.isEmpty() ? null : items.get(index);
    }

    @Override
    public boolean isPlaying() {
        // The real player also requires that playback is not suppressed, for example by a
        // transient loss of audio focus; this stub has no suppression.
        return playWhenReady && state == 3;
    }

    @Override
    public long getCurrentPosition() {
        if (!isPlaying()) return position;
        return Math.min(position + SystemClock.uptimeMillis() - anchor, duration);
    }

    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public int getPlaybackState() {
        return state;
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public int getRepeatMode() {
        return repeatMode;
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        if (this.repeatMode == repeatMode) return;
        this.repeatMode = repeatMode;
        for (Listener l : listeners) l.onRepeatModeChanged(repeatMode);
    }

    @Override
    public TrackGroupArray getCurrentTrackGroups() {
        return tracks;
    }

    /** setEnabled(true) pauses the player when the headphones are unplugged. */
    private final class AudioBecomingNoisyManager extends BroadcastReceiver {
        boolean enabled;

        void setEnabled(boolean enable) {
            if (enable == enabled) return;
            enabled = enable;
            if (enable) context.registerReceiver(this, new IntentFilter(AudioManager.ACTION_AUDIO_BECOMING_NOISY), Context.RECEIVER_EXPORTED);
            else context.unregisterReceiver(this);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            setPlayWhenReady(false);
        }
    }
}
