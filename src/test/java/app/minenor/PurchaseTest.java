/*
 * Robolectric tests of the purchase path reached from the home screen's drawer: the default unpaid
 * state, a cancelled billing flow and an approved one. Each test marks the device offline,
 * registers the media provider and builds HomeActivityUpdate. It then opens the purchase dialog
 * from the drawer's menu item and checks the "check_Purchased" value, the menu item's visibility
 * and the banner slider. Whether the flow succeeds depends on BillingClient.approvePurchases being
 * called before the activity starts.
 */
package app.minenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import com.android.billingclient.api.BillingClient;
import com.example.player02.HomeUpdate.main.HomeActivityUpdate;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import media.stub.MediaIndexProvider;
import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class PurchaseTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Must be registered before home() builds the activity, which queries this authority
        // during setup.
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        // offline: the home screen's update check sends nothing
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private HomeActivityUpdate home() {
        HomeActivityUpdate home = Robolectric.buildActivity(HomeActivityUpdate.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /** The drawer's purchase item, then the dialog's button. */
    private AlertDialog press(HomeActivityUpdate home, int button) {
        // Runs the drawer item's action as a tap would, with no flags.
        home.navigationView.getMenu().performIdentifierAction(R.id.nav_purchase, 0);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // button is one of the AlertDialog.BUTTON_* constants; the idle that follows runs the
        // callbacks queued on the main looper before the dialog's state is checked.
        dialog.getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        return dialog;
    }

    private String saved() {
        // Mode 0 is MODE_PRIVATE; the call returns null only when the key is absent.
        return app.getSharedPreferences("check_Purchased", 0).getString("Value", null);
    }

    private static boolean purchaseItemShown(HomeActivityUpdate home) {
        return home.navigationView.getMenu().findItem(R.id.nav_purchase).isVisible();
    }

    @Test
    public void unpaidByDefault() {
        HomeActivityUpdate home = home();
        // An empty string rather than null shows the screen writes the key at start even when
        // nothing was bought.
        assertEquals("", saved());
        assertTrue(purchaseItemShown(home));
        assertEquals(View.VISIBLE, home.bannerSlider.getVisibility());
        // The negative button declines, and the stored value stays empty.
        press(home, AlertDialog.BUTTON_NEGATIVE);
        assertEquals("", saved());
    }

    @Test
    public void cancelledFlowChangesNothing() {
        HomeActivityUpdate home = home();
        press(home, AlertDialog.BUTTON_POSITIVE);
        // Without approvePurchases the flow ends as cancelled and shows this toast.
        assertEquals("Purchase Canceled", ShadowToast.getTextOfLatestToast());
        assertEquals("", saved());
        assertTrue(purchaseItemShown(home));
    }

    @Test
    public void approvedFlowRemovesAds() {
        BillingClient.approvePurchases(app);
        HomeActivityUpdate home = home();
        press(home, AlertDialog.BUTTON_POSITIVE);
        assertEquals("Item Purchased", ShadowToast.getTextOfLatestToast());
        assertEquals("Purchased", saved());
        // After a successful purchase the drawer's purchase item is hidden and the banner slider
        // is gone in the same running activity.
        assertFalse(purchaseItemShown(home));
        assertEquals(View.GONE, home.bannerSlider.getVisibility());
        // the next start still reads the purchase from the store
        home();
        // The second activity's return value is ignored; only the stored value is checked, so a
        // fresh start must not overwrite "Purchased" with "".
        assertEquals("Purchased", saved());
    }
}
