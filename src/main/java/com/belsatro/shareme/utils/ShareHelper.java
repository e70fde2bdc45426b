/*
 * shareLink and shareBitmap hand a ShareAction to Umeng with a ResultListener. Umeng's onStart
 * callback opens the loading dialog kept in the static loadingDialog field, and the success, error
 * or cancel callback closes it and shows a toast. authorize skips the dialog and passes the
 * caller's listener straight to UMShareAPI. Because the field is static, only one dialog is
 * tracked at a time, across all screens.
 */
package com.belsatro.shareme.utils;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Umeng share and sign-in. A loading dialog is shown while a share is under way; it closes on the
 * share result or when the caller's screen pauses (dismiss()).
 */
public class ShareHelper {

    /**
     * Set only in onStart and cleared by dismiss(). A dialog opened while another is tracked first
     * closes the older one.
     */
    private static Dialog loadingDialog;

    public static void shareLink(Activity activity, String title, String description, String url, SHARE_MEDIA platform) {
        UMWeb web = new UMWeb(url);
        web.setTitle(title);
        web.setDescription(description);
        new ShareAction(activity).setPlatform(platform).withMedia(web).setCallback(new ResultListener(activity)).share();
    }

    public static void shareBitmap(Activity activity, Bitmap bitmap, SHARE_MEDIA platform) {
        new ShareAction(activity).setPlatform(platform).withMedia(new UMImage(activity, bitmap))
                .setCallback(new ResultListener(activity)).share();
    }

    /** WeChat sign-in: the listener's onComplete map carries "openid". */
    public static void authorize(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        UMShareAPI.get(activity).getPlatformInfo(activity, platform, listener);
    }

    public static void dismiss() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        // Cleared even when the dialog was already hidden, so the static field no longer holds on
        // to a dialog of a closed screen.
        loadingDialog = null;
    }

    private static class ResultListener implements UMShareListener {
        private final Activity activity;

        ResultListener(Activity activity) {
            this.activity = activity;
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
            dismiss();
            // No dialog is opened for a screen that is already finishing. onResult and the other
            // callbacks then only find null.
            if (!activity.isFinishing()) {
                loadingDialog = DialogUtils.showLoadingDialog(activity);
            }
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            dismiss();
            DialogUtils.showShortToast(activity, "分享成功");
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            dismiss();
            DialogUtils.showShortToast(activity, "分享失败");
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            dismiss();
            DialogUtils.showShortToast(activity, "分享已取消");
        }
    }
}
