package c.e.b.c.e.a;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's internal factory of native ad loader builders (c.e.b.c.e.a.xl2). */
public class xl2 {
    public xl2(rl2 clientApi, Context context, String adUnitId, fb adapterCreator) {
    }

    public qm2 b(Context context, boolean unused) {
        return new qm2();
    }
}
