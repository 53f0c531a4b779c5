/*
 * Click handler that opens the app's own store listing with an ACTION_VIEW intent built from the
 * package name. It then dismisses the host ExitDialog 250 ms later through a DismissTask.
 */
package app.minenor;

import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;

public class ShareAppClickListener implements View.OnClickListener {
    public final ExitDialog host;
    public ShareAppClickListener(ExitDialog host) {
        this.host=host;
    }
    @Override
    public void onClick(View view) {
        host.activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + host.activity.getPackageName())));
        Handler  handler = new Handler();
        handler.postDelayed(new DismissTask(host),250);
    }
}
