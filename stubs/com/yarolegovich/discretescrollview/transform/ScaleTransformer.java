// Stand-in for discretescrollview's ScaleTransformer (com.yarolegovich:discrete-scrollview, not served),
// with the fields the code sets: minScale and maxMinDiff (maxScale - minScale).
// The centred item is shown at maxScale, one item width away at minScale.
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public class ScaleTransformer implements DiscreteScrollItemTransformer {
    public float minScale = 0.8f;
    public float maxMinDiff = 0.2f;

    @Override
    public void transformItem(View item, float position) {
        float closeness = 1f - Math.min(1f, Math.abs(position));
        float scale = minScale + maxMinDiff * closeness;
        item.setPivotX(item.getWidth() / 2f);
        item.setPivotY(item.getHeight() / 2f);
        item.setScaleX(scale);
        item.setScaleY(scale);
    }
}
