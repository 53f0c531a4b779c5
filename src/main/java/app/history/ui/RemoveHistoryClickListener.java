/*
 * Deletes every history row whose path matches the clicked entry, then sends the recentvideos
 * broadcast. The adapter's list and views are not changed here; they update only when something
 * reacting to that broadcast reloads them.
 */
package app.history.ui;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;

import app.history.data.HistoryDatabaseHelper;
import app.history.data.HistoryEntry;

public class RemoveHistoryClickListener implements View.OnClickListener {
    public final RecentWatchedAdapter adapter;
    public final int position;

    public RemoveHistoryClickListener(RecentWatchedAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        HistoryDatabaseHelper dbHelper = new HistoryDatabaseHelper(adapter.context);
        // The index must still be valid in items; if the list has since become shorter, this
        // throws IndexOutOfBoundsException.
        HistoryEntry item = adapter.items.get(position);
        SQLiteDatabase sdb = dbHelper.getWritableDatabase();
        sdb.delete("Table_Watched_History", "VideoPath = ?", new String[]{String.valueOf(item.videoPath)});
        sdb.close();

        Intent intent = new Intent("thehexstudio.vidplayer.xplayer.hdvideoplayer.recentvideos");
        adapter.context.sendBroadcast(intent);
    }
}
