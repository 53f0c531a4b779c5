/*
 * On any broadcast, reads the stored "Value" preference. Only when it is "Purchased" does it hide
 * the purchase menu item, rerun the banner setup and replace the exit dialog.
 */
package app.history.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.minenor.ExitDialog;

import com.example.player02.HomeUpdate.main.HomeActivityUpdate;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class PurchaseReceiver extends BroadcastReceiver {
    public final HomeActivityUpdate activity;

    public PurchaseReceiver(HomeActivityUpdate activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A missing key yields a single space, which never equals "Purchased", so nothing changes.
        String purchaseState = activity.sharedPreferences.getString("Value", " ");

        if (purchaseState.equals("Purchased")) {
            if (activity.navigationView != null) {
                activity.navigationView.getMenu().findItem(R.id.nav_purchase).setVisible(false);
            }

            activity.setupBanner(activity, activity.bannerSlider);

            activity.exitDialog = new ExitDialog(activity);
            // Errors from showing or dismissing the new dialog are swallowed.
            try {
                activity.exitDialog.show();
                activity.exitDialog.dismiss();
            } catch (Exception ignored) {}
        }
    }
}
