package app.splash;

import com.example.player02.Splash.SplashActivity;

/**
 * Holds the splash activity; the status callback does nothing.
 */
public class SplashAdListener implements c.e.b.c.a.a0.c_2 {

    public final SplashActivity activity;

    public SplashAdListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(c.e.b.c.a.a0.b_2 status) {

    }

}
