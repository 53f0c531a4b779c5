/*
 * Walks the launch flow one screen at a time. It first seeds three 2048-byte indexed videos,
 * grants storage write permission and points the app's shared HTTP client at a local update
 * server. It then builds the launcher activity and lets the main looper run. For each screen it
 * prints the visible text and any showing dialog, then builds whichever activity that screen
 * started. The proxy and server are in place before the first activity is built, and the server is
 * stopped after the walk.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import app.update.model.ServerRequest;
import media.stub.MediaIndexProvider;
import update.stub.UpdateServer;

/**
 * The start: launches the manifest's launcher activity, with a few videos in the media stand-in and the update
 * server stand-in on this machine, and prints what each screen shows on its way to the home screen.
 * Run with {@code mvn -B test -Dtest=AppStart}.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        for (String name : new String[]{"Movies/Holiday.mp4", "Movies/Concert.mp4", "Camera/Birthday.mp4"}) {
            // The files go under the app-specific external files directory, in Movies and Camera
            // subfolders, so they form two folders.
            File file = new File(app.getExternalFilesDir(null), name);
            file.getParentFile().mkdirs();
            Files.write(file.toPath(), new byte[2048]);
            MediaIndexProvider.addVideo(app, file, 95000);
        }
        // With the permission granted on the shadow application, permission checks succeed without
        // any request dialog.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        UpdateServer server = new UpdateServer(UpdateServer.SHIPPED_DATA);
        // Sends the client's traffic to the local server's port on the loopback address.
        ServerRequest.client.setProxy("127.0.0.1", server.port);

        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The activity class is loaded by name from the manifest's launch intent, and setup()
        // drives it through create, start and resume.
        Activity screen = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        // Visits at most four screens and stops early when a screen starts no further activity.
        for (int i = 0; i < 4 && screen != null; i++) {
            for (int s = 0; s < 5; s++) {
                // Each round sleeps 200 ms of real time so background threads can progress, then
                // advances the paused main looper by one second to run its due tasks. Five rounds
                // give about 1 s of real time and 5 s of looper time per screen.
                Thread.sleep(200);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            }
            System.out.println("== " + screen.getClass().getSimpleName());
            print(screen.getWindow().getDecorView(), "  ");
            // getLatestDialog can return a dialog from an earlier screen, so the dialog is printed
            // only while it is still showing.
            Dialog dialog = ShadowDialog.getLatestDialog();
            if (dialog != null && dialog.isShowing()) {
                System.out.println("  [dialog]");
                print(dialog.getWindow().getDecorView(), "    ");
            }
            // Only the activity started by the current screen is followed. An intent with no
            // component ends the walk.
            intent = shadowOf(screen).getNextStartedActivity();
            screen = intent == null || intent.getComponent() == null ? null : Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        }
        server.stop();
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE skips its whole subtree.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Non-empty text is printed at one shared indent, so the output is flat rather than
        // tree-shaped.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
