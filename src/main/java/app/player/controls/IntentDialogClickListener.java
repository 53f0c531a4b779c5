/*
 * On a click, marks activity.pendingOverlayPermission as true, launches the stored intent from the
 * activity, and then closes the dialog if one was given.
 */
package app.player.controls;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.example.player02.Exoplayer.ExoPlayerActivity;

public class IntentDialogClickListener implements View.OnClickListener {
    public final Intent intent;
    public final ExoPlayerActivity activity;
    public final AlertDialog dialog;

    public IntentDialogClickListener(ExoPlayerActivity activity, Intent intent, AlertDialog dialog) {
        this.activity = activity;
        this.intent = intent;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // The flag is set before startActivity, so it is already true when the launched screen
        // takes over.
        activity.pendingOverlayPermission = true;
        activity.startActivity(intent);
        if (dialog != null) dialog.dismiss();
    }
}
