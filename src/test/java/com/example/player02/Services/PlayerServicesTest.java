/*
 * Exercises two playback services against a fixed list of three clips: one plays audio through a
 * static MediaPlayer driven by a broadcast and by notification-button receivers, the other shows
 * an overlay window with its own player. The current list index and time are shared through
 * PreferenceStore: tests set them before a service starts and read them back after taps or
 * completions. Background tests start the service and then send the play broadcast, and they reach
 * the buttons by resolving the PendingIntents the notification registered. Because Robolectric's
 * MediaPlayer reports each clip as 5 s long, every timing number the tests expect follows from
 * that length.
 */
package com.example.player02.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import app.video.model.VideoItem;
import com.example.player02.Exoplayer.ExoPlayerActivity;
import com.example.player02.Services.BackgroundPLay.BackgroundPlayService;
import com.example.player02.Services.BackgroundPLay.BckCancelBtn;
import com.example.player02.Services.BackgroundPLay.BckNextBtn;
import com.example.player02.Services.BackgroundPLay.BckPauseBtn;
import com.example.player02.Services.BackgroundPLay.BckPlayBtn;
import com.example.player02.Services.BackgroundPLay.BckPreviousBtn;
import com.example.player02.Services.ExoFloating.ExoFloatingVideoService;
import data.prefs.PreferenceStore;
import media.stub.MediaIndexProvider;
import player.control.MediaSessionCallback;
import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerServicesTest {
    private Context ctx;
    /**
     * Seeds the saved list position and time before a service starts and reads back what the
     * services save.
     */
    private final PreferenceStore store = new PreferenceStore();

    @Before
    public void setUp() throws Exception {
        ctx = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        // Each clip lasts 5 s for Robolectric's MediaPlayer; each has a video track.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
        // Creates a.mp4, b.mp4 and c.mp4 as 8-byte files, each registered with the media index at
        // 5000 ms and listed with duration "5000" and size "8".
        File dir = new File(ctx.getFilesDir(), "Movies");
        dir.mkdirs();
        List<VideoItem> list = new ArrayList<>();
        for (String name : new String[]{"a.mp4", "b.mp4", "c.mp4"}) {
            File file = new File(dir, name);
            Files.write(file.toPath(), new byte[8]);
            ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(ctx, Uri.fromFile(file)),
                    MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO, "yes");
            MediaIndexProvider.addVideo(ctx, file, 5000);
            list.add(new VideoItem(name, file.getAbsolutePath(), "5000", "8"));
        }
        // Both services play from this static list, so positions 0, 1 and 2 map to a, b and c; a
        // position past 2 has no clip.
        ExoPlayerActivity.videoList = list;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the player's background function: start the service, then onPause's play broadcast. */
    private BackgroundPlayService startBackground(int position, int time) {
        store.setVideoPosition(ctx, position);
        store.setVideoTime(ctx, time);
        BackgroundPlayService service = Robolectric.buildService(BackgroundPlayService.class,
                new Intent(ctx, BackgroundPlayService.class)).create().startCommand(0, 1).get();
        ctx.sendBroadcast(new Intent("hexCoders.VideoPlayer")
                .putExtra("Video Player", "Play Music and Show Pause Noti").putExtra("Play Song", "True"));
        // The broadcast's receiver runs on the main looper, so without this idle nothing would be
        // playing yet.
        idle();
        return service;
    }

    /** Delivers the intent of the notification button that targets this receiver. */
    private void tap(Class<? extends BroadcastReceiver> button) {
        // FLAG_NO_CREATE only returns a PendingIntent already created with request code 1 and an
        // equal intent, so the lookup succeeds only if the notification registered that button
        // with request code 1.
        PendingIntent pending = PendingIntent.getBroadcast(ctx, 1, new Intent(ctx, button),
                PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
        // Robolectric does not deliver taps on notification buttons, so a new receiver instance is
        // given the saved intent directly.
        ReflectionHelpers.callConstructor(button).onReceive(ctx, shadowOf(pending).getSavedIntent());
        idle();
    }

    private static int layout(BackgroundPlayService service) {
        // The content view's layout tells the state apart: the pause layout is shown while playing
        // and the play layout while paused.
        return shadowOf(service).getLastForegroundNotification().contentView.getLayoutId();
    }

    /** The notification row at a phone's 360dp: a readable title and every button inside the row. */
    private void assertFitsAPhone(BackgroundPlayService service) {
        // The RemoteViews are inflated into a throwaway FrameLayout and measured at exactly 360 dp
        // wide with unconstrained height, so the row takes its natural height.
        ViewGroup row = (ViewGroup) shadowOf(service).getLastForegroundNotification().contentView.apply(ctx, new FrameLayout(ctx));
        float dp = ctx.getResources().getDisplayMetrics().density;
        row.measure(View.MeasureSpec.makeMeasureSpec((int) (360 * dp), View.MeasureSpec.EXACTLY), View.MeasureSpec.UNSPECIFIED);
        row.layout(0, 0, row.getMeasuredWidth(), row.getMeasuredHeight());
        assertTrue(row.getChildAt(1).getWidth() >= 64 * dp);
        assertTrue(row.getChildAt(row.getChildCount() - 1).getRight() <= row.getWidth());
    }

    @Test
    public void backgroundPlayNotificationPausesPlaysAndCancels() {
        BackgroundPlayService service = startBackground(1, 1000);
        assertTrue(BackgroundPlayService.mediaPlayer.isPlaying());
        assertTrue(BackgroundPlayService.mediaPlayer.getCurrentPosition() >= 1000);
        assertEquals(R.layout.custom_pause_video_noti, layout(service));
        assertFitsAPhone(service);
        NotificationManager manager = ctx.getSystemService(NotificationManager.class);
        assertEquals(NotificationManager.IMPORTANCE_LOW, manager.getNotificationChannel(ctx.getPackageName()).getImportance());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        tap(BckPauseBtn.class);
        assertFalse(BackgroundPlayService.mediaPlayer.isPlaying());
        // Start time 1000 ms plus the 700 ms of advanced clock gives about 1700 ms, saved on pause
        // within a 100 ms tolerance.
        assertEquals(1700, store.getVideoTime(ctx), 100);
        assertEquals(R.layout.custom_play_video_noti, layout(service));
        assertFitsAPhone(service);

        tap(BckPlayBtn.class);
        assertTrue(BackgroundPlayService.mediaPlayer.isPlaying());
        // Play resumes from the time saved on pause rather than from the start.
        assertEquals(1700, BackgroundPlayService.mediaPlayer.getCurrentPosition(), 100);
        assertEquals(R.layout.custom_pause_video_noti, layout(service));

        tap(BckCancelBtn.class);
        // Cancel clears the static player and the media session, stops the foreground state and
        // leaves no notification.
        assertNull(BackgroundPlayService.mediaPlayer);
        assertNull(service.mediaSession);
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(manager).getAllNotifications().isEmpty());
    }

    @Test
    public void nextAndPreviousStopAtTheListEnds() {
        BackgroundPlayService service = startBackground(2, 3000);
        // Position 2 is the last clip, so Next keeps the position and playback unchanged.
        tap(BckNextBtn.class);
        assertEquals(2, store.getVideoPosition(ctx));
        assertTrue(BackgroundPlayService.mediaPlayer.isPlaying());

        tap(BckPauseBtn.class);
        tap(BckPreviousBtn.class);
        assertEquals(1, store.getVideoPosition(ctx));
        // Previous resets the saved time to 0 and does not resume a paused player; the player may
        // even be null, hence the guarded check.
        assertEquals(0, store.getVideoTime(ctx));
        assertFalse(BackgroundPlayService.mediaPlayer != null && BackgroundPlayService.mediaPlayer.isPlaying());
        assertEquals(R.layout.custom_play_video_noti, layout(service));

        tap(BckPreviousBtn.class);
        assertEquals(0, store.getVideoPosition(ctx));
        tap(BckPreviousBtn.class);
        // Previous at position 0 stays at 0.
        assertEquals(0, store.getVideoPosition(ctx));

        tap(BckNextBtn.class);
        assertEquals(1, store.getVideoPosition(ctx));
        tap(BckPlayBtn.class);
        assertTrue(BackgroundPlayService.mediaPlayer.isPlaying());
        // The clip chosen by Next starts from 0 ms, since the time was reset.
        assertEquals(0, BackgroundPlayService.mediaPlayer.getCurrentPosition());
    }

    @Test
    public void completionMovesOnAndTheLastReleases() {
        BackgroundPlayService service = startBackground(1, 4000);
        // Clip 1 started at 4000 ms of 5000, so 1100 ms is enough to complete it and move on to
        // clip 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        assertEquals(2, store.getVideoPosition(ctx));
        assertTrue(BackgroundPlayService.mediaPlayer.isPlaying());

        // Clip 2 runs its full 5000 ms from 0; with no clip after it, completion releases the
        // player and stops the foreground state.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertNull(BackgroundPlayService.mediaPlayer);
        assertTrue(shadowOf(service).isForegroundStopped());
    }

    @Test
    public void audioFocusLossAndSessionPlayPause() {
        BackgroundPlayService service = startBackground(0, 0);
        AudioManager audio = ctx.getSystemService(AudioManager.class);
        // A transient focus loss pauses playback and switches the notification to the play layout,
        // taking the listener from the last focus request.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        idle();
        assertFalse(BackgroundPlayService.mediaPlayer.isPlaying());
        assertEquals(R.layout.custom_play_video_noti, layout(service));

        // The session's transport controls call this callback (Robolectric's session does not route them).
        MediaSessionCallback callback = new MediaSessionCallback(ctx);
        callback.onPlay();
        idle();
        assertTrue(BackgroundPlayService.mediaPlayer.isPlaying());
        callback.onPause();
        idle();
        assertFalse(BackgroundPlayService.mediaPlayer.isPlaying());
        assertEquals(R.layout.custom_play_video_noti, layout(service));
    }

    @Test
    public void anotherStartAndAResumeReleaseTheHeldPlayer() {
        BackgroundPlayService service = startBackground(0, 0);
        MediaPlayer playing = BackgroundPlayService.mediaPlayer;
        // Background play chosen again while this one plays: another start, then the play command.
        service.onStartCommand(new Intent(ctx, BackgroundPlayService.class), 0, 2);
        ctx.sendBroadcast(new Intent("hexCoders.VideoPlayer")
                .putExtra("Video Player", "Play Music and Show Pause Noti").putExtra("Play Song", "True"));
        idle();
        // A second start followed by the play broadcast releases the player that was already
        // playing (state END), so two players never play at once.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(playing).getState());

        tap(BckPauseBtn.class);
        MediaPlayer paused = BackgroundPlayService.mediaPlayer;
        tap(BckPlayBtn.class);
        // Resuming after a pause also replaces the player: the paused instance is released and a
        // new one plays.
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(paused).getState());
        assertTrue(BackgroundPlayService.mediaPlayer.isPlaying());
    }

    @Test
    public void destroyedServicesLeaveNoReceiverBehind() {
        // Each service is created and destroyed twice, so any receiver left registered by create
        // would remain in the application's list.
        for (int i = 0; i < 2; i++) {
            Robolectric.buildService(BackgroundPlayService.class).create().destroy();
            Robolectric.buildService(ExoFloatingVideoService.class).create().destroy();
        }
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("hexCoders.VideoPlayer")).isEmpty());
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(new Intent("hexCoders.VideoPlayer.Floating")).isEmpty());
    }

    /** As the player's float function starts it, with the saved item, time and audio language. */
    private ExoFloatingVideoService startFloating() {
        store.setVideoPosition(ctx, 1);
        store.setVideoTime(ctx, 2000);
        // The audio language is kept in its own preferences file under the same key; the service
        // reads it as the preferred audio language.
        ctx.getSharedPreferences("LanguageFromFullToFloat", Context.MODE_PRIVATE).edit().putString("LanguageFromFullToFloat", "fr").apply();
        ExoFloatingVideoService service = Robolectric.buildService(ExoFloatingVideoService.class,
                new Intent(ctx, ExoFloatingVideoService.class)).create().get();
        idle();
        return service;
    }

    private static void touch(View view, int action, float x, float y) {
        // Down time 0 and meta state 0; only the action and the coordinates matter to the drag and
        // tap handling.
        view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    @Test
    public void floatingPlayerPlaysTheListFromTheSavedItemAndTime() {
        ExoFloatingVideoService service = startFloating();
        assertTrue(service.FloatingView.isShown());
        float dp = ctx.getResources().getDisplayMetrics().density;
        // The overlay window is 256 x 144 dp.
        assertEquals(Math.round(256 * dp), service.FloatingView.getWidth());
        assertEquals(Math.round(144 * dp), service.FloatingView.getHeight());
        assertEquals(1, service.player.getCurrentWindowIndex());
        assertEquals(2000, service.player.getCurrentPosition(), 100);
        assertTrue(service.player.isPlaying());
        assertEquals("fr", service.trackSelector.parameters.preferredAudioLanguage);
        assertEquals("b.mp4", service.titleText.getText().toString());
        // The progress bar is hidden once the player is ready.
        assertEquals(View.GONE, service.progressBar.getVisibility());

        service.FloatingView.findViewById(R.id.exo_pause).performClick();
        assertFalse(service.player.isPlaying());
        assertEquals(View.VISIBLE, service.FloatingView.findViewById(R.id.exo_play).getVisibility());
        service.FloatingView.findViewById(R.id.exo_play).performClick();
        // Playback resumes at about 2000 ms of a 5000 ms clip, so 3100 ms carries it past the end
        // into window 2. The service then saves position 2 and shows the new title.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertEquals(2, service.player.getCurrentWindowIndex());
        assertEquals(2, store.getVideoPosition(ctx));
        assertEquals("c.mp4", service.titleText.getText().toString());
    }

    @Test
    public void floatingWindowDragsAndTapTogglesControls() {
        ExoFloatingVideoService service = startFloating();
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) service.FloatingView.getLayoutParams();
        touch(service.playerView, MotionEvent.ACTION_DOWN, 100, 100);
        touch(service.playerView, MotionEvent.ACTION_MOVE, 160, 140);
        touch(service.playerView, MotionEvent.ACTION_UP, 160, 140);
        // A move of (60, 40) from the down point shifts the window's x and y by the same amounts.
        assertEquals(60, params.x);
        assertEquals(40, params.y);

        boolean shown = service.playerView.isControllerVisible();
        touch(service.playerView, MotionEvent.ACTION_DOWN, 50, 50);
        // A movement of only (2, 1) is treated as a tap, which toggles the controller instead of
        // dragging.
        touch(service.playerView, MotionEvent.ACTION_UP, 52, 51);
        assertEquals(!shown, service.playerView.isControllerVisible());
    }

    @Test
    public void floatingFullScreenSavesTheTimeAndOpensThePlayer() {
        ExoFloatingVideoService service = startFloating();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        service.fullScreenButton.performClick();
        // The service saves 2000 ms plus 1500 ms of advanced clock, so about 3500 ms, under
        // videoTimeForFloatToFull for the full-screen player.
        assertEquals(3500, ctx.getSharedPreferences("videoTimeForFloatToFull", Context.MODE_PRIVATE).getInt("videoTimeForFloatToFull", 0), 100);
        // The activity is started from the application context, so it is recorded on the
        // application rather than on the service.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ExoPlayerActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(started.getBooleanExtra("FromFloatToFull", false));
        assertEquals(ExoPlayerActivity.videoList.get(1).path, started.getStringExtra("uri"));
        // Going full screen releases the player, removes the window and stops the service.
        assertNull(service.player);
        assertFalse(service.FloatingView.isShown());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void floatingCancelAndTheFullScreenPlayerCloseTheWindow() {
        ExoFloatingVideoService service = startFloating();
        service.cancelButton.performClick();
        assertNull(service.player);
        assertFalse(service.FloatingView.isShown());
        assertTrue(shadowOf(service).isStoppedBySelf());

        ExoFloatingVideoService second = startFloating();
        // ExoPlayerActivity's onCreate sends this.
        ctx.sendBroadcast(new Intent("hexCoders.VideoPlayer.Floating")
                .putExtra("FloatingVideoPlayer", "Release MediaPLayer For FloatingVideoPLayer"));
        idle();
        assertNull(second.player);
        assertFalse(second.FloatingView.isShown());
        assertTrue(shadowOf(second).isStoppedBySelf());
    }
}
