/*
 * Video lifecycle callback whose a() override calls loadNativeAd() on the host ExitDialog.
 */
package app.minenor;

public class HostCallbackAdapter extends com.google.android.gms.ads.VideoController.VideoLifecycleCallbacks {
    public final ExitDialog host;

    public HostCallbackAdapter(ExitDialog host) {
        this.host=host;
    }

    @Override
    public void a() {
        host.loadNativeAd();
    }
}
