/*
 * Answers media-session pause and play requests for background playback. It acts on
 * BackgroundPlayService's static player and sends requests through the player broadcast action.
 */
package player.control;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.media.session.MediaSessionCompat;

import com.example.player02.Services.BackgroundPLay.BackgroundPlayService;

public class MediaSessionCallback extends MediaSessionCompat.Callback {

    public Context context;

    public MediaSessionCallback(Context context) {
        this.context = context;
    }

    // pause request: pauses playback and stores the current time
    @Override
    public void onPause() {
        BackgroundPlayService.mediaPlayer.pause();

        // The position is read after pausing so the stored time matches where playback stopped. It
        // goes under the key that PreferenceStore.getVideoTime reads.
        int position = BackgroundPlayService.mediaPlayer.getCurrentPosition();
        SharedPreferences pref = context.getSharedPreferences("videoTimeSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("videoTimeSP", position);
        editor.apply();

        Intent intent = new Intent("hexCoders.VideoPlayer");
        intent.putExtra("Video Player", "Pause Music and Show Play Noti");
        context.sendBroadcast(intent);
    }

    // play request
    @Override
    public void onPlay() {
        // Play starts nothing itself; it only broadcasts the request with a play flag for the
        // receiver to act on.
        Intent intent = new Intent("hexCoders.VideoPlayer");
        intent.putExtra("Video Player", "Play Music and Show Pause Noti");
        intent.putExtra("Play Song", "True");
        context.sendBroadcast(intent);
    }
}
