/*
 * Robolectric tests of ExoPlayerActivity: its launch modes, resume prompts, saved state, on-screen
 * controls, gestures and hand-offs to the floating and background services. setUp writes three
 * empty .mp4 files with durations of 60 s, 120 s and 30 s into the media index. It also puts them
 * into VideoListAdapter.videos and stores their folder path in preferences, the state a folder
 * launch reads. Tests start the activity through launch(), which keeps the controller so lifecycle
 * steps such as pause can be driven, and then move the main looper's clock with idle(ms) to
 * advance playback. Saved positions go to HistoryDatabaseHelper and VideoListRecentDatabaseHelper,
 * and several hand-offs pass through named SharedPreferences files.
 */
package com.example.player02.Exoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaFormat;
import android.net.Uri;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.history.data.HistoryDatabaseHelper;
import app.history.data.VideoListEntry;
import app.history.data.VideoListRecentDatabaseHelper;
import app.player.controls.PlaybackSessionCallback;
import app.video.list.VideoListAdapter;
import app.video.model.VideoItem;

import com.example.player02.Services.BackgroundPLay.BackgroundPlayService;
import com.example.player02.Services.ExoFloating.ExoFloatingVideoService;

import media.stub.MediaIndexProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaExtractor;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class PlayerActivityTest {
    private Application context;
    private File dir;
    /**
     * Holds a, b and c in that order; in folder launches these indexes match the player's window
     * indexes.
     */
    private final List<VideoItem> videos = new ArrayList<>();
    /**
     * Kept so tests can pause, stop and destroy the activity.
     */
    private ActivityController<ExoPlayerActivity> controller;
    private ExoPlayerActivity activity;

    @Before
    public void setUp() throws Exception {
        context = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        dir = new File(context.getFilesDir(), "Movies");
        dir.mkdirs();
        video("a.mp4", 60000);
        video("b.mp4", 120000);
        video("c.mp4", 30000);
        // the folder list as the video list screen leaves it
        VideoListAdapter.videos = videos;
        // Both the file and the key are named "FolderPathOfCurrentVideosListSP"; recent rows for
        // the folder are stored under this path.
        prefs("FolderPathOfCurrentVideosListSP").edit().putString("FolderPathOfCurrentVideosListSP", dir.getPath()).apply();
    }

    private void video(String name, long ms) throws Exception {
        File file = new File(dir, name);
        // The file is empty, so the playing time comes from the duration registered with the media
        // index.
        file.createNewFile();
        MediaIndexProvider.addVideo(context, file, ms);
        // The duration is passed to VideoItem as a string of ms.
        videos.add(new VideoItem(name, file.getAbsolutePath(), String.valueOf(ms), "1"));
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    private Intent folder(int position) {
        // The intent a folder launch sends: the video's path and its index in the list.
        return new Intent(context, ExoPlayerActivity.class).putExtra("uri", videos.get(position).path).putExtra("position", position);
    }

    private void launch(Intent intent) {
        controller = Robolectric.buildActivity(ExoPlayerActivity.class, intent).setup();
        activity = controller.get();
    }

    private static void idle(long ms) {
        // Moves the main looper's fake clock by ms and runs what falls due; player positions
        // advance with it.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    /** The looper's clock also moves a few ms while the screen is set up. */
    private void assertTime(long expected) {
        // Allows 100 ms either way.
        assertEquals(expected, activity.player.getCurrentPosition(), 100);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        idle(0);
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void history(String path, String watchedMs) {
        ContentValues values = new ContentValues();
        values.put("VideoPath", path);
        values.put("VideoWatchedTime", watchedMs);
        new HistoryDatabaseHelper(context).getWritableDatabase().insert("Table_Watched_History", null, values);
    }

    private void touch(int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
        activity.playerView.dispatchTouchEvent(event);
        event.recycle();
    }

    private void function(String id) {
        RecyclerView panel = activity.findViewById(R.id.custom_player_functions_panel);
        // Finds the button by the id's position in functionsAdapter.ids, so the panel's children
        // must follow that list; a missing id gives indexOf -1, getChildAt returns null and the
        // lookup fails.
        panel.getChildAt(activity.functionsAdapter.ids.indexOf(id)).findViewById(R.id.exo_function_button).performClick();
        idle(0);
    }

    @Test
    public void folderLaunchPlaysTheListFromItsItemAndMovesOn() {
        // Index 1 is b, which lasts 120 s.
        launch(folder(1));
        assertEquals("b.mp4", text(R.id.custom_player_tittle));
        assertEquals(1, activity.player.getCurrentWindowIndex());
        idle(30000);
        assertTime(30000);
        assertEquals(View.VISIBLE, visibility(R.id.exo_pause));
        // 30 s plus these 90 s reaches b's end, so the player moves on to c.
        idle(90000);
        assertEquals(2, activity.player.getCurrentWindowIndex());
        assertEquals("c.mp4", text(R.id.custom_player_tittle));
        // The index of the item now playing is saved under videoPositionSP when the item changes.
        assertEquals(2, prefs("videoPositionSP").getInt("videoPositionSP", 0));
        // c lasts 30 s and is the last item, so playback stops and the play button returns.
        idle(30000);
        assertFalse(activity.player.isPlaying());
        assertEquals(View.VISIBLE, visibility(R.id.exo_play));
    }

    @Test
    public void resumeDialogClosesAfterFiveSecondsAndContinueSeeks() {
        // A history row for b at 42 s makes the launch offer a resume dialog.
        history(videos.get(1).path, "42000");
        launch(folder(1));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // With no answer, the dialog closes itself after 5 s.
        idle(5000);
        assertFalse(dialog.isShowing());
        // going back to the item offers it again
        click(R.id.exo_next);
        // Next then previous re-enters b, and entering an item with history shows the dialog
        // again.
        click(R.id.exo_prev);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // Continue seeks to the saved 42000 ms and closes the dialog.
        dialog.findViewById(R.id.video_resume_dialog_continue_btn).performClick();
        assertTime(42000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void historyLaunchWinsAndStartsAtTheSavedTimeWithoutPrompt() {
        String path = videos.get(1).path;
        history(path, "42000");
        // Both history and search extras are set; the history path b wins over the search path a,
        // and the given time is used directly, so no dialog appears.
        launch(new Intent(context, ExoPlayerActivity.class).putExtra("uri", path)
                .putExtra("ForHistoryToExo", true).putExtra("pathForHistoryToExoVideo", path)
                .putExtra("timeForHistoryToExo", 42000)
                .putExtra("checkerForSearchedVideoToExo", true).putExtra("pathForSearchedVideoToExo", videos.get(0).path));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTime(42000);
        // 120000 is b's registered duration.
        assertEquals(120000, activity.player.getDuration());
        assertEquals("b.mp4", text(R.id.custom_player_tittle));
        // single-file modes offer rotate, audio and subtitle
        assertEquals("[rotate, audioTrack, textTrack]", activity.functionsAdapter.ids.toString());
    }

    @Test
    public void searchLaunchOffersTheSavedTime() {
        String path = videos.get(2).path;
        history(path, "7000");
        // A search launch, like a folder one, asks before seeking to c's saved 7 s.
        launch(new Intent(context, ExoPlayerActivity.class).putExtra("uri", path)
                .putExtra("checkerForSearchedVideoToExo", true).putExtra("pathForSearchedVideoToExo", path));
        assertEquals("c.mp4", text(R.id.custom_player_tittle));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.video_resume_dialog_continue_btn).performClick();
        assertTime(7000);
    }

    @Test
    public void viewIntentPlaysItsUriAndKeepsNoHistory() {
        // A plain view intent with a file uri; the title comes from the file's name.
        launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(videos.get(0).path))));
        assertEquals("a.mp4", text(R.id.custom_player_tittle));
        assertTrue(activity.player.isPlaying());
        controller.pause();
        // After the pause, nothing was written to history for a view launch.
        assertFalse(new HistoryDatabaseHelper(context).isInHistory(videos.get(0).path));
    }

    @Test
    public void backFromFloatResumesTheListWithTheChosenTracks() {
        // These four values are what the floating player leaves behind: list index 2, a 7000 ms
        // time, an audio language and a subtitle language.
        prefs("videoPositionSP").edit().putInt("videoPositionSP", 2).apply();
        prefs("videoTimeForFloatToFull").edit().putInt("videoTimeForFloatToFull", 7000).apply();
        prefs("LanguageFromFullToFloat").edit().putString("LanguageFromFullToFloat", "Hindi").apply();
        prefs("SubFromFullToFloat").edit().putString("SubFromFullToFloat", "eng").apply();
        // FromFloatToFull makes the activity take the index and time from these preferences.
        launch(new Intent(context, ExoPlayerActivity.class).putExtra("uri", videos.get(2).path).putExtra("FromFloatToFull", true));
        assertEquals(2, activity.player.getCurrentWindowIndex());
        assertTime(7000);
        assertEquals("Hindi", activity.trackSelector.parameters.preferredAudioLanguage);
        assertEquals("[eng]", activity.trackSelector.parameters.preferredTextLanguages.toString());
    }

    @Test
    public void pausingSavesTheHistoryRowAndTheFolderRecentRow() {
        launch(folder(0));
        // 12 s into a; the pause writes the history row, with the watched time in ms as a string,
        // and the folder's recent row with index and name.
        idle(12000);
        controller.pause();
        assertEquals(12000, Long.parseLong(new HistoryDatabaseHelper(context).findByPath(videos.get(0).path).get(0).watchedTime), 100);
        VideoListEntry recent = new VideoListRecentDatabaseHelper(context).getListByFolder(dir.getPath()).get(0);
        // The index is stored as the string "0".
        assertEquals("0", recent.position);
        assertEquals("a.mp4", recent.name);
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void nextAndPreviousStopAtTheListEndsAndRepeatOneRestarts() {
        launch(folder(0));
        // Previous on the first item stays at 0, and three nexts from 0 stop at index 2 instead of
        // wrapping.
        click(R.id.exo_prev);
        assertEquals(0, activity.player.getCurrentWindowIndex());
        click(R.id.exo_next);
        click(R.id.exo_next);
        click(R.id.exo_next);
        assertEquals(2, activity.player.getCurrentWindowIndex());
        // With repeat-one on, next after 5 s restarts the current item at 0 instead of moving on.
        click(R.id.exo_repeat_toggle);
        assertTrue(activity.repeatOne);
        idle(5000);
        click(R.id.exo_next);
        assertEquals(2, activity.player.getCurrentWindowIndex());
        assertEquals(0, activity.player.getCurrentPosition());
    }

    @Test
    public void pauseShowsTheAdDialogUnlessPurchased() {
        launch(folder(0));
        // Pausing an unpaid session opens purchaseDialog, and play closes it again.
        click(R.id.exo_pause);
        assertEquals(View.VISIBLE, visibility(R.id.exo_play));
        assertTrue(activity.purchaseDialog.isShowing());
        click(R.id.exo_play);
        assertFalse(activity.purchaseDialog.isShowing());
        assertEquals(View.VISIBLE, visibility(R.id.exo_pause));
        // The first activity is paused, stopped and destroyed before the second launch.
        controller.pause().stop().destroy();

        // With "Purchased" stored, pausing never creates the dialog, so the field stays null.
        prefs("check_Purchased").edit().putString("Value", "Purchased").apply();
        launch(folder(0));
        click(R.id.exo_pause);
        assertNull(activity.purchaseDialog);
        assertFalse(activity.player.isPlaying());
    }

    @Test
    public void lockHidesThePanelsAndIgnoresGesturesUntilUnlocked() {
        launch(folder(0));
        // 500 ms of play before pausing, so the position is fixed for the gesture check.
        idle(500);
        click(R.id.exo_pause);
        click(R.id.custom_player_img_touch_lock);
        assertEquals(View.GONE, visibility(R.id.custom_player_top_panel));
        assertEquals(View.VISIBLE, visibility(R.id.custom_player_unblock_touch_Btn));
        long time = activity.player.getCurrentPosition();
        // Unlocked, this sideways swipe would seek; locked, the position does not change.
        touch(MotionEvent.ACTION_DOWN, 10, 200);
        touch(MotionEvent.ACTION_MOVE, 200, 200);
        touch(MotionEvent.ACTION_UP, 200, 200);
        assertEquals(time, activity.player.getCurrentPosition());
        click(R.id.custom_player_unblock_touch_Btn);
        assertEquals(View.VISIBLE, visibility(R.id.custom_player_top_panel));
        assertFalse(activity.touchLocked);
    }

    @Test
    public void tenSecondButtonsAndDoubleTapsSeekAndToggle() throws Exception {
        launch(folder(0));
        idle(500);
        click(R.id.exo_pause);
        long time = activity.player.getCurrentPosition();
        // Forward adds exactly 10000 ms, and the forward indicator hides again within 1 s.
        click(R.id.exo_forward_rotate);
        assertEquals(time + 10000, activity.player.getCurrentPosition());
        assertEquals(View.VISIBLE, visibility(R.id.custom_player_forward_10_sec));
        idle(1000);
        assertEquals(View.GONE, visibility(R.id.custom_player_forward_10_sec));
        click(R.id.exo_reverse_rotate);
        assertEquals(time, activity.player.getCurrentPosition());
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // Two taps at 90% of the width form a double tap on the right side, which seeks forward 10
        // s like the button.
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, width * 0.9f, 200);
            touch(MotionEvent.ACTION_UP, width * 0.9f, 200);
        }
        assertEquals(time + 10000, activity.player.getCurrentPosition());
        assertEquals(View.VISIBLE, visibility(R.id.custom_player_forward_10_sec));
        Thread.sleep(450); // the activity times double taps with the wall clock
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, width * 0.5f, 200);
            touch(MotionEvent.ACTION_UP, width * 0.5f, 200);
        }
        // The double tap in the middle toggles the paused player back to playing.
        assertTrue(activity.player.isPlaying());
    }

    @Test
    public void zoomButtonTogglesAndStoresTheZoom() {
        launch(folder(0));
        // The first press stores 0.9 and the second 1.3, and the video surface is scaled by the
        // stored value.
        click(R.id.exo_strech);
        assertEquals(0.9f, prefs("VideoCurrentZoomSP").getFloat("VideoCurrentZoomSP", 0), 0.001);
        click(R.id.exo_strech);
        assertEquals(1.3f, prefs("VideoCurrentZoomSP").getFloat("VideoCurrentZoomSP", 0), 0.001);
        assertEquals(1.3f, activity.playerView.getVideoSurfaceView().getScaleX(), 0.001);
    }

    @Test
    public void swipesSeekAndChangeBrightnessAndVolume() {
        launch(folder(0));
        idle(500);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // sideways: a full-width swipe covers half the duration (plus 2 s on short videos)
        long time = activity.player.getCurrentPosition();
        // A half-width swipe on the 60 s video is a quarter of 60 s, 15 s, plus 2 s, so 17000 ms.
        touch(MotionEvent.ACTION_DOWN, 0, 200);
        touch(MotionEvent.ACTION_MOVE, width / 2f, 200);
        // The seek dialog shows during the move and hides on release.
        assertTrue(activity.seekDialog.isShowing());
        touch(MotionEvent.ACTION_UP, width / 2f, 200);
        assertEquals(time + 17000, activity.player.getCurrentPosition());
        assertFalse(activity.seekDialog.isShowing());
        // up on the left: brightness, one step of 5 per 16 dp
        touch(MotionEvent.ACTION_DOWN, 10, 260);
        // Three moves, at 170, 120 and 70, after a down at 260; both the stored brightness and the
        // dialog's text read 5.
        for (int y = 170; y >= 70; y -= 50) touch(MotionEvent.ACTION_MOVE, 10, y);
        assertEquals(5, prefs("VideoCurrentBrightSP").getInt("VideoCurrentBrightSP", 0));
        assertEquals("5%", ((TextView) activity.brightnessDialog.findViewById(R.id.exo_tv_brightness)).getText().toString());
        touch(MotionEvent.ACTION_UP, 10, 70);
        // up on the right: volume
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The volume starts at a known 2, so any rise is visible.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 2, 0);
        touch(MotionEvent.ACTION_DOWN, width - 10, 260);
        touch(MotionEvent.ACTION_MOVE, width - 10, 60);
        assertTrue(audio.getStreamVolume(AudioManager.STREAM_MUSIC) > 2);
        assertTrue(activity.volumeDialog.isShowing());
        touch(MotionEvent.ACTION_UP, width - 10, 60);
        // volume key
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        // Volume down lowers the stream by exactly one step and shows the same volume dialog.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertEquals(volume - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertTrue(activity.volumeDialog.isShowing());
    }

    @Test
    public void scrubbingShowsAPreviewFrameOrHidesThePreview() {
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // The frame is registered at 60 s, in microseconds, which is a's end; pressing the bar at
        // its right edge asks for that time.
        ShadowMediaMetadataRetriever.addFrame(context, Uri.fromFile(new File(videos.get(0).path)), 60000 * 1000L, frame);
        launch(folder(0));
        View bar = activity.findViewById(R.id.exo_progress), preview = activity.findViewById(R.id.exo_preview_frame);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth(), 5, 0));
        assertTrue(frame.sameAs(((BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable()).getBitmap()));
        assertEquals(View.VISIBLE, preview.getVisibility());
        // Moving to x 0 leaves the preview invisible.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, 5, 0));
        assertEquals(View.INVISIBLE, preview.getVisibility());
    }

    /** Scrubs to the end of the bar and returns the preview frame shown, or null. */
    private Bitmap scrubToEnd() {
        View bar = activity.findViewById(R.id.exo_progress);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth(), 5, 0));
        BitmapDrawable shown = (BitmapDrawable) ((ImageView) activity.findViewById(R.id.imageView)).getDrawable();
        // Null when the image view has no drawable.
        return shown == null ? null : shown.getBitmap();
    }

    @Test
    public void historyPlaybackKeepsItsVideoOnRepeatAndInThePreviewWhileTheFolderListHoldsOthers() {
        String path = videos.get(2).path;
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        // The frame is at c's end, 30 s in microseconds.
        ShadowMediaMetadataRetriever.addFrame(context, Uri.fromFile(new File(path)), 30000 * 1000L, frame);
        history(path, "7000");
        launch(new Intent(context, ExoPlayerActivity.class).putExtra("uri", path)
                .putExtra("ForHistoryToExo", true).putExtra("pathForHistoryToExoVideo", path));
        click(R.id.exo_repeat_toggle);
        // With repeat on, 31 s passes c's 30 s length, so c starts again.
        idle(31000);
        // the restart offers this video's saved time and keeps its title
        assertEquals("c.mp4", text(R.id.custom_player_tittle));
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.video_resume_dialog_continue_btn).performClick();
        assertTime(7000);
        // The preview at the bar's end shows c's registered frame.
        assertTrue(frame.sameAs(scrubToEnd()));
    }

    @Test
    public void viewIntentWithNoFolderListRepeatsScrubsAndPauses() {
        // An empty folder list, so the view-intent launch has no list to read.
        VideoListAdapter.videos = new ArrayList<>();
        Uri uri = Uri.fromFile(new File(videos.get(2).path));
        Bitmap frame = Bitmap.createBitmap(16, 9, Bitmap.Config.ARGB_8888);
        ShadowMediaMetadataRetriever.addFrame(context, uri, 30000 * 1000L, frame);
        launch(new Intent(Intent.ACTION_VIEW, uri));
        click(R.id.exo_repeat_toggle);
        idle(31000);
        assertEquals("c.mp4", text(R.id.custom_player_tittle));
        assertTrue(frame.sameAs(scrubToEnd()));
        controller.pause();
        // Pausing writes no recent row for the folder.
        assertTrue(new VideoListRecentDatabaseHelper(context).getListByFolder(dir.getPath()).isEmpty());
    }

    @Test
    public void rotateAndMoreFunctions() {
        launch(folder(0));
        function("rotate");
        // rotate alternates between sensor landscape and portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE, activity.getRequestedOrientation());
        function("rotate");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, activity.getRequestedOrientation());
        function("moreButtons");
        // After moreButtons the panel also holds float and backgroundPlay, and moreButtons itself
        // is no longer listed.
        assertEquals("[rotate, float, backgroundPlay, audioTrack, textTrack]", activity.functionsAdapter.ids.toString());
    }

    @Test
    public void audioAndSubtitleChoicesGoToTheTrackSelectorAndTheFloatPreferences() {
        DataSource source = DataSource.toDataSource(videos.get(0).path);
        // One video track, two audio tracks (en, hi) and a French subtitle are registered on a's
        // data source before launch.
        ShadowMediaExtractor.addTrack(source, MediaFormat.createVideoFormat("video/avc", 16, 9), new byte[0]);
        for (String lang : new String[]{"en", "hi"}) {
            MediaFormat audio = MediaFormat.createAudioFormat("audio/mp4a-latm", 44100, 2);
            audio.setString(MediaFormat.KEY_LANGUAGE, lang);
            ShadowMediaExtractor.addTrack(source, audio, new byte[0]);
        }
        MediaFormat text = MediaFormat.createSubtitleFormat("text/vtt", "fr");
        ShadowMediaExtractor.addTrack(source, text, new byte[0]);
        launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(videos.get(0).path))));
        function("audioTrack");
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // One choice per audio track; item 1 is the second track, shown as Hindi.
        assertEquals(2, dialog.getListView().getAdapter().getCount());
        shadowOf(dialog).clickOnItem(1);
        // The language goes both to the track selector and to LanguageFromFullToFloat.
        assertEquals("Hindi", activity.trackSelector.parameters.preferredAudioLanguage);
        assertEquals("Hindi", prefs("LanguageFromFullToFloat").getString("LanguageFromFullToFloat", null));
        function("textTrack");
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 of the subtitle list is French, stored as "fre".
        assertEquals("French", dialog.getListView().getAdapter().getItem(1));
        shadowOf(dialog).clickOnItem(1);
        assertEquals("[fre]", activity.trackSelector.parameters.preferredTextLanguages.toString());
        // Renderer index 2 stays enabled while a subtitle is chosen; item 0 disables it and stores
        // an empty string.
        assertFalse(activity.trackSelector.parameters.disabledRenderers.contains(2));
        assertEquals("fre", prefs("SubFromFullToFloat").getString("SubFromFullToFloat", null));
        function("textTrack");
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertTrue(activity.trackSelector.parameters.disabledRenderers.contains(2));
        assertEquals("", prefs("SubFromFullToFloat").getString("SubFromFullToFloat", null));
    }

    @Test
    public void floatAsksForTheOverlayPermissionThenStartsTheFloatingPlayer() {
        launch(folder(0));
        // With overlay permission denied, float shows a dialog whose done button opens the system
        // overlay settings.
        ShadowSettings.setCanDrawOverlays(false);
        function("float");
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.video_overlay_dialog_done_btn).performClick();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        ShadowSettings.setCanDrawOverlays(true);
        // Returning with permission granted, the resume starts ExoFloatingVideoService and
        // finishes the activity.
        controller.pause().resume();
        assertEquals(ExoFloatingVideoService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backgroundPlayStartsTheServiceAndHandsOverOnPause() {
        launch(folder(1));
        // 3 s into b before the hand-off; the pause saves that time under videoTimeSP, sends a
        // broadcast for the service and releases the player, leaving the field null.
        idle(3000);
        function("backgroundPlay");
        assertEquals(BackgroundPlayService.class.getName(), shadowOf(context).getNextStartedService().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        controller.pause();
        assertEquals(3000, prefs("videoTimeSP").getInt("videoTimeSP", 0), 100);
        List<Intent> sent = shadowOf(context).getBroadcastIntents();
        assertEquals("Play Music and Show Pause Noti", sent.get(sent.size() - 1).getStringExtra("Video Player"));
        assertNull(activity.player);
    }

    @Test
    public void sessionButtonsAndAudioFocusAndBack() {
        launch(folder(0));
        // the callback the activity gives its session (Robolectric's sessions do not dispatch)
        PlaybackSessionCallback session = new PlaybackSessionCallback(context, activity.player);
        // Calls go straight to the player passed to this callback.
        session.onSkipToNext();
        idle(0);
        assertEquals(1, activity.player.getCurrentWindowIndex());
        session.onPause();
        assertFalse(activity.player.isPlaying());
        session.onPlay();
        assertTrue(activity.player.isPlaying());
        AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // The listener from the last focus request is called with AUDIOFOCUS_LOSS, which pauses
        // playback.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(activity.player.isPlaying());
        // The back image finishes the activity.
        click(R.id.custom_player_img_bck);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableVideoShowsAnErrorAndCloses() {
        // broken.mp4 was never created, so playback fails, a toast appears and the activity
        // finishes.
        launch(new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(dir, "broken.mp4"))));
        assertEquals("Can't play video", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
