package c.e.b.c.e.a;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Stand-in for the Google Mobile Ads SDK's internal wrapper of the native-ad-loaded listener (c.e.b.c.e.a.s5). */
public class s5 {
    public final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener a;

    public s5(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
        a = listener;
    }
}
