// Stand-in for Umeng share SDK 6.x (com.umeng.socialize.utils.SocializeLog): debug log of the SDK.
package com.umeng.socialize.utils;

import android.util.Log;

public class SocializeLog {
    private static final String TAG = "umengsocial";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }
}
