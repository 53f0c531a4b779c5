/*
 * Handles the previous button on both background notifications. It searches backward from the
 * entry before the stored position for one with a video track, stores it with time 0, and releases
 * the shared player. It then asks BackgroundPlayService to show again the playing or paused
 * notification that was pressed.
 */
package com.example.player02.Services.BackgroundPLay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;

import app.video.model.VideoItem;

import data.prefs.PreferenceStore;

import com.example.player02.Exoplayer.ExoPlayerActivity;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class BckPreviousBtn extends BroadcastReceiver {

    public List<VideoItem> videoList;
    public int index;
    public PreferenceStore positionHelper;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Tells which notification sent the press: "Previous Noti" comes from the playing one and
        // "False" from the paused one.
        String sourceNotification = intent.getStringExtra("previousBtnPauseNoti");

        videoList = ExoPlayerActivity.videoList;

        positionHelper = new PreferenceStore();
        index = positionHelper.getVideoPosition(context);


        VideoItem currentVideo = videoList.get(index);

        // Moves back only when an earlier entry exists. Example: index 0 returns with nothing
        // changed; index 3 becomes 2, and the search then runs down toward 0.
        if (index != 0 && index - 1 < videoList.size() && index - 1 >= 0) {

            index -= 1;
        } else {
            return;
        }

        // skip back to the previous entry that has a video track
        for (int i = index; i >= 0; i--) {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.fromFile(new File(videoList.get(i).path)));
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Entries without a video track are skipped. Example: starting at 2, if entry 2 is
            // audio-only and entry 1 has video, position 1 is stored. If none down to 0 qualifies,
            // nothing is stored or sent.
            boolean isVideo = "yes".equals(hasVideo);
            if (isVideo){

                // The player is released first, so the old entry stops before the service is asked
                // to redraw.
                BackgroundPlayService.releasePlayer();

                currentVideo = videoList.get(index);
                // Stores i, the entry actually found, rather than the index the search started
                // from.
                positionHelper.setVideoPosition(context, i);
                positionHelper.setVideoTime(context, 0);

                // Resends the command that matches the pressed notification, so playback stays
                // playing or paused after the skip.
                if (sourceNotification.equals("Previous Noti")){
                Intent resumeIntent = new Intent("hexCoders.VideoPlayer");
                resumeIntent.putExtra("Video Player", "Play Music and Show Pause Noti");
                    context.sendBroadcast(resumeIntent);
                }else if(sourceNotification.equals("False")){
                    Intent resumeIntent = new Intent("hexCoders.VideoPlayer");
                    resumeIntent.putExtra("Video Player", "Pause Music and Show Play Noti");
                    context.sendBroadcast(resumeIntent);
                }

                return;
            }
        }
    }
}
