/*
 * Shows one brand's header followed by its goods in a two-column grid, with refresh, load-more,
 * favourite toggling and a back-to-top button. The brand id comes from the "obj" extra. A refresh
 * resets pageIndex and asks for the brand info, and the "Brand/getbinfo" reply fills the header
 * and title and then requests the goods page. Load-more asks for the goods page in pageIndex
 * directly. Tapping an item's child view stores its position in index and sends setcoll, and the
 * "History/setcoll" reply uses index to flip that item's like flag and icon.
 */
package com.belsatro.shareme.ui.mine;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.GiftDetailAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.BrandBean;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.AnimUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyImageView;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: <品牌列表><br>
 */
public class BrandListActivity extends BaseActivity {
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;
    @Bind(R.id.totop)
    MyImageView toTop;

    /**
     * The header views are looked up inside the inflated header layout by getView, not by the
     * binder.
     */
    private ImageView headImage;
    private TextView headTitle, headCity, headContent;
    /**
     * pageIndex is the next goods page to request. It is reset to 1 by a refresh and incremented
     * only after a non-empty page arrives.
     */
    private int pageIndex = 1;
    private GiftDetailAdapter goodsAdapter;
    private String id;
    /**
     * index is the data position of the last favourite tap, and it is shared between the click
     * listener and the setcoll reply. A second tap before the reply arrives overwrites it.
     */
    private int index;

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(2, 2, 1, false));
        mRecyclerView.addOnScrollListener(new ScrollListener());
        goodsAdapter = new GiftDetailAdapter(new ArrayList<>());
        goodsAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(goodsAdapter);
        //添加头部
        goodsAdapter.addHeaderView(getView(R.layout.head_brand_list));
    }

    private View getView(int layout) {
        // The RecyclerView's parent is passed only for layout params, and attachToRoot is false
        // because the adapter adds the view itself.
        View view = getLayoutInflater().inflate(layout, (ViewGroup) mRecyclerView.getParent(), false);
        headImage = view.findViewById(R.id.head_img);
        headTitle = view.findViewById(R.id.head_title);
        headCity = view.findViewById(R.id.head_city);
        headContent = view.findViewById(R.id.head_content);
        return view;
    }

    @Override
    protected void initData() {
        Bundle bundle = getIntent().getExtras();
        // The launching intent must carry the brand id as a String under "obj", otherwise the cast
        // or lookup fails here.
        id = (String) bundle.getSerializable("obj");
        setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, goodsAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                // A refresh loads only the header. The goods request is chained from the
                // "Brand/getbinfo" reply.
                sessionManager.getBrandInfo(mContext, id, BrandListActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                sessionManager.getBrandGoods(mContext, pageIndex, id, BrandListActivity.this);
            }
        });
        //收藏
        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Returns early when helper reports a fast click, so a rapid second tap does not send
            // a second toggle.
            if (helper.isFastClick()) {
                return;
            }
            index = position;
            sessionManager.setCollection(mContext, String.valueOf(goodsAdapter.getData().get(position).getId()),
                    BrandListActivity.this);

        });
        //点击跳转到详情
        goodsAdapter.setOnItemClickListener((adapter1, view, position) -> {
            ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class, goodsAdapter.getData().get(position).getId());
        });
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String url, String cmd) {
        try {
            switch (url) {
                case "Brand/blist":
                    String data = jsonObject.getJSONObject("data").getString("list");
                    List<GiftGoodsDetailBean.GlistBean> gList = JsonUtils.fromJsonList(data, GiftGoodsDetailBean.GlistBean.class);
                    goodsAdapter.setEnableLoadMore(true);
                    // A non-empty page replaces the list on page 1 and is appended after that,
                    // with pageIndex advanced. An empty page clears the list on page 1, or ends
                    // load-more on later pages.
                    if (gList.size() > 0) {
                        if (pageIndex == 1) {
                            goodsAdapter.replaceData(gList);
                            goodsAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            goodsAdapter.addData(gList);
                            goodsAdapter.loadMoreComplete();
                        }
                        pageIndex++;
                    } else {
                        if (pageIndex == 1) {
                            goodsAdapter.setNewData(gList);
                        } else {
                            goodsAdapter.loadMoreEnd();
                        }
                    }
                    break;
                case "Brand/getbinfo":
                    // The goods request goes out before the header is parsed, with pageIndex at 1
                    // after a refresh, so goods still load even if header parsing throws.
                    sessionManager.getBrandGoods(mContext, pageIndex, id, this);
                    String data2 = jsonObject.getString("data");
                    BrandBean data1 = JsonUtils.fromJson(data2, BrandBean.class);
                    ImageLoader.loadImage(mContext, headImage, data1.getImg());
                    headTitle.setText(data1.getName());
                    headCity.setText(data1.getCity());
                    headContent.setText(data1.getRemark());
                    // The screen title comes from the brand name, because getTitleText returns an
                    // empty string.
                    setTitle(data1.getName());
                    break;
                case "History/setcoll":
                    // Posts the command so that any screen listening for "rx_home_refresh"
                    // reloads.
                    RxBusHelper.post("rx_home_refresh");
                    // index + 1 skips the header row. getViewByPosition returns null when that row
                    // is not laid out, in which case only the like flag changes and the icon does
                    // not.
                    ImageView imageView = (ImageView) goodsAdapter.getViewByPosition(mRecyclerView, index + 1, R.id.item_collect);
                    GiftGoodsDetailBean.GlistBean glistBean = goodsAdapter.getData().get(index);
                    // A like of 1 is flipped to 0 with the plain icon. Any other value becomes 1,
                    // shows the filled icon and plays the bounce animation.
                    if (glistBean.getLike() == 1) {
                        glistBean.setLike(0);
                        if (imageView != null) {
                            imageView.setImageResource(R.mipmap.icon_collect);
                        }

                    } else {
                        glistBean.setLike(1);
                        if (imageView != null) {
                            imageView.setImageResource(R.mipmap.icon_collect_on);
                            AnimUtils.playBounceAnimation(imageView);
                        }
                    }
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_brand_list;
    }

    @Override
    protected String getTitleText() {
        // The title starts empty and is filled in by the "Brand/getbinfo" reply.
        return "";

    }

    @OnClick(R.id.totop)
    public void onViewClicked() {
        // Position 0 is the header, so this scrolls back to the top of the brand page.
        mRecyclerView.smoothScrollToPosition(0);
    }

    private class ScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            // The cast relies on the GridLayoutManager set in initViews.
            GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
            int i = manager.findFirstVisibleItemPosition();
            switch (newState) {
                case RecyclerView.SCROLL_STATE_IDLE://空闲
                    // The button appears only when scrolling stops away from the header. For
                    // example, stopping with item 6 first visible shows it, and stopping at 0
                    // hides it.
                    if (i != 0) {
                        toTop.setVisibility(View.VISIBLE);
                    } else {
                        toTop.setVisibility(View.INVISIBLE);
                    }
                    break;
                case RecyclerView.SCROLL_STATE_DRAGGING://拖动

                    // The button is hidden while the user drags, and the settling state leaves its
                    // visibility unchanged.
                    toTop.setVisibility(View.INVISIBLE);
                    break;
            }
        }
    }
}
