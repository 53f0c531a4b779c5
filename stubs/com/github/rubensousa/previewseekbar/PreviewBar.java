package com.github.rubensousa.previewseekbar;

/**
 * Stand-in for PreviewSeekBar's PreviewBar (com.github.rubensousa.previewseekbar.PreviewBar): the
 * members the app calls, and its OnScrubListener.
 */
public interface PreviewBar {
    void setPreviewThumbTint(int color);

    /** Adds the listener once; adding it again does nothing. */
    void addOnScrubListener(OnScrubListener listener);

    void hidePreview();

    interface OnScrubListener {
        void onScrubStart(PreviewBar previewBar);

        void onScrubMove(PreviewBar previewBar, int progress, boolean fromUser);

        void onScrubStop(PreviewBar previewBar);
    }
}
