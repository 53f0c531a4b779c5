/*
 * Listener for one banner slot in the ad slider. When v receives a load error it hides the AdView.
 * C makes the AdView visible and, on the first C call across the shared adapter, gives the slider
 * a full-width, bottom-aligned height. The adapter's sizeApplied flag limits that resize to a
 * single time, and each step swallows its exceptions.
 */
package app.history.ui;

import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class AdBannerHandler extends com.google.android.gms.ads.AdListener {
    public final AdSliderAdapter adapter;
    public final AdView adView;
    public final com.google.android.gms.ads.AdSize adSize;

    public AdBannerHandler(AdSliderAdapter adapter, AdView adView, com.google.android.gms.ads.AdSize adSize) {
        this.adapter = adapter;
        this.adView = adView;
        this.adSize = adSize;
    }

    @Override
    public void o() { /* no-op */ }

    @Override
    public void q() { /* no-op */ }

    @Override
    public void v(LoadAdError error) {
        try {
            adView.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void x() { /* no-op */ }

    @Override
    public void G() { /* no-op */ }

    @Override
    public void C() {
        try {
            adView.setVisibility(View.VISIBLE);

            if (!adapter.sizeApplied) {
                float scale = adapter.context.getResources().getDisplayMetrics().density;
                // adSize.b is scaled by screen density and rounded; for example, a value of 50 at
                // density 2.0 gives 100 px.
                int heightPx = Math.round(adSize.b * scale);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                        RelativeLayout.LayoutParams.MATCH_PARENT,
                        heightPx
                );
                lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                adapter.sliderView.setLayoutParams(lp);
                adapter.sizeApplied = true;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
