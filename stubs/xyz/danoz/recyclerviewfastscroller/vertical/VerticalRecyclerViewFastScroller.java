// Stand-in for danoz73's RecyclerViewFastScroller 0.1.3 (xyz.danoz:recyclerviewfastscroller), whose
// served build takes the old support RecyclerView: a small vertical scroll bar for an androidx one.
// Its handle follows the list's scroll; dragging along the bar scrolls the list to that place.
package xyz.danoz.recyclerviewfastscroller.vertical;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

public class VerticalRecyclerViewFastScroller extends FrameLayout {
    public final View handle;
    public RecyclerView recyclerView;
    public final RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
            int range = rv.computeVerticalScrollRange() - rv.computeVerticalScrollExtent();
            float fraction = range > 0 ? (float) rv.computeVerticalScrollOffset() / range : 0f;
            handle.setY(fraction * (getHeight() - handle.getHeight()));
        }
    };

    public VerticalRecyclerViewFastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        // The handle is a fixed grey bar of 6 by 48 dp; the bar and handle colour attributes that
        // the library reads from the layout are ignored here.
        handle.setBackgroundColor(Color.GRAY);
        float density = context.getResources().getDisplayMetrics().density;
        addView(handle, new LayoutParams((int) (6 * density), (int) (48 * density)));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    public RecyclerView.OnScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || recyclerView.getAdapter() == null) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            float fraction = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
            int last = recyclerView.getAdapter().getItemCount() - 1;
            if (last >= 0) recyclerView.scrollToPosition(Math.round(fraction * last));
            return true;
        }
        return action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL;
    }
}
