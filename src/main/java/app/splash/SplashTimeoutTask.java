/*
 * Timeout fallback: if no interstitial has loaded when this runs, it clears the ad reference and
 * calls SplashActivity.scheduleNavigation to move on.
 */
package app.splash;

import com.example.player02.Splash.SplashActivity;

public class SplashTimeoutTask implements Runnable {
    public final SplashActivity activity;

    public SplashTimeoutTask(SplashActivity activity) {
        this.activity = activity ;
    }

    @Override
    public void run() {
        if (!activity.adLoaded) {
            activity.interstitialAd = null;
            SplashActivity.scheduleNavigation(activity);
        }
    }
}
