/*
 * Advances activity.progress by one every 50 ms until it reaches 100, which takes about five
 * seconds from zero. It sleeps between steps, so it has to run off the main thread. Each step
 * posts the view updates through activity.handler.
 */
package app.splash;

import com.example.player02.Splash.SplashActivity;

public class SplashProgressTask  implements Runnable {

    public final SplashActivity  activity;

    public SplashProgressTask(SplashActivity  activity) {
        this. activity=activity;
    }
    @Override
    public void run() {
        while ( activity.progress<100) {
            activity.progress++;

            try {
                Thread.sleep(50);

            } catch (InterruptedException e) {
                e.printStackTrace();
            }

      // The posted Runnable reads progress when it runs, not when it is posted, so the label may
      // already show a later value.
      activity.handler.post(new Runnable() {
                @Override
                public void run() {
                      activity.progressBar.setProgress(activity.progress);
                      activity.percentText.setText(activity.progress+"%");
                }
            });
        }
    }

}
