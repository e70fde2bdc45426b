package com.belsatro.shareme.utils;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;

/**
 * Unit conversions and screen size (also the former DisplayUtils).
 */
public class DensityUtils {

    public static int dp2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dpToPx(Context context, int dp) {
        return dp2px(context, dp);
    }

    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }

    public static float spToPx(Context context, int sp) {
        return sp2px(context, sp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * CSS px in a WebView are already density independent, so only the user's font scale is
     * applied (24 stays 24 at the default scale).
     */
    public static int getFontSizePx(Context context, int size) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return (int) (size * metrics.scaledDensity / metrics.density + 0.5f);
    }

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.getWindow().setStatusBarColor(color);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The translucent KitKat status bar has no color of its own: a tint view is laid
            // under it.
            SystemBarTintManager tintManager = new SystemBarTintManager(activity);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.applyStatusBarColor(color);
        }
    }
}
