package com.smarteist.autoimageslider;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.smarteist.autoimageslider.IndicatorView.animation.type.IndicatorAnimationType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for autoimageslider's SliderView: a frame holding one page a position of its adapter, showing one at a
 * time. As in the library, run() moves to the next page and posts itself again on {@code c_4} after {@code g} ms.
 */
public class SliderView extends FrameLayout implements Runnable {
    /** mHandler */
    public final Handler c_4 = new Handler(Looper.getMainLooper());
    /** mScrollTimeInMillis */
    public int g = 2000;
    private final List<SliderViewAdapter.ViewHolder> pages = new ArrayList<>();
    private int current;

    public SliderView(Context context) {
        super(context);
    }

    public SliderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setSliderAdapter(SliderViewAdapter adapter) {
        removeAllViews();
        pages.clear();
        for (int i = 0; i < adapter.getCount(); i++) {
            SliderViewAdapter.ViewHolder holder = adapter.onCreateViewHolder(this);
            adapter.onBindViewHolder(holder, i);
            pages.add(holder);
            addView(holder.itemView);
        }
        show(0);
    }

    public void setIndicatorAnimation(IndicatorAnimationType type) {
    }

    public void setSliderTransformAnimation(SliderAnimations animation) {
    }

    public int getCurrentPagePosition() {
        return current;
    }

    /** Cancels a pending step and posts the next one after the scroll time. */
    public void startAutoCycle() {
        c_4.removeCallbacks(this);
        c_4.postDelayed(this, g);
    }

    @Override
    public void run() {
        if (!pages.isEmpty()) {
            show((current + 1) % pages.size());
        }
        c_4.postDelayed(this, g);
    }

    private void show(int position) {
        current = position;
        for (int i = 0; i < pages.size(); i++) {
            pages.get(i).itemView.setVisibility(i == position ? VISIBLE : INVISIBLE);
        }
    }
}
