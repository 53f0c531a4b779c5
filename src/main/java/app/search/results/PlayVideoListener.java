/*
 * Click handler for a video row in the search results. It closes the keyboard and starts the
 * player activity for the VideoItem captured when the adapter bound the row. The video's path,
 * name and duration go to the player as extras, along with a boolean flag set to true and a "uri"
 * extra built from the file's absolute path.
 */
package app.search.results;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.example.player02.Exoplayer.ExoPlayerActivity;

import app.video.model.VideoItem;

import java.io.File;

public class PlayVideoListener implements View.OnClickListener {
    public final SearchResultsAdapter adapter;
    public final VideoItem item;
    
    public PlayVideoListener(SearchResultsAdapter adapter, VideoItem item) {
        this.adapter = adapter;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        InputMethodManager imm = (InputMethodManager) adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard, if shown, before leaving for the player.
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    
        File file = new File(item.path);
    
        Intent intent = new Intent(adapter.activity, ExoPlayerActivity.class);
        intent.putExtra("checkerForSearchedVideoToExo", true);
        intent.putExtra("pathForSearchedVideoToExo", item.path);
        intent.putExtra("uri", Uri.parse(file.getAbsolutePath()).toString());
        intent.putExtra("durationForSearchedVideoToExo", item.duration);
        intent.putExtra("nameForSearchedVideoToExo", item.name);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.activity.startActivity(intent);
    }
}
