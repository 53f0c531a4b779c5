/*
 * Handles the next button on both background notifications. It finds the first entry after the
 * stored position that has a video track, stores it as the current position with time 0, and
 * releases the shared player. It then asks BackgroundPlayService to show again the same playing or
 * paused notification that was pressed.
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

public class BckNextBtn extends BroadcastReceiver {

    /**
     * These fields are reassigned on every onReceive, so nothing carries over from one press to
     * the next.
     */
    public List<VideoItem> videoList;
    public int index;
    public PreferenceStore positionHelper;


    @Override
    public void onReceive(Context context, Intent intent) {

        // Tells which notification sent the press: "Next Pause Noti" comes from the playing one
        // and "False" from the paused one.
        String sourceNotification = intent.getStringExtra("nextBtnPauseNoti");

        positionHelper = new PreferenceStore();
        index = positionHelper.getVideoPosition(context);

        videoList = ExoPlayerActivity.videoList;

        VideoItem currentVideo = videoList.get(index);

        // Moves on only when another entry follows. Example with 5 entries: index 2 becomes 3;
        // index 4 gives 5, which is not below 5, so the method returns with nothing changed.
        if (videoList.size() != (index + 1) && (index + 1) < videoList.size() && (index + 1) > 0) {

            index += 1;
        } else {
            return;
        }

        // skip forward to the next entry that has a video track
        for (int i = index; i >= 0 && i < videoList.size(); i++) {

            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(context, Uri.fromFile(new File(videoList.get(i).path)));
            String hasVideo = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_HAS_VIDEO);
            try {
                retriever.release();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // METADATA_KEY_HAS_VIDEO is "yes" only for files with a video track, so audio-only
            // entries are skipped. Example: starting at 3, if entry 3 has no video and entry 4
            // has, position 4 is stored. If no later entry qualifies, the loop ends with nothing
            // stored or sent.
            boolean isVideo = "yes".equals(hasVideo);
            if (isVideo){

                // The player is released first, so the old entry stops whichever command follows.
                BackgroundPlayService.releasePlayer();

                currentVideo = videoList.get(index);
                // Stores i, the entry actually found, rather than the index the search started
                // from.
                positionHelper.setVideoPosition(context, i);
                positionHelper.setVideoTime(context, 0);

                // Resends the command that matches the pressed notification, so playback stays
                // playing or paused after the skip.
                if (sourceNotification.equals("Next Pause Noti")){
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
