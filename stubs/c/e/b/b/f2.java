package c.e.b.b;

import android.net.Uri;

/**
 * Stand-in for ExoPlayer's MediaItem (com.google.android.exoplayer2.MediaItem): c()/d() are
 * fromUri, {@code d.a} is the uri and {@code f.c_4} the title (here the uri's last segment).
 */
public final class f2 {
    public final Local d;
    public final Metadata f;

    f2(Uri uri) {
        d = new Local(uri);
        f = new Metadata(uri.getLastPathSegment());
    }

    public static f2 c(Uri uri) {
        return new f2(uri);
    }

    public static f2 d(String uri) {
        return new f2(Uri.parse(uri));
    }

    public static final class Local {
        public final Uri a;

        Local(Uri uri) {
            a = uri;
        }
    }

    public static final class Metadata {
        public final CharSequence c_4;

        Metadata(CharSequence title) {
            c_4 = title;
        }
    }
}
