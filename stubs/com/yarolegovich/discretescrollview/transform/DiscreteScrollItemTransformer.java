// Stand-in for discretescrollview's item transformer interface (com.yarolegovich:discrete-scrollview, not
// served): position is the item's distance from the centre in item widths (0 = centred).
package com.yarolegovich.discretescrollview.transform;

import android.view.View;

public interface DiscreteScrollItemTransformer {
    void transformItem(View item, float position);
}
