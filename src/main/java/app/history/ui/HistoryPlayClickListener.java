/*
 * Opens the player activity for one history row. It passes as extras the path, a uri string built
 * from the absolute file path, the resume position, the duration and the name.
 */
package app.history.ui;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.history.data.HistoryEntry;

import com.example.player02.Exoplayer.ExoPlayerActivity;

import java.io.File;

public class HistoryPlayClickListener implements View.OnClickListener {
    public final RecentWatchedAdapter adapter;
    public final HistoryEntry item;
    public final String watchedTime;
    public final String duration;
    public final String name;

    public HistoryPlayClickListener(RecentWatchedAdapter adapter, HistoryEntry item, String watchedTime, String duration, String name) {
        this.adapter = adapter;
        this.item = item;
        this.watchedTime = watchedTime;
        this.duration = duration;
        this.name = name;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, ExoPlayerActivity.class);
        intent.putExtra("ForHistoryToExo", true);
        intent.putExtra("pathForHistoryToExoVideo", item.videoPath);
        intent.putExtra("uri", Uri.parse(new File(item.videoPath).getAbsolutePath()).toString());
        // Watched time is stored as text and is trimmed and parsed here, so a non-numeric value
        // throws NumberFormatException on click.
        intent.putExtra("timeForHistoryToExo", Integer.parseInt(watchedTime.trim()));
        intent.putExtra("durationForHistoryToExoVideo", duration);
        intent.putExtra("nameForHistoryToExoVideo", name);
        // The context is used as given, and this flag lets the start work even when that context
        // is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        adapter.context.startActivity(intent);
    }
}
