/*
 * Built on SeekBar, whereas the library's PreviewTimeBar extends ExoPlayer's DefaultTimeBar and
 * reports scrubbing through TimeBar listeners.
 */
package com.github.rubensousa.previewseekbar.exoplayer;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.widget.SeekBar;

import com.github.rubensousa.previewseekbar.PreviewBar;
import com.github.rubensousa.previewseekbar.PreviewDelegate;

/**
 * Stand-in for PreviewSeekBar's PreviewTimeBar: the player's time bar (a SeekBar in ms) whose
 * delegate shows the frame named by its {@code app:previewFrameLayout} (a sibling view)
 * while the user scrubs. The controller's listener still gets every change.
 */
public class PreviewTimeBar extends SeekBar implements PreviewBar {
    private final PreviewDelegate delegate;
    OnSeekBarChangeListener timeBarListener;

    public PreviewTimeBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        int frameId = 0;
        for (int i = 0; attrs != null && i < attrs.getAttributeCount(); i++) {
            if ("previewFrameLayout".equals(attrs.getAttributeName(i))) frameId = attrs.getAttributeResourceValue(i, 0);
        }
        delegate = new PreviewDelegate(this, frameId);
        super.setOnSeekBarChangeListener(new OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                if (timeBarListener != null) timeBarListener.onProgressChanged(bar, progress, fromUser);
                if (fromUser) delegate.onScrubMove(progress, true);
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                if (timeBarListener != null) timeBarListener.onStartTrackingTouch(bar);
                delegate.onScrubStart();
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                if (timeBarListener != null) timeBarListener.onStopTrackingTouch(bar);
                delegate.onScrubStop();
            }
        });
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        timeBarListener = listener;
    }

    @Override
    public void setPreviewThumbTint(int color) {
        setThumbTintList(ColorStateList.valueOf(color));
    }

    @Override
    public void addOnScrubListener(OnScrubListener listener) {
        delegate.addOnScrubListener(listener);
    }

    @Override
    public void hidePreview() {
        delegate.hide();
    }
}
