/*
 * Advances background playback when a video finishes. It reads the saved list index, then either
 * broadcasts a release request at the end of ExoPlayerActivity.videoList, or moves the saved index
 * to the next mp4 item and broadcasts a play request. It shares the "videoPositionSP" and
 * "videoTimeSP" preference files with PreferenceStore.
 */
package player.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;

import app.video.model.VideoItem;

import com.example.player02.Exoplayer.ExoPlayerActivity;
import com.example.player02.Services.BackgroundPLay.BackgroundPlayService;

import java.util.List;

public final class VideoCompletionListener implements  MediaPlayer.OnCompletionListener {

    public final Context context;

    public VideoCompletionListener(Context context) {
        this.context = context;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {

        SharedPreferences pref = context.getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE);
        int position = pref.getInt("videoPositionSP", 0);
        List<VideoItem> videoItems = ExoPlayerActivity.videoList;

        Intent intent = new Intent("hexCoders.VideoPlayer");

        // A saved index on the last item ends playback: with 5 items and index 4, the player is
        // released rather than advanced.
        if(videoItems.size()==position+1){
            intent.putExtra("Video Player", "Release MediaPlayer and Remove Noti");
            context.sendBroadcast(intent);

        } else {
            // A negative or out-of-range saved index does nothing; for example, -1 makes position
            // + 1 zero and fails the second test.
            if ((position + 1) < videoItems.size() && (position + 1) > 0) {
                // move on to the next mp4 item in the list
                for (int i = (position + 1); i < videoItems.size(); i++) {
                    if (videoItems.get(i).path.endsWith("mp4")) {

                        // Index and time are saved before the broadcast, so a receiver reading
                        // them gets the new item starting at 0. If no later path ends with mp4,
                        // nothing is released or sent.
                        BackgroundPlayService.releasePlayer();

                        SharedPreferences positionPref = context.getSharedPreferences("videoPositionSP", Context.MODE_PRIVATE);
                        SharedPreferences.Editor positionEditor = positionPref.edit();
                        positionEditor.putInt("videoPositionSP", i);
                        positionEditor.apply();

                        SharedPreferences timePref = context.getSharedPreferences("videoTimeSP", Context.MODE_PRIVATE);
                        SharedPreferences.Editor timeEditor = timePref.edit();
                        timeEditor.putInt("videoTimeSP", 0);
                        timeEditor.apply();

                        intent.putExtra("Video Player", "Play Music and Show Pause Noti");
                        context.sendBroadcast(intent);
                        break;

                    }
                }
            }
        }

    }
}
