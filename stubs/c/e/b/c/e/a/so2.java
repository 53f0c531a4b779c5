package c.e.b.c.e.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

/** Stand-in for the Google Mobile Ads SDK's internal MobileAds singleton (c.e.b.c.e.a.so2). */
public class so2 {
    private static final so2 instance = new so2();

    public static so2 f() {
        return instance;
    }

    /** initialize: nothing to start here; the listener hears it is done on the main looper. */
    public void c(Context context, String appId, OnInitializationCompleteListener listener) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus() {}));
        }
    }
}
