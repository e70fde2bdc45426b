// Stand-in for Umeng share SDK 6.x (com.umeng.socialize.UMShareAPI): the sign-in service (WeChat) cannot be
// had. getPlatformInfo reports onStart, then (when the main loop next runs) onComplete with a profile whose
// "openid"/"uid" is computed from the app package and the platform (no real token). Replies are delivered
// by the stand-in itself, so onActivityResult has nothing left to hand on.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Base64;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

public class UMShareAPI {
    private static UMShareAPI instance;

    private UMShareAPI() {
    }

    public static synchronized UMShareAPI get(Context context) {
        if (instance == null) {
            instance = new UMShareAPI();
        }
        return instance;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        listener.onStart(platform);
        String seed = activity.getPackageName() + "/" + platform;
        new Handler(Looper.getMainLooper()).post(() -> {
            Map<String, String> profile = new HashMap<>();
            String openId = openId(seed);
            profile.put("openid", openId);
            profile.put("uid", openId);
            listener.onComplete(platform, UMAuthListener.ACTION_GET_PROFILE, profile);
        });
    }

    /** An openid-shaped id ("o" + 27 characters) derived from the seed. */
    static String openId(String seed) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(seed.getBytes(Charset.forName("UTF-8")));
            String text = Base64.encodeToString(digest, Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
            return "o" + text.substring(0, 27);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
