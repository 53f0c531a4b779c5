package app.player.controls;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * The placeholder shown until an ad loads: opens this app's store page and closes the dialog.
 */
public class AdLayoutClickListener implements View.OnClickListener {
    public final NativeAdDialog host;

    public AdLayoutClickListener(NativeAdDialog host) {
        this.host = host;
    }

    @Override
    public void onClick(View view) {
        host.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + host.activity.getPackageName())));
        host.dismiss();
    }
}
