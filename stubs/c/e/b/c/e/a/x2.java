package c.e.b.c.e.a;

import com.google.android.gms.ads.formats.NativeAdOptions;

/** Stand-in for the Google Mobile Ads SDK's internal native-ad-options parcel (c.e.b.c.e.a.x2). */
public class x2 {
    public x2(NativeAdOptions options) {
    }
}
