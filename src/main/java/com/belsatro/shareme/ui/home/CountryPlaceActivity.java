/*
 * Shows one country pavilion as a paged grid, then lets the user add a product to the cart. The
 * grid starts with a banner row, then featured goods four to a row, then other goods one per row.
 * initViews reads the pavilion id from the intent and builds the adapter from a cached row list
 * when one exists, and initData wires refresh and load more to getTagGoods. Every server reply
 * arrives in onDataReceived, keyed by action. Adding to the cart chains the details request, the
 * attribute request, a choice popup and the addcar request, and goodsDetail carries the product
 * between these steps.
 */
package com.belsatro.shareme.ui.home;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.CountryPlaceAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.CountryPlaceBean;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.bean.GoodsDetailBean;
import com.belsatro.shareme.bean.GoodsSpecificationBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.layoutmanager.FastScrollGridLayoutManager;
import com.belsatro.shareme.layoutmanager.LayoutHelper;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyImageView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 国家馆
 */
public class CountryPlaceActivity extends BaseActivity {
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.totop)
    MyImageView toTop;

    private CountryPlaceAdapter countryPlaceAdapter;
    /**
     * Set by the Goods/details reply and read when the Goods/attribute reply opens the popup, so
     * it holds the product whose add button was tapped last.
     */
    private GoodsDetailBean goodsDetail;
    private String id;
    /**
     * Next page to request; reset to 1 on refresh and advanced only after a reply that produced
     * rows.
     */
    private int pageIndex = 1;

    /**
     * Shows the back-to-top button once scrolling has settled away from the first row and hides it
     * as soon as the user drags; other states such as settling leave it unchanged.
     */
    private class ToTopScrollListener extends RecyclerView.OnScrollListener {

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);

            int firstCompletelyVisibleItemPosition = ((GridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                if (firstCompletelyVisibleItemPosition != 0) {
                    toTop.setVisibility(View.VISIBLE);
                } else {
                    toTop.setVisibility(View.INVISIBLE);
                }
            } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                toTop.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_country_place;
    }

    @Override
    protected void initViews() {
        // The "obj" extra must be a String id; KEY is suffixed with it so each pavilion caches its
        // rows under its own key.
        id = (String) getIntent().getExtras().getSerializable("obj");
        KEY = KEY + id;

        mRecyclerView.setLayoutManager(new FastScrollGridLayoutManager(mContext, 4));
        mRecyclerView.addOnScrollListener(new ToTopScrollListener());
        // A cached list lets the page render at once, so the loading view is hidden without
        // waiting for the network.
        if (appDataStore.getAsObject(KEY) != null) {
            countryPlaceAdapter = new CountryPlaceAdapter((List<CountryPlaceBean>) appDataStore.getAsObject(KEY));
            hideLoading();
        } else {
            countryPlaceAdapter = new CountryPlaceAdapter(new ArrayList<>());
        }
        mRecyclerView.setAdapter(countryPlaceAdapter);
        countryPlaceAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));

        // Span sizes out of the four grid columns: type 1 rows (featured goods) take one column so
        // four share a row, while the banner (type 0) and other goods (type 2) take all four.
        countryPlaceAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            int type = countryPlaceAdapter.getData().get(position).getType();

            if (type == 1) {
                return 1;
            }
            return 4;
        });
    }

    @Override
    protected void initData() {
        setupRefreshWithAdapter(smoothRefreshLayout, mRecyclerView, countryPlaceAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                // Refresh restarts at page 1, whose reply replaces the list and rewrites the
                // cache.
                pageIndex = 1;
                sessionManager.getTagGoods(mContext, pageIndex, id, CountryPlaceActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                sessionManager.getTagGoods(mContext, pageIndex, id, CountryPlaceActivity.this);
            }
        });

        //加入购物车
        countryPlaceAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // isFastClick filters double taps so one tap sends one details request.
            if (helper.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.item_add://加入购物车
                    // The add button starts a chain: show the tip dialog and fetch details here,
                    // then the Goods/details and Goods/attribute replies below continue it.
                    showTipDialog(true);
                    //请求商品详情
                    sessionManager.getGoodsDetails(mContext, countryPlaceAdapter.getData().get(position).getDetail().getId(), this);
                    break;
            }
        });

        countryPlaceAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Only type 2 rows open the product detail page; taps on the banner or featured rows
            // do nothing here.
            if (countryPlaceAdapter.getData().get(position).getType() == 2) {
                ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class, countryPlaceAdapter.getData().get(position).getDetail().getId());
            }
        });
    }

    @OnClick(R.id.totop)
    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.totop:
                //返回到顶部
                if (LayoutHelper.getInstance().getFirstVisiblePosition(mRecyclerView) > 20) {
                    mRecyclerView.scrollToPosition(20);
                }
                mRecyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    protected void onDataReceived(JSONObject response, String action, String msg) {
        switch (action) {
            //国家馆商品
            case "Goods/tggoods":
                try {
                    // The data object carries the pavilion name, banner image, featured goods
                    // (blist) and other goods (glist).
                    CountryPlaceBean countryPlaceBean = JsonUtils.fromJson(response.getString("data"), CountryPlaceBean.class);
                    setTitle(countryPlaceBean.getName());

                    List<CountryPlaceBean> list = new ArrayList<>();

                    countryPlaceAdapter.setEnableLoadMore(true);
                    // Only page 1 adds the banner row and featured goods; later pages add glist
                    // items only. A first page with 3 blist and 5 glist items yields 9 rows:
                    // banner, 3 of type 1, 5 of type 2.
                    if (pageIndex == 1) {
                        //加入头部
                        CountryPlaceBean c = new CountryPlaceBean(0);
                        c.setImg(countryPlaceBean.getImg());
                        list.add(c);

                        if (countryPlaceBean.getBlist() != null && countryPlaceBean.getBlist().size() > 0) {
                            for (GiftGoodsDetailBean.GlistBean glistBean : countryPlaceBean.getBlist()) {
                                CountryPlaceBean cp = new CountryPlaceBean(1);
                                cp.setDetail(glistBean);
                                list.add(cp);
                            }
                        }
                    }

                    //其他商品信息
                    if (countryPlaceBean.getGlist() != null && countryPlaceBean.getGlist().size() > 0) {
                        for (GiftGoodsDetailBean.GlistBean glistBean : countryPlaceBean.getGlist()) {
                            CountryPlaceBean cp = new CountryPlaceBean(2);
                            cp.setDetail(glistBean);
                            list.add(cp);
                        }
                    }

                    // Caches the rows built from a page 1 response under KEY, which initViews reads on
                    // the next visit.
                    if (pageIndex == 1) {
                        appDataStore.put(KEY, (Serializable) list);
                    }
                    // On page 1 the list holds at least the banner row, so an empty list here
                    // means a later page returned no goods and load more ends.
                    if (list.size() > 0) {
                        if (pageIndex == 1) {
                            countryPlaceAdapter.replaceData(list);
                            // Stops load more when the first page does not fill the screen, so a
                            // short list does not ask for page 2 right away.
                            countryPlaceAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            countryPlaceAdapter.addData(list);
                        }
                        // The page advances only when rows arrived, so a failed or empty load asks
                        // for the same page again.
                        pageIndex++;
                        countryPlaceAdapter.loadMoreComplete();
                    } else {
                        if (pageIndex == 1) {
                            countryPlaceAdapter.replaceData(list);
                        } else {
                            countryPlaceAdapter.loadMoreEnd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // A malformed reply marks load more as failed instead of leaving it waiting.
                    countryPlaceAdapter.loadMoreFail();
                }
                break;
            //商品详情
            case "Goods/details":
                try {
                    goodsDetail = JsonUtils.fromJson(response.getString("data"), GoodsDetailBean.class);
                    // Without transport data the product cannot go in the bag, so the chain stops
                    // with a toast instead of requesting attributes.
                    if (goodsDetail != null && goodsDetail.getTransport() != null) {
                        //调用接口获取规格信息
                        sessionManager.getGoodsAttributes(mContext, goodsDetail.getId(), this);
                    } else {
                        DialogUtils.showShortToast(mContext, "商品规格不全，无法加入购物袋，请联系卖家！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //商品规格
            case "Goods/attribute":
                try {
                    List<GoodsSpecificationBean> list = JsonUtils.fromJsonList(response.getJSONObject("data")
                            .getString("list"), GoodsSpecificationBean.class);
                    // The popup callback sends addToCart with the chosen image, price, quantity,
                    // limit and title; goodsDetail must still hold the product from the details
                    // step.
                    DialogUtils.showShoppingBagPopup(mContext, goodsDetail, list, (view, imgUrl, price, quantity, limitNum, title) -> {
                        showTipDialog(true);
                        sessionManager.addToCart(mContext, imgUrl, price, quantity, limitNum, title, this);
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            //加入购物车
            case "Car/addcar":
                DialogUtils.showShortToast(mContext, msg);
                // Posts rx_shopping_index on the bus so subscribers to that event can react to the
                // cart change.
                RxBusHelper.post("rx_shopping_index");
                break;
        }
    }
}
