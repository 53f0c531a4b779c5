/*
 * Shows an exit dialog whose layout holds three buttons and a slot for a native ad, and loads that
 * ad unless the app's preferences mark it as purchased. onCreate sets up the window and content,
 * stores the ad slot in adContainer, wires the buttons and then calls loadNativeAd. loadNativeAd
 * builds a loader whose callback fills an inflated ad view from the ad's assets and swaps it into
 * adContainer. The ad is kept in nativeAd so that the next arrival can destroy it. adContainer
 * must be set before any ad arrives, which onCreate ensures by assigning it before the first load.
 */
package app.minenor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class ExitDialog extends Dialog {
    /**
     * Last ad placed in the container; the callback destroys it on every new arrival, even when
     * the new ad is then not shown.
     */
    public UnifiedNativeAd nativeAd;
    /**
     * Receives the inflated ad view; it is cleared before each add, so it holds at most one ad.
     */
    public FrameLayout adContainer;
    /**
     * Supplies the string resource, the preferences and the loader context.
     */
    public Activity activity;

    /**
     * Builds a loader, then adds the loaded-ad listener, the options and the ad listener, and
     * starts one request.
     */
    public final void loadNativeAd() {
        String adUnitId = activity.getString(R.string.native_id);
        AdLoader.Builder builder = new AdLoader.Builder(activity, adUnitId);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Null on the first arrival, so nothing is destroyed then.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                // The ad is shown only when the "Value" entry in the private "check_Purchased"
                // preferences is not exactly "Purchased"; a missing entry falls back to a single
                // space and so still shows the ad.
                if (!activity.getSharedPreferences("check_Purchased", Activity.MODE_PRIVATE).getString("Value", " ").equals("Purchased")) {
                    nativeAd = unifiedNativeAd;
                    // Inflated with no parent; it is attached only when added to adContainer at
                    // the end.
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
                    // Each child view is registered with the ad view before its asset is filled
                    // in.
                    unifiedNativeAdView.setMediaView((MediaView) unifiedNativeAdView.findViewById(R.id.ad_media));
                    unifiedNativeAdView.setHeadlineView(unifiedNativeAdView.findViewById(R.id.ad_headline));
                    unifiedNativeAdView.setBodyView(unifiedNativeAdView.findViewById(R.id.ad_body));
                    unifiedNativeAdView.setCallToActionView(unifiedNativeAdView.findViewById(R.id.ad_call_to_action));
                    unifiedNativeAdView.setIconView(unifiedNativeAdView.findViewById(R.id.ad_app_icon));
                    unifiedNativeAdView.setPriceView(unifiedNativeAdView.findViewById(R.id.ad_price));
                    unifiedNativeAdView.setStarRatingView(unifiedNativeAdView.findViewById(R.id.ad_stars));
                    unifiedNativeAdView.setStoreView(unifiedNativeAdView.findViewById(R.id.ad_store));
                    unifiedNativeAdView.setAdvertiserView(unifiedNativeAdView.findViewById(R.id.ad_advertiser));
                    ((TextView) unifiedNativeAdView.getHeadlineView()).setText(unifiedNativeAd.d());
                    // Each optional asset follows one rule: a null value hides its view, otherwise
                    // the value is set and the view shown.
                    if (unifiedNativeAd.b() == null) {
                        unifiedNativeAdView.getBodyView().setVisibility(View.INVISIBLE);
                    } else {
                        unifiedNativeAdView.getBodyView().setVisibility(View.VISIBLE);
                        ((TextView) unifiedNativeAdView.getBodyView()).setText(unifiedNativeAd.b());
                    }
                    if (unifiedNativeAd.c() == null) {
                        unifiedNativeAdView.getCallToActionView().setVisibility(View.INVISIBLE);
                    } else {
                        unifiedNativeAdView.getCallToActionView().setVisibility(View.VISIBLE);
                        ((Button) unifiedNativeAdView.getCallToActionView()).setText(unifiedNativeAd.c());
                    }

                    // The icon uses GONE so its space collapses, while the other missing assets
                    // use INVISIBLE and keep their space.
                    if (unifiedNativeAd.getIcon() == null) {
                        unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(unifiedNativeAd.getIcon().getDrawable());
                        unifiedNativeAdView.getIconView().setVisibility(View.VISIBLE);
                    }

                    if (unifiedNativeAd.e() == null) {
                        unifiedNativeAdView.getPriceView().setVisibility(View.INVISIBLE);
                    } else {
                        unifiedNativeAdView.getPriceView().setVisibility(View.VISIBLE);
                        ((TextView) unifiedNativeAdView.getPriceView()).setText(unifiedNativeAd.e());
                    }
                    if (unifiedNativeAd.g() == null) {
                        unifiedNativeAdView.getStoreView().setVisibility(View.INVISIBLE);
                    } else {
                        unifiedNativeAdView.getStoreView().setVisibility(View.VISIBLE);
                        ((TextView) unifiedNativeAdView.getStoreView()).setText(unifiedNativeAd.g());
                    }
                    if (unifiedNativeAd.f() == null) {
                        unifiedNativeAdView.getStarRatingView().setVisibility(View.INVISIBLE);
                    } else {
                        ((RatingBar) unifiedNativeAdView.getStarRatingView()).setRating(unifiedNativeAd.f().floatValue());
                        unifiedNativeAdView.getStarRatingView().setVisibility(View.VISIBLE);
                    }
                    if (unifiedNativeAd.a() == null) {
                        unifiedNativeAdView.getAdvertiserView().setVisibility(View.INVISIBLE);
                    } else {
                        ((TextView) unifiedNativeAdView.getAdvertiserView()).setText(unifiedNativeAd.a());
                        unifiedNativeAdView.getAdvertiserView().setVisibility(View.VISIBLE);
                    }
                    // Binds the ad to the view only after every asset view is registered and
                    // filled.
                    unifiedNativeAdView.setNativeAd(unifiedNativeAd);
                    VideoController controller = unifiedNativeAd.h();
                    if (controller.a()) {
                        controller.b(new HostCallbackAdapter(ExitDialog.this));
                    }
                    // Clearing first means a new ad replaces the old view instead of stacking
                    // beside it.
                    adContainer.removeAllViews();
                    adContainer.addView(unifiedNativeAdView);
                }
            }
        };
        builder.forUnifiedNativeAd(loadedListener);
        // Video ads start muted; the option reaches the loader through the native ad options.
        VideoOptions.Builder optionsBuilder = new VideoOptions.Builder();
        optionsBuilder.setStartMuted(true);
        VideoOptions options = optionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.setVideoOptions(options);
        NativeAdOptions adOptions = adOptionsBuilder.build();
        builder.withNativeAdOptions(adOptions);
        // t(int) does nothing, while q() restarts the whole load.
        AdListener adListener = new AdListener() {
            @Override
            public void t(int i2) {

            }

            @Override
            public void q() {
                // Each call builds a fresh loader and sends a new request.
                loadNativeAd();
            }
        };
        builder.withAdListener(adListener);
        AdLoader loader = builder.build();
        // Sends one request per call to loadNativeAd.
        loader.loadAd(new AdRequest.Builder().addTestDevice("B3EEABB8EE11C2BE770B684D95219ECB").build());
    }

    /**
     * The activity is kept for later resource, preference and ad lookups.
     */
    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, so this call comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        int width = window.getDecorView().getWidth();
        int height = window.getDecorView().getHeight();
        // Full width, with height wrapping the content.
        window.setLayout(-1, -2);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.exit_dialog);
        // Assigned before loadNativeAd runs, since the loaded callback writes into it.
        adContainer = (FrameLayout) findViewById(R.id.fl_ad_place_holder);
        // Each of the three buttons gets its own listener object that holds this dialog.
        findViewById(R.id.tv_rate).setOnClickListener(new ShareAppClickListener(this));
        findViewById(R.id.tv_yes).setOnClickListener(new FinishAffinityClickListener(this));
        findViewById(R.id.tv_no).setOnClickListener(new DismissDelayedClickListener(this));
        // Loading starts only once the layout and ad slot exist.
        loadNativeAd();
    }
}
