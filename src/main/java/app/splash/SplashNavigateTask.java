/*
 * Moves from the splash screen to HomeActivityUpdate at most once per activity. adReady works as a
 * guard: the first run sets it, starts the home screen and finishes the splash, and any later run
 * does nothing.
 */
package app.splash;

import android.content.Intent;

import com.example.player02.HomeUpdate.main.HomeActivityUpdate;
import com.example.player02.Splash.SplashActivity;

public class SplashNavigateTask implements Runnable {
    public final SplashActivity activity;

    public SplashNavigateTask( SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        if (!activity.adReady) {
            activity.adReady = true;
            activity.startActivity(new Intent(activity.getApplicationContext(), HomeActivityUpdate.class));
            activity.finish();
        }

    }
}
