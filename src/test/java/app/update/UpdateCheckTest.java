/*
 * Robolectric tests of the update check that the home screen runs when it starts. A local
 * UpdateServer serves a temporary text file with one line per package, and ServerRequest's client
 * is routed to it through a proxy. Each test writes the answer line, builds the home screen and
 * waits for the response log. When the answer's first number is above the installed version, a
 * dialog appears; the second number picks the message and what the negative button does. An
 * optional third field replaces the package in the store link.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.example.player02.HomeUpdate.main.HomeActivityUpdate;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;

import app.update.model.ServerRequest;
import media.stub.MediaIndexProvider;
import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;
import update.stub.UpdateServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateCheckTest {
    /**
     * Package whose line the server answers and whose store page the positive button opens.
     */
    private static final String PKG = "thehexstudio.vidplayer.xplayer.hdvideoplayer";
    private static final String STORE = "https://play.google.com/store/apps/details?id=";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private Application app;
    private UpdateServer server;
    private File data;
    private HomeActivityUpdate home;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        data = tmp.newFile("apps.txt");
        server = new UpdateServer(data);
        // Routes the client's requests through the local server's port, so no outside host is
        // contacted.
        ServerRequest.client.setProxy("127.0.0.1", server.port);
    }

    @After
    public void tearDown() {
        // Stops the server so its port is freed between tests.
        server.stop();
    }

    /** The server's line for this app (installed version 21), then the home screen; the update dialog or null. */
    private AlertDialog open(String answer) throws Exception {
        // Writes a single line made of the package, a space and the answer.
        Files.writeString(data.toPath(), PKG + " " + answer + "\n");
        home = Robolectric.buildActivity(HomeActivityUpdate.class).setup().get();
        // The response arrives asynchronously, so the loop drains the looper every 10 ms until a
        // "MyTestResponse" log appears or 500 rounds (about 5 s) pass.
        for (int i = 0; i < 500 && ShadowLog.getLogsForTag("MyTestResponse").isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Returns null when nothing is showing or the latest dialog is not the androidx
        // AlertDialog, as in the same-version and offline cases.
        if (!(dialog instanceof AlertDialog) || !dialog.isShowing()) {
            return null;
        }
        assertFalse(shadowOf(dialog).isCancelable());
        assertEquals("Update", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
        return (AlertDialog) dialog;
    }

    private static String message(AlertDialog dialog) {
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private String click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent next = shadowOf(home).getNextStartedActivity();
        // Returns the next started activity as "action data", or null when the button started
        // none.
        return next == null ? null : next.getAction() + " " + next.getDataString();
    }

    @Test
    public void outdatedVersionMustUpdate() throws Exception {
        AlertDialog dialog = open("22 1");
        assertEquals("Outdated version please update to latest version!...", message(dialog));
        assertEquals(Intent.ACTION_VIEW + " " + STORE + PKG, click(dialog, DialogInterface.BUTTON_POSITIVE));
        // For a forced update the negative button opens nothing and finishes the screen.
        assertNull(click(dialog, DialogInterface.BUTTON_NEGATIVE));
        assertTrue(home.isFinishing());
    }

    @Test
    public void removedAppPointsToNewPackage() throws Exception {
        AlertDialog dialog = open("22 2 com.example.newplayer");
        assertEquals("App has been removed from play store, download from new Link", message(dialog));
        // The third field replaces this app's package in the store link.
        assertEquals(Intent.ACTION_VIEW + " " + STORE + "com.example.newplayer", click(dialog, DialogInterface.BUTTON_POSITIVE));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        assertTrue(home.isFinishing());
    }

    @Test
    public void optionalUpdateCancelOnlyCloses() throws Exception {
        AlertDialog dialog = open("23 0");
        assertEquals("New Update is available!", message(dialog));
        assertEquals(Intent.ACTION_VIEW + " " + STORE + PKG, click(dialog, DialogInterface.BUTTON_POSITIVE));
        click(dialog, DialogInterface.BUTTON_NEGATIVE);
        // For an optional update, cancel closes the dialog and leaves the screen running.
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void sameVersionShowsNothing() throws Exception {
        // 21 equals the installed version, so no dialog appears, yet the log shows a response was
        // received.
        assertNull(open("21 1"));
        assertFalse(ShadowLog.getLogsForTag("MyTestResponse").isEmpty());
    }

    @Test
    public void offlineSendsNothing() throws Exception {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(open("22 1"));
        // Offline, the request is never sent, so nothing is logged and open's wait loop runs all
        // 500 rounds.
        assertTrue(ShadowLog.getLogsForTag("MyTestResponse").isEmpty());
    }
}
