/*
 * Closes the AlertDialog passed at construction when a click arrives; with a null dialog the click
 * does nothing, and the activity field plays no part in it.
 */
package app.player.controls;

import android.app.AlertDialog;
import android.view.View;

import com.example.player02.Exoplayer.ExoPlayerActivity;

public class DismissDialogClickListener implements View.OnClickListener {
    public final ExoPlayerActivity activity;
    public final AlertDialog dialog;

    public DismissDialogClickListener(ExoPlayerActivity activity, AlertDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) dialog.dismiss();
    }
}
