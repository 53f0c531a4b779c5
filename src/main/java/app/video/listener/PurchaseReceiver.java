package app.video.listener;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.player02.VideoItemsList.Main.VideoItemsListActivity;

/**
 * After a purchase the list's ads are dropped, so no ad rows are drawn any more.
 */
public class PurchaseReceiver extends BroadcastReceiver {
    public final VideoItemsListActivity activity;

    public PurchaseReceiver(VideoItemsListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (activity.purchasePrefs.getString("Value", " ").equals("Purchased")) {
            activity.adItems.clear();
            VideoItemsListActivity.videoListAdapter.notifyDataSetChanged();
        }
    }
}
