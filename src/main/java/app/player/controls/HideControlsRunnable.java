/*
 * Runnable that hides the activity's zoom percentage text and clears its scaling flag when it
 * runs.
 */
package app.player.controls;

import android.view.View;

import com.example.player02.Exoplayer.ExoPlayerActivity;

public class HideControlsRunnable implements Runnable {
    public final ExoPlayerActivity activity;

    public HideControlsRunnable(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // Both steps set fixed values, so running it again changes nothing further.
        activity.zoomPercentText.setVisibility(View.GONE);
        activity.scaling = false;
    }
}
