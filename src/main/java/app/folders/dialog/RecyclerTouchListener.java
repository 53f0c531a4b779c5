/*
 * Turns raw touches on a RecyclerView into item tap and long-press callbacks, each with the
 * adapter position of the child under the finger. Intercepted events go to a GestureDetector. A
 * single tap-up reports a tap, and the detector's long-press callback reports a long click. The
 * listener never claims the touch, so child views still receive their own clicks.
 */
package app.folders.dialog;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

  public GestureDetector gestureDetector;
  public ClickListener clickListener;

  public RecyclerTouchListener(
          Context context,
          final RecyclerView recyclerView,
          ClickListener listener) {

    this.clickListener = listener;
    gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
      @Override
      public boolean onSingleTapUp(MotionEvent e) {
        // Returning true is what lets onInterceptTouchEvent treat the tap-up event as a tap.
        return true;
      }

      @Override
      public void onLongPress(MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
        if (child != null && clickListener != null) {
          RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(child);
          // -1 is passed when no holder is found, the same value as RecyclerView.NO_POSITION.
          clickListener.onItemLongClick(child, holder != null ? holder.getAdapterPosition() : -1);
        }
      }

    });

  }

  // Reports a tap on a child item; never consumes the touch.
  @Override
  public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
    View child = rv.findChildViewUnder(e.getX(), e.getY());
    // The detector is fed only when a child lies under the touch, so gestures that start on empty
    // space never reach it.
    if (child != null && clickListener != null && gestureDetector.onTouchEvent(e)) {
      RecyclerView.ViewHolder holder = rv.getChildViewHolder(child);
      clickListener.onItemClick(child, holder != null ? holder.getAdapterPosition() : -1);
    }
    return false;
  }

  @Override
  public void onTouchEvent(RecyclerView rv, MotionEvent e) {
  }

  @Override
  public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
  }

  public interface ClickListener {
    void onItemClick(View view, int position);

    void onItemLongClick(View view, int position);
  }
}
