/*
 * Shows the user's browse history as a paged two-column grid with pull-to-refresh and load-more.
 * pageIndex is the shared cursor: refresh resets it to 1, and both refresh and load-more request
 * that page. onDataReceived advances it only after a non-empty page, so a failed response is
 * retried with the same page. Tapping an item opens GoodsDetailActivity with its gid, and a
 * floating button shown at scroll rest returns to the top.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.GiftDetailAdapter;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.layoutmanager.FastScrollGridLayoutManager;
import com.belsatro.shareme.layoutmanager.LayoutHelper;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class FootprintActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.totop)
    MyImageView toTop;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;

    private GiftDetailAdapter giftAdapter;
    /**
     * Next page to request, starting at 1.
     */
    private int pageIndex = 1;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_footprint;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "足迹";
    }

    @Override
    protected void initViews() {
        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        mRecyclerView.setLayoutManager(new FastScrollGridLayoutManager(mContext, 2));
        mRecyclerView.addOnScrollListener(new ScrollListener());
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 2, false));
        giftAdapter = new GiftDetailAdapter(new ArrayList<>());
        giftAdapter.setShowCollect(false);
        mRecyclerView.setAdapter(giftAdapter);
        // The empty layout appears whenever the adapter holds no items, including after an empty
        // first page.
        giftAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {
        // onRefresh starts over at page 1, while onLoadMoreRequested reuses pageIndex, which
        // onDataReceived has already moved past the last loaded page.
        setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, giftAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                sessionManager.getBrowseHistory(mContext, pageIndex, FootprintActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                sessionManager.getBrowseHistory(mContext, pageIndex, FootprintActivity.this);
            }
        });

        // The row is cast to GlistBean, the type onDataReceived fills the adapter with, and its
        // gid goes to the detail screen.
        giftAdapter.setOnItemClickListener((adapter, view, position) ->
                ActivityNavigator.openActivityWithObject(
                        mContext, GoodsDetailActivity.class,
                        ((GiftGoodsDetailBean.GlistBean) giftAdapter.getData().get(position)).getGid()));
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String url, String msg) {
        try {
            // Pages arrive under "data" as "list"; a null list returns and leaves the adapter
            // untouched.
            List<GiftGoodsDetailBean.GlistBean> data = JsonUtils.fromJsonList(jsonObject.getJSONObject("data").getString("list"), GiftGoodsDetailBean.GlistBean.class);
            if (data == null) return;
            // Load-more is re-enabled on each response, undoing any earlier disable after a short
            // first page.
            giftAdapter.setEnableLoadMore(true);
            if (data.size() > 0) {
                // For example, a first page of 10 items replaces the list and sets pageIndex to 2.
                // The next load-more then asks for page 2, and if that comes back empty,
                // loadMoreEnd marks the end without changing pageIndex.
                if (pageIndex == 1) {
                    giftAdapter.replaceData(data);
                    giftAdapter.disableLoadMoreIfNotFullPage();
                } else {
                    giftAdapter.addData(data);
                    giftAdapter.loadMoreComplete();
                }
                pageIndex++;
            } else {
                if (pageIndex == 1) {
                    // An empty first page clears the old rows so the empty view shows.
                    giftAdapter.setNewData(data);
                } else {
                    giftAdapter.loadMoreEnd();
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // pageIndex is unchanged, so a retry asks for the same page.
            giftAdapter.loadMoreFail();
        }
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            // Despite its name this holds the first visible position; 0 means the first row is in
            // view.
            int lastVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
            switch (newState) {
                // State 0 is SCROLL_STATE_IDLE: at rest the button shows unless row 0 is in view.
                // State 1, dragging, hides it, and settling leaves it as it was.
                case 0:
                    if (lastVisibleItemPosition != 0) {
                        toTop.setVisibility(View.VISIBLE);
                    } else {
                        toTop.setVisibility(View.INVISIBLE);
                    }
                    break;
                case 1:
                    toTop.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }

    @OnClick(R.id.totop)
    public void onViewClicked() {
        // scrollToPosition(20) runs first only when the first visible position is past 20. Nearer the top, the
        // smooth scroll starts from the current position.
        if (LayoutHelper.getInstance().findFirstVisiblePosition(mRecyclerView) > 20) {
            mRecyclerView.scrollToPosition(20);
        }
        mRecyclerView.smoothScrollToPosition(0);
    }
}
