package app.player.controls;

import com.google.android.gms.ads.VideoController;

public class DismissCallback extends VideoController.VideoLifecycleCallbacks {
    public final NativeAdDialog host;

    public DismissCallback(NativeAdDialog host) {
        this.host = host;
    }

    /**
     * When the ad's video ends, the dialog loads its next ad.
     */
    @Override
    public void a() {
        host.loadAd();
    }
}
