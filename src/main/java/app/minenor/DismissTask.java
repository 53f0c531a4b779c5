/*
 * Runnable that dismisses the ExitDialog it was built with; click listeners post it after a delay.
 */
package app.minenor;

public class DismissTask  implements Runnable {

    public final ExitDialog dialog;
    public DismissTask(ExitDialog dialog) {
        this.dialog=dialog;
    }
    @Override
    public void run() {
         dialog.dismiss();
    }
}
