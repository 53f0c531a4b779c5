package c.e.b.c.e.a;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.AdListener;

/**
 * Stand-in for the Google Mobile Ads SDK's internal interstitial (c.e.b.c.e.a.to2). Nothing is fetched: a load
 * answers loaded with a blank ad on the main looper; show() answers closed.
 */
public class to2 {
    public String adUnitId;
    public AdListener listener;
    /** the ad manager, made by the first load */
    public Manager e;

    public to2(Context context) {
    }

    public void load() {
        if (adUnitId == null) {
            throw new IllegalStateException("The ad unit ID must be set on InterstitialAd before loadAd is called.");
        }
        if (e == null) {
            e = new Manager();
        }
        if (e.loading || e.loaded) {
            return;
        }
        e.loading = true;
        post(() -> {
            e.loading = false;
            e.loaded = true;
            if (listener != null) {
                listener.C();
            }
        });
    }

    public void show() {
        if (e == null || !e.loaded) {
            return;
        }
        e.loaded = false;
        post(() -> {
            if (listener != null) {
                listener.q();
            }
        });
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public static class Manager {
        boolean loading, loaded;

        /** isLoaded */
        public boolean t() throws RemoteException {
            return loaded;
        }
    }
}
