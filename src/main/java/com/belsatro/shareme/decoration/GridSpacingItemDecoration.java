/*
 * Computes per-cell insets so the columns of a grid get equal gaps. A cell's left and right insets
 * split the spacing by its column. The column is the grid's span index when one is given, else the
 * position modulo spanCount. Top and bottom insets then depend on whether the cell is in the first
 * row and on includeEdge.
 */
package com.belsatro.shareme.decoration;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid. headerCount leading rows (list headers) get no gap. Holds
 * no per-list state, so one instance may serve several lists.
 */
public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int spanCount;
    private final int spacing;
    private final int headerCount;
    private final boolean includeEdge;

    public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this(spanCount, spacing, 0, includeEdge);
    }

    public GridSpacingItemDecoration(int spanCount, int spacing, int headerCount, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.headerCount = headerCount;
        this.includeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Header rows, and views without an adapter position (-1), end up negative and keep
        // outRect as given.
        int position = parent.getChildAdapterPosition(view) - headerCount;
        if (position < 0) {
            return;
        }
        int column = position % spanCount;
        if (view.getLayoutParams() instanceof GridLayoutManager.LayoutParams) {
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
            if (params.getSpanSize() >= spanCount) {
                // A full-width cell (header, footer, list-mode row) gets no side gaps.
                return;
            }
            // A span index from the grid is taken over position % spanCount, because cells with
            // wider spans shift later columns.
            if (params.getSpanIndex() >= 0) {
                column = params.getSpanIndex();
            }
        }
        if (includeEdge) {
            // With spanCount 3 and spacing 30, columns 0, 1 and 2 get left/right 30/10, 20/20 and
            // 10/30, so every gap, edges included, is 30. Multiplying before dividing limits the
            // loss from integer division.
            outRect.left = spacing - column * spacing / spanCount;
            outRect.right = (column + 1) * spacing / spanCount;
            if (position < spanCount) {
                outRect.top = spacing;
            }
            outRect.bottom = spacing;
        } else {
            // Without edges, the same numbers give 0/20, 10/10 and 20/0. Inner gaps are still 30
            // and the outer sides are 0.
            outRect.left = column * spacing / spanCount;
            outRect.right = spacing - (column + 1) * spacing / spanCount;
            // Only rows after the first get a top gap, so the grid has no space above its first
            // row.
            if (position >= spanCount) {
                outRect.top = spacing;
            }
        }
    }
}
