/*
 * Runnable that removes the activity's reverse10SecView from layout by setting it GONE; each run
 * sets the same state, so repeated runs change nothing further.
 */
package app.player.controls;

import android.view.View;

import com.example.player02.Exoplayer.ExoPlayerActivity;

public class HideProgressRunnable implements Runnable {
    public final ExoPlayerActivity activity;

    public HideProgressRunnable(ExoPlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.reverse10SecView.setVisibility(View.GONE);
    }
}
