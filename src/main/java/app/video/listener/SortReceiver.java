package app.video.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.minenor.FileDateAscComparator;
import app.minenor.FileDateDescComparator;
import app.minenor.ItemNameAscComparator;
import app.minenor.ItemNameDescComparator;
import app.minenor.MediaStats;
import data.prefs.PreferenceStore;

import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

import java.util.Collections;
import java.util.Comparator;

/**
 * Re-sorts the list after the sort dialog stored a new "VideoItemsSortMode", with the same four
 * modes as the first load; any other value leaves the order as it is.
 */
public class SortReceiver extends BroadcastReceiver {
    public final VideoItemsListActivity activity;

    public SortReceiver(VideoItemsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String mode = new PreferenceStore().getVideosSortMode(context);
        MediaStats stats = new MediaStats();
        Comparator comparator = mode.equals("ATOZ") ? new ItemNameAscComparator(stats)
                : mode.equals("ZTOA") ? new ItemNameDescComparator(stats)
                : mode.equals("Newest") ? new FileDateDescComparator(stats)
                : mode.equals("Oldest") ? new FileDateAscComparator(stats) : null;
        if (comparator != null) {
            Collections.sort(activity.videoItems, comparator);
        }
        VideoItemsListActivity.videoListAdapter.notifyDataSetChanged();
    }
}
