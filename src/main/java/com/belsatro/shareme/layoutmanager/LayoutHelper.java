/*
 * Shared helper with one eagerly created instance and no state. It reads the first visible adapter
 * position from a RecyclerView's layout manager.
 */
package com.belsatro.shareme.layoutmanager;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class LayoutHelper {

    private static final LayoutHelper instance = new LayoutHelper();

    public static LayoutHelper getInstance() {
        return instance;
    }

    /**
     * Adapter position of the first visible item; -1 without a linear or grid layout manager.
     */
    public int getFirstVisiblePosition(RecyclerView recyclerView) {
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        // GridLayoutManager extends LinearLayoutManager, so grids pass this check too. Other
        // managers fall through to NO_POSITION.
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
        }
        return RecyclerView.NO_POSITION;
    }

    /**
     * Same result as getFirstVisiblePosition, under a second name.
     */
    public int findFirstVisiblePosition(RecyclerView recyclerView) {
        return getFirstVisiblePosition(recyclerView);
    }
}
