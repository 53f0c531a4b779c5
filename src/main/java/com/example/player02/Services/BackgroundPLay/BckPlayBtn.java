/*
 * Handles the play button on the paused notification by broadcasting the play command;
 * BackgroundPlayService then starts the current video again from the saved "videoTimeSP" time.
 */
package com.example.player02.Services.BackgroundPLay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BckPlayBtn extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {


        Intent resumeIntent = new Intent("hexCoders.VideoPlayer");
        resumeIntent.putExtra("Video Player", "Play Music and Show Pause Noti");
        resumeIntent.putExtra("Play Song", "True");
        context.sendBroadcast(resumeIntent);
    }
}
