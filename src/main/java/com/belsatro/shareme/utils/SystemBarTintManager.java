package com.belsatro.shareme.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

/**
 * Adds plain views over the status and navigation bar areas of the decor view so translucent bars
 * can be tinted. Tint views exist only for bars found translucent, and every setter checks that
 * flag first.
 */
public class SystemBarTintManager {

    static {
        // Android allows a system property to override the presence of the navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                Class<?> c = Class.forName("android.os.SystemProperties");
                Method m = c.getDeclaredMethod("get", String.class);
                m.setAccessible(true);
                // checkHasNavBar reads "1" as no navigation bar and "0" as one present. Any other
                // value defers to the framework resource, as does null when the lookup fails or
                // the platform is below KitKat.
                mainKeysProperty = (String) m.invoke(null, "qemu.hw.mainkeys");
            } catch (Throwable e) {
                mainKeysProperty = null;
            }
        }
    }

    /**
     * The default system bar tint color value.
     */
    public static final int SHADOW_COLOR = 0x99000000;
    /**
     * Assigned by the static block above, which runs first. Giving this field an initializer would
     * overwrite that value, because static initializers run in textual order.
     */
    private static String mainKeysProperty;
    private boolean statusBarTranslucent;
    private boolean navBarTranslucent;
    private boolean statusBarTintEnabled;
    private boolean navBarTintEnabled;
    private View statusBarTintView;
    private View navBarTintView;
    private final SystemBarConfig config;

    /**
     * Constructor.
     *
     * @param activity The host activity.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public SystemBarTintManager(Activity activity) {
        Window win = activity.getWindow();
        // The tint views are added to the decor view after its content, so they draw over it.
        ViewGroup contentView = (ViewGroup) win.getDecorView();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            TypedArray tas = activity.obtainStyledAttributes(new int[]{android.R.attr.windowTranslucentStatus, android.R.attr.windowTranslucentNavigation});
            try {
                statusBarTranslucent = tas.getBoolean(0, false);
                navBarTranslucent = tas.getBoolean(1, false);
            } finally {
                // Recycled in finally so the TypedArray is returned even if a read throws.
                tas.recycle();
            }
            WindowManager.LayoutParams winParams = win.getAttributes();
            int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            // A flag set on the window at runtime turns translucency on even when the theme says
            // false.
            if ((winParams.flags & bits) != 0) {
                statusBarTranslucent = true;
            }
            bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION;
            if ((winParams.flags & bits) != 0) {
                navBarTranslucent = true;
            }
        }

        // config receives the navigation flag from before the check below clears it.
        config = new SystemBarConfig(activity, statusBarTranslucent, navBarTranslucent);
        if (!config.hasNavigationBar()) {
            navBarTranslucent = false;
        }

        // Runs after navBarTranslucent is final, since initStatusBarTint reads it for its right
        // margin.
        if (statusBarTranslucent) {
            initStatusBarTint(activity, contentView);
        }
        if (navBarTranslucent) {
            initNavBarTint(activity, contentView);
        }
    }

    /**
     * Enable tinting of the system status bar.
     * <p>
     * If the platform is running Jelly Bean or earlier, or translucent system
     * UI modes have not been enabled in either the theme or via window flags,
     * then this method does nothing.
     *
     * @param enabled True to enable tinting, false to disable it (default).
     */
    public void setStatusBarTintEnabled(boolean enabled) {
        // The flag is stored even when no tint view exists; only visibility depends on
        // translucency.
        this.statusBarTintEnabled = enabled;
        if (statusBarTranslucent) {
            statusBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Enable tinting of the system navigation bar.
     * <p>
     * If the platform does not have soft navigation keys, is running Jelly Bean
     * or earlier, or translucent system UI modes have not been enabled in
     * either the theme or via window flags, then this method does nothing.
     *
     * @param enabled True to enable tinting, false to disable it (default).
     */
    public void setNavBarTintEnabled(boolean enabled) {
        this.navBarTintEnabled = enabled;
        if (navBarTranslucent) {
            navBarTintView.setVisibility(enabled ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Apply the specified color tint to all system UI bars.
     *
     * @param color The color of the background tint.
     */
    public void setTintColor(int color) {
        // Each half does nothing for a bar that is not translucent.
        applyStatusBarColor(color);
        applyNavBarColor(color);
    }

    /**
     * Apply the specified drawable or color resource to all system UI bars.
     *
     * @param res The identifier of the resource.
     */
    public void setStatusBarTintResource(int res) {
        applyStatusBarResource(res);
        applyNavBarResource(res);
    }

    /**
     * Apply the specified drawable to all system UI bars.
     *
     * @param drawable The drawable to use as the background, or null to remove it.
     */
    public void setStatusBarTintDrawable(Drawable drawable) {
        applyStatusBarDrawable(drawable);
        applyNavBarDrawable(drawable);
    }

    /**
     * Apply an alpha (transparency) level to all system UI bars.
     *
     * @param alpha The tint alpha level.
     */
    public void setStatusBarAlpha(float alpha) {
        applyStatusBarAlpha(alpha);
        applyNavBarAlpha(alpha);
    }

    /**
     * Apply the specified color tint to the system status bar.
     *
     * @param color The color of the background tint.
     */
    public void applyStatusBarColor(int color) {
        if (statusBarTranslucent) {
            statusBarTintView.setBackgroundColor(color);
        }
    }

    /**
     * Apply the specified drawable or color resource to the system status bar.
     *
     * @param res The identifier of the resource.
     */
    public void applyStatusBarResource(int res) {
        if (statusBarTranslucent) {
            statusBarTintView.setBackgroundResource(res);
        }
    }

    /**
     * Apply the specified drawable to the system status bar.
     *
     * @param drawable The drawable to use as the background, or null to remove it.
     */
    public void applyStatusBarDrawable(Drawable drawable) {
        if (statusBarTranslucent) {
            statusBarTintView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Apply an alpha (transparency) level to the system status bar.
     * <p>
     * Note: Requires Android 3.0 or later. On older platforms, this method does nothing.
     *
     * @param alpha The tint alpha level.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void applyStatusBarAlpha(float alpha) {
        // View.setAlpha needs API 11, so older platforms skip it.
        if (statusBarTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            statusBarTintView.setAlpha(alpha);
        }
    }

    /**
     * Apply the specified color tint to the system navigation bar.
     *
     * @param color The color of the background tint.
     */
    public void applyNavBarColor(int color) {
        if (navBarTranslucent) {
            navBarTintView.setBackgroundColor(color);
        }
    }

    /**
     * Apply the specified drawable or color resource to the system navigation bar.
     *
     * @param res The identifier of the resource.
     */
    public void applyNavBarResource(int res) {
        if (navBarTranslucent) {
            navBarTintView.setBackgroundResource(res);
        }
    }

    /**
     * Apply the specified drawable to the system navigation bar.
     *
     * @param drawable The drawable to use as the background, or null to remove it.
     */
    public void applyNavBarDrawable(Drawable drawable) {
        if (navBarTranslucent) {
            navBarTintView.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Apply an alpha (transparency) level to the system navigation bar.
     * <p>
     * Note: Requires Android 3.0 or later. On older platforms, this method does nothing.
     *
     * @param alpha The tint alpha level.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void applyNavBarAlpha(float alpha) {
        if (navBarTranslucent && Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            navBarTintView.setAlpha(alpha);
        }
    }

    /**
     * Obtains thae system UI metrics for the interrogating object.
     *
     * @return The system UI configuration metrics.
     */
    public SystemBarConfig getConfig() {
        return config;
    }

    /**
     * Get the current enable state of status bar tinting.
     *
     * @return True if tinting is enabled.
     */
    public boolean isStatusBarTintEnabled() {
        return statusBarTintEnabled;
    }

    /**
     * Get the current enable state of navigation bar tinting.
     *
     * @return True if tinting is enabled.
     */
    public boolean isNavBarTintEnabled() {
        return navBarTintEnabled;
    }

    /**
     * The tint matches the status bar height. It starts hidden in SHADOW_COLOR, which is black at
     * alpha 0x99 (153 of 255, about 60 %), until setStatusBarTintEnabled(true).
     */
    private void initStatusBarTint(Context context, ViewGroup contentView) {
        statusBarTintView = new View(context);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getStatusBarHeight());
        params.gravity = Gravity.TOP;
        // With the navigation bar on the right, this margin keeps the status tint from covering
        // it.
        if (navBarTranslucent && !config.isTablet()) {
            params.rightMargin = config.getNavBarWidth();
        }
        statusBarTintView.setLayoutParams(params);
        statusBarTintView.setBackgroundColor(SHADOW_COLOR);
        statusBarTintView.setVisibility(View.GONE);
        contentView.addView(statusBarTintView);
    }

    private void initNavBarTint(Context context, ViewGroup contentView) {
        navBarTintView = new View(context);

        FrameLayout.LayoutParams params;
        // isTablet() means the bar sits at the bottom, full width and navBarHeight tall. Otherwise
        // it runs down the right edge, navBarWidth wide.
        if (config.isTablet()) {
            params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, config.getNavBarHeight());
            params.gravity = Gravity.BOTTOM;
        } else {
            params = new FrameLayout.LayoutParams(config.getNavBarWidth(), ViewGroup.LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.RIGHT;
        }

        navBarTintView.setLayoutParams(params);
        navBarTintView.setBackgroundColor(SHADOW_COLOR);
        navBarTintView.setVisibility(View.GONE);
        contentView.addView(navBarTintView);
    }

    /**
     * Class which describes system UI metrics.
     */
    public static class SystemBarConfig {

        private static final String STATUS_BAR_HEIGHT_RES_NAME = "status_bar_height";
        private static final String NAV_BAR_HEIGHT_RES_NAME = "navigation_bar_height";
        private static final String NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME = "navigation_bar_height_landscape";
        private static final String NAV_BAR_WIDTH_RES_NAME = "navigation_bar_width";
        private static final String SHOW_NAV_BAR_RES_NAME = "config_showNavigationBar";

        private final boolean translucentStatus;
        private final boolean translucentNavigation;
        private final int statusBarHeight;
        private final int actionBarHeight;
        private final boolean hasNavBar;
        private final int navBarHeight;
        private final int navBarWidth;
        private final boolean isPortrait;
        private final float smallestWidthDp;

        /**
         * All values are read once, so after a rotation a new instance is needed to see the other
         * orientation.
         */
        private SystemBarConfig(Activity activity, boolean translucentStatusBar, boolean traslucentNavBar) {
            Resources res = activity.getResources();
            isPortrait = res.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
            smallestWidthDp = computeSmallestWidthDp(activity);
            statusBarHeight = getInternalDimen(res, STATUS_BAR_HEIGHT_RES_NAME);
            actionBarHeight = computeActionBarHeight(activity);
            navBarHeight = computeNavBarHeight(activity);
            navBarWidth = computeNavBarWidth(activity);
            // A navigation bar whose height resource resolves to 0 counts as absent.
            hasNavBar = (navBarHeight > 0);
            translucentStatus = translucentStatusBar;
            translucentNavigation = traslucentNavBar;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int computeActionBarHeight(Context context) {
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                TypedValue tv = new TypedValue();
                context.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true);
                // Converts the theme's actionBarSize dimension to pixels for this display.
                result = TypedValue.complexToDimensionPixelSize(tv.data, context.getResources().getDisplayMetrics());
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int computeNavBarHeight(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (checkHasNavBar(context)) {
                    String key;
                    // Landscape uses its own height resource.
                    if (isPortrait) {
                        key = NAV_BAR_HEIGHT_RES_NAME;
                    } else {
                        key = NAV_BAR_HEIGHT_LANDSCAPE_RES_NAME;
                    }
                    return getInternalDimen(res, key);
                }
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private int computeNavBarWidth(Context context) {
            Resources res = context.getResources();
            int result = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                if (checkHasNavBar(context)) {
                    return getInternalDimen(res, NAV_BAR_WIDTH_RES_NAME);
                }
            }
            return result;
        }

        @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
        private boolean checkHasNavBar(Context context) {
            Resources res = context.getResources();
            // The framework bool config_showNavigationBar decides unless qemu.hw.mainkeys
            // overrides it.
            int resourceId = res.getIdentifier(SHOW_NAV_BAR_RES_NAME, "bool", "android");
            if (resourceId != 0) {
                boolean hasNav = res.getBoolean(resourceId);
                // check override flag (see static block)
                if ("1".equals(mainKeysProperty)) {
                    return false;
                } else if ("0".equals(mainKeysProperty)) {
                    return true;
                } else {
                    return hasNav;
                }
            } else { // fallback
                // Without that bool, a device lacking a permanent menu key is assumed to have a
                // navigation bar.
                return !ViewConfiguration.get(context).hasPermanentMenuKey();
            }
        }

        private int getInternalDimen(Resources res, String key) {
            int result = 0;
            int resourceId = res.getIdentifier(key, "dimen", "android");
            // getIdentifier returns 0 when the name is unknown, which yields 0 px.
            if (resourceId > 0) {
                result = res.getDimensionPixelSize(resourceId);
            }
            return result;
        }

        @SuppressLint("NewApi")
        private float computeSmallestWidthDp(Activity activity) {
            DisplayMetrics dm = new DisplayMetrics();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                // Real metrics include the system bars; plain metrics leave out their space.
                activity.getWindowManager().getDefaultDisplay().getRealMetrics(dm);
            } else {
                activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
            }
            // 1080 x 1920 px at density 3.0 is 360 x 640 dp, so 360 is returned.
            float widthDp = dm.widthPixels / dm.density;
            float heightDp = dm.heightPixels / dm.density;
            return Math.min(widthDp, heightDp);
        }

        /**
         * Should a navigation bar appear at the bottom of the screen in the current
         * device configuration? A navigation bar may appear on the right side of
         * the screen in certain configurations.
         *
         * @return True if navigation should appear at the bottom of the screen, False otherwise.
         */
        public boolean isTablet() {
            // True for 600 dp and wider, or for any portrait screen. A 360 dp phone in landscape
            // gives false, which puts the bar on the right.
            return (smallestWidthDp >= 600) || isPortrait;
        }

        /**
         * Get the height of the system status bar.
         *
         * @return The height of the status bar (in pixels).
         */
        public int getStatusBarHeight() {
            return statusBarHeight;
        }

        /**
         * Get the height of the action bar.
         *
         * @return The height of the action bar (in pixels).
         */
        public int getActionBarHeight() {
            return actionBarHeight;
        }

        /**
         * Does this device have a system navigation bar?
         *
         * @return True if this device uses soft key navigation, False otherwise.
         */
        public boolean hasNavigationBar() {
            return hasNavBar;
        }

        /**
         * Get the height of the system navigation bar.
         *
         * @return The height of the navigation bar (in pixels). If the device does not have
         * soft navigation keys, this will always return 0.
         */
        public int getNavBarHeight() {
            return navBarHeight;
        }

        /**
         * Get the width of the system navigation bar when it is placed vertically on the screen.
         *
         * @return The width of the navigation bar (in pixels). If the device does not have
         * soft navigation keys, this will always return 0.
         */
        public int getNavBarWidth() {
            return navBarWidth;
        }

        /**
         * Get the layout inset for any system UI that appears at the top of the screen.
         *
         * @param withActionBar True to include the height of the action bar, False otherwise.
         * @return The layout inset (in pixels).
         */
        public int getTopInset(boolean withActionBar) {
            // With a 72 px status bar and a 168 px action bar, a translucent status bar and true
            // give 240.
            return (translucentStatus ? statusBarHeight : 0) + (withActionBar ? actionBarHeight : 0);
        }

        /**
         * Get the layout inset for any system UI that appears at the bottom of the screen.
         *
         * @return The layout inset (in pixels).
         */
        public int getBottomInset() {
            // Bottom and right insets are never both nonzero, because each depends on the opposite
            // value of isTablet().
            return (translucentNavigation && isTablet()) ? navBarHeight : 0;
        }

        /**
         * Get the layout inset for any system UI that appears at the right of the screen.
         *
         * @return The layout inset (in pixels).
         */
        public int getRightInset() {
            return (translucentNavigation && !isTablet()) ? navBarWidth : 0;
        }
    }
}
