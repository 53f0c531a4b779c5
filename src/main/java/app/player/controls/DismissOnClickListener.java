package app.player.controls;

import android.view.View;

/**
 * Cancel: closes the dialog, and isShowing keeps it closed until playback resumes.
 */
public class DismissOnClickListener implements View.OnClickListener {
    public final NativeAdDialog host;

    public DismissOnClickListener(NativeAdDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        NativeAdDialog.isShowing = true;
        host.dismiss();
    }
}
