/*
 * Robolectric tests that follow the app from its launcher entry, a SplashActivity, to the home
 * screen. They cover three start-up paths: the unpaid path with an interstitial ad, the offline
 * path that waits for a timeout, and the purchased path that skips the ad. When storage access is
 * missing, the splash hands over to PermissionActivity, and the tests drive its storage and
 * overlay screens. They grant or withhold permissions on the shadow application, move the paused
 * main looper's clock forward, and pop started intents off the activity shadows. Each popped
 * intent is removed from its queue, so the order of checks matters.
 */
package com.example.player02.Splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.example.player02.HomeUpdate.main.HomeActivityUpdate;
import com.example.player02.permissions.PermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class SplashPermissionTest {
    /**
     * Fetched afresh in setUp for each test, and used for granting permissions, writing
     * preferences and reading the package name.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Moves the paused main looper's clock forward by ms and runs every task that falls due, so
     * idleFor(0) runs only the tasks already due.
     */
    private static void idleFor(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Starts the manifest's launcher activity, as the launcher does. */
    private SplashActivity launch() {
        // Resolves the launcher activity from the manifest, so the test fails at once if some
        // other activity becomes the launcher.
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume, which is what starts the
        // splash's count and its checks.
        return Robolectric.buildActivity(SplashActivity.class, intent).setup().get();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so the null that follows proves Home
     * was started exactly once.
     */
    private static void assertStartedHomeOnce(SplashActivity splash) {
        ShadowActivity shadow = shadowOf(splash);
        assertEquals(HomeActivityUpdate.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertNull(shadow.getNextStartedActivity());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void grantedAndUnpaidCountsUpShowsTheInterstitialThenHome() throws Exception {
        // With storage granted, the splash skips the permission screen.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = launch();
        // Polls up to 100 times at 20 ms each, about 2 s in all, until the counting thread's
        // posted updates show a progress above zero.
        for (int i = 0; i < 100 && splash.progressBar.getProgress() == 0; i++) {
            Thread.sleep(20); // the count runs on its own thread
            idleFor(0);
        }
        int progress = splash.progressBar.getProgress();
        // A value strictly between 0 and 100 shows the count was caught partway, not at its end.
        assertTrue(progress > 0 && progress < 100);
        assertTrue(splash.percentText.getText().toString().matches("\\d+%"));

        idleFor(1000); // permission check, ad loaded and shown, then closed
        assertTrue(splash.adLoaded);
        idleFor(100); // closing the ad leads on, before the timeout
        assertStartedHomeOnce(splash);
        idleFor(4000); // the timeout finds the ad loaded and does nothing
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void withoutAnAdAnswerTheTimeoutLeadsHome() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // offline: no ad listener is set, so only the 4 s timeout moves on
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = launch();
        // The 4900 ms are the 1000 ms check plus 3900 ms, which is still short of the 4 s timeout,
        // so nothing has started yet.
        idleFor(1000 + 3900);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // At 5100 ms the timeout has fired, and with no ad it leads Home.
        idleFor(200);
        assertNull(splash.interstitialAd);
        assertStartedHomeOnce(splash);
    }

    @Test
    public void purchasedGoesHomeAtOnceWithoutAnAd() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The string "Purchased" under key "Value" in check_Purchased marks a paid user, so the
        // count goes straight to 100 and no interstitial is created.
        app.getSharedPreferences("check_Purchased", Context.MODE_PRIVATE).edit().putString("Value", "Purchased").commit();
        SplashActivity splash = launch();
        idleFor(1000);
        assertEquals(100, splash.progressBar.getProgress());
        assertEquals("100%", splash.percentText.getText().toString());
        idleFor(100);
        assertNull(splash.interstitialAd);
        assertStartedHomeOnce(splash);
    }

    /** Without storage access the splash opens the permission screen, which it then runs. */
    private ActivityController<PermissionActivity> permissionScreen() {
        // Storage is not granted here, so after the 1000 ms check the splash starts
        // PermissionActivity and finishes.
        SplashActivity splash = launch();
        idleFor(1000);
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(PermissionActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // Builds the permission screen from the very intent the splash started, so its extras
        // carry over, then checks the static instance points at it.
        ActivityController<PermissionActivity> controller = Robolectric.buildActivity(PermissionActivity.class, next).setup();
        assertEquals(controller.get(), PermissionActivity.instance);
        return controller;
    }

    /** The next started intent with this action or class, skipping others (the permission prompts). */
    private static Intent started(PermissionActivity activity, String actionOrClass) {
        // Pops each queued intent in turn and drops the ones that don't match, so a later call
        // sees only intents after the match; it returns null once the queue is empty.
        for (Intent i; (i = shadowOf(activity).getNextStartedActivity()) != null; ) {
            if (actionOrClass.equals(i.getAction())
                    || (i.getComponent() != null && actionOrClass.equals(i.getComponent().getClassName()))) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void storageAllowAsksAndAGrantLeadsHome() {
        ActivityController<PermissionActivity> controller = permissionScreen();
        PermissionActivity activity = controller.get();
        ((Button) activity.findViewById(R.id.storage_perm_allow_btn)).performClick();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Pausing and resuming stands for the system prompt closing; the grant is now in place, so
        // the resume moves on to Home.
        controller.pause().resume(); // the system prompt closes
        assertNotNull(started(activity, HomeActivityUpdate.class.getName()));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void storageDeniedTwiceOpensTheAppSettings() {
        ActivityController<PermissionActivity> controller = permissionScreen();
        PermissionActivity activity = controller.get();
        ((Button) activity.findViewById(R.id.storage_perm_allow_btn)).performClick();
        // Kept so that a later request can be compared with it by identity.
        Object firstRequest = shadowOf(activity).getLastRequestedPermission();

        // Resuming without a grant counts as a denial, which shows a dialog that can't be
        // cancelled.
        controller.pause().resume(); // denied
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Must Allow Storage Access For App To work!!", shadowOf(dialog).getMessage().toString());
        assertFalse(shadowOf(dialog).isCancelable());
        assertNotEquals(Color.WHITE, dialog.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor()); // on the white dialog
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0); // the dialog hands the click over through its handler
        assertNotSame(firstRequest, shadowOf(activity).getLastRequestedPermission()); // asked again
        // After the first denial the positive button only asks again; it does not open the
        // settings.
        assertNull(started(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS));

        controller.pause().resume(); // denied again
        AlertDialog second = ShadowAlertDialog.getLatestAlertDialog();
        assertNotSame(dialog, second);
        second.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFor(0);
        // After the second denial the same button opens the app's details settings for this
        // package, and the permission screen stays open.
        Intent settings = started(activity, Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void overlayAllowOpensItsSettingsAndAGrantLeadsHome() {
        ActivityController<PermissionActivity> controller = permissionScreen();
        PermissionActivity activity = controller.get();
        ((ViewPager) activity.findViewById(R.id.permission_viewPager)).setCurrentItem(1);
        idleFor(0);
        // With overlays refused, the allow button sends the user to the overlay settings.
        ShadowSettings.setCanDrawOverlays(false);
        ((Button) activity.findViewById(R.id.overlay_perm_allow_btn)).performClick();
        Intent settings = started(activity, Settings.ACTION_MANAGE_OVERLAY_PERMISSION);
        assertEquals("package:" + app.getPackageName(), settings.getData().toString());

        // Overlays are now allowed, so the resume that marks the return from settings leads Home.
        ShadowSettings.setCanDrawOverlays(true);
        controller.pause().resume(); // back from the settings
        assertNotNull(started(activity, HomeActivityUpdate.class.getName()));
        assertTrue(activity.isFinishing());
    }
}
