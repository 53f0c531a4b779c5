/*
 * Handles the pause button on the playing notification. It pauses the shared player and saves its
 * position in milliseconds under "videoTimeSP", where the service's play branch reads it to
 * resume. It then broadcasts the pause command so the paused notification is shown.
 */
package com.example.player02.Services.BackgroundPLay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

public class BckPauseBtn extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        BackgroundPlayService.mediaPlayer.pause();
        int videoTime = BackgroundPlayService.mediaPlayer.getCurrentPosition();

        SharedPreferences sharedPreferences = context.getSharedPreferences("videoTimeSP", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt("videoTimeSP", videoTime);
        editor.apply();

        Intent resumeIntent = new Intent("hexCoders.VideoPlayer");
        resumeIntent.putExtra("Video Player", "Pause Music and Show Play Noti");
        context.sendBroadcast(resumeIntent);
    }
}
