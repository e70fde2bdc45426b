/*
 * Switches status bar icons between dark and light. It tries two reflection paths for vendor
 * window flags, in order, and then the platform light-status-bar flag on API 23 and later.
 * setLightStatusBarMode applies dark icons and reports which path worked; setStatusBarDark and
 * setStatusBarLight use that code to apply or undo the same path.
 */
package com.belsatro.shareme.utils;

import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarUtils {

    /**
     * Return codes of setLightStatusBarMode; 0 means no path worked, which includes any device
     * below API 19.
     */
    private static final int CODE_FOR_MIUI = 1;
    private static final int CODE_FOR_FLYME = 2;
    private static final int CODE_FOR_M = 3;

    /**
     * @return 成功的设置方式，0表示不支持
     */
    public static int setLightStatusBarMode(Window window){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //MIUI
            if (setMiuiStatusBarDarkMode(window, true)) {
                return CODE_FOR_MIUI;
            }
            //Flyme
            if (setMeizuStatusBarDarkIcon(window, true)) {
                return CODE_FOR_FLYME;
            }
            //android 6.0+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
                return CODE_FOR_M;
            }
        }
        return 0;
    }

    public static void setStatusBarDark(Window window){
        // The probe has already applied dark icons; the call below repeats it on the same path.
        int code = setLightStatusBarMode(window);
        if (code==CODE_FOR_MIUI) {
            setMiuiStatusBarDarkMode(window,true);
        }else if (code==CODE_FOR_FLYME) {
            setMeizuStatusBarDarkIcon(window,true);
        }else if (code==CODE_FOR_M) {
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    public static void setStatusBarLight(Window window){
        // The probe sets dark icons first, and the matching branch below turns them back off.
        int code = setLightStatusBarMode(window);
        if (code==CODE_FOR_MIUI) {
            setMiuiStatusBarDarkMode(window,false);
        }else if (code==CODE_FOR_FLYME) {
            setMeizuStatusBarDarkIcon(window,false);
        }else if (code==CODE_FOR_M) {
            // Zero replaces every system UI visibility flag on the decor view, not only the
            // light-status-bar one.
            window.getDecorView().setSystemUiVisibility(0);
        }
    }

    /**
     * 设置状态栏图标为深色和魅族特定的文字风格
     * Window window
     * boolean dark 状态栏字体是否为深色
     * @return 设置是否成功
     */
    public static boolean setMeizuStatusBarDarkIcon(Window window, boolean dark) {
        boolean result = false;
        try {
            if (window != null) {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class
                        .getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class
                        .getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                // The static field supplies the bit, which is set or cleared in the params' own
                // flag field. setAttributes then pushes the changed params to the window. A
                // missing field or access error lands in the catch and yields false.
                int bit = darkFlag.getInt(null);
                int value = meizuFlags.getInt(lp);
                if (dark) {
                    value |= bit;
                } else {
                    value &= ~bit;
                }
                meizuFlags.setInt(lp, value);
                window.setAttributes(lp);
                result = true;
            }
        } catch (Exception e) {

        }
        return result;
    }

    /**
     * Window window 需要设置的窗口
     * boolean dark 是否把状态栏字体及图标颜色设置为深色
     * boolean 设置是否成功
     */
    public static boolean setMiuiStatusBarDarkMode(Window window, boolean darkmode) {
        boolean result = false;
        if (window != null) {
            Class clazz = window.getClass();
            try {
                @SuppressWarnings("rawtypes")
                Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", int.class, int.class);
                // setExtraFlags takes a value and then a mask: with the flag as the mask, passing
                // the flag sets that bit and passing 0 clears it, while other extra flags stay
                // unchanged.
                extraFlagField.invoke(window, darkmode ? darkModeFlag : 0, darkModeFlag);
                result = true;
            } catch (Exception e) {

            }
        }
        return result;
    }


}
