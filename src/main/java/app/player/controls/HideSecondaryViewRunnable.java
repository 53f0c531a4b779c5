/*
 * Runnable that sets the activity's forward10SecView to GONE, so it takes no space in layout;
 * running it when the view is already hidden changes nothing.
 */
package app.player.controls;

import android.view.View;

import com.example.player02.Exoplayer.ExoPlayerActivity;

public class HideSecondaryViewRunnable implements Runnable {
    public final ExoPlayerActivity activity;
    public HideSecondaryViewRunnable(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.forward10SecView.setVisibility(View.GONE);
    }
}
