package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for Google Mobile Ads' AdSize; only the height (dp) is kept. */
public class AdSize {
    public static final AdSize BANNER = new AdSize(50);
    /** height in dp */
    public final int b;

    public AdSize(int heightDp) {
        b = heightDp;
    }

    /** getCurrentOrientationAnchoredAdaptiveBannerSize: a banner-high strip of the given width. */
    public static AdSize a(Context context, int widthDp) {
        return BANNER;
    }
}
