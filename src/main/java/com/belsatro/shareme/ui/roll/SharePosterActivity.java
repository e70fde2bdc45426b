/*
 * Lists share posters in a horizontal RecyclerView and lets the user pick one and send it to
 * WeChat chat or Moments. initData installs the selection handler and requests the poster list
 * through sessionManager.getQrCode. onDataReceived turns the returned image URLs into
 * SharePosterBean items, preselects the first and stores its URL in selectedImageUrl. The button
 * opens a share popup, and the chosen target decodes the selected image asynchronously and shares
 * the bitmap through ShareHelper. The Disposable for that decode is kept so that a later choice or
 * onDestroy can cancel it.
 */
package com.belsatro.shareme.ui.roll;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.PopupWindow;

import io.reactivex.disposables.Disposable;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.SharePosterAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.SharePosterBean;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.ShareHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePosterActivity extends BaseActivity {
    private PopupWindow sharePopup;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private SharePosterAdapter posterAdapter;
    /**
     * Holds the pending bitmap decode from the last share choice; it stays null until the first
     * choice.
     */
    private Disposable posterShareHandle;

    @Override
    protected String getTitleText() {
        return "分享海报";
    }

    @Override
    protected void initViews() {
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerView.setLayoutManager(manager);
        posterAdapter = new SharePosterAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(posterAdapter);
    }

    @Override
    protected void initData() {
        // Clears every item's flag and then sets only the tapped one, so exactly one poster is
        // selected. For example, tapping position 2 of 4 leaves the flags false, false, true,
        // false and sets selectedImageUrl to item 2's URL. notifyDataSetChanged redraws all rows
        // because the old and new rows both change.
        posterAdapter.setOnItemClickListener((adapter, view, position) -> {
            for (int i = 0; i < posterAdapter.getData().size(); i++) {
                posterAdapter.getData().get(i).setSelect(false);
            }
            posterAdapter.getData().get(position).setSelect(true);
            selectedImageUrl = posterAdapter.getData().get(position).getImgurl();
            posterAdapter.notifyDataSetChanged();
        });
        // The reply arrives in onDataReceived; until then the adapter is empty and
        // selectedImageUrl is null.
        sessionManager.getQrCode(mContext, this);
    }

    @Override
    protected void onDataReceived(JSONObject res, String url, String ts) {
        try {
            // data.list is read as a string holding a JSON array of strings. A missing key throws
            // JSONException, and the adapter keeps its previous items.
            String data = res.getJSONObject("data").getString("list");
            List<String> list = JsonUtils.fromJsonList(data, String.class);
            List<SharePosterBean> posterList = new ArrayList<>();
            for (String imgurl : list) {
                SharePosterBean bean = new SharePosterBean();
                bean.setImgurl(imgurl);
                posterList.add(bean);
            }
            // An empty list leaves selectedImageUrl unchanged and selects nothing.
            if (!posterList.isEmpty()) {
                posterList.get(0).setSelect(true);
                selectedImageUrl = posterList.get(0).getImgurl();
            }
            // setNewData replaces whatever items the adapter held before.
            posterAdapter.setNewData(posterList);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    private String selectedImageUrl;

    @OnClick(R.id.btn)
    public void onViewClicked() {
        if (helper.isFastClick()) {
            return;
        }
        // With no selected URL (the list never loaded or came back empty), a toast is shown
        // instead of the share popup.
        if (TextUtils.isEmpty(selectedImageUrl)) {
            DialogUtils.showShortToast(mContext, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
            return;
        }
        sharePopup = DialogUtils.showSharePopup(mContext, v -> {
            // Disposes any decode still running from an earlier choice, so only the latest choice
            // leads to a share.
            if (posterShareHandle != null) {
                posterShareHandle.dispose();
            }
            sharePopup.dismiss();
            // Clicks on anything other than the two share tabs only dismiss the popup.
            switch (v.getId()) {
                case R.id.share_tab_one:
                    // The decode runs asynchronously; when the bitmap is ready, the callback
                    // shares it to WeChat chat.
                    posterShareHandle = ImageLoader.decodeBitmapAsync(mContext, selectedImageUrl, bitmap -> {
                        ShareHelper.shareBitmap((Activity) mContext, bitmap, SHARE_MEDIA.WEIXIN);
                    });
                    break;
                case R.id.share_tab_two:
                    // Same as above, but the bitmap is shared to Moments.
                    posterShareHandle = ImageLoader.decodeBitmapAsync(mContext, selectedImageUrl, bitmap -> {
                        ShareHelper.shareBitmap((Activity) mContext, bitmap, SHARE_MEDIA.WEIXIN_CIRCLE);
                    });
                    break;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // ShareHelper.dismiss is called before super.onPause each time the screen pauses.
        ShareHelper.dismiss();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a decode that is still pending so its callback cannot share after the activity
        // is destroyed.
        if (posterShareHandle != null) {
            posterShareHandle.dispose();
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_share_poster;
    }
}
