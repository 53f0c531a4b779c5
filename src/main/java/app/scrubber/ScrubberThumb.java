package app.scrubber;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import app.scrubber.positioning.DefaultPositioner;
import app.scrubber.positioning.Positioner;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps a preview thumb above a Scrubber, moves it with the progress, and shows it on the first
 * user change. The scrubber must also be a View, because its bounds are read by casting.
 */
public class ScrubberThumb {

  public boolean enabled;
  public FrameLayout thumb;
  public Scrubber scrubber;

  /** Strategy for how to position and animate the thumb. */
  public Positioner positioner;

  /** True if the thumb can be shown when scrubbing begins. */
  public boolean canShow;
  public boolean keepVisible;

  /** True if the thumb will animate when moving, showing or hiding. */
  public boolean useAnimation;

  public boolean shown;
  public boolean animating;

  public List<Scrubber.OnScrubDragListener> dragListeners = new ArrayList<>();
  public List<Scrubber.OnScrubStateListener> stateListeners = new ArrayList<>();
  public ProgressListener progressListener;

  public void setProgress(int progress, boolean fromUser) {
    // While disabled, the thumb does not move and no listener is called.
    if (!enabled) {
      return;
    }

    int x;
    int max = scrubber.getMax();
    // Skips the division when max is 0 and puts the thumb at x 0.
    if (max == 0) {
      x = 0;
    } else {
      ViewGroup parent = (ViewGroup) thumb.getParent();
      ViewGroup.MarginLayoutParams params =
              (ViewGroup.MarginLayoutParams) this.thumb.getLayoutParams();
      int current = this.thumb.getLeft();
      int rightExtent = parent.getWidth() - parent.getPaddingRight() - params.rightMargin;

      float thumbWidth = scrubber.getThumbOffset();
      float scrubberRange = ((View) scrubber).getRight() - thumbWidth - (((View) scrubber).getLeft() + thumbWidth);
      // Example: scrubber left 0, right 1000, offset 20 gives a range of 960. At progress 50 of
      // 100 this is 480 + 20 − 100/2 = 450 for a 100 px thumb.
      float target = (scrubberRange * ((float) progress / max)) + (((View) scrubber).getLeft() + thumbWidth) - (thumb.getWidth() / 2f);

      if (target >= current && target + thumb.getWidth() <= rightExtent) {
        // The thumb fits: follow the progress.
        x = (int) target;
      } else if (target < current) {
        // Left of the current position: stay where it is.
        x = current;
      } else {
        // Past the right edge: stick to it.
        x = rightExtent - thumb.getWidth();
      }
    }

    thumb.setX(x);
    if (useAnimation) {
      positioner.move(thumb, scrubber);
    }

    // hide() clears animating, so the show step runs again on the next drag after a hide.
    if (!animating && fromUser && canShow) {
      animating = true;
      if (!shown && enabled && canShow) {
        if (useAnimation) {
          positioner.show(thumb, scrubber);
        } else {
          positioner.cancel(thumb, scrubber);
          thumb.setVisibility(View.VISIBLE);
        }
        shown = true;
        for (Scrubber.OnScrubStateListener stateListener : stateListeners) {
          stateListener.onActiveChanged(scrubber, true);
        }
      }
    }

    for (Scrubber.OnScrubDragListener dragListener : dragListeners) {
      dragListener.onProgressChanged(scrubber, progress, fromUser);
    }

    // Progress is only reported while the thumb is shown.
    if (progressListener != null && shown) {
      progressListener.onProgress(progress, scrubber.getMax());
    }
  }

  public ScrubberThumb(Scrubber scrubber) {
    this.scrubber = scrubber;
    useAnimation = true;
    keepVisible = true;
    positioner = new DefaultPositioner();
  }

  /**
   * Acts only when the thumb is shown and enabled, and only then tells state listeners it is
   * inactive.
   */
  public void hide() {
    if (shown && enabled) {
      if (useAnimation) {
        positioner.hide(thumb, scrubber);
      } else {
        positioner.cancel(thumb, scrubber);
        thumb.setVisibility(View.INVISIBLE);
      }
      shown = false;
      animating = false;
      for (Scrubber.OnScrubStateListener stateListener : stateListeners) {
        stateListener.onActiveChanged(scrubber, false);
      }
    }
  }
}
