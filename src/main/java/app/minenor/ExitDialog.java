package app.minenor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import c.e.b.c.e.a.cm2;
import c.e.b.c.e.a.el2;
import c.e.b.c.e.a.fb;
import c.e.b.c.e.a.h5;
import c.e.b.c.e.a.oo2;
import c.e.b.c.e.a.po2;
import c.e.b.c.e.a.qm2;
import c.e.b.c.e.a.rl2;
import c.e.b.c.e.a.s5;
import c.e.b.c.e.a.x2;
import c.e.b.c.e.a.xk2;
import c.e.b.c.e.a.xl2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

/**
 * Exit confirmation dialog that shows a native ad unless the stored purchase flag says otherwise.
 * The host activity is the context for strings, preferences and the ad loader.
 */
public class ExitDialog extends Dialog {
    public UnifiedNativeAd nativeAd;
    public FrameLayout adContainer;
    public Activity activity;

    /**
     * Builds a loader, then adds the loaded-ad listener, the options and the ad listener, and
     * starts one request. A RemoteException in any step is logged, and the later steps still run,
     * except when the loader cannot be built: then no request is made.
     */
    public final void loadNativeAd() {
        String adUnitId = activity.getString(R.string.native_id);
        b.w.v.u(activity, "context cannot be null");
        rl2 factory = cm2.j.b;
        fb adapterFactory = new fb();
        AdLoader loader = null;
        qm2 builder = (qm2) new xl2(factory, activity, adUnitId, adapterFactory).b(activity, false);
        UnifiedNativeAd.OnUnifiedNativeAdLoadedListener loadedListener = new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                // The ad shown before is destroyed before a new one replaces it, so repeated loads
                // don't keep older ads alive.
                if (nativeAd != null) {
                    h5 previous = (h5) nativeAd;
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        previous.a.destroy();
                    } catch (RemoteException e) {
                        b.w.v.P2("", e);
                    }
                }

                // A missing key reads as " ", which never equals "Purchased", so ads show until
                // the purchase flag is stored. When the flag is set, the new ad is neither kept
                // nor shown.
                if (!activity.getSharedPreferences("check_Purchased", Activity.MODE_PRIVATE).getString("Value", " ").equals("Purchased")) {
                    nativeAd = unifiedNativeAd;
                    // Inflated without a parent because it is attached to adContainer below.
                    UnifiedNativeAdView unifiedNativeAdView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);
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
                    // Missing optional text leaves its view INVISIBLE, which keeps its space so
                    // the layout doesn't shift. The icon below uses GONE instead, so its space
                    // collapses.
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

                    if (((h5) unifiedNativeAd).c_4 == null) {
                        unifiedNativeAdView.getIconView().setVisibility(View.GONE);
                    } else {
                        ((ImageView) unifiedNativeAdView.getIconView()).setImageDrawable(((h5) unifiedNativeAd).c_4.b_4);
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
                    // Called only after every asset view is registered and filled, so the ad view
                    // knows which child shows which asset.
                    unifiedNativeAdView.setNativeAd(unifiedNativeAd);
                    VideoController controller = unifiedNativeAd.h();
                    if (controller.a()) {
                        controller.b(new HostCallbackAdapter(ExitDialog.this));
                    }
                    // Cleared first so the container holds only the latest ad view.
                    adContainer.removeAllViews();
                    adContainer.addView(unifiedNativeAdView);
                }
            }
        };
        // The empty "if (false)" blocks let the RemoteException handlers compile
        try {
            if (false) {
                throw (RemoteException) null;
            }
            builder.y7(new s5(loadedListener));
        } catch (RemoteException e) {
            b.w.v.R2("Failed to add google native ad listener", e);
        }
        VideoOptions.Builder optionsBuilder = new VideoOptions.Builder();
        optionsBuilder.a = true;
        VideoOptions options = optionsBuilder.build();
        NativeAdOptions.Builder adOptionsBuilder = new NativeAdOptions.Builder();
        adOptionsBuilder.e = options;
        NativeAdOptions adOptions = adOptionsBuilder.build();
        try {
            if (false) {
                throw (RemoteException) null;
            }
            builder.X4(new x2(adOptions));
        } catch (RemoteException e) {
            b.w.v.R2("Failed to specify native ad options", e);
        }
        AdListener adListener = new AdListener() {
            @Override
            public void t(int i2) {

            }

            @Override
            public void q() {
                // A fresh load starts each time this callback fires, repeating the whole setup in
                // this method.
                loadNativeAd();
            }
        };
        try {
            if (false) {
                throw (RemoteException) null;
            }
            builder.g1(new xk2(adListener));
        } catch (RemoteException e) {
            b.w.v.R2("Failed to set AdListener.", e);
        }
        try {
            if (false) {
                throw (RemoteException) null;
            }
            loader = new AdLoader(activity, builder.e6());
        } catch (RemoteException e) {
            b.w.v.P2("Failed to build AdLoader.", e);
            return;
        }
        oo2 requestBuilder = new oo2();
        requestBuilder.d.add("B3EEABB8EE11C2BE770B684D95219ECB");
        po2 request = new po2(requestBuilder);
        try {
            if (false) {
                throw (RemoteException) null;
            }
            loader.b_4.T1(el2.a(loader.a, request));
        } catch (RemoteException e) {
            b.w.v.P2("Failed to load ad.", e);
        }
    }

    public ExitDialog(Activity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because requesting a window feature after content is
        // set throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        Window window = getWindow();
        int width = window.getDecorView().getWidth();
        int height = window.getDecorView().getHeight();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the full width and its
        // height fits its content.
        window.setLayout(-1, -2);
        // Transparent so that only the layout's own background shows around the content.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setContentView(R.layout.exit_dialog);
        // Must be assigned before loadNativeAd, whose listener adds the ad view to this container.
        adContainer = (FrameLayout) findViewById(R.id.fl_ad_place_holder);
        findViewById(R.id.tv_rate).setOnClickListener(new ShareAppClickListener(this));
        findViewById(R.id.tv_yes).setOnClickListener(new FinishAffinityClickListener(this));
        findViewById(R.id.tv_no).setOnClickListener(new DismissDelayedClickListener(this));
        // Called last, once the layout and the ad container exist.
        loadNativeAd();
    }
}
