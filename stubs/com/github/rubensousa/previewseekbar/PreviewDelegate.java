/*
 * Moves a sibling frame over the thumb and toggles its visibility, with no animation and no
 * preview loading, both of which the library's delegate performs while scrubbing.
 */
package com.github.rubensousa.previewseekbar;

import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for PreviewSeekBar's PreviewDelegate (com.github.rubensousa.previewseekbar.PreviewDelegate):
 * shows the bar's preview frame while the user scrubs, keeping it over the thumb, and tells the
 * scrub listeners.
 */
public class PreviewDelegate {
    private final List<PreviewBar.OnScrubListener> scrubListeners = new ArrayList<>();
    final SeekBar bar;
    final int frameId;

    public PreviewDelegate(SeekBar bar, int frameId) {
        this.bar = bar;
        this.frameId = frameId;
    }

    View frame() {
        ViewGroup parent = (ViewGroup) bar.getParent();
        return parent == null || frameId == 0 ? null : parent.findViewById(frameId);
    }

    public void addOnScrubListener(PreviewBar.OnScrubListener listener) {
        if (!scrubListeners.contains(listener)) scrubListeners.add(listener);
    }

    public void onScrubStart() {
        for (PreviewBar.OnScrubListener listener : scrubListeners) listener.onScrubStart((PreviewBar) bar);
    }

    public void onScrubMove(int progress, boolean fromUser) {
        View frame = frame();
        if (frame != null) {
            float x = bar.getX() + (float) bar.getWidth() * progress / Math.max(1, bar.getMax()) - frame.getWidth() / 2f;
            frame.setX(Math.max(0, Math.min(x, ((View) bar.getParent()).getWidth() - frame.getWidth())));
            frame.setVisibility(View.VISIBLE);
        }
        for (PreviewBar.OnScrubListener listener : scrubListeners) listener.onScrubMove((PreviewBar) bar, progress, fromUser);
    }

    public void onScrubStop() {
        hide();
        for (PreviewBar.OnScrubListener listener : scrubListeners) listener.onScrubStop((PreviewBar) bar);
    }

    public void hide() {
        View frame = frame();
        if (frame != null) frame.setVisibility(View.INVISIBLE);
    }
}
