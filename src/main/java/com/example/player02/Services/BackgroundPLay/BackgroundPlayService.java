/*
 * Plays the current playlist video in the background under a foreground notification, driven by
 * broadcasts on the action "hexCoders.VideoPlayer" whose "Video Player" extra names one of three
 * commands: play, pause or release. onCreate registers the receiver that handles those commands,
 * and an audio focus listener that sends the same broadcasts; onStartCommand then builds the media
 * session and reads the list from ExoPlayerActivity.videoList. The notification buttons are the
 * BckPauseBtn, BckPlayBtn, BckNextBtn, BckPreviousBtn and BckCancelBtn receivers, and each of them
 * broadcasts one of these commands back to this service. State is shared through the static
 * mediaPlayer, ExoPlayerActivity.videoList and the "videoPositionSP" and "videoTimeSP"
 * preferences.
 */
package com.example.player02.Services.BackgroundPLay;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import app.video.model.VideoItem;

import player.control.MediaSessionCallback;
import player.control.VideoCompletionListener;

import com.example.player02.Exoplayer.ExoPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class BackgroundPlayService extends Service {

    /**
     * Obtained in onCreate, used to request focus in the play branch and to give it back in
     * onDestroy.
     */
    public AudioManager audioManager;
    /**
     * Null before the first start and after the release command, so code that can run at those
     * times checks it first.
     */
    public MediaSessionCompat mediaSession;
    /**
     * Built once in onCreate and passed to both requestAudioFocus and abandonAudioFocus; it has to
     * be the same object so the focus request can be matched and given back.
     */
    public AudioManager.OnAudioFocusChangeListener audioFocusListener;
    /**
     * Registered on the application context in onCreate and unregistered from that same context in
     * onDestroy.
     */
    public BroadcastReceiver receiver;

    /**
     * Static so the button receivers can pause or release it without a reference to the service;
     * null whenever no player exists.
     */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Re-read from ExoPlayerActivity.videoList on each start and on each play or pause command, so
     * it follows the activity's current list.
     */
    public List<VideoItem> videoList;
    /**
     * The entry at the stored "videoPositionSP" index; its path feeds the player and the
     * thumbnail, and its name gives the notification title.
     */
    public VideoItem currentVideo;

    /**
     * Replaced by a fresh layout for every play or pause notification, so it holds only the most
     * recent one.
     */
    public static RemoteViews remoteViews;

    /**
     * Publishes a state to the media session so that media buttons and transport controls know
     * whether pause or play applies next. Example: STATE_PLAYING offers PLAY_PAUSE and PAUSE, and
     * any other state, such as STATE_PAUSED, offers PLAY_PAUSE and PLAY. It is static but takes
     * the service, so the receiver passes BackgroundPlayService.this.
     */
    public static void updatePlaybackState(BackgroundPlayService backgroundPlayService, int state) {
        long actions = state == PlaybackStateCompat.STATE_PLAYING
                ? PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PAUSE
                : PlaybackStateCompat.ACTION_PLAY_PAUSE | PlaybackStateCompat.ACTION_PLAY;

        // The position is reported as unknown with speed 0, so this timestamp only marks when the
        // state was set.
        long timestamp = SystemClock.elapsedRealtime();

        // Skipped when the session is null, that is before the first onStartCommand or after the
        // release command.
        if (backgroundPlayService.mediaSession != null) {

            PlaybackStateCompat playbackStateCompat = new PlaybackStateCompat.Builder().setState(state, PlaybackStateCompat.PLAYBACK_POSITION_UNKNOWN, 0.0f, timestamp).setActions(actions).build();

            backgroundPlayService.mediaSession.setPlaybackState(playbackStateCompat);
        }
    }


    /**
     * Each start builds a new session and a new MediaPlayer and reloads the list and stored
     * position. If the activity's list is null, currentVideo keeps its earlier value.
     * A session and a player left from an earlier start are released first.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (mediaSession != null)
            mediaSession.release();
        mediaSession = new MediaSessionCompat(getApplicationContext(), "TAG");
        // Media button and transport control events go to MediaSessionCallback; the null handler
        // makes the callbacks run on the thread that calls setCallback.
        mediaSession.setCallback(new MediaSessionCallback(getApplicationContext()), null);
        mediaSession.setFlags(MediaSessionCompat.FLAG_HANDLES_MEDIA_BUTTONS | MediaSessionCompat.FLAG_HANDLES_TRANSPORT_CONTROLS);
        releasePlayer();
        // This player has no data source; playVideo releases it and creates a prepared one when
        // the first play command arrives.
        mediaPlayer = new MediaPlayer();
        videoList = ExoPlayerActivity.videoList;
        SharedPreferences sharedPreferences = this.getApplicationContext().getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE);
        // An index into videoList. It is 0 when no value is stored, so the first entry is chosen.
        int videoPosition = sharedPreferences.getInt("videoPositionSP", 0);

        if (videoList != null)
            currentVideo = videoList.get(videoPosition);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Starts playback at Position milliseconds. It releases any earlier player before it replaces
     * the static field.
     */
    public static void playVideo(Context context, String videoURL, int Position) {
        releasePlayer();
        // create() returns a player that is already prepared, so seekTo and start can follow
        // without a prepare() call.
        mediaPlayer = MediaPlayer.create(context, Uri.parse(videoURL));
        mediaPlayer.seekTo(Position);
        mediaPlayer.setOnCompletionListener(new VideoCompletionListener(context));
        mediaPlayer.start();
    }

    /**
     * Stops and frees the shared player and then sets the field to null, so a second call does
     * nothing. stop() is called only while the player is playing; any exception the player throws,
     * for example from an illegal state, is printed and swallowed so the caller carries on.
     */
    public static void releasePlayer() {
        try {
            if (mediaPlayer != null) {
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
                mediaPlayer.release();
                mediaPlayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service can only be started; an attempt to bind to it throws.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * Android runs onCreate once, before the first onStartCommand, so the focus listener and the
     * command receiver are in place before any session exists.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

        // Turns audio focus changes into the same broadcast commands the notification buttons
        // send, so focus handling reuses the receiver's branches. Other focus values, such as
        // AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK, fall through with no action.
        audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
            @Override
            public void onAudioFocusChange(int focusChange) {
                // A short loss pauses the player and saves its position, so that the later
                // AUDIOFOCUS_GAIN can resume from the same point.
                if (focusChange == AudioManager.AUDIOFOCUS_LOSS_TRANSIENT) {

                    if (mediaPlayer != null) {
                        mediaPlayer.pause();

                        // The position in milliseconds; the play branch reads this same key and
                        // passes it to playVideo.
                        int videoTime = mediaPlayer.getCurrentPosition();
                        Context context = getApplicationContext();
                        SharedPreferences sharedPreferences = context.getSharedPreferences("videoTimeSP", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = sharedPreferences.edit();
                        editor.putInt("videoTimeSP", videoTime);
                        // apply() updates the in-memory preferences at once and writes to disk in
                        // the background, so the play branch sees the value even if the write has
                        // not finished.
                        editor.apply();

                        Context mainContext = getApplicationContext();
                        // Asks the receiver to show the paused notification; the player has
                        // already been paused above.
                        Intent resumeIntent = new Intent("hexCoders.VideoPlayer");
                        resumeIntent.putExtra("Video Player", "Pause Music and Show Play Noti");
                        mainContext.sendBroadcast(resumeIntent);
                    }
                } else if (focusChange == AudioManager.AUDIOFOCUS_GAIN) {
                    // Focus regained: the play branch creates a new player at the saved time.
                    Context context = getApplicationContext();
                    Intent resumeIntent = new Intent("hexCoders.VideoPlayer");
                    resumeIntent.putExtra("Video Player", "Play Music and Show Pause Noti");
                    resumeIntent.putExtra("Play Song", "True");
                    context.sendBroadcast(resumeIntent);

                } else if (focusChange == AudioManager.AUDIOFOCUS_LOSS) {
                    // Lasting loss: release the session and the player and remove the
                    // notification.
                    Context context = getApplicationContext();
                    Intent resumeIntent = new Intent("hexCoders.VideoPlayer");
                    resumeIntent.putExtra("Video Player", "Release MediaPlayer and Remove Noti");
                    context.sendBroadcast(resumeIntent);
                }
            }
        };

            // The application context is used here so that onDestroy can unregister from the same
            // context.
            Context context = getApplicationContext();
            if (context != null) {
                receiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                        // The dispatch key; a broadcast on this action without it is ignored.
                        String onReceiveText = intent.getStringExtra("Video Player");
                        if (onReceiveText == null) {
                            return;
                        }

                        // Play command: mark the session active and playing, take audio focus,
                        // reload the current video and start it at the saved time, then show the
                        // notification with pause, previous and next buttons.
                        if (onReceiveText.equals("Play Music and Show Pause Noti")) {
                            if (mediaSession != null) {
                                mediaSession.setActive(true);
                                updatePlaybackState(BackgroundPlayService.this, PlaybackStateCompat.STATE_PLAYING);
                            }

                            // Both branches are the same except that API 26 and later need a
                            // notification channel. The channel id is the package name and its
                            // importance is LOW (shown, silent).
                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                Context applicationContext = getApplicationContext();

                                CharSequence name = "My Background Service";
                                NotificationChannel notificationChannel;
                                Intent nextIntent;
                                Intent previousIntent;
                                String packageName;
                                PendingIntent pendingIntentNext;
                                PendingIntent pendingIntentPrevious;
                                int icon;
                                Notification notification;

                                Intent pauseIntent;
                                PendingIntent pendingIntentPause;

                                // Focus is requested with the shared listener, so later focus
                                // changes come back into this receiver as commands.
                                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                        AudioManager.AUDIOFOCUS_GAIN);

                                // Reloaded on every play, because BckNextBtn and BckPreviousBtn
                                // change the stored position between commands.
                                videoList = ExoPlayerActivity.videoList;
                                currentVideo = videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", MODE_PRIVATE).getInt("videoPositionSP", 0));

                                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("videoTimeSP", Context.MODE_PRIVATE);
                                // The saved time in milliseconds. It is 0 when nothing was saved,
                                // so a first play starts from the beginning.
                                int videoTime = sharedPreferences.getInt("videoTimeSP", 0);

                                // playVideo releases any earlier player, so repeated play commands
                                // do not leave two players running.
                                playVideo(getApplicationContext(), currentVideo.path, videoTime);

                                packageName = applicationContext.getPackageName();
                                int importance = NotificationManager.IMPORTANCE_LOW;
                                // The channel id is the package name, the same id that is passed
                                // to the builder below. Creating a channel that already exists
                                // with this id is allowed, so this can run on every command.
                                notificationChannel = new NotificationChannel(packageName, name, importance);
                                notificationChannel.setLightColor(Color.BLUE);
                                NotificationManager mNotificationManager =
                                        (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                mNotificationManager.createNotificationChannel(notificationChannel);

                                // Each button targets its own receiver class. The extras on next
                                // and previous tell those receivers that this notification was
                                // showing playback, so they send the play command again after the
                                // skip.
                                pauseIntent = new Intent(BackgroundPlayService.this, BckPauseBtn.class);
                                nextIntent = new Intent(BackgroundPlayService.this, BckNextBtn.class);
                                nextIntent.putExtra("nextBtnPauseNoti", "Next Pause Noti");
                                previousIntent = new Intent(BackgroundPlayService.this, BckPreviousBtn.class);
                                previousIntent.putExtra("previousBtnPauseNoti", "Previous Noti");
                                // All the buttons share request code 1 but target different
                                // classes, so each gets its own PendingIntent. FLAG_UPDATE_CURRENT
                                // matters for next and previous: the paused notification builds
                                // intents to the same classes with different extras, and extras do
                                // not make PendingIntents distinct, so without the flag the older
                                // extra would be kept.
                                pendingIntentPause = PendingIntent.getBroadcast(applicationContext, 1, pauseIntent, PendingIntent.FLAG_IMMUTABLE);
                                pendingIntentNext = PendingIntent.getBroadcast(applicationContext, 1, nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                pendingIntentPrevious = PendingIntent.getBroadcast(applicationContext, 1, previousIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                packageName = applicationContext.getPackageName();
                                remoteViews = new RemoteViews(packageName, R.layout.custom_pause_video_noti);
                                // The title drops ".mp4" wherever it occurs; for example
                                // "clip.mp4" becomes "clip".
                                remoteViews.setTextViewText(R.id.pause_video_noti_tittle, currentVideo.name.replace(".mp4", ""));
                                icon = R.drawable.app_icon;

                                // The thumbnail is a frame read from the video file itself.
                                // release() is declared to throw IOException, hence the catch.
                                File mProjectFile = new File(currentVideo.path);
                                MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                                mRetriever.setDataSource(applicationContext, Uri.fromFile(mProjectFile));
                                Bitmap image = mRetriever.getFrameAtTime();
                                try {
                                    mRetriever.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                remoteViews.setImageViewBitmap(R.id.pause_video_noti_thumb, image);
                                remoteViews.setOnClickPendingIntent(R.id.pause_video_noti_btn, pendingIntentPause);
                                remoteViews.setOnClickPendingIntent(R.id.pause_video_noti_previous_btn, pendingIntentPrevious);
                                remoteViews.setOnClickPendingIntent(R.id.pause_video_noti_next_btn, pendingIntentNext);

                                // VISIBILITY_SECRET keeps the notification off the lock screen;
                                // DecoratedCustomViewStyle puts the custom layout inside the
                                // system header.
                                notification = new NotificationCompat.Builder(applicationContext, packageName).setOngoing(true).setPriority(NotificationCompat.PRIORITY_DEFAULT).setSmallIcon(icon)
                                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(remoteViews).setVisibility(NotificationCompat.VISIBILITY_SECRET).build();
                                // This plain assignment replaces any flags the builder set,
                                // leaving only ONGOING_EVENT and NO_CLEAR, so the user cannot
                                // swipe the notification away.
                                notification.flags = Notification.FLAG_ONGOING_EVENT;
                                notification.flags |= Notification.FLAG_NO_CLEAR;
                                // Every notification in this service uses id 5121472, so each play
                                // or pause command replaces the shown notification in place and
                                // keeps the service in the foreground.
                                startForeground(5121472, notification);
                            } else {

                                Context applicationContext = getApplicationContext();

                                Intent nextIntent;
                                Intent previousIntent;
                                String packageName;
                                PendingIntent pendingIntentNext;
                                PendingIntent pendingIntentPrevious;
                                int icon;
                                Notification notification;

                                Intent pauseIntent;
                                PendingIntent pendingIntentPause;

                                audioManager.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC,
                                        AudioManager.AUDIOFOCUS_GAIN);

                                videoList = ExoPlayerActivity.videoList;
                                currentVideo = videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", MODE_PRIVATE).getInt("videoPositionSP", 0));

                                SharedPreferences sharedPreferences = applicationContext.getSharedPreferences("videoTimeSP", Context.MODE_PRIVATE);
                                int videoTime = sharedPreferences.getInt("videoTimeSP", 0);

                                playVideo(getApplicationContext(), currentVideo.path, videoTime);

                                packageName = applicationContext.getPackageName();
                                pauseIntent = new Intent(BackgroundPlayService.this, BckPauseBtn.class);
                                nextIntent = new Intent(BackgroundPlayService.this, BckNextBtn.class);
                                nextIntent.putExtra("nextBtnPauseNoti", "Next Pause Noti");
                                previousIntent = new Intent(BackgroundPlayService.this, BckPreviousBtn.class);
                                previousIntent.putExtra("previousBtnPauseNoti", "Previous Noti");
                                pendingIntentPause = PendingIntent.getBroadcast(applicationContext, 1, pauseIntent, PendingIntent.FLAG_IMMUTABLE);
                                pendingIntentNext = PendingIntent.getBroadcast(applicationContext, 1, nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                pendingIntentPrevious = PendingIntent.getBroadcast(applicationContext, 1, previousIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                packageName = applicationContext.getPackageName();
                                remoteViews = new RemoteViews(packageName, R.layout.custom_pause_video_noti);
                                remoteViews.setTextViewText(R.id.pause_video_noti_tittle, currentVideo.name.replace(".mp4", ""));
                                icon = R.drawable.app_icon;

                                File mProjectFile = new File(currentVideo.path);
                                MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                                mRetriever.setDataSource(applicationContext, Uri.fromFile(mProjectFile));
                                Bitmap image = mRetriever.getFrameAtTime();
                                try {
                                    mRetriever.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                remoteViews.setImageViewBitmap(R.id.pause_video_noti_thumb, image);
                                remoteViews.setOnClickPendingIntent(R.id.pause_video_noti_btn, pendingIntentPause);
                                remoteViews.setOnClickPendingIntent(R.id.pause_video_noti_previous_btn, pendingIntentPrevious);
                                remoteViews.setOnClickPendingIntent(R.id.pause_video_noti_next_btn, pendingIntentNext);

                                // Below API 26, NotificationCompat ignores the channel id passed
                                // to the builder, so no channel is created in this branch.
                                notification = new NotificationCompat.Builder(applicationContext, packageName).setOngoing(true).setPriority(NotificationCompat.PRIORITY_DEFAULT).setSmallIcon(icon)
                                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(remoteViews).setVisibility(NotificationCompat.VISIBILITY_SECRET).build();
                                notification.flags = Notification.FLAG_ONGOING_EVENT;

                                notification.flags |= Notification.FLAG_NO_CLEAR;
                                startForeground(5121472, notification);
}
                        }
                        else if (onReceiveText.equals("Pause Music and Show Play Noti")) {
                            // Pause command: only the session state and the notification change.
                            // BckPauseBtn, the focus listener and the next and previous receivers
                            // pause or release the player before they send this.
                            updatePlaybackState(BackgroundPlayService.this, PlaybackStateCompat.STATE_PAUSED);

                            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
                                Context applicationContext = getApplicationContext();

                                CharSequence name = "My Background Service";

                                NotificationChannel notificationChannel;
                                Intent playIntent;
                                Intent nextIntent;
                                Intent previousIntent;
                                String packageName;
                                PendingIntent pendingIntentCancel;
                                PendingIntent pendingIntentNext;
                                PendingIntent pendingIntentPrevious;
                                int icon;
                                Notification notification;

                                PendingIntent pendingIntentPlay;

                                // Reloaded so that the title and thumbnail follow a position
                                // changed by next or previous.
                                videoList = ExoPlayerActivity.videoList;
                                currentVideo = videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", MODE_PRIVATE).getInt("videoPositionSP", 0));

                                packageName = applicationContext.getPackageName();
                                int importance = NotificationManager.IMPORTANCE_LOW;
                                notificationChannel = new NotificationChannel(packageName, name, importance);
                                notificationChannel.setLightColor(Color.BLUE);
                                NotificationManager mNotificationManager =
                                        (NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE);
                                mNotificationManager.createNotificationChannel(notificationChannel);

                                // These are the same buttons as in the playing notification, plus
                                // cancel. The "False" extras tell the next and previous receivers
                                // that this notification was paused, so they send the pause
                                // command again after the skip.
                                playIntent = new Intent(BackgroundPlayService.this, BckPlayBtn.class);
                                nextIntent = new Intent(BackgroundPlayService.this, BckNextBtn.class);
                                nextIntent.putExtra("nextBtnPauseNoti", "False");
                                previousIntent = new Intent(BackgroundPlayService.this, BckPreviousBtn.class);
                                previousIntent.putExtra("previousBtnPauseNoti", "False");
                                // Cancel targets BckCancelBtn, which sends the release command.
                                pendingIntentCancel = PendingIntent.getBroadcast(applicationContext, 1, new Intent(BackgroundPlayService.this, BckCancelBtn.class), PendingIntent.FLAG_IMMUTABLE);
                                pendingIntentPlay = PendingIntent.getBroadcast(applicationContext, 1, playIntent, PendingIntent.FLAG_IMMUTABLE);
                                pendingIntentNext = PendingIntent.getBroadcast(applicationContext, 1, nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                pendingIntentPrevious = PendingIntent.getBroadcast(applicationContext, 1, previousIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                packageName = applicationContext.getPackageName();
                                remoteViews = new RemoteViews(packageName, R.layout.custom_play_video_noti);
                                remoteViews.setTextViewText(R.id.play_video_noti_tittle, currentVideo.name.replace(".mp4", ""));
                                icon = R.drawable.app_icon;

                                File mProjectFile = new File(currentVideo.path);
                                MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                                mRetriever.setDataSource(applicationContext, Uri.fromFile(mProjectFile));
                                Bitmap image = mRetriever.getFrameAtTime();
                                try {
                                    mRetriever.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                remoteViews.setImageViewBitmap(R.id.play_video_noti_thumb, image);
                                remoteViews.setOnClickPendingIntent(R.id.play_video_noti_cancel_btn, pendingIntentCancel);
                                remoteViews.setOnClickPendingIntent(R.id.play_video_noti_btn, pendingIntentPlay);
                                remoteViews.setOnClickPendingIntent(R.id.play_video_noti_previous_btn, pendingIntentPrevious);
                                remoteViews.setOnClickPendingIntent(R.id.play_video_noti_next_btn, pendingIntentNext);

                                notification = new NotificationCompat.Builder(applicationContext, packageName).setOngoing(true).setPriority(NotificationCompat.PRIORITY_DEFAULT).setSmallIcon(icon)
                                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(remoteViews).setVisibility(NotificationCompat.VISIBILITY_SECRET).build();
                                notification.flags = Notification.FLAG_ONGOING_EVENT;


                                notification.flags |= Notification.FLAG_NO_CLEAR;


                                // It uses the same id as the playing notification, so the paused
                                // notification replaces it.
                                startForeground(5121472, notification);
                            } else {
                                Context applicationContext = getApplicationContext();

                                Intent playIntent;
                                Intent nextIntent;
                                Intent previousIntent;
                                String packageName;
                                PendingIntent pendingIntentCancel;
                                PendingIntent pendingIntentNext;
                                PendingIntent pendingIntentPrevious;
                                int icon;
                                Notification notification;

                                PendingIntent pendingIntentPlay;

                                videoList = ExoPlayerActivity.videoList;
                                currentVideo = videoList.get(getApplicationContext().getSharedPreferences("videoPositionSP", MODE_PRIVATE).getInt("videoPositionSP", 0));

                                packageName = applicationContext.getPackageName();
                                playIntent = new Intent(BackgroundPlayService.this, BckPlayBtn.class);
                                nextIntent = new Intent(BackgroundPlayService.this, BckNextBtn.class);
                                nextIntent.putExtra("nextBtnPauseNoti", "False");
                                previousIntent = new Intent(BackgroundPlayService.this, BckPreviousBtn.class);
                                previousIntent.putExtra("previousBtnPauseNoti", "False");
                                pendingIntentCancel = PendingIntent.getBroadcast(applicationContext, 1, new Intent(BackgroundPlayService.this, BckCancelBtn.class), PendingIntent.FLAG_IMMUTABLE);
                                pendingIntentPlay = PendingIntent.getBroadcast(applicationContext, 1, playIntent, PendingIntent.FLAG_IMMUTABLE);
                                pendingIntentNext = PendingIntent.getBroadcast(applicationContext, 1, nextIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                pendingIntentPrevious = PendingIntent.getBroadcast(applicationContext, 1, previousIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                                packageName = applicationContext.getPackageName();
                                remoteViews = new RemoteViews(packageName, R.layout.custom_play_video_noti);
                                remoteViews.setTextViewText(R.id.play_video_noti_tittle, currentVideo.name.replace(".mp4", ""));
                                icon = R.drawable.app_icon;

                                File mProjectFile = new File(currentVideo.path);
                                MediaMetadataRetriever mRetriever = new MediaMetadataRetriever();
                                mRetriever.setDataSource(applicationContext, Uri.fromFile(mProjectFile));
                                Bitmap image = mRetriever.getFrameAtTime();
                                try {
                                    mRetriever.release();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }

                                remoteViews.setImageViewBitmap(R.id.play_video_noti_thumb, image);
                                remoteViews.setOnClickPendingIntent(R.id.play_video_noti_cancel_btn, pendingIntentCancel);
                                remoteViews.setOnClickPendingIntent(R.id.play_video_noti_btn, pendingIntentPlay);
                                remoteViews.setOnClickPendingIntent(R.id.play_video_noti_previous_btn, pendingIntentPrevious);
                                remoteViews.setOnClickPendingIntent(R.id.play_video_noti_next_btn, pendingIntentNext);

                                notification = new NotificationCompat.Builder(applicationContext, packageName).setOngoing(true).setPriority(NotificationCompat.PRIORITY_DEFAULT).setSmallIcon(icon)
                                        .setStyle(new NotificationCompat.DecoratedCustomViewStyle()).setCustomContentView(remoteViews).setVisibility(NotificationCompat.VISIBILITY_SECRET).build();
                                notification.flags = Notification.FLAG_ONGOING_EVENT;


                                notification.flags |= Notification.FLAG_NO_CLEAR;


                                startForeground(5121472, notification);

                            }

                        } else if (onReceiveText.equals("Release MediaPlayer and Remove Noti")) {

                            // Release command: deactivate and free the session, then null it so
                            // that later null checks skip it.
                            if (mediaSession != null) {
                                mediaSession.setActive(false);
                                mediaSession.release();
                                mediaSession = null;
                            }

                            releasePlayer();
                            // stopForeground(true) removes the notification. The service is not
                            // stopped and the receiver stays registered, so a later play command
                            // still plays, though without a session until onStartCommand creates a
                            // new one.
                            stopForeground(true);
                        }
                    }
                };

                // API 33 and later require an export flag when a receiver is registered;
                // RECEIVER_NOT_EXPORTED limits delivery to broadcasts sent from this app, which
                // includes the button receivers and the focus listener.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    context.registerReceiver(receiver, new IntentFilter("hexCoders.VideoPlayer"), Context.RECEIVER_NOT_EXPORTED);
                } else {
                    context.registerReceiver(receiver, new IntentFilter("hexCoders.VideoPlayer"));
                }
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Gives focus back using the same listener object, then unregisters the receiver from the
        // application context it was registered on.
        audioManager.abandonAudioFocus(audioFocusListener);
        getApplicationContext().unregisterReceiver(receiver);
    }
}
