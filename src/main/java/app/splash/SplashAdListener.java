package app.splash;

import com.example.player02.Splash.SplashActivity;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/**
 * Receives the mobile ads SDK's initialization-complete callback for a SplashActivity.
 * onInitializationComplete takes no action, and the status it receives is not read.
 */
public class SplashAdListener implements OnInitializationCompleteListener {

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onInitializationComplete(InitializationStatus status) {

    }

}
