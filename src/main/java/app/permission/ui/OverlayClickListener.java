/*
 * Positive-button handler for the overlay dialog: it starts the given intent from the fragment,
 * then dismisses the dialog so the settings screen opens without it.
 */
package app.permission.ui;

import android.content.DialogInterface;
import android.content.Intent;

public class OverlayClickListener implements DialogInterface.OnClickListener {
    public final OverlayPermissionFragment fragment;
    public final Intent intent;
    public OverlayClickListener(OverlayPermissionFragment fragment, Intent intent) {
        this.fragment = fragment;
        this.intent= intent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
