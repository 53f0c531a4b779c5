/*
 * Controls for a player, found by id among children that PlayerView moves in before calling bind;
 * ExoPlayer's PlayerControlView instead inflates its own control layout in its constructor.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.android.exoplayer2.MediaItem;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

import java.util.Formatter;
import java.util.Locale;

/**
 * Stand-in for ExoPlayer's PlayerControlView (com.google.android.exoplayer2.ui.PlayerControlView):
 * a FrameLayout holding the controls its PlayerView's layout gives it. It wires them by id:
 * exo_play / exo_pause (one of them shown), exo_next / exo_prev, exo_repeat_toggle (off, one,
 * all; its image level is the mode), exo_position / exo_duration (times) and exo_progress (a SeekBar in ms; letting go of it
 * seeks). It hides itself after its timeout.
 */
public class PlayerControlView extends FrameLayout implements Player.Listener {
    Player player;
    VisibilityListener visibilityListener;
    int showTimeoutMs = 5000;
    boolean scrubbing;
    View play, pause;
    ImageView repeat;
    TextView position, duration;
    /**
     * A plain SeekBar counting milliseconds, whereas ExoPlayer's exo_progress is a TimeBar such as
     * DefaultTimeBar.
     */
    SeekBar progress;
    final Runnable hideAction = this::hide;
    final Runnable updateAction = this::update;

    /**
     * Inflates nothing, so find gives null for every control until children are added.
     */
    public PlayerControlView(Context context) {
        super(context);
    }

    View find(String name) {
        return findViewById(getResources().getIdentifier(name, "id", getContext().getPackageName()));
    }

    /** Looks up the controls among the children and wires them. */
    void bind() {
        play = find("exo_play");
        pause = find("exo_pause");
        position = (TextView) find("exo_position");
        duration = (TextView) find("exo_duration");
        progress = (SeekBar) find("exo_progress");
        View next = find("exo_next"), prev = find("exo_prev");
        repeat = (ImageView) find("exo_repeat_toggle");
        if (play != null) play.setOnClickListener(v -> {
            if (player.getPlaybackState() == 1) player.prepare();
            else if (player.getPlaybackState() == 4) player.seekToDefaultPosition(player.getCurrentWindowIndex());
            player.play();
        });
        if (pause != null) pause.setOnClickListener(v -> player.pause());
        if (next != null) next.setOnClickListener(v -> player.next());
        if (prev != null) prev.setOnClickListener(v -> player.previous());
        if (repeat != null) repeat.setOnClickListener(v -> player.setRepeatMode((player.getRepeatMode() + 1) % 3));
        if (progress != null) progress.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int value, boolean fromUser) {
                if (fromUser && position != null) position.setText(format(value));
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                scrubbing = true;
                removeCallbacks(hideAction);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                scrubbing = false;
                if (player != null) player.seekTo(bar.getProgress());
                hideAfterTimeout();
            }
        });
    }

    public void setPlayer(Player player) {
        if (this.player != null) this.player.removeListener(this);
        this.player = player;
        if (player != null) player.addListener(this);
        update();
    }

    public boolean isVisible() {
        return getVisibility() == VISIBLE;
    }

    public void show() {
        if (!isVisible()) {
            setVisibility(VISIBLE);
            if (visibilityListener != null) visibilityListener.onVisibilityChange(VISIBLE);
            update();
        }
        hideAfterTimeout();
    }

    public void hide() {
        removeCallbacks(hideAction);
        if (isVisible()) {
            setVisibility(GONE);
            if (visibilityListener != null) visibilityListener.onVisibilityChange(GONE);
            removeCallbacks(updateAction);
        }
    }

    void hideAfterTimeout() {
        removeCallbacks(hideAction);
        if (showTimeoutMs > 0 && isVisible()) postDelayed(hideAction, showTimeoutMs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) removeCallbacks(hideAction);
        else if (event.getAction() == MotionEvent.ACTION_UP) hideAfterTimeout();
        return super.dispatchTouchEvent(event);
    }

    /** Shows play or pause and the times; repeats each second while playing. */
    void update() {
        removeCallbacks(updateAction);
        if (player == null) return;
        boolean showPause = player.getPlayWhenReady() && player.getPlaybackState() != 1 && player.getPlaybackState() != 4;
        if (play != null) play.setVisibility(showPause ? GONE : VISIBLE);
        if (pause != null) pause.setVisibility(showPause ? VISIBLE : GONE);
        if (repeat != null) repeat.setImageLevel(player.getRepeatMode());
        long total = Math.max(0, player.getDuration()), now = player.getCurrentPosition();
        if (duration != null) duration.setText(format(total));
        if (!scrubbing) {
            if (position != null) position.setText(format(now));
            if (progress != null) {
                progress.setMax((int) total);
                progress.setProgress((int) now);
            }
        }
        // Waits until the next whole second of media time (now 2300 gives 700 ms) and ignores
        // playback speed, while ExoPlayer's view also weighs speed and the time bar's preferred
        // delay, so it can refresh more often.
        if (player.isPlaying() && isVisible() && isAttachedToWindow()) postDelayed(updateAction, 1000 - now % 1000);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        update();
        hideAfterTimeout();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(updateAction);
        removeCallbacks(hideAction);
    }

    /** Util.getStringForTime */
    static String format(long ms) {
        long seconds = (ms + 500) / 1000, hours = seconds / 3600;
        Formatter formatter = new Formatter(new StringBuilder(), Locale.getDefault());
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, seconds / 60 % 60, seconds % 60).toString()
                : formatter.format("%02d:%02d", seconds / 60 % 60, seconds % 60).toString();
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        update();
    }

    @Override
    public void onMediaItemTransition(MediaItem mediaItem, int reason) {
        update();
    }

    @Override
    public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
        update();
    }

    @Override
    public void onIsPlayingChanged(boolean isPlaying) {
        update();
    }

    @Override
    public void onRepeatModeChanged(int repeatMode) {
        update();
    }

    public interface VisibilityListener {
        void onVisibilityChange(int visibility);
    }
}
