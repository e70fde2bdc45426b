/*
 * Grid layout manager whose smoothScrollToPosition uses its own LinearSmoothScroller with a
 * smaller per-pixel time, so scrolling to a far position finishes sooner.
 */
package com.belsatro.shareme.layoutmanager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearSmoothScroller;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;

/**
 * GridLayoutManager whose smooth scroll runs 2.5 times faster than the default (back to top).
 */
public class FastScrollGridLayoutManager extends GridLayoutManager {

    public FastScrollGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
        // calculateSpeedPerPixel gives milliseconds per pixel. At 480 dpi, 10/480 is about 0.021
        // ms, so 4800 px take about 100 ms, against 250 ms at the default 25.
        LinearSmoothScroller scroller = new LinearSmoothScroller(recyclerView.getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                // The default is 25f per densityDpi.
                return 10f / displayMetrics.densityDpi;
            }
        };
        // The target must be set before startSmoothScroll, which runs the scroller toward that
        // position.
        scroller.setTargetPosition(position);
        startSmoothScroll(scroller);
    }
}
