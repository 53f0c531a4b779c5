/*
 * Feeds a SliderView with two fixed pages, each inflated from ad_slider_page and bound to an
 * AdView configured with the banner unit id and size. Each bind installs a fresh AdBannerHandler
 * holding this adapter. That makes the public sizeApplied flag and the sliderView reference state
 * shared with the handlers, which read and set them.
 */
package app.history.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.smarteist.autoimageslider.SliderView;
import com.smarteist.autoimageslider.SliderViewAdapter;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class AdSliderAdapter extends SliderViewAdapter<AdSliderAdapter.AdViewHolder> {
    /**
     * Set by AdBannerHandler once it has resized sliderView; starts false so the first C call
     * performs the resize.
     */
    public boolean sizeApplied = false;
    public final Context context;
    public SliderView sliderView;

    public AdSliderAdapter(Context context, SliderView sliderView) {
        this.context = context;
        this.sliderView = sliderView;
    }

    @Override
    public int getCount() {
        // The page count is fixed, so positions are only 0 and 1.
        return 2;
    }

    @Override
    public AdViewHolder onCreateViewHolder(ViewGroup parent) {
        return new AdViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.ad_slider_page, parent, false));
    }

    // each page loads its own banner; AdBannerHandler shows it once loaded
    @Override
    public void onBindViewHolder(AdViewHolder holder, int position) {
        holder.adView.setAdUnitId(context.getString(R.string.banner_id));
        holder.adView.setAdSize(AdSize.BANNER);
        holder.adView.setAdListener(new AdBannerHandler(this, holder.adView, AdSize.BANNER));
        holder.adView.a(new AdRequest.Builder().build());
    }

    public static class AdViewHolder extends SliderViewAdapter.ViewHolder {
        public AdView adView;
        public AdViewHolder(View itemView) {
            super(itemView);
            if (!(itemView instanceof AdView)) {
                adView = itemView.findViewById(R.id.adView);
            }
        }
    }
}
