/*
 * Each edit passes the field's whole current text to filterVideos; the before and after callbacks
 * do nothing.
 */
package app.video.listener;

import android.text.Editable;
import android.text.TextWatcher;

import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

/**
 * Filters the list by name on every change of the search field.
 */
public class SearchTextWatcher implements TextWatcher {
    public final VideoItemsListActivity activity;

    public SearchTextWatcher(VideoItemsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Filtering runs on every keystroke; clearing the field passes an empty string.
        activity.filterVideos(s.toString());
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
