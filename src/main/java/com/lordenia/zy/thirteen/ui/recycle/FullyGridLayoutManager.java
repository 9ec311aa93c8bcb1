/*
 * Turns off the grid's own vertical scrolling and uses auto-measure, so its height grows to fit
 * every row.
 */
package com.lordenia.zy.thirteen.ui.recycle;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;

/**
 * A grid that takes the height of all its rows, for a RecyclerView that sits inside a ScrollView
 * and leaves the scrolling to it.
 */
public class FullyGridLayoutManager extends GridLayoutManager {

    public FullyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
        // With a wrap_content RecyclerView this lays out every row and measures to their height.
        setAutoMeasureEnabled(true);
    }

    @Override
    public boolean canScrollVertically() {
        // Vertical drags are therefore left to the enclosing scroll view.
        return false;
    }
}
