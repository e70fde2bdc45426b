package com.belsatro.shareme.decoration;

import android.content.Context;
import android.support.v7.widget.DividerItemDecoration;

/**
 * Divider line between the rows of a list: the support library's DividerItemDecoration (theme's
 * listDivider), orientation as LinearLayoutManager (1 = vertical).
 */
public class DividerLineDecoration extends DividerItemDecoration {

    public DividerLineDecoration(Context context, int orientation) {
        super(context, orientation);
    }
}
