package c.e.b.c.e.a;

import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

/**
 * Stand-in for the Google Mobile Ads SDK's internal native ad loader builder (c.e.b.c.e.a.qm2) and the
 * loader it builds. Nothing is fetched: each load answers the loaded listener with a blank ad on the main looper.
 */
public class qm2 {
    private s5 loadedListener;
    private xk2 adListener;

    /** forUnifiedNativeAd */
    public void y7(s5 listener) throws RemoteException {
        loadedListener = listener;
    }

    /** withNativeAdOptions (a blank ad has no video to apply them to) */
    public void X4(x2 options) throws RemoteException {
    }

    /** withAdListener */
    public void g1(xk2 listener) throws RemoteException {
        adListener = listener;
    }

    /** build */
    public Loader e6() throws RemoteException {
        return new Loader(loadedListener, adListener);
    }

    public static class Loader {
        private final s5 loadedListener;
        private final xk2 adListener;

        Loader(s5 loadedListener, xk2 adListener) {
            this.loadedListener = loadedListener;
            this.adListener = adListener;
        }

        /** loadAd */
        public void T1(el2 request) throws RemoteException {
            new Handler(Looper.getMainLooper()).post(() -> {
                if (loadedListener != null) {
                    loadedListener.a.onUnifiedNativeAdLoaded(new h5(adListener == null ? null : adListener.a));
                }
            });
        }
    }
}
