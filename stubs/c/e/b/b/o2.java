package c.e.b.b;

/**
 * Stand-in for ExoPlayer's PlaybackException (com.google.android.exoplayer2.PlaybackException).
 */
public class o2 extends Exception {
    public o2(String message, Throwable cause) {
        super(message, cause);
    }
}
