/*
 * Reloads the home screen's recent history list on any broadcast it is registered for, ignoring
 * the intent's contents.
 */
package app.history.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.example.player02.HomeUpdate.main.HomeActivityUpdate;

public class HomeRefreshReceiver extends BroadcastReceiver {
    public final HomeActivityUpdate activity;

    public HomeRefreshReceiver(HomeActivityUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        activity.loadRecentHistory();
    }
}
