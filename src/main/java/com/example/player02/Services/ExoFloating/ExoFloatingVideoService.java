/*
 * Plays the video list from ExoPlayerActivity.videoList in a small window drawn over other apps,
 * starting at the index and time saved in PreferenceStore. All setup happens in onCreate: it
 * builds the track selector and player, adds the overlay through WindowManager, and wires the
 * touch listener, player listener, buttons and a broadcast receiver. The cancel button, the
 * full-screen button and a matching broadcast each release the player, remove the overlay and stop
 * the service. The full-screen path first stores the playback position and then starts
 * ExoPlayerActivity. The receiver registered on the application context in onCreate is
 * unregistered in onDestroy.
 */
package com.example.player02.Services.ExoFloating;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import app.video.model.VideoItem;
import data.prefs.PreferenceStore;
import player.floating.FloatingPlayerListener;
import player.floating.FloatingTouchListener;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;

import com.example.player02.Exoplayer.ExoPlayerActivity;
import com.google.android.exoplayer2.ui.PlayerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * A started service only: onBind throws, so the overlay lasts from onCreate until one of the close
 * paths calls stopSelf.
 */
public class ExoFloatingVideoService extends Service {


    public View FloatingView;
    public WindowManager windowManager;
    public List<VideoItem> videoItems;
    public float touchStartX, touchStartY;
    public PlayerView playerView;
    public PreferenceStore playbackStore;
    public ExoPlayer player;
    public DefaultTrackSelector trackSelector;
    /**
     * Despite its name, this holds the index returned by getCurrentPeriodIndex() right after
     * prepare, not a Player state constant.
     */
    public int playbackState;
    public File file;
    public ProgressBar progressBar;
    public TextView titleText;
    public ImageButton cancelButton, fullScreenButton;
    public BroadcastReceiver receiver;
    /**
     * The null check makes a second call a no-op, so several close paths can each call this
     * without releasing twice.
     */
    public static void releasePlayer(ExoFloatingVideoService exoFloatingVideoService) {
        if (exoFloatingVideoService.player != null) {
            exoFloatingVideoService.player.release();
            exoFloatingVideoService.player = null;
        }
    }
    /**
     * Index into mediaItems of the video to start with, read from PreferenceStore in onCreate and
     * passed to setMediaItems.
     */
    public int savedWindowIndex;
    /**
     * Starts true so that the saved time is applied once in onCreate and then cleared.
     */
    public boolean pendingSeek = true;
    public List<MediaItem> mediaItems = new ArrayList<MediaItem>();

    //Preference save Position
    public void savePosition(int position) {
        //SharedPreference is used for saving the position of video
        SharedPreferences preferences = getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("videoPositionSP", position);
        editor.apply();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //Initializing the FloatingPlayerViews/controllers
        FloatingView = LayoutInflater.from(this).inflate(R.layout.exo_float_player, null);


        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        //Initializing PlaybackState Object
        playbackStore = new PreferenceStore();
        //Initializing the Video List
        videoItems = new ArrayList<>();


        //Initializing the ExoPlayerView
        playerView = FloatingView.findViewById(R.id.exo_video_player_view);
        //Initializing the ProgressBar
        progressBar = FloatingView.findViewById(R.id.exo_float_player_center_progress);

        trackSelector = new DefaultTrackSelector(getApplicationContext());
        //Initializing the ExoPlayer with the track selector
        player = new ExoPlayer.Builder(this).setTrackSelector(trackSelector).build();
        //Applying the language passed from the full screen player
        if (getApplicationContext().getSharedPreferences("LanguageFromFullToFloat", MODE_PRIVATE).getString("LanguageFromFullToFloat", "") != null) {
            DefaultTrackSelector.ParametersBuilder params = trackSelector.buildUponParameters()
                    .setPreferredAudioLanguage(getApplicationContext().getSharedPreferences("LanguageFromFullToFloat", MODE_PRIVATE).getString("LanguageFromFullToFloat", ""));
            // setParameters replaces the selector's parameters with this built copy.
            trackSelector.setParameters(params);
        }


        // Built only after the language parameters were set, so buildUponParameters carries the
        // preferred audio language forward instead of dropping it.
        DefaultTrackSelector.ParametersBuilder params2 = trackSelector.buildUponParameters()

                .setRendererDisabled(2, true);
        trackSelector.setParameters(params2);

        playerView.setPlayer(player);

        int layout;
        // From API 26 (O) an overlay over other apps must use TYPE_APPLICATION_OVERLAY; older
        // releases use TYPE_PHONE.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            layout = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }
        else {

            layout = WindowManager.LayoutParams.TYPE_PHONE;
        }
        //for displaying FloatingPlayer on ScreenWindow
        WindowManager.LayoutParams params = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, layout, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

        // FLAG_NOT_FOCUSABLE in params keeps the overlay from taking key focus, so key events
        // still go to the window beneath it.
        if (windowManager != null) {
            //adding floating player view to window layout
            windowManager.addView(FloatingView, params);
        }


        // The touch listener receives the same LayoutParams instance that was passed to addView.
        playerView.setOnTouchListener(new FloatingTouchListener(this, params));


        //Getting VideoList from ExoPlayerActivity
        videoItems = ExoPlayerActivity.videoList;

        //Getting the saved playback time
        int time = playbackStore.getVideoTime(getApplicationContext());


        playerView.setResizeMode(3);


        player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
        //Getting the saved video position
        savedWindowIndex = playbackStore.getVideoPosition(getApplicationContext());
        // Each path becomes a MediaItem in list order, so an index means the same video in
        // videoItems and in mediaItems, and so does the index saved under "videoPositionSP".
        for (int i = 0; i < videoItems.size(); i++) {
            file = new File(videoItems.get(i).path);
            MediaItem mediaItem = MediaItem.fromUri(file.getAbsolutePath());

            mediaItems.add(mediaItem);
        }
        // Playback starts at savedWindowIndex at position 0, and the seekTo below then moves
        // within that item; for example, index 2 with a saved time of 15000 starts the third video
        // at 15000 ms.
        player.setMediaItems(mediaItems, savedWindowIndex, 0L);
        if (pendingSeek) {
            player.seekTo(time);
            pendingSeek = false;
        }

        // prepare() loads the first item, and setPlayWhenReady(true) lets playback begin once
        // enough is buffered.
        player.prepare();
        player.setPlayWhenReady(true);

        //Getting the State of Player
        playbackState = player.getCurrentPeriodIndex();


        //Initializing the Title
        titleText = FloatingView.findViewById(R.id.exo_float_controllers_tittle);
        // At this point the current item is the one at savedWindowIndex.
        titleText.setText(player.getCurrentMediaItem().mediaMetadata.title);

        // Check player state

        if (!player.isPlaying()) {
            // isPlaying() is normally still false this soon after prepare(), so the progress bar
            // is shown while the video loads.
            progressBar.setVisibility(View.VISIBLE);
        }

        //Add EventListener
        player.addListener(new FloatingPlayerListener(this));

        //for Closing Floating Player cancelButton
        cancelButton = FloatingView.findViewById(R.id.exo_float_controllers_img_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The player is released before the view is removed and the service stops.
                releasePlayer(ExoFloatingVideoService.this);
                windowManager.removeView(FloatingView);
                stopSelf();

            }
        });

        //for Opening the floatingPlayer into FullScreen
        fullScreenButton = FloatingView.findViewById(R.id.exo_float_controllers_full_screen);
        fullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                //saving the Time for ExoPlayerActivity
                SharedPreferences preferences1 = getApplicationContext().getSharedPreferences("videoTimeForFloatToFull", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = preferences1.edit();
                // The position is stored as whole milliseconds cut to an int.
                int time = (int) player.getCurrentPosition();
                editor1.putInt("videoTimeForFloatToFull", time);
                editor1.apply();

                Intent intent = new Intent(getApplicationContext(), ExoPlayerActivity.class);
                // The uri extra is the absolute path of the video at the index saved under
                // "videoPositionSP" (0 if none was saved), and not necessarily the item that is
                // playing.
                intent.putExtra("uri", Uri.parse(new File(videoItems.get(getApplicationContext().getSharedPreferences("videoPositionSP", MODE_PRIVATE).getInt("videoPositionSP", 0)).path).getAbsolutePath()).toString());
                intent.putExtra("FromFloatToFull", true);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // The position is read and saved above before this call nulls player; in the other
                // order player.getCurrentPosition() would be called on null.
                releasePlayer(ExoFloatingVideoService.this);
                // removeViewImmediate detaches the overlay at once, before the service stops and
                // the activity starts.
                windowManager.removeViewImmediate(FloatingView);
                stopSelf();
                startActivity(intent);
            }
        });
        if (getApplicationContext() != null) {
            receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    String status = intent.getStringExtra("FloatingVideoPlayer");
                    // Only this exact extra value closes the player; any other value on the same
                    // action is ignored.
                    if (status.equals("Release MediaPLayer For FloatingVideoPLayer")) {
                        if (windowManager != null) {
                            if (FloatingView != null) {
                                // A removed view is no longer attached and reports isShown() as
                                // false, so a second broadcast does not try to remove it again.
                                if (FloatingView.isShown()) {
                                    releasePlayer(ExoFloatingVideoService.this);
                                    windowManager.removeViewImmediate(FloatingView);
                                    stopSelf();
                                }
                            }

                        }
                    }
                }
            };
            // From API 33 a runtime receiver must say whether it is exported.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                // RECEIVER_NOT_EXPORTED limits this receiver to broadcasts sent from within this
                // app.
                getApplicationContext().registerReceiver(receiver, new IntentFilter("hexCoders.VideoPlayer.Floating"), Context.RECEIVER_NOT_EXPORTED);
            } else {
                getApplicationContext().registerReceiver(receiver, new IntentFilter("hexCoders.VideoPlayer.Floating"));
            }
        }


    }

    @Override
    public IBinder onBind(Intent intent) {

        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver must be unregistered from the same application context it was registered on
        // in onCreate.
        getApplicationContext().unregisterReceiver(receiver);


    }

}
