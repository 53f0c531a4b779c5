/*
 * Shows a transparent, non-focusable dialog that loads a native ad and places it in a frame.
 * onCreate builds the window and views and then calls loadAd, whose loaded callback fills an
 * inflated UnifiedNativeAdView through populateUnifiedNativeAdView and swaps it into
 * adPlaceholder; a stored purchase value in shared preferences skips showing the ad. The
 * AdListener's q() callback runs loadAd again, so a new request is issued each time it fires.
 */
package app.player.controls;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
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

public class NativeAdDialog extends Dialog {

    public Activity activity;
    public UnifiedNativeAd nativeAd;
    public FrameLayout adPlaceholder;
    public ImageButton cancelButton;
    public RelativeLayout tdAddLayout;
    public TextView adText;
    public static boolean isShowing = false;

    public NativeAdDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requesting no title must happen before setContentView, which Android requires for window
        // features.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        window.getDecorView().getWidth();
        window.getDecorView().getHeight();
        // The window spans the full width and is only as tall as its content.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // FLAG_NOT_FOCUSABLE keeps the window from taking key input focus.
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        window.setBackgroundDrawable(new ColorDrawable(0));
        // The layout is set before the findViewById lookups below, which would return null without
        // it.
        setContentView(R.layout.exo_add_dialog);
        adPlaceholder = (FrameLayout) findViewById(R.id.fl_ad_place_holder);
        cancelButton = (ImageButton) findViewById(R.id.exo_add_dialog_cancel_btn);
        adText = (TextView) findViewById(R.id.exo_add_dialog_ad_txt);
        tdAddLayout = (RelativeLayout) findViewById(R.id.exo_add_dialog_td_add_layout);
        // The tdAddLayout and the cancel button get listeners built from this dialog.
        tdAddLayout.setOnClickListener(new AdLayoutClickListener(this));
        cancelButton.setOnClickListener(new DismissOnClickListener(this));
        // loadAd runs last because its callback reads adText, tdAddLayout and adPlaceholder, which
        // are assigned above.
        loadAd();
    }

    /**
     * Each call builds a new AdLoader with its own listeners and starts one request; the ad unit
     * id comes from the native_id string resource.
     */
    public final void loadAd() {
        String adUnitId = activity.getString(R.string.native_id);
        AdLoader.Builder loaderBuilder = new AdLoader.Builder(activity, adUnitId);

        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // Once an ad arrives, the text view and tdAddLayout are hidden.
                adText.setVisibility(View.GONE);
                tdAddLayout.setVisibility(View.GONE);

                // release the ad that was shown before
                if (nativeAd != null) {
                    nativeAd.destroy();
                }

                // A missing value reads as the " " default, which is not "Purchased", so the ad is
                // shown unless the stored value is exactly "Purchased".
                SharedPreferences isPurchased = activity.getSharedPreferences("check_Purchased", Context.MODE_PRIVATE);
                String checkPurchased = isPurchased.getString("Value", " ");
                if (!checkPurchased.equals("Purchased")) {
                    nativeAd = unifiedNativeAd;
                    // The view is inflated with no parent and is added to the placeholder below.
                    UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                            .inflate(R.layout.exo_ad_unified, null);
                    populateUnifiedNativeAdView(unifiedNativeAd, adView);
                    // Clearing the placeholder first keeps a single ad view in it when a later
                    // load replaces the current one.
                    adPlaceholder.removeAllViews();
                    adPlaceholder.addView(adView);
                }
            }
        };
        loaderBuilder.forUnifiedNativeAd(loadedListener);

        VideoOptions.Builder videoOptionsBuilder = new VideoOptions.Builder();
        // Video ads are requested to start muted through the native ad options.
        videoOptionsBuilder.setStartMuted(true);
        VideoOptions videoOptions = videoOptionsBuilder.build();
        NativeAdOptions.Builder optionsBuilder = new NativeAdOptions.Builder();
        optionsBuilder.setVideoOptions(videoOptions);
        NativeAdOptions nativeAdOptions = optionsBuilder.build();
        loaderBuilder.withNativeAdOptions(nativeAdOptions);

        AdListener adListener = new AdListener() {
            // t() ignores its error code, so a failed request starts nothing further from this
            // listener.
            @Override
            public void t(int errorCode) {
            }

            // q() starts a whole new loadAd, building another loader and request.
            @Override
            public void q() {
                loadAd();
            }
        };
        loaderBuilder.withAdListener(adListener);

        AdLoader adLoader = loaderBuilder.build();

        adLoader.loadAd(new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build());
    }

    /**
     * Binds each asset view of adView to its layout child, fills the views from nativeAd, then
     * attaches the ad. A null asset hides its view: most become INVISIBLE and keep their space,
     * while the icon becomes GONE and frees it.
     */
    public void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setMediaView((MediaView) adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        ((TextView) adView.getHeadlineView()).setText(nativeAd.d());
        if (nativeAd.b() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.b());
        }

        if (nativeAd.c() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.c());
        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.e() == null) {
            adView.getPriceView().setVisibility(View.INVISIBLE);
        } else {
            adView.getPriceView().setVisibility(View.VISIBLE);
            ((TextView) adView.getPriceView()).setText(nativeAd.e());
        }

        if (nativeAd.g() == null) {
            adView.getStoreView().setVisibility(View.INVISIBLE);
        } else {
            adView.getStoreView().setVisibility(View.VISIBLE);
            ((TextView) adView.getStoreView()).setText(nativeAd.g());
        }

        if (nativeAd.f() == null) {
            adView.getStarRatingView().setVisibility(View.INVISIBLE);
        } else {
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.f().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.a() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.a());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // setNativeAd comes after every asset view is registered and filled.
        adView.setNativeAd(nativeAd);
        VideoController vc = nativeAd.h();
        // A DismissCallback built from this dialog is passed to vc.b() only when vc.a() returns
        // true.
        if (vc.a()) {
            vc.b(new DismissCallback(this));
        }
    }
}
