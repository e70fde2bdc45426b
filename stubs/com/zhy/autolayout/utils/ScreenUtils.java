// Stand-in for AndroidAutoLayout 1.4.5 (com.zhy.autolayout.utils.ScreenUtils): screen size in pixels,
// the whole display when useDeviceSize is true, else the area the app can use.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class ScreenUtils {

    public static int[] getScreenSize(Context context, boolean useDeviceSize) {
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) {
            dm = context.getResources().getDisplayMetrics();
        } else if (useDeviceSize) {
            wm.getDefaultDisplay().getRealMetrics(dm);
        } else {
            wm.getDefaultDisplay().getMetrics(dm);
        }
        return new int[]{dm.widthPixels, dm.heightPixels};
    }
}
