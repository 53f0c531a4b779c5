/*
 * Handles the cancel button on the paused notification by broadcasting the release command, which
 * makes BackgroundPlayService free its session and player and remove its notification.
 */
package com.example.player02.Services.BackgroundPLay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class BckCancelBtn extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Intent resumeIntent = new Intent("hexCoders.VideoPlayer");
        resumeIntent.putExtra("Video Player", "Release MediaPlayer and Remove Noti");
        context.sendBroadcast(resumeIntent);
    }
}
