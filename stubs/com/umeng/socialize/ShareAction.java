// Stand-in for Umeng share SDK 6.x (com.umeng.socialize.ShareAction): the share service (WeChat) cannot be
// had. share() reports onStart at once; when the main loop next runs (the user's return from WeChat) it keeps
// the action as the last share (getLastShare(), for tests) and reports onResult, or onError when there is
// no platform or nothing to share.
package com.umeng.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private static volatile ShareAction lastShare;

    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMWeb web;
    private UMImage image;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        if (listener != null) {
            listener.onStart(platform);
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            boolean hasMedia = (web != null && !TextUtils.isEmpty(web.toUrl()))
                    || (image != null && image.asBitmap() != null);
            if (platform == null || !hasMedia) {
                if (listener != null) {
                    listener.onError(platform, new IllegalArgumentException("no platform or nothing to share"));
                }
                return;
            }
            lastShare = this;
            if (listener != null) {
                listener.onResult(platform);
            }
        });
    }

    /** The last share that went through (stand-in record for tests), or null. */
    public static ShareAction getLastShare() {
        return lastShare;
    }

    public static void clearLastShare() {
        lastShare = null;
    }

    public Activity getActivity() {
        return activity;
    }

    public SHARE_MEDIA getPlatform() {
        return platform;
    }

    public UMWeb getWeb() {
        return web;
    }

    public UMImage getImage() {
        return image;
    }
}
