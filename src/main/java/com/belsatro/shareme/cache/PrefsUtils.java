/*
 * Wraps SharedPreferences access. getPrefs opens a named file; the other methods write with a
 * synchronous commit or read with a default. putString, putBoolean and getLoginString always use
 * private mode, and getLoginString reads the fixed user_login_file that UserCacheManager writes.
 */
package com.belsatro.shareme.cache;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Map;

public class PrefsUtils {
    public static SharedPreferences getPrefs(Context context, String name, int mode) {
        return context.getSharedPreferences(name, mode);
    }

    public static void putStringMap(Context context, String sharedPreference, int mode, Map<String, String> data) {
        // An empty map returns before the file is opened or an editor is made.
        if (data.size() == 0) {
            return;
        }
        SharedPreferences sp = getPrefs(context, sharedPreference, mode);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        for (Map.Entry<String, String> item : data.entrySet()) {
            editor.putString(item.getKey(), item.getValue());
        }
        // commit writes on the calling thread and stores all entries in one edit.
        editor.commit();
    }

    public static void clearPrefs(Context context, String sharedPreference, int mode) {
        SharedPreferences sp = getPrefs(context, sharedPreference, mode);
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        // clear removes every key in the named file, not the file itself.
        editor.clear();
        editor.commit();
    }

    public static String getString2(Context context, String sharedPreference, int mode, String name) {
        // A missing key reads as the empty string.
        return getPrefs(context, sharedPreference, mode).getString(name, "");
    }

    public static boolean getBoolean2(Context context, String sharedPreference, int mode, String param1) {
        // A missing key reads as false.
        return getPrefs(context, sharedPreference, mode).getBoolean(param1, false);
    }

    public static void putString(Context context, String param1, String param2,String loginFile) {
        SharedPreferences sp = getPrefs(context, loginFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putString(param1, param2);
        e.commit();
    }

    public static void putBoolean(Context context, String param1, boolean param2,String loginFile) {
        SharedPreferences sp = getPrefs(context, loginFile, Context.MODE_PRIVATE);
        SharedPreferences.Editor e = sp.edit();
        e.putBoolean(param1, param2);
        e.commit();
    }

    public static String getLoginString(Context context, String param) {
        return getPrefs(context, "user_login_file", Context.MODE_PRIVATE).getString(param, "");
    }

}
