package c.e.b.b.x3;

import android.os.Build;

/**
 * Stand-in for ExoPlayer's Util (com.google.android.exoplayer2.util.Util): {@code a} is SDK_INT.
 */
public final class h0 {
    public static final int a = Build.VERSION.SDK_INT;
}
