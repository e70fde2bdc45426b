/*
 * Shows the user's liked goods as a two-column grid with paging, pull-to-refresh and an empty
 * view. Pages are requested through sessionManager.getCollectionHistory with pageIndex, and
 * onDataReceived either replaces or appends rows and then advances the page. Tapping an item's
 * child view calls setCollection for its gid and removes the row at once; the History/setcoll
 * reply posts rx_home_refresh and reloads from page 1. Tapping the item itself opens its goods
 * detail.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.GiftDetailAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的喜欢
 */
public class MyLoveActivity extends BaseActivity {

    private GiftDetailAdapter giftAdapter;
    /**
     * The next page to request, starting at 1. It advances only after a non-empty page arrives and
     * resets to 1 on refresh and after a collection change.
     */
    private int pageIndex = 1;

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;

    @Override
    protected String getTitleText() {
        return "我的喜欢";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_my_love;
    }

    @Override
    protected void initViews() {
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        // The span count here must match the 2 given to the GridLayoutManager above.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 2, false));
        giftAdapter = new GiftDetailAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(giftAdapter);
        // Inflated with no parent. The adapter shows it whenever the list is empty, for example
        // after an empty first page.
        giftAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {
        setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, giftAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // A refresh restarts at page 1, and the reply to page 1 replaces the list.
                sessionManager.getCollectionHistory(mContext, pageIndex, MyLoveActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                // Load-more reuses pageIndex, which has already moved past the last page received.
                sessionManager.getCollectionHistory(mContext, pageIndex, MyLoveActivity.this);
            }
        });

        giftAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // When the helper says to skip this click, nothing is sent and no row is removed.
            if (helper.shouldSkipClick()) {
                return;
            }
            sessionManager.setCollection(mContext, String.valueOf(giftAdapter.getData().get(position).getGid()), this);
            // The row is removed before the server answers. The History/setcoll reply then reloads
            // page 1 so the grid matches the server.
            giftAdapter.remove(position);
        });

        giftAdapter.setOnItemClickListener((adapter, view, position) -> {
            // The gid is passed to GoodsDetailActivity, which is started for a result.
            ActivityNavigator.openActivityForResult(mContext, GoodsDetailActivity.class, giftAdapter.getData().get(position).getGid());
        });
    }

    @Override
    protected void onDataReceived(JSONObject object, String api, String msg) {
        switch (api) {
            case "History/collection":
                try {
                    List<GiftGoodsDetailBean.GlistBean> gifts = JsonUtils.fromJsonList(object.getJSONObject("data").getString("list"), GiftGoodsDetailBean.GlistBean.class);
                    // A null list stops here without touching the paging state.
                    if (null == gifts) {
                        return;
                    }
                    // Re-enabling load-more on each reply undoes an earlier loadMoreEnd.
                    giftAdapter.setEnableLoadMore(true);
                    if (gifts.size() > 0) {
                        for (GiftGoodsDetailBean.GlistBean gift : gifts
                                ) {
                            // Every entry in this list is liked, so each is marked with 1 before
                            // display.
                            gift.setLike(1);
                        }
                        // Example: a refresh returns page 1 with 10 items, so the list is
                        // replaced, load-more is turned off if 10 rows do not fill the grid, and
                        // pageIndex becomes 2. A later load-more appends page 2, and pageIndex
                        // becomes 3.
                        if (pageIndex == 1) {
                            giftAdapter.replaceData(gifts);
                            giftAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            giftAdapter.addData(gifts);
                            giftAdapter.loadMoreComplete();
                        }
                        pageIndex++;
                    } else {
                        // An empty first page clears the list so the empty view shows. An empty
                        // later page marks the end of loading.
                        if (pageIndex == 1) {
                            giftAdapter.setNewData(gifts);
                        } else {
                            giftAdapter.loadMoreEnd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure marks the load-more as failed.
                    giftAdapter.loadMoreFail();
                }
                break;
            case "History/setcoll":
                RxBusHelper.post("rx_home_refresh");
                // The server list has shifted, so the loaded pages are fetched again from page 1.
                pageIndex = 1;
                sessionManager.getCollectionHistory(mContext, pageIndex, this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(JSONObject object, String api, String msg) {
        // Failures from other apis only call dismiss(), while a History/collection failure goes
        // through the base handling.
        if (!"History/collection".equals(api)) {
            dismiss();
        } else {
            super.onFailure(object, api, msg);
        }
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
