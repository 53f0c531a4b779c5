package app.history.ui;

import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdView;
import com.smarteist.autoimageslider.SliderView;

import thehexstudio.vidplayer.xplayer.hdvideoplayer.R;

public class AdSliderAdapter extends c.g.a.g<AdSliderAdapter.AdViewHolder> {
    public boolean sizeApplied = false;
    public final Context context;
    public SliderView sliderView;

    public AdSliderAdapter(Context context, SliderView sliderView) {
        this.context = context;
        this.sliderView = sliderView;
    }

    @Override
    public int c() {
        return 2;
    }

    public static class AdViewHolder extends c.g.a.g.b_2 {
        public AdView adView;
        public AdViewHolder(View itemView) {
            super(itemView);
            if (!(a instanceof AdView)) {
                adView = itemView.findViewById(R.id.adView);
            }
        }
    }
}
