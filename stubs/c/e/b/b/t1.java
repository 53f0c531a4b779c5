package c.e.b.b;

import android.content.Context;

/**
 * Stand-in for ExoPlayer's ExoPlayer interface (com.google.android.exoplayer2.ExoPlayer) and its
 * Builder (b_2), whose fields the app sets as its inlined setTrackSelector() and build() did:
 * {@code u} is buildCalled, {@code e} supplies the track selector.
 */
public interface t1 extends r2 {

    final class b_2 {
        public final Context a;
        public boolean u;
        public j e;

        public b_2(Context context) {
            a = context;
        }
    }
}
