package app.video.listener;

import android.view.View;

import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

/**
 * Clears the query by setting the search field to an empty string; the text watcher then shows
 * the full list again.
 */
public class ClearClickListener implements View.OnClickListener {
    public final VideoItemsListActivity activity;

    public ClearClickListener(VideoItemsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.searchEditText.setText("");
    }
}
