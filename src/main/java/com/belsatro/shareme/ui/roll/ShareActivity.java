/*
 * Offers three ways to share an invite. A tap on ll_share_cir or ll_share_link shows a tip dialog
 * and asks sessionManager for data, with this activity as the callback; the third entry opens
 * SharePosterActivity. Replies come back through onDataReceived, keyed by request path. A code
 * reply is copied to the clipboard, and a hint dialog then offers to open WeChat. An article reply
 * opens a share popup that sends the link through ShareHelper. onActivityResult forwards results
 * to UMShareAPI so the share library receives them.
 */
package com.belsatro.shareme.ui.roll;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.ShareHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareActivity extends BaseActivity {

    @Override
    protected String getTitleText() {
        return "分享";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDataReceived(JSONObject res, String url, String ts) {
        // Dispatches on the request path. Unknown paths do nothing here.
        switch (url) {
            case "User/getcode":
                try {
                    // A missing data object or code key throws JSONException, which is caught
                    // below, so neither the clipboard write nor the dialog happens.
                    String data = res.getJSONObject("data").getString("code");
                    ClipboardManager cm = (ClipboardManager) mContext.getSystemService(CLIPBOARD_SERVICE); // 获取剪贴板管理器
                    ClipData clipData = cm.getPrimaryClip();
                    ClipData mClipData = ClipData.newPlainText(null, data); // 创建普通字符型ClipData
                    // The copied text has a null label; only the code string is placed on the
                    // clipboard.
                    cm.setPrimaryClip(mClipData); // 将ClipData内容放到系统剪贴板里。
                    if (cm.hasPrimaryClip()) {
                        ClipData clip = cm.getPrimaryClip();
                        ClipData.Item item = clip.getItemAt(0);
                        CharSequence content = item.getText(); // 从剪贴板中读回数据
                    }
                    // The click handler dismisses the dialog first. Only the btn_confire button
                    // then opens WeChat; any other button just closes the dialog.
                    shareDialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl, "已成功复制邀请码，去分享给好友吧", "确定", "取消", v -> {
                        shareDialog.dismiss();
                        switch (v.getId()) {
                            case R.id.btn_confire:
                                ActivityNavigator.openWeChat(mContext);
                                break;
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "User/sharearticle":
                try {
                    // The invite link goes to WeChat or its Moments through the share popup.
                    JSONObject article = res.getJSONObject("data");
                    // A missing title or url key throws JSONException before the popup is built,
                    // so nothing is shown.
                    String title = article.getString("title");
                    String link = article.getString("url");
                    // The returned popup is stored so the lambda can dismiss it. share_tab_one
                    // sends the link to WeChat chat and any other click sends it to Moments; the
                    // title is passed as both title and description.
                    popupWindow = DialogUtils.showSharePopup(mContext, v -> {
                        popupWindow.dismiss();
                        ShareHelper.shareLink(ShareActivity.this, title, title, link,
                                v.getId() == R.id.share_tab_one ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            default:
                break;
        }
    }

    /**
     * These fields hold the latest dialog and popup so their own click handlers can dismiss them.
     * Each new reply replaces the reference.
     */
    Dialog shareDialog;
    PopupWindow popupWindow;

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @OnClick({R.id.ll_share_cir, R.id.ll_share_link, R.id.ll_share_pic})
    @Override
    public void onViewClicked(View view) {
        // When helper.isFastClick reports a repeated tap, the whole handler is skipped, including
        // super.onViewClicked.
        if (!helper.isFastClick()) {
            super.onViewClicked(view);
            switch (view.getId()) {
                default:
                    break;
                case R.id.ll_share_cir:
                    // Requests the invite code; its reply is handled under "User/getcode".
                    showTipDialog(true);
                    sessionManager.getVerifyCode(mContext, this);
                    break;
                case R.id.ll_share_link:
                    showTipDialog(true);
                    // Requests the share article; its reply is handled under "User/sharearticle".
                    sessionManager.getShareArticle(mContext, this);
                    break;
                case R.id.ll_share_pic:
                    // Opens the poster screen directly, with no request and no tip dialog.
                    ActivityNavigator.openActivity(mContext, SharePosterActivity.class);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after the base handling so the share library also sees every result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_share;
    }
}
