package c.e.b.c.e.a;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.RemoteException;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/**
 * Stand-in for the Google Mobile Ads SDK's internal UnifiedNativeAd (c.e.b.c.e.a.h5). Nothing is fetched, so
 * every ad is blank: no texts, no icon ({@code c_4}), no video. A click opens it, and it answers closed.
 */
public class h5 extends UnifiedNativeAd {
    public final Remote a = new Remote();
    public Image c_4;
    private final AdListener listener;

    public h5(AdListener listener) {
        this.listener = listener;
    }

    @Override public String a() { return null; }
    @Override public String b() { return null; }
    @Override public String c() { return null; }
    @Override public String d() { return null; }
    @Override public String e() { return null; }
    @Override public Double f() { return null; }
    @Override public String g() { return null; }
    @Override public VideoController h() { return new VideoController(false); }
    @Override public NativeAd.Image getIcon() { return c_4; }

    @Override
    public void destroy() {
        a.destroyed = true;
    }

    @Override
    public void performClick(Bundle clickData) {
        if (!a.destroyed && listener != null) {
            listener.q();
        }
    }

    public static class Remote {
        public boolean destroyed;

        public void destroy() throws RemoteException {
            destroyed = true;
        }
    }

    public static class Image extends NativeAd.Image {
        public Drawable b_4;

        @Override
        public Drawable getDrawable() {
            return b_4;
        }
    }
}
