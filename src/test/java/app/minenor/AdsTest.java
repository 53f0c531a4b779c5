/*
 * Robolectric tests that drive the home screen's ad surfaces: the exit dialog's native ad and its
 * three buttons, the bottom banner slider, the removal of ads after a purchase, and the app-open
 * ad's showing flag. Each home-screen test builds HomeActivityUpdate through home(). That helper
 * registers the media provider first and then drains the main looper, so posted work such as ad
 * loads has run before any assert. The looper's clock moves only when idle is called, so waits
 * like the dialog's close delay or the slider's page interval are stepped explicitly with a
 * Duration.
 */
package app.minenor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RelativeLayout;

import com.android.billingclient.api.BillingClient;
import com.example.player02.HomeUpdate.main.HomeActivityUpdate;
import com.example.player02.Utilities.AppOpenManager;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.appopen.AppOpenAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.smarteist.autoimageslider.SliderView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import app.history.ui.AdBannerHandler;
import media.stub.MediaIndexProvider;
import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * Application context shared by every test; it supplies the package name, the display density
     * and the target of the billing approval.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    private HomeActivityUpdate home() {
        // Registered before the activity is built, because the activity queries the "media"
        // authority during setup.
        Robolectric.setupContentProvider(MediaIndexProvider.class, "media");
        HomeActivityUpdate activity = Robolectric.buildActivity(HomeActivityUpdate.class).setup().get();
        // Duration.ZERO runs only tasks already due, so delayed tasks such as the slider's page
        // step stay pending until a test moves the clock.
        idle(Duration.ZERO);
        return activity;
    }

    private static void idle(Duration time) {
        // Advances the paused main looper's clock by time and runs everything that falls due on
        // the way.
        shadowOf(Looper.getMainLooper()).idleFor(time);
    }

    /**
     * Each exit-dialog button closes the dialog, so the first test calls this again to reopen it
     * before pressing the next button.
     */
    private static ExitDialog back(HomeActivityUpdate activity) {
        activity.onBackPressed();
        idle(Duration.ZERO);
        assertTrue(activity.exitDialog.isShowing());
        return activity.exitDialog;
    }

    @Test
    public void exitDialogShowsNativeAdAndItsButtonsWork() {
        HomeActivityUpdate activity = home();
        ExitDialog dialog = back(activity);
        // The container must hold exactly one child, the inflated native ad view; the cast fails
        // if anything else sits first.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) dialog.adContainer.getChildAt(0);
        assertEquals(1, dialog.adContainer.getChildCount());
        // the blank ad has no body nor icon
        assertEquals(View.INVISIBLE, adView.getBodyView().getVisibility());
        assertEquals(View.GONE, adView.getIconView().getVisibility());
        // closing an ad (it answers closed after a click) loads the next one
        UnifiedNativeAd first = dialog.nativeAd;
        // The click leads the ad to report closed, and the dialog then loads a new ad and inflates
        // a new view instead of reusing the old ones.
        adView.performClick();
        idle(Duration.ZERO);
        assertNotSame(first, dialog.nativeAd);
        assertNotSame(adView, dialog.adContainer.getChildAt(0));

        dialog.findViewById(R.id.tv_no).performClick();
        // The dialog closes after a delay, so the clock moves 250 ms; with ZERO it would still be
        // showing.
        idle(Duration.ofMillis(250));
        assertFalse(dialog.isShowing());

        back(activity).findViewById(R.id.tv_rate).performClick();
        // The rate button starts a view intent for the store page built from this app's package
        // name, and getNextStartedActivity takes it off the shadow's queue.
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=" + context.getPackageName(), store.getDataString());
        idle(Duration.ofMillis(250));
        assertFalse(dialog.isShowing());

        back(activity).findViewById(R.id.tv_yes).performClick();
        // The yes button finishes the activity at once, so no idle is needed.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerSliderShowsLoadedAdsAndCycles() {
        SliderView slider = home().bannerSlider;
        assertEquals(View.VISIBLE, slider.getVisibility());
        assertEquals(2, slider.getChildCount());
        AdView ad = slider.getChildAt(0).findViewById(R.id.adView);
        assertEquals(View.VISIBLE, ad.getVisibility());
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) slider.getLayoutParams();
        // Height is 50 dp in pixels: 50 at density 1.0, 100 at density 2.0.
        assertEquals(Math.round(50 * context.getResources().getDisplayMetrics().density), lp.height);
        assertEquals(RelativeLayout.TRUE, lp.getRules()[RelativeLayout.ALIGN_PARENT_BOTTOM]);

        // one page further every g ms, round the two pages
        int page = slider.getCurrentPagePosition();
        // 1 - page maps page 0 to 1 and page 1 to 0, and the second step comes back to the start,
        // so the slider wraps around its two pages.
        idle(Duration.ofMillis(slider.g));
        assertEquals(1 - page, slider.getCurrentPagePosition());
        idle(Duration.ofMillis(slider.g));
        assertEquals(page, slider.getCurrentPagePosition());

        // a page whose ad fails to load hides it
        new AdBannerHandler(null, ad, AdSize.BANNER).v(null);
        assertEquals(View.GONE, ad.getVisibility());
    }

    @Test
    public void purchasedHomeShowsNoAds() {
        // bought through the app (the billing stand-in approves), then the home screen opens again
        BillingClient.approvePurchases(context);
        // The purchase runs on a first home screen, then a second home() builds a fresh activity
        // that must pick up the purchased state as it is created.
        home().purchaseManager.launchPurchaseFlow();
        idle(Duration.ZERO);
        HomeActivityUpdate activity = home();
        assertEquals(View.GONE, activity.bannerSlider.getVisibility());
        // The exit dialog still opens after a purchase, but its ad container stays empty.
        assertEquals(0, back(activity).adContainer.getChildCount());
    }

    @Test
    public void appOpenAdIsMarkedShowingThenClearedAndFetchedAgain() {
        // Built straight on the application context, with no activity involved.
        AppOpenManager manager = new AppOpenManager(context);
        manager.fetchAd();
        idle(Duration.ZERO);
        // The load completes on the looper, so appOpenAd is set only after the idle.
        AppOpenAd first = manager.appOpenAd;
        assertNotNull(first);

        manager.showAdIfAvailable(Robolectric.buildActivity(android.app.Activity.class).get());
        // The flag is static and is set during showAdIfAvailable itself; it returns to false once
        // the dismissal runs on the looper.
        assertTrue(AppOpenManager.isShowingAd);
        idle(Duration.ZERO);
        assertFalse(AppOpenManager.isShowingAd);
        assertNotNull(manager.appOpenAd);
        // After the dismissal the manager fetches a replacement, so the held ad is a new object.
        assertNotSame(first, manager.appOpenAd);
    }
}
