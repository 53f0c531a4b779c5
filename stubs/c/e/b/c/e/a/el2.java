package c.e.b.c.e.a;

import android.content.Context;

/** Stand-in for the Google Mobile Ads SDK's internal ad request parcel factory (c.e.b.c.e.a.el2). */
public class el2 {
    public static el2 a(Context context, po2 request) {
        return new el2();
    }
}
