/*
 * Plays local videos full screen with ExoPlayer. The source is one file (from history, search or a
 * view intent) or the folder list in videoList, and the screen adds touch gestures, pinch zoom,
 * brightness and volume overlays, a resume prompt and a functions panel. onCreate reads the intent
 * extras and stored preferences, builds the player and wires the buttons. initPlayer then runs
 * from onStart or onResume, depending on SDK level, to load media and attach the player and
 * controller listeners. Playback position, zoom, brightness and the playlist index are shared with
 * other screens through SharedPreferences, and history and recent-folder rows are written on pause
 * or stop. onTouch sorts each drag into seek, brightness or volume, and treats plain touches as
 * double-tap zones, while the scale detector drives zoom.
 */
package com.example.player02.Exoplayer;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.player.controls.AudioFocusListener;
import app.player.controls.DismissDialogClickListener;
import app.player.controls.FunctionsAdapter;
import app.player.controls.HideControlsRunnable;
import app.player.controls.HideProgressRunnable;
import app.player.controls.HideSecondaryViewRunnable;
import app.player.controls.IntentDialogClickListener;
import app.player.controls.NativeAdDialog;
import app.player.controls.PlaybackSessionCallback;
import app.history.data.HistoryDatabaseHelper;
import app.history.data.HistoryEntry;
import app.history.data.VideoListRecentDatabaseHelper;
import app.video.list.VideoListAdapter;
import app.video.model.VideoItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;

import com.github.rubensousa.previewseekbar.PreviewBar;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.ui.PlayerControlView;
import com.google.android.exoplayer2.util.Util;

import com.example.player02.Services.ExoFloating.ExoFloatingVideoService;
import com.github.rubensousa.previewseekbar.exoplayer.PreviewTimeBar;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Formatter;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * Full-screen player screen. Util.SDK_INT decides when the player loads: at 24 or above, initPlayer
 * runs in onStart and teardown runs in onStop; below 24, initPlayer runs in onResume. This
 * activity is its own touch, scale and gesture listener.
 */
public class ExoPlayerActivity extends AppCompatActivity implements View.OnTouchListener, ScaleGestureDetector.OnScaleGestureListener, GestureDetector.OnGestureListener {

    /**
     * Direction that onScroll has committed to. It stays UNKNOWN until the gathered vertical
     * distance passes scrollSlop2, and then becomes VERTICAL.
     */
    public enum ScrollDirection {
        HORIZONTAL,
        VERTICAL,
        UNKNOWN
    }

    /**
     * Points at VideoListAdapter.videos. "videoPositionSP" and getCurrentWindowIndex() both index into it. It must be
     * non-empty for the playlist paths.
     */
    public static List<VideoItem> videoList;
    public Window window;
    public int brightnessLevel;
    public boolean fromFloatToFull;
    public int savedTimeFromFloat;
    public ImageButton reverseRotateButton;
    /**
     * Set from the ForHistoryToExo extra in onCreate. Together with historyPath, historyTime,
     * historyDuration and historyName it selects initPlayer's first branch and supplies the
     * history row.
     */
    public boolean fromHistory;
    public ImageButton forwardRotateButton;
    public String historyPath;
    public ImageButton zoomButton;
    public String historyDuration;
    public ImageView reverse10SecView;
    public String historyName;
    public ImageView forward10SecView;
    public int historyTime;
    public ProgressBar centerProgress;
    /**
     * Set from the checkerForSearchedVideoToExo extra. The search fields are used only when
     * fromHistory is false.
     */
    public boolean fromSearch;
    public String searchPath;
    public String searchDuration;
    public TextView titleText;
    public String searchName;
    public TextView durationText;
    public TextView positionText;
    public LinearLayout touchBlockLayout;
    public PreviewTimeBar previewBar;
    public Button unblockButton;
    /**
     * Playlist index that onTracksChanged last accounted for. Each callback moves it one step
     * toward getCurrentWindowIndex().
     */
    public int lastWindowIndex;
    public RecyclerView functionsPanel;
    /**
     * Set to true by onScale. While it is true, ACTION_DOWN and ACTION_MOVE in onTouch leave the
     * drag state alone, taps on ACTION_UP are ignored and the controller listener skips its
     * relayout.
     */
    public boolean scaling;
    public FunctionsAdapter functionsAdapter;
    /**
     * Receives every touch on the player view from onTouch, whether or not the screen is locked.
     */
    public ScaleGestureDetector scaleDetector;
    public RelativeLayout topPanel;
    public RelativeLayout previewPanel;
    /**
     * Smaller of the display-to-view height and width ratios, recomputed at the start of each
     * pinch.
     */
    public float fitScale;
    public RelativeLayout bottomPanel;
    public TextView zoomPercentText;
    /**
     * Time in ms of the previous tap in any zone. seekBack, seekForward and togglePlayPause share
     * it, so two taps within 400 ms count as a double tap even when they land in different zones.
     */
    public long lastTapTime;
    /**
     * The seek overlay is built on first use and reused. The volume and brightness overlays follow
     * the same pattern in their show methods.
     */
    public Dialog seekDialog;
    /**
     * Marks that onPause has run its normal path; see onPause for its effect on the lifecycle
     * methods.
     */
    public boolean scrollSlop;
    public ProgressBar seekProgress;
    /**
     * Every audio-focus request in this class goes through this manager with focusListener: one in
     * initPlayer and one on each play in onPlayerStateChanged.
     */
    public AudioManager audioManager;
    public TextView seekCurrentText;
    public AudioManager.OnAudioFocusChangeListener focusListener;
    public TextView seekTotalText;
    public boolean pendingDialog;
    public ImageView seekTipImage;
    /**
     * Created only for users whose check_Purchased Value is not "Purchased". It is shown when
     * playback pauses and dismissed when it plays.
     */
    public NativeAdDialog purchaseDialog;
    /**
     * Point of the ACTION_DOWN that started the current drag. ACTION_MOVE measures deltaX and
     * deltaY from here, and touchStartX picks brightness (left half) or volume (right half).
     */
    public float touchStartY;
    public AlertDialog resumeDialog;
    public MediaSessionCompat mediaSession;
    public boolean volumeGesture;
    public boolean brightnessGesture;
    public boolean seekGesture;
    /**
     * Target position in ms of a seek drag. It is previewed in the seek overlay during ACTION_MOVE
     * and passed to seekTo on ACTION_UP.
     */
    public int seekTarget;
    /**
     * getCurrentPosition() read when a drag qualifies as horizontal. seekTarget is offset from it.
     */
    public int seekStartPosition;
    /**
     * Stream volume when the volume drag began. Each move computes the new volume from this value,
     * not from the previous move.
     */
    public int startVolume;
    public int screenWidth;
    public int screenHeight;
    public AudioManager audioService;
    public Dialog volumeDialog;
    public ProgressBar volumeProgress;
    /**
     * Playlist index to start from: the saved videoPositionSP when returning from the floating
     * player, otherwise the "position" extra. onTracksChanged updates it as the player moves.
     */
    public int startPosition;
    public TextView volumeText;
    public PlayerView playerView;
    public ImageView volumeIcon;
    public ExoPlayer player;
    public Dialog brightnessDialog;
    public File currentFile;
    public ProgressBar brightnessProgress;
    public TextView brightnessText;
    /**
     * Built in onCreate with renderer index 2 disabled. initPlayer adjusts it only in the
     * floating-player branch, and showTrackDialog's choices are routed through it.
     */
    public DefaultTrackSelector trackSelector;
    /**
     * Receives only brightness drags from onTouch and routes them to onScroll.
     */
    public GestureDetectorCompat gestureDetector;
    public ImageButton lockButton;
    public ImageButton backButton;
    /**
     * Filled by the playlist branches of initPlayer with one MediaItem per videoList entry, in the
     * same order, so player indices match videoList indices.
     */
    public List<MediaItem> mediaItems = new ArrayList<>();
    public boolean autoPlay = true;
    public boolean started = true;
    /**
     * When true, onResume clears it and calls requestOverlayOrFloat again.
     */
    public boolean pendingOverlayPermission = false;
    public int pendingCount = 0;
    public boolean pendingFocus = false;
    /**
     * Mirrors repeat mode 1 from onRepeatModeChanged. When set, next and previous restart the
     * current item instead of moving.
     */
    public boolean repeatOne = false;
    public boolean fullScreen = false;
    /**
     * Tracks which icon the zoom button shows. It is false for a stored zoom at or below 0.9
     * (zoom-in icon) and true above (zoom-out icon).
     */
    public boolean zoomedIn = false;
    /**
     * Set by the lock button and cleared by the unblock button. While it is true, onTouch ignores
     * drags and taps, and the pinch callbacks leave the zoom untouched.
     */
    public boolean touchLocked = false;
    /**
     * Current zoom factor, kept in 0.3–2.0 by saveZoom.
     */
    public float zoomScale = 1.0f;
    public float touchStartX = 0.0f;
    /**
     * True from the first move of a seek drag until ACTION_UP. Meanwhile it blocks pinch zoom and
     * the volume and brightness handling.
     */
    public boolean seekingActive = false;
    public ScrollDirection scrollDirection = ScrollDirection.UNKNOWN;
    /**
     * 16 dp in pixels, e.g. 44 px at density 2.75. onScroll must gather this much vertical
     * distance before it steps the brightness.
     */
    public final float scrollSlop2 = Resources.getSystem().getDisplayMetrics().density * 16;
    /**
     * Both distances start at 0.0. onScroll's first call sets them to 1.0E-4 and returns, and only
     * later calls add up distanceY.
     */
    public float scrollDistanceY = 0.0F;
    public float scrollDistanceX = 0.0F;
    /**
     * True only when the launching intent's action is ACTION_VIEW. Such playback uses
     * getIntent().getData() and writes no history or recent-folder row.
     */
    public boolean fromViewIntent = false;
    /**
     * Set by the backgroundPlay function before finish(). It makes onPause save the time, release
     * the player and broadcast a play request instead of saving history.
     */
    public boolean playInBackground = false;
    /**
     * True from onStart until onDestroy. Dialog dismissals in showResumeDialog and showing the
     * purchase dialog are gated on it.
     */
    public boolean visible = false;

    /**
     * Publishes a PlaybackStateCompat state with matching transport actions: pause for playing,
     * play for paused, the skip action for skipping, and none for anything else. Position is
     * reported as -1 and speed as 0, stamped with elapsedRealtime. Nothing is published while
     * mediaSession is null, i.e. between releaseMediaSession and the next onResume.
     */
    public static void updatePlaybackState(ExoPlayerActivity activity, int state) {
        ArrayList<PlaybackStateCompat.CustomAction> customActions = new ArrayList<>();

        long presetActions = 0;

        if (state == PlaybackStateCompat.STATE_PLAYING) {
            presetActions = PlaybackStateCompat.ACTION_PAUSE | PlaybackStateCompat.ACTION_PLAY_PAUSE;
        } else if (state == PlaybackStateCompat.STATE_PAUSED) {
            presetActions = PlaybackStateCompat.ACTION_PLAY | PlaybackStateCompat.ACTION_PLAY_PAUSE;
        } else if (state == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT) {
            presetActions = PlaybackStateCompat.ACTION_SKIP_TO_NEXT;
        } else if (state == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS) {
            presetActions = PlaybackStateCompat.ACTION_SKIP_TO_PREVIOUS;
        }
        long updateTime = SystemClock.elapsedRealtime();

        if (activity.mediaSession != null) {
            PlaybackStateCompat playbackStateCompat = new PlaybackStateCompat.Builder().setActions(presetActions)
                    .setState(state, -1, 0.0f, updateTime).build();
            activity.mediaSession.setPlaybackState(playbackStateCompat);

        }
    }
    /**
     * Hides the status and navigation bars with sticky immersive flags. Called again whenever the
     * controller hides and on each onTracksChanged callback.
     */
    public static void hideSystemUi(ExoPlayerActivity activity) {
        activity.playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }
    /**
     * Offers to jump to the watched time stored for path. Any earlier prompt is dismissed first
     * and playback is told to start either way; a path with no history row shows nothing. The
     * prompt sits at the top end without dimming and closes itself after 5000 ms. Every dismissal
     * here is skipped while visible is false.
     */
    public final void showResumeDialog(String path) {
        if (resumeDialog != null && resumeDialog.isShowing() && visible){
            resumeDialog.dismiss();
            resumeDialog = null;
        }
        // Playback starts before the history lookup, so the prompt appears over running video.
        player.setPlayWhenReady(true);
        HistoryDatabaseHelper databaseHelper = new HistoryDatabaseHelper(ExoPlayerActivity.this);
        if (databaseHelper.isInHistory(path)) {
            List<HistoryEntry> entries = new ArrayList<>();
            entries = databaseHelper.findByPath(path);
            // saveWatchedHistory keeps one row per path, so the first row holds the latest watched
            // time.
            String savedTime = entries.get(0).watchedTime;
            AlertDialog.Builder builder = new AlertDialog.Builder(ExoPlayerActivity.this,
                    android.R.style.Theme_Material_Light_Dialog_Alert);
            View parent = getLayoutInflater().inflate(
                    R.layout.video_resume_dialog_update, null);
            builder.setView(parent);
            Button resumeBtn = parent.findViewById(R.id.video_resume_dialog_continue_btn);
            Button cancelBtn = parent.findViewById(R.id.video_resume_dialog_cancel_btn);
            resumeDialog = builder.create();
            resumeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // parseInt needs a plain integer string such as "95000", which is how
                    // saveWatchedHistory writes getCurrentPosition(). That value seeks to 1:35.
                    int time = Integer.parseInt(savedTime.trim());
                    player.seekTo(time);
                    player.setPlayWhenReady(true);
                    if (resumeDialog != null && resumeDialog.isShowing() && visible){
                        resumeDialog.dismiss();
                        resumeDialog = null;
                    }
                }
            });
            cancelBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (resumeDialog != null && resumeDialog.isShowing() && visible){
                        resumeDialog.dismiss();
                        resumeDialog = null;
                    }
                }
            });
            resumeDialog.getWindow().getDecorView().getWidth();
            resumeDialog.getWindow().getDecorView().getHeight();
            resumeDialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // The transparent window background lets the inflated layout's own shape show.
            resumeDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            Window window = resumeDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            wlp.gravity = Gravity.END | Gravity.TOP;
            // Clears dimming so the video stays fully visible behind the prompt.
            wlp.flags &= ~WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            // Moves the window down from the top edge by 20% of the available height.
            wlp.verticalMargin = 0.2f;
            window.setAttributes(wlp);
            // Back press can't close the prompt; only the buttons, the 5000 ms timer or onDestroy
            // do.
            resumeDialog.setCancelable(false);
            resumeDialog.getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_IMMERSIVE
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN);
            // A non-focusable window leaves key events, such as the volume keys, with the activity
            // while the prompt shows.
            resumeDialog.getWindow().setFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

            resumeDialog.show();
            Handler handler = new Handler();
            // The timer reads the field when it fires. If a button already closed this prompt the
            // null check stops it, but a newer prompt stored in resumeDialog by then is closed
            // instead.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (resumeDialog != null && resumeDialog.isShowing() && visible){
                        resumeDialog.dismiss();
                        resumeDialog = null;
                    }
                }
            }, 5000);
            resumeDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (resumeDialog != null && resumeDialog.isShowing() && visible){
                        resumeDialog.dismiss();
                        resumeDialog = null;
                    }
                }
            });
        }
    }
    /**
     * Deactivates and releases the session and nulls the field, so a second call does nothing and
     * updatePlaybackState stops publishing until onResume builds a new session.
     */
    public void releaseMediaSession(){
        if (mediaSession != null){
            // release mediaSession
            mediaSession.setActive(false);
            mediaSession.release();
            mediaSession = null;
        }
    }
    /**
     * Without overlay permission, shows a dialog whose done button opens the system
     * overlay-permission screen for this package. With permission, hands playback to the floating
     * service and closes this screen.
     */
    public void requestOverlayOrFloat() {
        if (!Settings.canDrawOverlays(this)) {
            // no overlay permission yet — ask the user to grant it
            Uri uri = Uri.parse("package:" + getPackageName());
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri);

            AlertDialog.Builder builder = new AlertDialog.Builder(this,
                    android.R.style.Theme_Material_Light_Dialog_Alert);
            View parent = getLayoutInflater().inflate(
                    R.layout.video_overlay_dialog, null);
            builder.setView(parent);
            Button doneBtn = parent.findViewById(R.id.video_overlay_dialog_done_btn);
            Button cancelBtn = parent.findViewById(R.id.video_overlay_dialog_cancel_btn);

            AlertDialog dialog = builder.create();
            doneBtn.setOnClickListener(new IntentDialogClickListener(this, intent, dialog));
            cancelBtn.setOnClickListener(new DismissDialogClickListener(this, dialog));
            dialog.getWindow().getDecorView().getWidth();
            dialog.getWindow().getDecorView().getHeight();
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.show();
            // The rounded background is applied after show(), once the dialog's layout can be
            // found by id.
            RelativeLayout dialogLayout = dialog.findViewById(R.id.dialog_layout);

            Drawable drawable = AppCompatResources.getDrawable(
                    this, R.drawable.white_rectangle_rounded_corners);
            dialogLayout.setBackground(drawable);
        } else {
            // permission exists -> start float
            playInBackground=false;
            // Writes the current position to videoTimeSP before finish() starts the teardown.
            saveCurrentTime();
            Context context = getApplicationContext();
            Intent serviceIntent = new Intent(context, ExoFloatingVideoService.class);
            startService(serviceIntent);
            finish();

        }
    }
    /**
     * Requests audio focus, attaches the player to the view and loads media. Sources are checked
     * in this order: history file, searched file, view-intent URI, return from the floating
     * player, then the folder list. After loading it records the baseline index, sets the title,
     * shows the spinner until playback begins, and registers the player and controller listeners.
     * Each call adds one more listener to the same player.
     */
    public final void initPlayer() {
        audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        playerView.setPlayer(player);

        if (fromHistory) {
            File file1 = new File(historyPath);
            Uri uri1 = Uri.fromFile(file1);
            MediaItem mediaItem = MediaItem.fromUri(uri1);
            player.setMediaItem(mediaItem);
            player.prepare();
            // History playback jumps straight to historyTime, with no resume prompt.
            player.setPlayWhenReady(true);
            player.seekTo(historyTime);
        }else if (fromSearch) {

            File file1 = new File(searchPath);
            Uri uri1 = Uri.fromFile(file1);
            MediaItem mediaItem = MediaItem.fromUri(uri1);
            player.setMediaItem(mediaItem);
            player.prepare();
            // A searched file only offers the resume prompt; playWhenReady is set inside
            // showResumeDialog.
            showResumeDialog(searchPath);
        }else if (fromViewIntent) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                MediaItem mediaItem = MediaItem.fromUri(uri);
                player.setMediaItem(mediaItem);
                player.prepare();
                player.setPlayWhenReady(true);
            }
        } else if (fromFloatToFull) {
            // The whole folder list is rebuilt so next and previous still work after returning
            // from the floating player.
            for(int i =0;i<videoList.size();i++) {
                File file = new File(videoList.get(i).path);
                currentFile = file;
                Uri uri = Uri.fromFile(currentFile);
                MediaItem mediaItem = MediaItem.fromUri(uri);
                mediaItems.add(mediaItem);
            }
            // Starts at startPosition (the saved videoPositionSP) at 0 ms; the seekTo below then
            // applies the floating player's time.
            player.setMediaItems(mediaItems, startPosition, 0);
            player.prepare();

            // The audio language chosen in showTrackDialog, stored as a display name such as
            // "French", becomes the preferred audio language.
            if (getApplicationContext().getSharedPreferences("LanguageFromFullToFloat", Context.MODE_PRIVATE).getString("LanguageFromFullToFloat", "") != null) {
                DefaultTrackSelector.ParametersBuilder trackParams = trackSelector.buildUponParameters();
                trackParams.setPreferredAudioLanguage(getApplicationContext().getSharedPreferences("LanguageFromFullToFloat", Context.MODE_PRIVATE).getString("LanguageFromFullToFloat", ""));
                trackSelector.setParameters(trackParams);
            }
            // Exactly "" takes the setRendererDisabled path. Any other value, including the " "
            // written by onCreate, goes to setPreferredTextLanguages(...).
            if (getApplicationContext().getSharedPreferences("SubFromFullToFloat", Context.MODE_PRIVATE).getString("SubFromFullToFloat", " ").equals("")) {
                DefaultTrackSelector.ParametersBuilder trackParams = trackSelector.buildUponParameters();
                trackParams.setRendererDisabled(2, true);
                trackSelector.setParameters(trackParams);
            } else {
                DefaultTrackSelector.ParametersBuilder trackParams = trackSelector.buildUponParameters();
                String subLanguage = getApplicationContext().getSharedPreferences("SubFromFullToFloat", Context.MODE_PRIVATE).getString("SubFromFullToFloat", " ");
                if (subLanguage == null) {
                    trackParams.setPreferredTextLanguages();
                } else {
                    trackParams.setPreferredTextLanguages(subLanguage);
                }
                trackSelector.setParameters(trackParams);
            }
            // savedTimeFromFloat comes from videoTimeForFloatToFull, read in onCreate.
            player.seekTo(savedTimeFromFloat);
            player.setPlayWhenReady(true);
            // Cleared so that any later call falls through to the folder branch.
            fromFloatToFull = false;

        } else {
            for(int i =0;i<videoList.size();i++) {
                File file = new File(videoList.get(i).path);
                currentFile = file;
                Uri uri = Uri.fromFile(currentFile);
                MediaItem mediaItem = MediaItem.fromUri(uri);
                mediaItems.add(mediaItem);
            }
            player.setMediaItems(mediaItems, startPosition, 0);
            player.prepare();
            // The resume prompt uses the videoList entry at getCurrentWindowIndex().
            String videoPath = videoList.get(player.getCurrentWindowIndex()).path;
            showResumeDialog(videoPath);

        }
        // Baseline for onTracksChanged, which compares it with getCurrentWindowIndex() to follow one-step moves
        // through the playlist.
        lastWindowIndex = player.getCurrentPeriodIndex();
        // The title is the text after the last '/', e.g. "/sdcard/Movies/a.mp4" gives "a.mp4".
        // requireNonNull throws when getCurrentMediaItem() or its playback properties are null.
        String filePath = String.valueOf(Objects.requireNonNull(Objects.requireNonNull(player.getCurrentMediaItem()).playbackProperties).uri);
        String fileName = filePath.substring(filePath.lastIndexOf('/') + 1);
        titleText.setText(fileName);
        // The spinner stays visible until onIsPlayingChanged reports playing.
        if (!player.isPlaying()) {
            centerProgress.setVisibility(View.VISIBLE);
        }
        // Playback pauses when audio output becomes noisy, such as when headphones are unplugged.
        player.setHandleAudioBecomingNoisy(true);
        // Add listener
        player.addListener(new Player.Listener() {
            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
                hideSystemUi(ExoPlayerActivity.this);
                if (!player.isPlaying()) {
                    centerProgress.setVisibility(View.VISIBLE);
                }

                // When getCurrentWindowIndex() passes lastWindowIndex, it is recorded as startPosition and in
                // "videoPositionSP", and orientation is picked again for that file.
                // lastWindowIndex moves by one per callback.
                if (player.getCurrentWindowIndex() > lastWindowIndex) {
                    // Example: with lastWindowIndex 2 and a current index of 3, it becomes 3,
                    // index 3 is saved, and a frame of the new file chooses the orientation.
                    lastWindowIndex = lastWindowIndex + 1;

                    startPosition = player.getCurrentWindowIndex();
                    saveVideoPosition(player.getCurrentWindowIndex());

                    File file = new File(videoList.get(player.getCurrentWindowIndex()).path);
                    Uri uri = Uri.fromFile(file);
                    applyVideoOrientation(uri);
                }
                // A step back, e.g. from 3 to 2, is handled the same way in the other direction.
                if (player.getCurrentWindowIndex() < lastWindowIndex) {
                    lastWindowIndex = lastWindowIndex - 1;
                    startPosition = player.getCurrentWindowIndex();
                    saveVideoPosition(player.getCurrentWindowIndex());
                    File file = new File(videoList.get(player.getCurrentWindowIndex()).path);
                    Uri uri = Uri.fromFile(file);
                    applyVideoOrientation(uri);
                }
            }
            // Each onMediaItemTransition re-offers resume for the item now playing and shows its
            // file name.
            @Override
            public void onMediaItemTransition(MediaItem mediaItem, int reason) {
                // getPath() gives the plain file path for the file URIs built in initPlayer, the
                // form in which history rows are looked up.
                String path = Objects.requireNonNull(player.getCurrentMediaItem()).playbackProperties.uri.getPath();
                showResumeDialog(path);
                titleText.setText(path.substring(path.lastIndexOf('/') + 1));
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == PlaybackStateCompat.STATE_SKIPPING_TO_NEXT) {
                    updatePlaybackState(ExoPlayerActivity.this,
                            PlaybackStateCompat.STATE_SKIPPING_TO_NEXT);
                }

                if (playbackState == PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS) {
                    updatePlaybackState(ExoPlayerActivity.this,
                            PlaybackStateCompat.STATE_SKIPPING_TO_PREVIOUS);
                }
                // When playWhenReady is true, it reports playing, hides the purchase dialog for
                // non-purchasers, takes audio focus again and shows the pause button in place of
                // play.
                if (playWhenReady == true) {
                    // Cleared on play so the next pause may show the purchase dialog again.
                    NativeAdDialog.isShowing = false;
                    updatePlaybackState(ExoPlayerActivity.this,
                            PlaybackStateCompat.STATE_PLAYING);
                    if (!getSharedPreferences("check_Purchased", Context.MODE_PRIVATE).getString("Value", " ").equals("Purchased")) {
                        if (purchaseDialog != null && purchaseDialog.isShowing() && visible) {
                            purchaseDialog.dismiss();
                        }
                    }
                    audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    ImageButton playBtn = findViewById(R.id.exo_play);
                    playBtn.setVisibility(View.GONE);
                    ImageButton pauseBtn = findViewById(R.id.exo_pause);
                    pauseBtn.setVisibility(View.VISIBLE);
                }
                if (playWhenReady == false) {
                    updatePlaybackState(ExoPlayerActivity.this,
                            PlaybackStateCompat.STATE_PAUSED);
                    if (!getSharedPreferences("check_Purchased", Context.MODE_PRIVATE).getString("Value", " ").equals("Purchased")) {
                        // On pause, the dialog is shown only while the screen is visible and no
                        // NativeAdDialog is flagged as showing. A failure to show is ignored.
                        if (purchaseDialog != null && !purchaseDialog.isShowing() && visible && !NativeAdDialog.isShowing) {
                            try {
                                purchaseDialog.show();
                            } catch (Exception e) {
                            }
                        }
                    }
                    ImageButton playBtn = findViewById(R.id.exo_play);
                    playBtn.setVisibility(View.VISIBLE);
                    ImageButton pauseBtn = findViewById(R.id.exo_pause);
                    pauseBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
                // 1 is Player.REPEAT_MODE_ONE; any other mode clears repeatOne.
                if (repeatMode == 1) {
                    repeatOne = true;
                } else {
                    repeatOne = false;
                }

            }

            @Override
            public void onPlaybackStateChanged(int playbackState) {
            }

            @Override
            public void onPlayerError(PlaybackException error) {
                // Any playback error closes the screen after a toast. onPause's normal path then
                // saves history, and onDestroy releases the player.
                Toast.makeText(ExoPlayerActivity.this, "Can't play video", Toast.LENGTH_LONG).show();
                finish();
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying) {
                    centerProgress.setVisibility(View.GONE);
                }
            }
        });

        playerView.setControllerVisibilityListener(new PlayerControlView.VisibilityListener() {
            @Override
            public void onVisibilityChange(int visibility) {
                if (visibility == View.VISIBLE) {
                    // Skipped while locked or during any drag or pinch, so those don't change the
                    // system UI flags or the panel layout.
                    if (!touchLocked && !brightnessGesture && !seekGesture && !volumeGesture && !scaling) {
                        playerView.setSystemUiVisibility(67328);
                        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                            layoutForOrientation("Portrait");
                        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                            layoutForOrientation("Landscape");
                        }
                    }
                } else {
                    // Hiding the controller re-applies hideSystemUi each time.
                    hideSystemUi(ExoPlayerActivity.this);
                }
            }
        });
    }
    /**
     * Stores the level (0–100, or -5) and returns the window brightness (0.064 + 0.00936 ×
     * level)². A level of 100 gives 1.0, 50 gives about 0.283 and -5 gives about 0.0003.
     */
    public float saveBrightness(int currentBrightness) {
        SharedPreferences sharedPreferences = getSharedPreferences("VideoCurrentBrightSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("VideoCurrentBrightSP", currentBrightness).apply();
        double currentBrightSaved = 0.064 + 0.00936 * currentBrightness;
        return  (float) (currentBrightSaved * currentBrightSaved);
    }
    /**
     * Clamps the zoom to 0.3–2.0, stores it in VideoCurrentZoomSP and returns the same clamped
     * value. For example, 2.4 stores and returns 2.0, and 0.1 gives 0.3.
     */
    public float saveZoom(float currentZoom) {
        float actualValue= Math.max(0.3f, Math.min(currentZoom, 2f));
        SharedPreferences sharedPreferences = getSharedPreferences("VideoCurrentZoomSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putFloat("VideoCurrentZoomSP", actualValue).apply();
       return Math.max(0.3f, Math.min(currentZoom, 2f));
    }

    /**
     * Stores getCurrentPosition() as an int in "videoTimeSP".
     */
    public void saveCurrentTime() {
        Context context = getApplicationContext();
        // The long position is narrowed to int, which holds positions up to about 24.8 days.
        int time = (int) player.getCurrentPosition();
        SharedPreferences sharedPreferences = context.getSharedPreferences("videoTimeSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("videoTimeSP", time).apply();
    }

    /**
     * Keeps one history row per path: an existing row is deleted and a fresh one inserted with
     * today's date and getCurrentPosition() as the watched time. View-intent playback writes nothing. Returns
     * early once player is null.
     */
    public void saveWatchedHistory() {
        if (player == null) {
            return;
        }
        // The history and search branches write the same five columns. They differ only in which
        // fields supply the path, duration and name.
        if (fromHistory) {
            HistoryDatabaseHelper helper = new HistoryDatabaseHelper(this);
            String date = helper.getCurrentDate();

            // A path not yet in history gets a fresh insert.
            if (!helper.isInHistory(historyPath)) {
                String videoPath = historyPath;
                // Watched time is stored as text, e.g. "95000", which showResumeDialog parses
                // back.
                String videoWatchedTime = String.valueOf(player.getCurrentPosition());
                String videoDuration = historyDuration;
                String videoName = historyName;
                SQLiteDatabase database = helper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("VideoPath", videoPath);
                values.put("VideoWatchedTime", videoWatchedTime);
                values.put("Date", date);
                values.put("VideoDuration", videoDuration);
                values.put("VideoName", videoName);
                database.insert("Table_Watched_History", null, values);
                database.close();

            } else {
                // An existing path is deleted and then inserted again, so the row carries today's
                // date and the latest position.
                helper.deleteByPath(historyPath);
                String videoPath = historyPath;
                String videoWatchedTime = String.valueOf(player.getCurrentPosition());
                String videoDuration = historyDuration;
                String videoName = historyName;
                SQLiteDatabase database = helper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("VideoPath", videoPath);
                values.put("VideoWatchedTime", videoWatchedTime);
                values.put("Date", date);
                values.put("VideoDuration", videoDuration);
                values.put("VideoName", videoName);
                database.insert("Table_Watched_History", null, values);
                database.close();
            }
        } else if (fromSearch) {
            HistoryDatabaseHelper helper = new HistoryDatabaseHelper(this);
            String date = helper.getCurrentDate();
            if (!helper.isInHistory(searchPath)) {
                String videoPath = searchPath;
                String videoWatchedTime = String.valueOf(player.getCurrentPosition());
                String videoDuration = searchDuration;
                String videoName = searchName;
                SQLiteDatabase database = helper.getWritableDatabase();

                ContentValues values = new ContentValues();
                values.put("VideoPath", videoPath);
                values.put("VideoWatchedTime", videoWatchedTime);
                values.put("Date", date);
                values.put("VideoDuration", videoDuration);
                values.put("VideoName", videoName);
                database.insert("Table_Watched_History", null, values);
                database.close();

            } else {
                helper.deleteByPath(searchPath);
                String videoPath = searchPath;
                String videoWatchedTime = String.valueOf(player.getCurrentPosition());
                String videoDuration = searchDuration;
                String videoName = searchName;
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("VideoPath", videoPath);
                values.put("VideoWatchedTime", videoWatchedTime);
                values.put("Date", date);
                values.put("VideoDuration", videoDuration);
                values.put("VideoName", videoName);
                database.insert("Table_Watched_History", null, values);
                database.close();
            }
        } else if (fromViewIntent) {
        } else {
            // For folder playback, the entry is the one at the saved "videoPositionSP" index,
            // which onTracksChanged keeps in step with the player.
            String videoPath = ExoPlayerActivity.videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE).getInt("videoPositionSP",0)).path;
            String videoDuration = ExoPlayerActivity.videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE).getInt("videoPositionSP",0)).duration;
            String videoName = ExoPlayerActivity.videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE).getInt("videoPositionSP",0)).name;

            HistoryDatabaseHelper helper = new HistoryDatabaseHelper(this);
            String date = helper.getCurrentDate();
            if (!helper.isInHistory(videoPath)) {

                String videoWatchedTime = String.valueOf(player.getCurrentPosition());
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("VideoPath", videoPath);
                values.put("VideoWatchedTime", videoWatchedTime);
                values.put("Date", date);
                values.put("VideoDuration", videoDuration);
                values.put("VideoName", videoName);
                database.insert("Table_Watched_History", null, values);
                database.close();
            } else {
                helper.deleteByPath(videoPath);
                String videoWatchedTime = String.valueOf(player.getCurrentPosition());
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("VideoPath", videoPath);
                values.put("VideoWatchedTime", videoWatchedTime);
                values.put("Date", date);
                values.put("VideoDuration", videoDuration);
                values.put("VideoName", videoName);
                database.insert("Table_Watched_History", null, values);
                database.close();
            }
        }
    }
    /**
     * Keeps one recent row per folder: update if present, insert otherwise. Skipped for search and
     * history playback, and for a view intent (no folder). A missing folder preference reads as " ".
     */
    public void saveRecentFolder() {
        // Example: folder "/sdcard/Movies" at index 4 stores Position "4" with item 4's path,
        // name, size and duration, replacing that folder's earlier row.
        if (!fromSearch && !fromHistory && !fromViewIntent) {
            String folderPath = getSharedPreferences("FolderPathOfCurrentVideosListSP", Context.MODE_PRIVATE).getString("FolderPathOfCurrentVideosListSP", " ");
            String position = String.valueOf(getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE)
                    .getInt("videoPositionSP", 0));
            String videoPath = ExoPlayerActivity.videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE).getInt("videoPositionSP", 0)).path;
            String videoName = ExoPlayerActivity.videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE).getInt("videoPositionSP", 0)).name;
            String videoSize = ExoPlayerActivity.videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE).getInt("videoPositionSP", 0)).size;
            String videoDuration = ExoPlayerActivity.videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE).getInt("videoPositionSP", 0)).duration;
            VideoListRecentDatabaseHelper helper = new VideoListRecentDatabaseHelper(this);
            if (helper.isFolderSaved(folderPath)) {
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("FolderPath", folderPath);
                values.put("Position", position);
                values.put("Path", videoPath);
                values.put("Name", videoName);
                values.put("Size", videoSize);
                values.put("Dur", videoDuration);
                // The update matches on FolderPath, the same key isFolderSaved checked.
                database.update("Table_Video_List_Recent_History", values,
                        "FolderPath = ?",
                        new String[]{String.valueOf(folderPath)});
                database.close();
            } else {
                SQLiteDatabase database = helper.getWritableDatabase();
                ContentValues values = new ContentValues();
                values.put("FolderPath", folderPath);
                values.put("Position", position);
                values.put("Path", videoPath);
                values.put("Name", videoName);
                values.put("Size", videoSize);
                values.put("Dur", videoDuration);
                database.insert("Table_Video_List_Recent_History", null, values);
                database.close();
            }

        }
    }
    /**
     * Persists the playlist index that history and the recent folder read back.
     */
    public void saveVideoPosition(int position) {
        SharedPreferences sharedPreferences = getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        // apply() writes to disk asynchronously, but later reads through the same preferences see
        // the new value at once.
        editor.putInt("videoPositionSP", position).apply();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Sets up everything that doesn't need the media loaded: views, gesture detectors, the track
     * selector and player, saved zoom and brightness, the launch source from the intent, button
     * listeners, the purchase dialog and the functions panel. Loading media is left to initPlayer
     * in onStart or onResume.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);
        this.gestureDetector = new GestureDetectorCompat(this,this);
        window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        forwardRotateButton = findViewById(R.id.exo_forward_rotate);
        reverseRotateButton = findViewById(R.id.exo_reverse_rotate);
        scaleDetector = new ScaleGestureDetector(getApplicationContext(), this);

        // Assigns the same list object, so videoList and VideoListAdapter.videos refer to one
        // list.
        videoList = VideoListAdapter.videos;
        playerView = findViewById(R.id.video_player_view);
            trackSelector = new DefaultTrackSelector(getApplicationContext());
            DefaultTrackSelector.ParametersBuilder parameters = trackSelector.buildUponParameters();
            // Renderer index 2 starts disabled for every launch.
            parameters.setRendererDisabled(2, true);
            trackSelector.setParameters(parameters);
            // Build the player with the custom track selector
            player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        // Every touch on the player view reaches this activity's onTouch.
        playerView.setOnTouchListener(this);

        positionText=findViewById(R.id.exo_position);
        durationText=findViewById(R.id.exo_duration);
        titleText=findViewById(R.id.custom_player_tittle);
        topPanel=findViewById(R.id.custom_player_top_panel);
        functionsPanel=findViewById(R.id.custom_player_functions_panel);
        previewPanel=findViewById(R.id.custom_player_preview_time_bar_panel);
        bottomPanel=findViewById(R.id.bottom_play_pause_black_panel);
        touchBlockLayout=findViewById(R.id.custom_player_touch_block_layout);
        unblockButton = findViewById(R.id.custom_player_unblock_touch_Btn);
        lockButton=findViewById(R.id.custom_player_img_touch_lock);
        backButton=findViewById(R.id.custom_player_img_bck);
        previewBar=findViewById(R.id.exo_progress);
        reverse10SecView=findViewById(R.id.custom_player_reverse_10_sec);
        forward10SecView=findViewById(R.id.custom_player_forward_10_sec);
        zoomButton=findViewById(R.id.exo_strech);
        centerProgress=findViewById(R.id.custom_player_center_progress);
        zoomPercentText=findViewById(R.id.custom_player_percent_txt);

        String uriStr = getIntent().getStringExtra("uri");
        if (uriStr != null) {
            // When present, the "uri" extra sets the orientation before media loads. A view intent
            // does the same with its data URI below.
            applyVideoOrientation(Uri.parse(uriStr));
        }

        this.playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        float currentZoom = getSharedPreferences("VideoCurrentZoomSP", Context.MODE_PRIVATE)
                .getFloat("VideoCurrentZoomSP", 1.0f);
        // This uses the same 0.9 threshold as onScaleEnd. Of the zoom button's two values, 0.9
        // shows zoom-in and 1.3 shows zoom-out.
        if (currentZoom <= 0.9) {
            zoomedIn= false;
            zoomButton.setBackground(AppCompatResources.getDrawable(ExoPlayerActivity.this,
                    R.drawable.zoom_in_icon));
        }else {
            zoomedIn=true;
            zoomButton.setBackground(AppCompatResources.getDrawable(ExoPlayerActivity.this,
                    R.drawable.zoom_out_icon));
        }
        // Runs the pinch callbacks once without a gesture, to re-apply the saved zoom through the
        // same path. The percent label that onScale shows is hidden again at once, and onScale
        // also sets scaling to true.
        onScale(scaleDetector);
        zoomPercentText.setVisibility(View.GONE);
        onScaleBegin(scaleDetector);
        onScaleEnd(scaleDetector);

        int currentBrightness = getSharedPreferences("VideoCurrentBrightSP", Context.MODE_PRIVATE)
                .getInt("VideoCurrentBrightSP", -5);
        float brightness =saveBrightness(currentBrightness);
        WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();
        layoutParams1.screenBrightness = brightness;
        getWindow().setAttributes(layoutParams1);

        Intent broadCastIntent = new Intent("hexCoders.VideoPlayer");
        broadCastIntent.putExtra("Video Player", "Release MediaPlayer and Remove Noti");
        // Sends release requests on both broadcast actions before this screen's own player starts.
        sendBroadcast(broadCastIntent);
        Intent broadCastIntent2 = new Intent("hexCoders.VideoPlayer.Floating");
        broadCastIntent2.putExtra("FloatingVideoPlayer", "Release MediaPLayer For FloatingVideoPLayer");
        sendBroadcast(broadCastIntent2);

        Intent intent = getIntent();
        String action = intent.getAction();
        Uri data = intent.getData();
        if (Intent.ACTION_VIEW.equals(action)) {
            fromViewIntent = true;
            applyVideoOrientation(data);
        } else {
            fromViewIntent = false;
        }

        // History launch extras. fromHistory selects initPlayer's first branch.
        fromHistory = getIntent().getBooleanExtra("ForHistoryToExo", false);
        historyPath = getIntent().getStringExtra("pathForHistoryToExoVideo");
        historyTime = getIntent().getIntExtra("timeForHistoryToExo", 0);
        historyDuration = getIntent().getStringExtra("durationForHistoryToExoVideo");
        historyName = getIntent().getStringExtra("nameForHistoryToExoVideo");


        fromFloatToFull = getIntent().getBooleanExtra("FromFloatToFull", false);
        if (fromFloatToFull) {
            // Returning from the floating player restores its playlist index and playback time
            // from preferences.
            startPosition = getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE).getInt("videoPositionSP",0);
            savedTimeFromFloat = getApplicationContext().getSharedPreferences("videoTimeForFloatToFull", Context.MODE_PRIVATE).getInt("videoTimeForFloatToFull",0);
        } else {
            SharedPreferences preferencesLanguage = getApplicationContext().getSharedPreferences("LanguageFromFullToFloat", Context.MODE_PRIVATE);
            // Passing null to putString removes the key, so a fresh launch carries no audio
            // language from an earlier session. The subtitle key is reset to " ".
            preferencesLanguage.edit().putString("LanguageFromFullToFloat", null).apply();
            SharedPreferences preferencesSub = getApplicationContext().getSharedPreferences("SubFromFullToFloat", Context.MODE_PRIVATE);
            preferencesSub.edit().putString("SubFromFullToFloat", " ").apply();
            startPosition = getIntent().getIntExtra("position", 0);

        }
        // Search launch extras, used only when fromHistory is false.
        fromSearch = getIntent().getBooleanExtra("checkerForSearchedVideoToExo", false);
        searchPath = getIntent().getStringExtra("pathForSearchedVideoToExo");
        searchDuration = getIntent().getStringExtra("durationForSearchedVideoToExo");
        searchName = getIntent().getStringExtra("nameForSearchedVideoToExo");

        // Stored at once so history and the recent folder see the starting
        // index before any onTracksChanged callback.
        saveVideoPosition(startPosition);

        // Locking hides every control panel and shows a blocking layer with the unblock button.
        lockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchLocked = true;
                hideSystemUi(ExoPlayerActivity.this);
                lockButton.setVisibility(View.GONE);
                topPanel.setVisibility(View.GONE);
                functionsPanel.setVisibility(View.GONE);
                previewPanel.setVisibility(View.GONE);
                bottomPanel.setVisibility(View.GONE);
                touchBlockLayout.setVisibility(View.VISIBLE);
                unblockButton.setVisibility(View.VISIBLE);
               }
        });
        // Unlocking reverses each visibility change made by the lock button.
        unblockButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                touchLocked = false;
                lockButton.setVisibility(View.VISIBLE);
                topPanel.setVisibility(View.VISIBLE);
                functionsPanel.setVisibility(View.VISIBLE);
                previewPanel.setVisibility(View.VISIBLE);
                bottomPanel.setVisibility(View.VISIBLE);
                touchBlockLayout.setVisibility(View.GONE);
                unblockButton.setVisibility(View.GONE);

            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        previewBar.setPreviewThumbTint(this.getResources().getColor( R.color.appBlue));
        PreviewBar.OnScrubListener scrubListener = new PreviewBar.OnScrubListener() {
                    @Override
                    public void onScrubStart(PreviewBar scrubBar) {
                        // Starting a scrub closes the purchase dialog.
                        if(purchaseDialog!=null){
                            purchaseDialog.cancel();
                        }
                    }
                    @Override
                    public void onScrubStop(PreviewBar scrubBar) {
                    }
                    @Override
                    public void onScrubMove(PreviewBar scrubBar, int value, boolean fromUser) {
                        ImageView imageView = findViewById(R.id.imageView);
                        Bitmap image = null;
                        // Each move event creates a new retriever, which opens the file, grabs one
                        // frame and is released in finally.
                        MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                        try {
                            Uri uri = Objects.requireNonNull(player.getCurrentMediaItem()).playbackProperties.uri;
                            mediaMetadataRetriever.setDataSource(ExoPlayerActivity.this, uri);
                            // value is in ms and getFrameAtTime takes microseconds, so 90000
                            // becomes 90000000. CLOSEST_SYNC returns the nearest sync frame. The
                            // file is the item now playing.
                            image = mediaMetadataRetriever.getFrameAtTime(1000L * value, MediaMetadataRetriever.OPTION_CLOSEST_SYNC);
                        } catch (Exception e) {
                            Log.i("MyDebugCode", "MediaMetadataRetriever got exception:" + e);
                        } finally {
                            try {
                                mediaMetadataRetriever.release();
                            } catch (Exception e) {
                            }
                        }
                        // No frame, or a failed read, hides the preview.
                        if (image == null) {
                            previewBar.hidePreview();
                        } else {
                            try {
                                imageView.setImageBitmap(image);

                            } catch (Exception e) {
                                Log.e("Exoplayer_VidPlay", "exception while putting scrub");
                            }
                        }
                    }

            };
        // Register the scrub listener only once
        previewBar.addOnScrubListener(scrubListener);
        forwardRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves 10000 ms from getCurrentPosition() and shows the hint for 1000 ms.
                player.seekTo(player.getCurrentPosition() + 10 * 1000);
                forward10SecView.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        forward10SecView.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
        reverseRotateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirror of the forward button: 10000 ms back, with the hint hidden after 1000 ms.
                player.seekTo(player.getCurrentPosition() - 10 * 1000);
                reverse10SecView.setVisibility(View.VISIBLE);
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        reverse10SecView.setVisibility(View.GONE);
                    }
                }, 1000);
            }
        });
        zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 // Toggles between two fixed zooms, 1.3 and 0.9, and stores the choice so a later
                 // pinch continues from it. The threshold in onCreate and onScaleEnd keeps the
                 // icon in step with the stored value.
                 float currentZoomSaved = 0f;
                 if (zoomedIn) {
                    zoomedIn = false;
                    zoomButton.setBackground(AppCompatResources.getDrawable(ExoPlayerActivity.this,
                            R.drawable.zoom_in_icon));
                    currentZoomSaved= 0.9f;
                    getSharedPreferences("VideoCurrentZoomSP", Context.MODE_PRIVATE)
                            .edit()
                            .putFloat("VideoCurrentZoomSP", currentZoomSaved).apply();
                } else {
                    zoomedIn = true;
                    zoomButton.setBackground(AppCompatResources.getDrawable(ExoPlayerActivity.this,
                            R.drawable.zoom_out_icon));
                    currentZoomSaved= 1.3f;
                     getSharedPreferences("VideoCurrentZoomSP", Context.MODE_PRIVATE)
                             .edit()
                             .putFloat("VideoCurrentZoomSP", currentZoomSaved).apply();
                }
                applyZoom(currentZoomSaved);
            }
        });

        ImageButton nextBtn = findViewById(R.id.exo_next);
        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With repeatOne, next and previous both call seekToDefaultPosition with getCurrentWindowIndex(). A -1 from it is
                // skipped.
                if (repeatOne) {
                    int currentTrackIndex = player.getCurrentWindowIndex();
                    if(currentTrackIndex != -1) {
                        player.seekToDefaultPosition(currentTrackIndex);
                    }
                } else {
                    // Without repeat-one, moves to the next playlist item; onTracksChanged then
                    // records the new index.
                    player.next();
                }
            }
        });
        ImageButton prevBtn = findViewById(R.id.exo_prev);
        prevBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (repeatOne) {
                    int currentTrackIndex = player.getCurrentWindowIndex();
                    if(currentTrackIndex != -1) {
                        player.seekToDefaultPosition(currentTrackIndex);
                    }
                } else {
                    // Without repeat-one, moves to the previous playlist item, which
                    // onTracksChanged records the same way.
                    player.previous();
                }
            }
        });
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        // The same listener object is passed to every requestAudioFocus call in this class.
        focusListener = new AudioFocusListener(this);

        if (!getSharedPreferences("check_Purchased", Context.MODE_PRIVATE).getString("Value", " ").equals("Purchased")) {
            // Created only for non-purchasers. It is shown and dismissed straight away, and any
            // failure is ignored.
            purchaseDialog = new NativeAdDialog(this);
            try {
                purchaseDialog.show();
                purchaseDialog.dismiss();
            } catch (Exception e) {
            }
        }

        // Single-file playback gets the rotate, audio and subtitle functions. Folder playback gets
        // rotate, float, background play and a more button that later adds audio and subtitle.
        if (fromHistory || fromSearch || fromViewIntent) {
           //main
            ArrayList<Integer> icons = new ArrayList();
            icons.add(R.drawable.trans_black_round);
            icons.add(R.drawable.trans_black_round);
            icons.add(R.drawable.trans_black_round);
            //secondary icons
            ArrayList<Integer> secondaryIcons = new ArrayList();

            secondaryIcons.add(R.drawable.svg_rotation);
            secondaryIcons.add(R.drawable.icon_audio);
            secondaryIcons.add(R.drawable.icon_subtitle);
            //id
            ArrayList<String> ids = new ArrayList();
            ids.add("rotate");
            ids.add("audioTrack");
            ids.add("textTrack");
            //setup
            setupFunctionsPanel(icons, secondaryIcons, ids);

        } else {
            setupDefaultFunctions();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Background play saves the time, frees the player, broadcasts a play request and closes
        // the screen. The normal path pauses and saves history instead.
        if (playInBackground) {
            saveCurrentTime();
            // The player is released here, so the onStop and onDestroy that follow find nothing
            // left to release.
            releasePlayer();
            Context context = getApplicationContext();
            Intent broadCastIntent = new Intent("hexCoders.VideoPlayer");
            broadCastIntent.putExtra("Video Player", "Play Music and Show Pause Noti");
            broadCastIntent.putExtra("Play Song", "True");
            context.sendBroadcast(broadCastIntent);
            releaseMediaSession();
            finish();
        } else {
            // From here on, onStart and onResume skip initPlayer and onStop skips its teardown.
            // The same player stays paused in memory until the user returns or onDestroy releases
            // it.
            scrollSlop = true;
            saveWatchedHistory();
            saveRecentFolder();
            player.pause();
            if (purchaseDialog != null) {
                purchaseDialog.dismiss();
            }
            releaseMediaSession();
        }
    }
    @Override
    public void onResume() {
        super.onResume();


        // A new session is built on every resume, because both onPause paths release the previous
        // one.
        mediaSession = new MediaSessionCompat(getApplicationContext(), "TAG");
        // The callback gets the player as it is now; at the first resume, that is the one built in
        // onCreate.
        mediaSession.setCallback(new PlaybackSessionCallback(getApplicationContext(), player), null);
        mediaSession.setFlags(3);
        mediaSession.setActive(true);

        if (pendingOverlayPermission) {
            pendingOverlayPermission = false;
            // Re-runs the overlay check after the user comes back from the permission screen.
            requestOverlayOrFloat();
        }


        // initPlayer runs here when Util.SDK_INT < 24, or when there is no player. At 24 and above,
        // onStart does it.
        if ((scrollSlop == false) && (Util.SDK_INT < 24 || player == null)) {
            initPlayer();
        }
    }
    /**
     * Pinch handler. Each callback multiplies the stored zoom by a softened factor, clamps and
     * stores the result, applies it to the video surface and shows the percent. Example: a factor
     * of 1.3 softens to 1.1, so a stored 1.0 becomes 1.1, shown as "110%". Reading the stored
     * value on every callback makes the zoom build up across pinches.
     */
    @SuppressLint("WrongConstant")
    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        // A seek drag in progress blocks zoom. scaling is set even when the screen is locked.
        if (!seekingActive) {
                scaling = true;
            if (!touchLocked) {
            // 1. Calculate scale factor
            float scaleFactor = detector.getScaleFactor();

            // 2. Dampen sensitivity to a third of the change
            float adjustedScale = (1f - scaleFactor) / 3f * 2f + scaleFactor;

            // 3. Multiply with the saved zoom
                zoomScale = getSharedPreferences("VideoCurrentZoomSP", Context.MODE_PRIVATE)
                        .getFloat("VideoCurrentZoomSP", 1.0f);
                zoomScale = saveZoom(adjustedScale * zoomScale);

            // 4. Apply zoom
            applyZoom(zoomScale);
                // Restores the visibility that onScaleBegin dropped to alpha 0 when it switched
                // the resize mode.
                if (playerView.getAlpha() != 1.0f) {
                    playerView.setAlpha(1.0f);
                }
            // The percent is truncated, so 1.237 shows as "123%".
            String zoomPercent = (int) (100 * zoomScale) + "%";
            zoomPercentText.setVisibility(View.VISIBLE);
            zoomPercentText.setText(zoomPercent);

            }
        }
        return true;
    }
    /**
     * Refreshes the zoom icon from the stored zoom using the 0.9 threshold and makes the view
     * visible again. Whether locked or not, it then posts HideControlsRunnable after 500 ms.
     */
    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        if (!touchLocked) {
            if (getSharedPreferences("VideoCurrentZoomSP", Context.MODE_PRIVATE)
                    .getFloat("VideoCurrentZoomSP", 1.0f) <= 0.9) {
                zoomedIn = false;
                zoomButton.setBackground(AppCompatResources.getDrawable(ExoPlayerActivity.this,
                        R.drawable.zoom_in_icon));
            } else {
                zoomedIn = true;
                zoomButton.setBackground(AppCompatResources.getDrawable(ExoPlayerActivity.this,
                        R.drawable.zoom_out_icon));
            }
            if (playerView.getAlpha() != 1.0f) {
                playerView.setAlpha(1.0f);
            }
        }
        new Handler().postDelayed(new HideControlsRunnable(this), 500);
    }
    /**
     * Starts a pinch from the view's current X scale. If the resize mode isn't 4, it switches to 4
     * and hides the view, and a one-shot aspect-ratio listener sets both fitScale and zoomScale
     * once the new size is known. If the mode is already 4, fitScale is computed straight away.
     * The zoom-out icon is shown in both cases.
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (!touchLocked) {
            zoomScale = playerView.getScaleX();


            if (playerView.getResizeMode() != 4) {
                    playerView.setAspectRatioListener((targetAspectRatio, naturalAspectRatio, aspectRatioMismatch) -> {
                        playerView.setAspectRatioListener(null); // run once

                        zoomScale = fitScale = computeFitScale(); // now video dims valid
                    });
                    playerView.setAlpha(0.0f);
                    playerView.setResizeMode(4);
                } else {
                    // already in zoom mode -> compute immediately
                    fitScale = computeFitScale();
                }
                Drawable drawable = AppCompatResources.getDrawable(
                        this, R.drawable.zoom_out_icon);
                zoomButton.setBackground(drawable);
            }
        return true;
    }
    /**
     * Receives input only from onTouch during a brightness drag. Each time the vertical distance
     * gathered since the last step passes scrollSlop2, it steps the saved brightness by 5 toward
     * the finger (positive distanceY means upward), then stores and applies it and shows the
     * level. Example: saved 40 plus an upward 16 dp gives 45, and a window brightness of (0.064 +
     * 0.00936 × 45)² ≈ 0.235.
     */
    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        // The first call only primes both distances to 1.0E-4; nothing is stepped until the next
        // call.
        if(scrollDistanceY != 0.0F && scrollDistanceX != 0.0F) {
            if(this.scrollDirection == ScrollDirection.VERTICAL || this.scrollDirection == ScrollDirection.UNKNOWN) {
                scrollDistanceY += distanceY;
                if(Math.abs(scrollDistanceY) > this.scrollSlop2) {
                    this.scrollDirection = ScrollDirection.VERTICAL;
                    if (brightnessGesture) {
                        boolean up = scrollDistanceY > 0.0F;
                        int currentBrightness = getApplicationContext().getSharedPreferences("VideoCurrentBrightSP", Context.MODE_PRIVATE)
                                .getInt("VideoCurrentBrightSP", -5);
                        brightnessLevel = currentBrightness;
                        if (up) {
                            currentBrightness = currentBrightness + 5;
                        } else {
                            currentBrightness = currentBrightness - 5;
                        }
                        // A step below 0 becomes -5, which is shown as 0% but neither stored nor
                        // applied. A step above 100 keeps the level read from storage, so 100 + 5
                        // stays 100.
                        if(currentBrightness<0){
                            brightnessLevel =-5;
                        }else if(currentBrightness>=0 && currentBrightness<=100){
                            brightnessLevel=currentBrightness;
                        }
                        if (brightnessLevel==-5) {
                            showBrightnessDialog(brightnessLevel);
                        } else if (brightnessLevel!=-5) {
                        float brightness =saveBrightness(brightnessLevel);
                        WindowManager.LayoutParams layoutParams1 = getWindow().getAttributes();
                        layoutParams1.screenBrightness = brightness;
                        getWindow().setAttributes(layoutParams1);
                        }
                        showBrightnessDialog(brightnessLevel);
                    }
                    // Resets the tally so the next step needs another full scrollSlop2.
                    scrollDistanceY=0.0001f;
                }
            }
            return false;
        } else {
            scrollDistanceX = this.scrollDistanceY = 1.0E-4F;
        }

        return false;
    }

    /**
     * Single-finger control on the player view. ACTION_DOWN records the start point, ACTION_MOVE
     * picks and runs a gesture (seek, brightness or volume), and ACTION_UP either commits a seek
     * or treats the touch as a tap in one of three zones; it also closes the overlays. Every event
     * also goes to the scale detector, and the method returns false in all cases.
     */
    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouch(View view, MotionEvent event) {
        screenWidth = getApplicationContext().getResources().getDisplayMetrics().widthPixels;
        screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        audioService = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        float x = event.getX();
        float y = event.getY();

        if (view.getId() == R.id.video_player_view) {
            if (!touchLocked) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        if (!scaling) {
                            touchStartX = x;
                            touchStartY = y;
                            seekGesture = false;
                            volumeGesture = false;
                            brightnessGesture = false;
                        }
                        break;

                    case MotionEvent.ACTION_MOVE:
                        if (!scaling) {
                            float deltaX = x - touchStartX;
                            float deltaY = y - touchStartY;
                            float absDx = Math.abs(deltaX);
                            float absDy = Math.abs(deltaY);

                            // ---- Gesture Direction Picker ----
                            if (!volumeGesture && !brightnessGesture && (absDx > 80f || absDy > 80f)) {
                                // The gesture is picked on the first move beyond 80 px on either
                                // axis: seek if absDx reaches 80, otherwise brightness on the left
                                // half and volume on the right. Example on a 1080 px wide screen:
                                // a vertical drag starting at x = 300 is brightness.
                                if (absDx >= 80f) {
                                    seekGesture = true;
                                    // The position is read when the drag qualifies as a seek, not
                                    // at ACTION_DOWN.
                                    seekStartPosition = (int) player.getCurrentPosition();
                                } else {
                                    if (touchStartX < (screenWidth * 0.5f)) {
                                        brightnessGesture = true;
                                        // Read the current system brightness
                                        try {
                                            Settings.System.getInt(
                                                    getApplicationContext().getContentResolver(),
                                                    Settings.System.SCREEN_BRIGHTNESS);
                                        } catch (Settings.SettingNotFoundException e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        volumeGesture = true;
                                        // Volume steps are measured from this starting stream
                                        // volume.
                                        startVolume = audioService.getStreamVolume(AudioManager.STREAM_MUSIC);
                                    }
                                }
                            }

                            // ---- Seek Handling ----
                            if (seekGesture) {
                                seekingActive = true;
                                int duration = (int) player.getDuration();
                                int maxSeekRange = duration / 2;
                                // The full screen width spans half the duration. Example: a 600000
                                // ms video, 1080 px width and deltaX 540 give 300000 × 540 / 1080
                                // = 150000 ms after seekStartPosition. Clips under 120000 ms get
                                // 2000 ms more when dragging forward, and the result is capped at
                                // the duration.
                                seekTarget = (int) (maxSeekRange * deltaX / screenWidth + seekStartPosition);
                                if (player.getDuration() < 120000 && deltaX > 0) {
                                    seekTarget += 2000;
                                }
                                if (seekTarget > duration) {
                                    seekTarget = duration;
                                }

                                String currentPosition = formatTime(seekTarget);
                                String totalDuration = formatTime(duration);
                                int currentSeconds = seekTarget;

                                // Built once and reused. The window flags let touches pass through
                                // to the player view underneath.
                                if (seekDialog == null) {
                                    int layoutId = R.layout.exo_dialog_progress;

                                    View dialogView = LayoutInflater.from(getApplicationContext()).inflate(layoutId, null);
                                        seekProgress = dialogView.findViewById(R.id.exo_duration_progressbar);
                                        seekCurrentText = dialogView.findViewById(R.id.exo_tv_current);
                                        seekTotalText = dialogView.findViewById(R.id.exo_tv_duration);
                                        seekTipImage = dialogView.findViewById(R.id.exo_duration_image_tip);
                                    seekDialog = new Dialog(ExoPlayerActivity.this,
                                            R.style.exo_style_dialog_progress);
                                    seekDialog.setContentView(dialogView);
                                    seekDialog.getWindow().addFlags(
                                            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                                    );
                                    seekDialog.getWindow().setLayout(
                                            WindowManager.LayoutParams.WRAP_CONTENT,
                                            WindowManager.LayoutParams.WRAP_CONTENT);

                                    WindowManager.LayoutParams params = seekDialog.getWindow().getAttributes();
                                    params.gravity = Gravity.CENTER;
                                    seekDialog.getWindow().setAttributes(params);
                                }

                                if (!seekDialog.isShowing()) {
                                    seekDialog.show();
                                }

                                seekCurrentText.setText(currentPosition);
                                seekTotalText.setText(" / " + totalDuration);
                                // Progress is a percent of the duration, e.g. 150000 of 600000
                                // gives 25. A duration of 0 or less shows 0.
                                seekProgress.setProgress(duration <= 0 ? 0 : currentSeconds * 100 / duration);

                                if (deltaX > 0) {
                                    seekTipImage.setBackgroundResource(R.drawable.exo_forward_icon);
                                } else {
                                    seekTipImage.setBackgroundResource(R.drawable.exo_backward_icon);
                                }
                            }
                            // Dragging up raises the volume. Example: range 15, start 6, an upward
                            // 400 px drag on a 2000 px screen sets 6 + 400 × 15 / 2000 = 9. The
                            // shown percent is 600 / 15 = 40 (integer division before the float)
                            // plus 400 × 100 / 2000 = 20, giving 60.
                            if (volumeGesture && !seekingActive) {
                                float offsetY = -deltaY;
                                int volumeRange = audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                                int newVolume = startVolume + (int)(offsetY * volumeRange / screenHeight);
                                audioService.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, 0);

                                float baseline = startVolume * 100 / volumeRange;
                                int newPercent = (int)(offsetY * 100 / screenHeight + baseline);
                                showVolumeDialog(newPercent);
                            }
                            if (brightnessGesture && !seekingActive) {
                                // Brightness drags go through the gesture detector, whose onScroll
                                // does the stepping.
                                gestureDetector.onTouchEvent(event);
                            }
                        }
                        break;

                    // Release ends any seek and closes the three overlays.
                    case MotionEvent.ACTION_UP:
                        seekingActive = false;
                        if (seekDialog != null) {
                            seekDialog.dismiss();
                        }
                        if (volumeDialog != null) {
                            volumeDialog.dismiss();
                        }
                        if (brightnessDialog != null) {
                            brightnessDialog.dismiss();
                        }
                        if (seekGesture) {
                            // The player only moves on release; during the drag, the overlay just
                            // previews the target.
                            player.seekTo(seekTarget);
                        }
                        // A touch with no gesture counts as a tap. By x, under 40% rewinds, 40–60%
                        // toggles playback and over 60% goes forward, each needing a second tap
                        // within 400 ms; the bottom 20% of the height is ignored. Example on
                        // 1080×2340: x = 900, y = 1000 is a forward tap.
                        if (!volumeGesture && !brightnessGesture && !seekGesture && !scaling) {
                            // Left side of screen
                            if (x < (screenWidth * 0.4f) && y < (screenHeight * 0.8)) {
                                seekBack();
                            }
                            // Center of screen
                            else if (x > (screenWidth * 0.4f) && x < (screenWidth * 0.6f)) {
                                if (y < (screenHeight * 0.8)) {
                                    togglePlayPause();
                                }
                            }
                            // Right side of screen
                            else if (x > (screenWidth * 0.6f)) {
                                if (y < (screenHeight * 0.8)) {
                                    seekForward();
                                }
                            }
                        }
                        break;
                }
            }
            // Pinch detection sees every event, locked or not; the scale callbacks check
            // touchLocked themselves.
            scaleDetector.onTouchEvent(event);
        }
        return false;
    }


    /**
     * Formats ms as time text. For example, 3725000 gives "1:02:05" and 65000 gives "01:05". Zero,
     * negative values and 24 hours or more give "00:00". Digits follow the default locale.
     */
    public static String formatTime(int position) {
        int totalSeconds = position / 1000;

        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;

        StringBuilder stringBuilder = new StringBuilder();
        Formatter formatter = new Formatter(stringBuilder, Locale.getDefault());

        if (position > 0 && position < 86400000) {
            if (hours > 0) {
                return formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString();
            } else {
                return formatter.format("%02d:%02d", minutes, seconds).toString();
            }
        }else{
            return "00:00";
        }
    }
    /**
     * Truncates the result: 47 dp at density 2.75 is 129.25, returned as 129.
     */
    public int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density);
    }
    /**
     * The remaining gesture callbacks consume nothing; only onScroll does work.
     */
    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }
    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
    @Override
    public void onShowPress(MotionEvent e) {
    }
    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }
    @Override
    public void onLongPress(MotionEvent e) {
    }

    /**
     * Returns the scale that fits the view inside the display, the smaller of the two display/view
     * ratios. Example: a 1080×2340 display and a 1080×608 view give min(3.85, 1.0) = 1.0.
     */
    public float computeFitScale() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int screenHeight = metrics.heightPixels;
        int screenWidth = metrics.widthPixels;
        float scaleHeight = (float) screenHeight / (float) playerView.getHeight();
        float scaleWidth = (float) screenWidth / (float) playerView.getWidth();
        return (scaleHeight < scaleWidth) ? scaleHeight : scaleWidth;
    }

    /**
     * Acts only on the second of two taps within 400 ms: it jumps 10000 ms back, shows the rewind
     * hint and posts HideProgressRunnable after 1000 ms. Every tap updates lastTapTime, so a third
     * quick tap triggers again.
     */
    public final void seekBack() {
        if (lastTapTime + 400 > System.currentTimeMillis()) {
            player.seekTo(player.getCurrentPosition() - 10 * 1000);
            reverse10SecView.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new HideProgressRunnable(this), 1000);
        }
        lastTapTime = System.currentTimeMillis();
    }

    /**
     * Forward twin of seekBack: a second tap within 400 ms jumps 10000 ms ahead and posts
     * HideSecondaryViewRunnable after 1000 ms.
     */
    public final void seekForward() {
        if (lastTapTime + 400 > System.currentTimeMillis()) {
            player.seekTo(player.getCurrentPosition() + 10 * 1000);
            forward10SecView.setVisibility(View.VISIBLE);
            Handler handler = new Handler();
            handler.postDelayed(new HideSecondaryViewRunnable(this), 1000);
        }
        lastTapTime = System.currentTimeMillis();
    }

    /**
     * Double tap in the middle zone. Calls pause() when isPlaying() is true and play() otherwise.
     */
    public final void togglePlayPause() {
        if (lastTapTime + 400 > System.currentTimeMillis()) {
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.play();
            }
        }
        lastTapTime = System.currentTimeMillis();
    }
    @Override
    public void onStart() {
        super.onStart();
        // Set before initPlayer so that dialogs shown while loading pass the visible checks when
        // dismissed.
        visible = true;
        // From Util.SDK_INT 24 the player is loaded here and torn down in onStop, unless onPause
        // has set scrollSlop.
        if ((scrollSlop == false) && (Util.SDK_INT >= 24)) {
            initPlayer();
        }
    }
    @Override
    public void onStop() {
        super.onStop();
        // Skipped once onPause has taken its normal path; the player then lives on until onDestroy
        // releases it.
        if ((scrollSlop == false) && (Util.SDK_INT >= 24)) {
            releaseMediaSession();
            saveWatchedHistory();
            saveRecentFolder();
            releasePlayer();
        }
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the player and closes any resume prompt; visible is cleared last.
        releasePlayer();
        if (resumeDialog != null) {
            if (resumeDialog.isShowing()) {
                resumeDialog.dismiss();
            }
            resumeDialog = null;
        }
        visible = false;
    }
    /**
     * Nulls the field after release, so a second call does nothing and later null checks, as in
     * saveWatchedHistory and onResume, see the player as gone.
     */
    public final void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }
    /**
     * Decodes one frame of the file and compares its width and height. Wider than tall locks
     * sensor landscape and shows forwardRotateButton and reverseRotateButton. Taller locks
     * portrait and hides them, and a square frame changes nothing. Any runtime failure, including
     * a source that yields no frame, is logged and leaves the orientation as it was.
     */
    @SuppressLint("SourceLockedOrientationActivity")
    public final void applyVideoOrientation(Uri uri) {
        int width = 0, height = 0;
        try {
            MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
            mediaMetadataRetriever.setDataSource(this, uri);
            Bitmap bitmap = mediaMetadataRetriever.getFrameAtTime();
            try {
                // Released before the bitmap is read, since only the decoded frame is needed
                // afterwards.
                mediaMetadataRetriever.release();
            } catch (Exception e) {
            }
            width = bitmap.getWidth();
            height = bitmap.getHeight();
            if (width > height) {
                forwardRotateButton.setVisibility(View.VISIBLE);
                reverseRotateButton.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                layoutForOrientation("Landscape");
            }
            if (width < height) {
                forwardRotateButton.setVisibility(View.GONE);
                reverseRotateButton.setVisibility(View.GONE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                layoutForOrientation("Portrait");
            }
        } catch (RuntimeException e) {
            Log.e("MediaMetadataRetriever", "- Failed to rotate the video");
        }
    }
    /**
     * Rebuilds the layout params of the top, preview and bottom panels, at 90, 130 and 68 dp high
     * in both modes. Landscape uses 47 dp side margins. Portrait uses none, and the bottom panel
     * sits above the navigation bar height when the system resource exists. Any other string
     * leaves the layout unchanged.
     */
    public void layoutForOrientation(String orientation) {
        switch (orientation) {
            case "Landscape":
                RelativeLayout.LayoutParams topParamsLandscape = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(this, 90)
                );
                topParamsLandscape.rightMargin = dpToPx(this, 47);
                topParamsLandscape.leftMargin = dpToPx(this, 47);
                topPanel.setLayoutParams(topParamsLandscape);

                RelativeLayout.LayoutParams previewParamsLandscape = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(this, 130)
                );
                previewParamsLandscape.addRule(RelativeLayout.ABOVE, R.id.bottom_play_pause_black_panel);
                previewParamsLandscape.rightMargin = dpToPx(this, 47);
                previewParamsLandscape.leftMargin = dpToPx(this, 47);
                previewPanel.setLayoutParams(previewParamsLandscape);

                RelativeLayout.LayoutParams bottomParamsLandscape = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(this, 68)
                );
                bottomParamsLandscape.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                bottomParamsLandscape.bottomMargin = 0;
                bottomParamsLandscape.rightMargin = dpToPx(this, 47);
                bottomParamsLandscape.leftMargin = dpToPx(this, 47);
                bottomPanel.setLayoutParams(bottomParamsLandscape);
                break;
            case "Portrait":
                RelativeLayout.LayoutParams topParamsPortrait = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(this, 90)
                );
                topParamsPortrait.rightMargin = dpToPx(this, 0);
                topParamsPortrait.leftMargin = dpToPx(this, 0);
                topPanel.setLayoutParams(topParamsPortrait);
                RelativeLayout.LayoutParams previewParamsPortrait = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(this, 130)
                );
                previewParamsPortrait.addRule(RelativeLayout.ABOVE, R.id.bottom_play_pause_black_panel);
                previewParamsPortrait.rightMargin = dpToPx(this, 0);
                previewParamsPortrait.leftMargin = dpToPx(this, 0);
                previewPanel.setLayoutParams(previewParamsPortrait);
                RelativeLayout.LayoutParams bottomParamsPortrait = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        dpToPx(this, 68)
                );
                bottomParamsPortrait.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                Resources resources = getResources();
                // The dimension is looked up by name. An id of 0 means it wasn't found, and the
                // bottom margin then stays 0.
                int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
                if (resourceId > 0)
                    bottomParamsPortrait.bottomMargin = resources.getDimensionPixelSize(resourceId);
                bottomParamsPortrait.rightMargin = dpToPx(this, 0);
                bottomParamsPortrait.leftMargin = dpToPx(this, 0);
                bottomPanel.setLayoutParams(bottomParamsPortrait);
                break;

        }
    }
    /**
     * Binds the functions list horizontally. The click listener receives the same icons and
     * secondaryIcons list objects that are handed to the adapter, so its edits in the moreButtons
     * case apply to those lists.
     */
    public void setupFunctionsPanel(List<Integer> icons,List<Integer> secondaryIcons,List<String> ids) {
        FunctionsAdapter.FunctionsListener functionsListener = new FunctionClickListener(this, icons, secondaryIcons);
        functionsAdapter = new FunctionsAdapter(this, icons,secondaryIcons, ids, functionsListener);
        RecyclerView.LayoutManager layoutManagerArtistFeatured = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        functionsPanel.setLayoutManager(layoutManagerArtistFeatured);
        functionsPanel.setItemAnimator(new DefaultItemAnimator());
        functionsPanel.setAdapter(functionsAdapter);
    }
    /**
     * Scales the video surface, not the player view, by the same factor on both axes; below API 24
     * nothing happens. The direct set and the zero-duration animation end at the same scale.
     */
    public void applyZoom(float currentZoom) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            View videoSurfaceView = playerView.getVideoSurfaceView();
            try {
                videoSurfaceView.setScaleX(currentZoom);
                videoSurfaceView.setScaleY(currentZoom);
            }catch (IllegalArgumentException e){
                e.printStackTrace();
            }
            videoSurfaceView.animate()
                    .setStartDelay(0)
                    .setDuration(0)
                    .scaleX(currentZoom)
                    .scaleY(currentZoom)
                    .start();

        }
    }
    /**
     * Builds the brightness overlay once and reuses it. A reopened overlay starts from 0% before
     * the new value is written. The value is clamped to 0–100, so the -5 level shows as 0%.
     * Touches pass through the overlay window.
     */
    public void showBrightnessDialog(int progress) {
        if (brightnessDialog == null) {
            int layoutId;
                layoutId = R.layout.exo_dialog_brightness;
            View view = LayoutInflater.from(getApplicationContext()).inflate(layoutId, null);
            brightnessText = view.findViewById(R.id.exo_tv_brightness);
            brightnessProgress = view.findViewById(R.id.exo_brightness_progressbar);
            brightnessDialog = new Dialog(ExoPlayerActivity.this,
                    R.style.exo_style_dialog_progress);
            brightnessDialog.setContentView(view);
            brightnessDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
            brightnessDialog.getWindow().setLayout(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);

            WindowManager.LayoutParams params = brightnessDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            brightnessDialog.getWindow().setAttributes(params);
        }
        if (!brightnessDialog.isShowing()) {
            brightnessText.setText("0%");
            brightnessProgress.setProgress(0);
            brightnessDialog.show();
        }

        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        brightnessText.setText(progress + "%");
        brightnessProgress.setProgress(progress);
    }
    /**
     * Same pattern as the brightness overlay, with a mute icon at 0 or below. Each call posts
     * another 1500 ms dismissal, and a later move simply shows the overlay again.
     */
    public void showVolumeDialog(int progress) {
        if (volumeDialog == null) {
            int layoutId;
                layoutId = R.layout.exo_dialog_volume;
            View view = LayoutInflater.from(getApplicationContext()).inflate(layoutId, null);
            volumeIcon = view.findViewById(R.id.exo_volume_image_tip);
            volumeText = view.findViewById(R.id.exo_tv_volume);
            volumeProgress = view.findViewById(R.id.exo_volume_progressbar);
            volumeDialog = new Dialog(ExoPlayerActivity.this,
                    R.style.exo_style_dialog_progress);
            volumeDialog.setContentView(view);
            volumeDialog.getWindow().addFlags(
                    WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE  | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
            );
            volumeDialog.getWindow().setLayout(
                    WindowManager.LayoutParams.WRAP_CONTENT,
                    WindowManager.LayoutParams.WRAP_CONTENT);
            WindowManager.LayoutParams params = volumeDialog.getWindow().getAttributes();
            params.gravity = Gravity.CENTER;
            volumeDialog.getWindow().setAttributes(params);
        }

        if (!volumeDialog.isShowing()) {
            volumeDialog.show();
        }
        if (progress <= 0) {
            volumeIcon.setBackgroundResource(R.drawable.exo_close_volume);
        } else {
            volumeIcon.setBackgroundResource(R.drawable.exo_add_volume);
        }
        if (progress > 100) {
            progress = 100;
        } else if (progress < 0) {
            progress = 0;
        }
        volumeText.setText(progress + "%");
        volumeProgress.setProgress(progress);
        // Dismiss the volume dialog after a short delay
        Handler handler1 = new Handler();
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (volumeDialog != null) {
                    volumeDialog.dismiss();
                }
            }
        },  1500);
    }
    //setup default functions
    public void setupDefaultFunctions() {
        //main
        List<Integer> icons = new ArrayList<>();
        // Four entries with matching positions across icons, secondaryIcons and ids. moreButtons
        // is last, and FunctionClickListener replaces it by position.
        icons.add(R.drawable.trans_black_round);
        icons.add(R.drawable.trans_black_round);
        icons.add(R.drawable.trans_black_round);
        icons.add(R.drawable.trans_black_round);
        //secondary icons
        ArrayList<Integer> secondaryIcons = new ArrayList();

        secondaryIcons.add(R.drawable.svg_rotation);
        secondaryIcons.add(R.drawable.svg_floating);
        secondaryIcons.add(R.drawable.icon_headphones);
        secondaryIcons.add(R.drawable.white_angle_arrow_forward);
        //id
        ArrayList<String> ids = new ArrayList();
        ids.add("rotate");
        ids.add("float");
        ids.add("backgroundPlay");
        ids.add("moreButtons");
        //setup
        setupFunctionsPanel(icons, secondaryIcons, ids);
    }
    /**
     * The volume keys change the music stream by one step without sound or vibration, and show the
     * level as a percent of the maximum, e.g. 7 of 15 gives 46. These keys are consumed; any other
     * key goes to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //Get AudioManager to adjust Volume
        audioService = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
        int progress;
        screenHeight = getApplicationContext().getResources().getDisplayMetrics().heightPixels;
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
            int maxVolume = audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioService.getStreamVolume(AudioManager.STREAM_MUSIC);
            //Adjust volume to lower
            audioService.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume - 1, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            progress = 100 * audioService.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            progress = progress + 100 / screenHeight;
            showVolumeDialog(progress);
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
            //Adjust volume to Increase
            int maxVolume = audioService.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            int currentVolume = audioService.getStreamVolume(AudioManager.STREAM_MUSIC);
            audioService.setStreamVolume(AudioManager.STREAM_MUSIC,
                    currentVolume + 1, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
            progress = 100 * audioService.getStreamVolume(AudioManager.STREAM_MUSIC) / maxVolume;
            progress = progress + 100 / screenHeight;
            showVolumeDialog(progress);
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
