/*
 * Shows one product's goods in a two-column grid under a header image, reloads them through the
 * session manager on pull-to-refresh, and toggles a per-item collect flag. initViews reads pid and
 * suffixes KEY with it, so each product keeps its own cached list in appDataStore. It then builds
 * the adapter from that cache when one exists. onDataReceived dispatches on the command string. It
 * fills the header and list from "Goods/pinfo", and flips the like flag on "History/setcoll". The
 * index field links a collect click to the response that arrives later.
 */
package com.belsatro.shareme.ui.gift;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.GiftDetailAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.AnimUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class GiftBuyActivity extends BaseActivity {

    /**
     * Read from the intent extras in getTitleText; passed on when opening order confirmation.
     */
    private String title;
    /**
     * Read from the extras in initViews; used for the product request, the cache key and order
     * confirmation.
     */
    private int pid;

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;

    //普通Adapter
    private GiftDetailAdapter giftAdapter;
    /**
     * Set in createHeaderView; the product image is loaded into it when product info arrives.
     */
    private ImageView headImage;
    /**
     * Adapter data position of the last collect click, read again when the setcoll response comes
     * back.
     */
    private int index;
    @Bind(R.id.totop)
    MyImageView toTop;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_gift_buy;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected String getTitleText() {
        title = getIntent().getExtras().getString("title");
        return title;
    }


    @Override
    protected void initViews() {
        pid = getIntent().getExtras().getInt("pid");
        // Example: with pid 7 the cache key becomes the inherited KEY with "7" appended.
        KEY = KEY+pid;

        ((SimpleItemAnimator) mRecyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
        // Two columns per row; the header view added below sits at adapter position 0.
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.addOnScrollListener(new ToTopScrollListener());

        // A cached list is shown at once and the loading view is hidden; otherwise the list starts
        // empty until the refresh response arrives.
        if (appDataStore.getAsObject(KEY) != null) {
            giftAdapter = new GiftDetailAdapter((List<GiftGoodsDetailBean.GlistBean>) appDataStore.getAsObject(KEY));
            hideLoading();
        } else {
            giftAdapter = new GiftDetailAdapter(new ArrayList<GiftGoodsDetailBean.GlistBean>());
        }
        giftAdapter.openLoadAnimation();
        giftAdapter.setShowCollect(false);
        mRecyclerView.setAdapter(giftAdapter);

        // The header is added after setAdapter, and its image view is captured in headImage for
        // later loading.
        giftAdapter.addHeaderView(createHeaderView(R.layout.head_gift_detail, createEmptyClickListener()));
        giftAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {
        // Each refresh asks for product info for pid; the reply is handled in onDataReceived.
        setupRefresh(smoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isRefresh) {
                sessionManager.getProductInfo(mContext,pid, GiftBuyActivity.this);
            }
        });

        giftAdapter.setOnItemClickListener((adapter, view, position) -> {

        });
        // Collect clicks require login. The item's gid is sent and its position is stored in index
        // for the reply.
        giftAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (helper.needLogin()) {
                return;
            }
            index = position;
            sessionManager.setCollection(mContext, String.valueOf(giftAdapter.getData().get(position).getGid()),GiftBuyActivity.this);
        });
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String command, String id) {
        switch (command) {
            case "Goods/pinfo":
                try {
                    // The "data" field is parsed into a bean; a null result ends handling without
                    // touching the list.
                    GiftGoodsDetailBean giftBean = JsonUtils.fromJson(jsonObject.getString("data"), GiftGoodsDetailBean.class);
                    if (giftBean == null) {
                        return;
                    }
                    ImageLoader.loadImage(mContext, headImage, giftBean.getImg());
                    // Only a non-empty goods list replaces the adapter data and the cache. A null
                    // or empty list keeps what is shown.
                    if (giftBean.getGlist()!=null&&giftBean.getGlist().size()>0){
                        giftAdapter.replaceData(giftBean.getGlist());
                        appDataStore.put(KEY, (Serializable) giftBean.getGlist());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                break;
            case "History/setcoll":
                // Posts "rx_home_refresh" on the app's bus before the local flag is toggled.
                RxBusHelper.post("rx_home_refresh");
                // the adapter's header view occupies position 0
                ImageView iv_collect = (ImageView) giftAdapter.getViewByPosition(mRecyclerView, index + 1, R.id.item_collect);
                GiftGoodsDetailBean.GlistBean bean = giftAdapter.getData().get(index);
                // The like flag is flipped between 1 and 0 locally, and the icon, if its row is
                // laid out, is updated to match. The bounce plays only when an item becomes collected.
                if (bean.getLike() == 1) {
                    bean.setLike(0);
                    if (iv_collect != null) {
                        iv_collect.setImageResource(R.mipmap.icon_collect);
                    }
                } else {
                    bean.setLike(1);
                    if (iv_collect != null) {
                        iv_collect.setImageResource(R.mipmap.icon_collect_on);
                        AnimUtils.playBounceAnimation(iv_collect);
                    }
                }
                break;
        }
    }

    /**
     * Inflating with the recycler's parent and attachToRoot false gives the header layout params
     * without attaching it there.
     */
    private View createHeaderView(int layoutId, View.OnClickListener emptyClickListener) {
        View headerView = getLayoutInflater().inflate(layoutId, (ViewGroup) mRecyclerView.getParent(), false);
        headImage = (ImageView) headerView.findViewById(R.id.head_img);
        headImage.setOnClickListener(emptyClickListener);

        return headerView;
    }

    private View.OnClickListener createEmptyClickListener() {
        return view -> {

        };
    }

    /**
     * A login check runs before the base handler. totop scrolls back to the start, and btn opens
     * order confirmation with pid and title.
     */
    @OnClick({R.id.totop, R.id.btn})
    @Override
    public void onViewClicked(View view) {
        if (helper.needLogin()) {
            return;
        }
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.totop:
                mRecyclerView.smoothScrollToPosition(0);
                break;
            case R.id.btn:
                ActivityNavigator.openOrderConfirm(mContext,pid,title);
                break;
        }
    }

    /**
     * Sets the to-top button's visibility from scroll state. When scrolling stops with a first
     * visible position other than 0, the button shows. At 0 it hides, and dragging hides it.
     * Settling leaves it unchanged; for example, a fling ending at position 5 shows it.
     */
    private class ToTopScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            GridLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (firstItemPosition != 0) {
                    toTop.setVisibility(View.VISIBLE);
                } else {
                    toTop.setVisibility(View.INVISIBLE);
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                toTop.setVisibility(View.INVISIBLE);
            }
        }
    }
}
