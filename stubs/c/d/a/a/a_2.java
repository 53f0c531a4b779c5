package c.d.a.a;

/**
 * Stand-in for PreviewSeekBar's PreviewBar (com.github.rubensousa.previewseekbar.PreviewBar); b_2 is
 * its OnScrubListener: a() onScrubStart, b() onScrubMove, c() onScrubStop.
 */
public interface a_2 {
    interface b_2 {
        void a(a_2 previewBar);

        void b(a_2 previewBar, int progress, boolean fromUser);

        void c(a_2 previewBar);
    }
}
