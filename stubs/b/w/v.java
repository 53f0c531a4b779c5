package b.w;

import android.util.Log;

/**
 * Stand-in for b.w.v, the class into which the shrinker merged static helpers of several libraries.
 * It declares the ones the app calls: the checkNotNull of Play services (u) and of Glide (v), and
 * the ads SDK's log calls (P2, R2).
 */
public final class v {
    public static <T> T u(T reference, Object message) {
        if (reference == null) throw new NullPointerException(String.valueOf(message));
        return reference;
    }

    public static <T> T v(T reference, String message) {
        return u(reference, message);
    }

    public static void P2(String message, Throwable t) {
        Log.e("Ads", message, t);
    }

    public static void R2(String message, Throwable t) {
        Log.w("Ads", message, t);
    }
}
