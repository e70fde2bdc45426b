/*
 * Shows the gift catalog as a three-column grid of sections, with a header for each product group
 * followed by its items. Any cached section list is shown at once, and a refresh requests the
 * product list. The response is flattened into sections, the adapter data is replaced, and the
 * result is written back to the cache. Tapping an item opens the gift purchase screen, and tapping
 * an item's child view opens a share popup for WeChat or WeChat Moments. Activity results are
 * passed on to the Umeng share SDK.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.widget.PopupWindow;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.GiftAdapter;
import com.belsatro.shareme.base.BaseFragment;
import com.belsatro.shareme.bean.GiftGoodsBean;
import com.belsatro.shareme.bean.GiftSection;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.ShareHelper;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class TwoFragment extends BaseFragment {

  @Bind(R.id.mRecyclerView) RecyclerView mRecyclerView;
  @Bind(R.id.smoothRefreshLayout) MaterialSmoothRefreshLayout mRefreshLayout;

  /**
   * The adapter is built on this same list, and onDataLoaded clears and refills it before calling
   * replaceData.
   */
  private List<GiftSection> giftSections = new ArrayList<>();//列表数据
  private GiftAdapter giftAdapter;
  private PopupWindow popupWindow;

  @Override
  protected int getLayoutId() {
    return R.layout.fragment_two;
  }

  @Override protected boolean isLoadingState() {
    return true;
  }

  @Override
  protected void initViews() {
    // KEY and dataStore come from BaseFragment. If a cached list exists, it is appended before the
    // adapter is created and the loading state is hidden, so the grid shows at once.
    if (dataStore.getAsObject(KEY) != null) {
      giftSections.addAll((List<GiftSection>) dataStore.getAsObject(KEY));
      hideLoading();
    }
    ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
    mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
    giftAdapter = new GiftAdapter(giftSections);
    mRecyclerView.setAdapter(giftAdapter);
    giftAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
  }

  @Override
  protected void initData() {
    //礼品详情
    giftAdapter.setOnItemClickListener((adapter, view, position) ->
            ActivityNavigator.openGiftBuy(mContext, giftAdapter.getData().get(position).getHeadbean().getId(),
                    giftAdapter.getData().get(position).getHeadbean().getName()));

    //分享
    giftAdapter.setOnItemChildClickListener((adapter, view, position) ->
            popupWindow = DialogUtils.showSharePopup(mContext, v -> {
              // The popup is dismissed first. Ids other than the two share tabs only close it.
              popupWindow.dismiss();
              switch (v.getId()) {
                case R.id.share_tab_one: //微信分享
                  ShareHelper.shareLink((Activity) mContext, giftAdapter.getData().get(position).getHeadbean().getName(),
                          giftAdapter.getData().get(position).getHeadbean().getRemark(), giftAdapter.getData().get(position).getHeadbean().getUrl(),
                          SHARE_MEDIA.WEIXIN);
                  break;
                case R.id.share_tab_two: //微信朋友圈
                  ShareHelper.shareLink((Activity) mContext, giftAdapter.getData().get(position).getHeadbean().getName(),
                          giftAdapter.getData().get(position).getHeadbean().getRemark(), giftAdapter.getData().get(position).getHeadbean().getUrl(),
                          SHARE_MEDIA.WEIXIN_CIRCLE);
                  break;
              }
            }));

    setRefreshListener(mRefreshLayout, new RefreshingListenerAdapter() {
      @Override public void onRefreshBegin(boolean b) {
        manager.getProductList(mContext, TwoFragment.this);
      }
    });
  }

  @Override protected void onDataLoaded(JSONObject data, String url, String requestCode) {
    try {
      // Example: product A with two glist items and product B with no glist give four sections: A
      // header, A item, A item, B header.
      List<GiftGoodsBean> dataList = JsonUtils.fromJsonList(data.getString("data"), GiftGoodsBean.class);
      giftSections.clear();
      if (dataList != null && dataList.size() > 0) {
        for (GiftGoodsBean giftGoods : dataList) {
          giftSections.add(new GiftSection(true, "", giftGoods));
          if (giftGoods.getGlist() != null && giftGoods.getGlist().size() > 0) {
            for (GiftGoodsBean.GlistBean glistBean : giftGoods.getGlist()) {
              giftSections.add(new GiftSection(glistBean, giftGoods));
            }
          }
        }
        giftAdapter.replaceData(giftSections);
      } else {
        // An empty or missing list still replaces the data, so the old rows go away and the empty
        // view shows.
        giftAdapter.replaceData(giftSections);
      }
      // The cast works because giftSections is an ArrayList. An empty list is also cached, and it
      // then counts as cached data on the next start.
      dataStore.put(KEY, (Serializable) giftSections);
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Umeng needs the activity result to finish a share and deliver its callback.
    UMShareAPI.get(getActivity()).onActivityResult(requestCode, resultCode, data);
  }

  @Override public void onPause() {
    // ShareHelper is dismissed before the fragment pauses.
    ShareHelper.dismiss();
    super.onPause();
  }
}
