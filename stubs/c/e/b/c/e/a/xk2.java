package c.e.b.c.e.a;

import com.google.android.gms.ads.AdListener;

/** Stand-in for the Google Mobile Ads SDK's internal AdListener wrapper (c.e.b.c.e.a.xk2). */
public class xk2 {
    public final AdListener a;

    public xk2(AdListener listener) {
        a = listener;
    }
}
