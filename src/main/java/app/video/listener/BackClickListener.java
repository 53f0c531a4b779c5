package app.video.listener;

import android.view.View;

import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

/**
 * Sends a click on the search back button to the activity's own back handling, which leaves
 * search mode.
 */
public class BackClickListener implements View.OnClickListener {
    public final VideoItemsListActivity activity;

    public BackClickListener(VideoItemsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
