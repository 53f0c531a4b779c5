package app.minenor;

import com.example.player02.Utilities.AppOpenManager;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class AppOpenAdListener extends FullScreenContentCallback {
    public final AppOpenManager manager;

    public AppOpenAdListener(AppOpenManager manager) {
        this. manager=manager;
    }

    // ad closed: drop it, clear the showing flag and load the next one
    @Override
    public void onAdDismissedFullScreenContent() {
        manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
       manager.fetchAd();
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError error) {

    }

    @Override
    public void onAdShowedFullScreenContent() {
        // isShowingAd is static, so this flag is shared by every AppOpenManager until
        // onAdDismissedFullScreenContent() clears it.
        AppOpenManager.isShowingAd = true;
    }


}
