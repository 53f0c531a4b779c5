// Stand-in for discretescrollview's DiscreteScrollView (com.yarolegovich:discrete-scrollview, not served):
// a horizontal RecyclerView that snaps one item to the centre, settles in the set transition time and
// lets its item transformer shape each child by its distance from the centre (in item widths).
package com.yarolegovich.discretescrollview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.yarolegovich.discretescrollview.transform.DiscreteScrollItemTransformer;

public class DiscreteScrollView extends RecyclerView {
    private DiscreteScrollItemTransformer transformer;
    private int transitionTimeMillis = 150;

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Always horizontal, ignoring the library's dsv_orientation attribute; a
        // LinearLayoutManager with a PagerSnapHelper stands in for the library's own layout
        // manager.
        setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
        new PagerSnapHelper() {
            @Override
            protected LinearSmoothScroller createScroller(LayoutManager lm) {
                return new LinearSmoothScroller(getContext()) {
                    @Override
                    protected void onTargetFound(View target, State state, Action action) {
                        int[] d = calculateDistanceToFinalSnap(lm, target);
                        action.update(d[0], d[1], transitionTimeMillis, mDecelerateInterpolator);
                    }

                    @Override
                    protected float calculateSpeedPerPixel(DisplayMetrics metrics) {
                        return (float) transitionTimeMillis / metrics.widthPixels;
                    }
                };
            }
        }.attachToRecyclerView(this);
    }

    public void setItemTransitionTimeMillis(int millis) {
        transitionTimeMillis = millis;
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        applyTransformer();
    }

    @Override
    public void onScrolled(int dx, int dy) {
        applyTransformer();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        applyTransformer();
    }

    private void applyTransformer() {
        if (transformer == null) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            float childCentre = (child.getLeft() + child.getRight()) / 2f;
            transformer.transformItem(child, (childCentre - centre) / Math.max(1, child.getWidth()));
        }
    }
}
