/*
 * Hosts a surface and, when its layout has children besides the surface, a controller built from
 * them; ExoPlayer's PlayerView instead inflates its own layout with a built-in controller.
 */
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.Player;

/**
 * Stand-in for ExoPlayer's PlayerView (com.google.android.exoplayer2.ui.PlayerView): a video
 * surface plus a controller. The view's children in the layout become its controller (a
 * PlayerControlView). The controller shows while the player is idle, ended or paused, otherwise
 * for 5 s; a tap toggles it. Resize mode 4 is zoom.
 */
public class PlayerView extends FrameLayout {
    public final SurfaceView surface;
    private PlayerControlView controller;
    Player player;
    int resizeMode;
    AspectRatioListener aspectRatioListener;
    final Player.Listener listener = new Player.Listener() {
        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            maybeShowController(false);
        }
    };

    public PlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surface = new SurfaceView(context);
        addView(surface, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() == 1) return;
        controller = new PlayerControlView(getContext());
        while (getChildCount() > 1) {
            View child = getChildAt(1);
            removeViewAt(1);
            controller.addView(child);
        }
        controller.setVisibility(GONE);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller.bind();
    }

    public void setPlayer(Player player) {
        if (this.player != null) this.player.removeListener(listener);
        this.player = player;
        if (player != null) player.addListener(listener);
        if (controller != null) controller.setPlayer(player);
        maybeShowController(false);
    }

    public void setControllerVisibilityListener(PlayerControlView.VisibilityListener listener) {
        if (controller != null) controller.visibilityListener = listener;
    }

    void maybeShowController(boolean forced) {
        if (controller == null || player == null) return;
        boolean wasIndefinite = controller.isVisible() && controller.showTimeoutMs <= 0;
        boolean indefinite = shouldShowControllerIndefinitely();
        if (forced || wasIndefinite || indefinite) showController(indefinite);
    }

    private boolean shouldShowControllerIndefinitely() {
        if (player == null) return true;
        int state = player.getPlaybackState();
        return state == 1 || state == 4 || !player.getPlayWhenReady();
    }

    public boolean isControllerVisible() {
        return controller != null && controller.isVisible();
    }

    public void showController() {
        showController(shouldShowControllerIndefinitely());
    }

    private void showController(boolean indefinitely) {
        if (controller == null) return;
        controller.showTimeoutMs = indefinitely ? 0 : 5000;
        controller.show();
    }

    public void hideController() {
        if (controller != null) controller.hide();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (controller == null || player == null) return false;
        if (event.getActionMasked() == MotionEvent.ACTION_UP) return performClick();
        return true;
    }

    @Override
    public boolean performClick() {
        super.performClick();
        if (controller.isVisible()) hideController();
        else maybeShowController(true);
        return true;
    }

    public View getVideoSurfaceView() {
        return surface;
    }

    public int getResizeMode() {
        return resizeMode;
    }

    /**
     * Only stored: the surface always fills the view, whereas ExoPlayer scales its content frame
     * by this mode.
     */
    public void setResizeMode(int resizeMode) {
        this.resizeMode = resizeMode;
        requestLayout();
    }

    public void setAspectRatioListener(AspectRatioListener listener) {
        aspectRatioListener = listener;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        AspectRatioListener listener = aspectRatioListener;
        if (listener != null && bottom > top) {
            float ratio = (float) (right - left) / (bottom - top);
            // Reports the view's own shape as both ratios (1080 by 1920 gives 0.5625) and never a
            // mismatch, whereas ExoPlayer reports the video's aspect ratio.
            post(() -> listener.onAspectRatioUpdated(ratio, ratio, false));
        }
    }

    /** AspectRatioFrameLayout.AspectRatioListener */
    public interface AspectRatioListener {
        void onAspectRatioUpdated(float targetAspectRatio, float naturalAspectRatio, boolean aspectRatioMismatch);
    }
}
