package com.google.android.gms.ads;

import android.content.Context;
import android.os.RemoteException;

import c.e.b.c.e.a.cm2;
import c.e.b.c.e.a.el2;
import c.e.b.c.e.a.fb;
import c.e.b.c.e.a.po2;
import c.e.b.c.e.a.qm2;
import c.e.b.c.e.a.oo2;
import c.e.b.c.e.a.s5;
import c.e.b.c.e.a.x2;
import c.e.b.c.e.a.xk2;
import c.e.b.c.e.a.xl2;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Stand-in for Google Mobile Ads' AdLoader (native ads); {@code b_4} is the internal loader. */
public class AdLoader {
    public final Context a;
    public final qm2.Loader b_4;

    public AdLoader(Context context, qm2.Loader loader) {
        a = context;
        b_4 = loader;
    }

    public void loadAd(AdRequest request) {
        try {
            b_4.T1(el2.a(a, new po2(new oo2())));
        } catch (RemoteException e) {
            throw new IllegalStateException(e);
        }
    }

    /** one blank ad a request, up to the count */
    public void loadAds(AdRequest request, int maxNumberOfAds) {
        for (int i = 0; i < maxNumberOfAds; i++) {
            loadAd(request);
        }
    }

    public static class Builder {
        private final Context context;
        private final qm2 builder;

        public Builder(Context context, String adUnitId) {
            this.context = context;
            builder = new xl2(cm2.j.b, context, adUnitId, new fb()).b(context, false);
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            try {
                builder.y7(new s5(listener));
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions options) {
            try {
                builder.X4(new x2(options));
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            try {
                builder.g1(new xk2(listener));
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        public AdLoader build() {
            try {
                return new AdLoader(context, builder.e6());
            } catch (RemoteException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
