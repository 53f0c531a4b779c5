/*
 * Click handler that finishes the dialog's host activity together with the activities below it in
 * the task that share its affinity.
 */
package app.minenor;

import android.view.View;

public class FinishAffinityClickListener  implements View.OnClickListener {
    public final ExitDialog host;
    public FinishAffinityClickListener(ExitDialog host) {
        this.host=host;
    }
    @Override
    public void onClick(View view) {
        host.activity.finishAffinity();
    }
}
