/*
 * Grid layout manager that, on a layout pass where needsRecalc is set and columnWidth is positive,
 * sets the span count to the number of columnWidth-wide columns that fit in the padded space, then
 * clears the flag so later passes keep that count.
 */
package com.garrilia.telematics.constants;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class AutoFitGridLayoutManager extends GridLayoutManager {
    private int columnWidth;
    private boolean needsRecalc;

    protected AutoFitGridLayoutManager() {
        super(null, 1);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (needsRecalc && columnWidth > 0) {
            int totalSpace;
            // Columns run across the width in a vertical grid and across the height in a
            // horizontal one; e.g. width 1080 minus 40 padding over columnWidth 300 gives 3 spans.
            if (getOrientation() == VERTICAL) {
                totalSpace = getWidth() - getPaddingRight();
                totalSpace -= getPaddingLeft();
            } else {
                totalSpace = getHeight() - getPaddingTop();
                totalSpace -= getPaddingBottom();
            }

            // as many columns of columnWidth as fit, at least one
            int spanCount = Math.max(1, totalSpace / columnWidth);
            setSpanCount(spanCount);
            needsRecalc = false;
        }
        super.onLayoutChildren(recycler, state);
    }
}
