package c.d.a.a;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PreviewSeekBar's PreviewDelegate (com.github.rubensousa.previewseekbar.PreviewDelegate):
 * shows the bar's preview frame while the user scrubs, keeping it over the thumb, and tells the
 * scrub listeners {@code e}; a() hides the preview.
 */
public class b_2 {
    public final List<a_2.b_2> e = new ArrayList<>();
    final SeekBar bar;
    final int frameId;

    public b_2(SeekBar bar, int frameId) {
        this.bar = bar;
        this.frameId = frameId;
    }

    View frame() {
        ViewGroup parent = (ViewGroup) bar.getParent();
        return parent == null || frameId == 0 ? null : parent.findViewById(frameId);
    }

    public void onScrubStart() {
        for (a_2.b_2 listener : e) listener.a((a_2) bar);
    }

    public void onScrubMove(int progress) {
        View frame = frame();
        if (frame != null) {
            float x = bar.getX() + (float) bar.getWidth() * progress / Math.max(1, bar.getMax()) - frame.getWidth() / 2f;
            frame.setX(Math.max(0, Math.min(x, ((View) bar.getParent()).getWidth() - frame.getWidth())));
            frame.setVisibility(View.VISIBLE);
        }
        for (a_2.b_2 listener : e) listener.b((a_2) bar, progress, true);
    }

    public void onScrubStop() {
        a();
        for (a_2.b_2 listener : e) listener.c((a_2) bar);
    }

    public void a() {
        View frame = frame();
        if (frame != null) frame.setVisibility(View.INVISIBLE);
    }
}
