/*
 * Keeps the logged-in user's data and manages the app's cache. User fields live in the
 * user_login_file preferences, written through PrefsUtils, and the UserBean is stored there as
 * JSON under "userbean". logout posts an event on RxBusHelper, cancels OkGo requests tagged with
 * the context, then clears that file. The cache methods measure and delete the four directories in
 * cachePaths through FileCacheUtils.
 */
package com.belsatro.shareme.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.belsatro.shareme.bean.UserBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.JsonUtils;

import java.io.File;

public class UserCacheManager {

    /**
     * The field is static, so each constructor call replaces the single context held for the
     * class; the static methods take their own context.
     */
    static Context context;
    /**
     * Index 0 is the cache directory, 1 the databases, 2 the files directory, and 3 an ACache
     * folder on external storage; the methods below pick them by index.
     */
    final static String[] cachePaths = new String[]{
            "/data/data/com.belsatro.shareme/cache",
            "/data/data/com.belsatro.shareme/databases",
            "/data/data/com.belsatro.shareme/files",
            Environment.getExternalStorageDirectory().getPath() + File.separator + "com.belsatro.shareme" + File.separator + "ACache",

    };

    public UserCacheManager(Context context) {
        this.context = context;
    }

    public static UserBean getUser(Context context) {
        String json = PrefsUtils.getLoginString(context, "userbean");
        // With no saved JSON, an empty UserBean is returned instead of null.
        if (!TextUtils.isEmpty(json)) {
            UserBean bean = JsonUtils.fromJson(json, UserBean.class);
            return bean;
        } else {
            return new UserBean();
        }
    }

    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        Log.e("getDeviceId: ", id);
        return id;
    }

    public static void saveUserIds(Context context, long id) {
        // Mode 0 is Context.MODE_PRIVATE.
        SharedPreferences sp = PrefsUtils.getPrefs(context, "user_ids_file", 0);
        sp.edit().putLong("ids", id).commit();
    }

    public static long getUserIds(Context context) {
        SharedPreferences sp = PrefsUtils.getPrefs(context, "user_ids_file", 0);
        // Returns -1 when no id has been saved.
        return (sp.getLong("ids", -1));
    }


    /**
     * 保存用户信息
     * @param context
     * @param json
     */
    public static void saveUserBean(Context context, String json) {
        saveUserString(context, "userbean", json);
    }

    public static void saveUserString(Context context, String key, String value) {
        PrefsUtils.putString(context,key,value, "user_login_file");
    }

    public static void saveUserBoolean(Context context, String key, boolean value) {
        PrefsUtils.putBoolean(context,key,value, "user_login_file");
    }

    public static String getUserString(Context context, String key) {
        return PrefsUtils.getString2(context, "user_login_file", 0, key);
    }

    public static boolean getUserBoolean(Context context, String key) {
        return PrefsUtils.getBoolean2(context, "user_login_file", 0, key);
    }

    /**
     * 清除用户信息
     */
    public static void logout(Context context) {

        RxBusHelper.post("rx_login_exaption");
        com.lzy.okgo.OkGo.getInstance().cancelTag(context);
        SharedPreferences sp = context.getSharedPreferences("user_login_file", 0);
        SharedPreferences.Editor e = sp.edit();
        e.clear();
        e.commit();
    }


    public static String getCacheSize() {
        try {
            // The four sizes are added in bytes before formatSize turns the total into a string.
            long size = FileCacheUtils.getFolderSize(new File(cachePaths[0])) +
                    FileCacheUtils.getFolderSize(new File(cachePaths[1])) +
                    FileCacheUtils.getFolderSize(new File(cachePaths[2])) +
                    FileCacheUtils.getFolderSize(new File(cachePaths[3]));
            return FileCacheUtils.formatSize(size);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On an exception the size text is "0M".
        return "0M";
    }

    public static String clearCacheAndGetSize() {
        // Only the cache directory and the external ACache folder are deleted, yet all four
        // folders are measured again for the returned size.
        FileCacheUtils.deleteRecursive(cachePaths[0], true);
        FileCacheUtils.deleteRecursive(cachePaths[3], true);
        return getCacheSize();
    }

    public static void clearAllCache(Context context) {
        // The four paths go in as extra paths, so for each of them only its direct entries are
        // deleted, after the context's own directories are cleared.
        FileCacheUtils.clearAll(context, cachePaths[0], cachePaths[1], cachePaths[2], cachePaths[3]);
    }

}
