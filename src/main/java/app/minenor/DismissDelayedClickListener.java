/*
 * Click handler that waits 250 ms and then dismisses the host ExitDialog, by posting a DismissTask
 * to a Handler it creates on each click.
 */
package app.minenor;

import android.os.Handler;
import android.view.View;

public class DismissDelayedClickListener implements View.OnClickListener {
    public final ExitDialog host;
    public DismissDelayedClickListener(ExitDialog host) {
        this.host= host;
    }
    @Override
    public void onClick(View view) {
        Handler  handler = new Handler();
        handler.postDelayed(new DismissTask(host),250);
    }
}
