// Stand-in for AndroidAutoLayout 1.4.5 (com.zhy.autolayout.utils.AutoUtils): this stand-in keeps the
// view's sizes as given; auto(View) only records that the view was adapted, autoed(View) reports it.
package com.zhy.autolayout.utils;

import android.view.View;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class AutoUtils {

    private static final Set<View> AUTOED = Collections.newSetFromMap(new WeakHashMap<>());

    public static void auto(View view) {
        AUTOED.add(view);
    }

    public static boolean autoed(View view) {
        return AUTOED.contains(view);
    }
}
