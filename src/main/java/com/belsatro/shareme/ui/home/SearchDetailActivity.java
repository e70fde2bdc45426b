/*
 * Shows goods that match a keyword, category or filter as a paged list with sort tabs, a filter
 * popup, a quick add-to-bag flow and a cart badge. The list can switch between a two-column grid
 * and full-width rows. Launch extras fill the query fields, initViews builds the list, and
 * initData connects refresh, load-more and item taps to sessionManager requests. Every reply
 * arrives in onDataReceived, keyed by interface path. The sort and filter fields sent with each
 * search are changed by updateSortViews and the filter popup, and each change is followed by
 * mRefreshLayout.autoRefresh(). Adding to the bag chains three requests, details then attributes
 * then addcar, and keeps the tapped image and the detail bean in fields between replies.
 */
package com.belsatro.shareme.ui.home;

import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.SearchDetailAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.FiltrateBean;
import com.belsatro.shareme.bean.GiftGoodsDetailBean;
import com.belsatro.shareme.bean.GoodsDetailBean;
import com.belsatro.shareme.bean.GoodsSpecificationBean;
import com.belsatro.shareme.decoration.GridSpacingItemDecoration;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.layoutmanager.FastScrollGridLayoutManager;
import com.belsatro.shareme.layoutmanager.LayoutHelper;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.pop.FiltratePop;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.FlyAnimationUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 搜索详情页面
 */
public class SearchDetailActivity extends BaseActivity {

    /**
     * Filled by the brand and country list replies; the filter popup opens only once both are
     * non-null.
     */
    private List<FiltrateBean> brandList;
    private List<FiltrateBean> countryList;

    @Bind(R.id.ll_title_two)
    LinearLayout llTitleTwo;
    @Bind(R.id.search_detail_content)
    TextView searchDetailContent;
    @Bind(R.id.search_detail_rv)
    RecyclerView searchDetailRv;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;
    @Bind(R.id.tv_default)
    TextView tvDefault;
    @Bind(R.id.tv_sell_num)
    TextView tvSellNum;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_new_goods)
    TextView tvNewGoods;
    @Bind(R.id.tv_filtrate)
    TextView tvFiltrate;
    @Bind(R.id.img_classify)
    ImageView imgClassify;
    @Bind(R.id.home_num)
    TextView homeNum;
    @Bind(R.id.fl)
    FrameLayout fl;
    @Bind(R.id.home_bg_yifu)
    ImageView homeCart;

    /**
     * Holds the loaded goods. Each item's type picks its span: 0 fills one of two columns, any
     * other value fills the whole row.
     */
    private SearchDetailAdapter goodsAdapter;
    /**
     * Page to request next. onRefresh sets it to 1, and each non-empty list reply adds one, so
     * load-more asks for the page after the last one received.
     */
    private int pageIndex;
    private String searchKeyword = "";
    private String title = "";
    private String id = "";
    /**
     * Sort orders are sent as strings: "0" means not sorted by this key, and "1" and "2" are the
     * two directions toggled in updateSortViews.
     */
    private String priceOrder = "0";
    private String comprehensiveOrder = "0";
    private String newGoodsOrder = "0";
    private String sellNumOrder = "0";
    /**
     * Filter ids sent with every search; they start from the launch extras or stay empty, and the
     * filter popup overwrites them.
     */
    private String ctyid = "";
    private String brandId = "";
    private String categoryId = "";
    private String styleId = "";
    private String sizeId = "";
    private String colorId = "";
    /**
     * Current layout mode, copied onto every item of each new page so that later pages match the
     * rows already shown.
     */
    private int displayType = 0;
    private FiltratePop filtratePop;
    /**
     * The tapped item's image and the detail bean are kept between the chained detail, attribute
     * and add-to-cart replies; the image is the start point of the fly-to-cart animation.
     */
    private ImageView clickedImageView;
    private GoodsDetailBean goodsDetail;
    private int index;
    /**
     * Position that the back-to-top button jumps to before it scrolls smoothly.
     */
    private int scrollThreshold = 20;

    public FiltratePop getFiltratePop() {
        return filtratePop;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_search_detail;
    }

    @Override
    protected String getTitleText() {
        // title and searchKeyword are read by initViews, and all five fields go into each search
        // request, so these extras must be read before either runs. getString returns null for any
        // key the launcher did not supply, which replaces the empty-string defaults with null.
        title = getIntent().getExtras().getString("title");
        searchKeyword = getIntent().getExtras().getString("find");
        id = getIntent().getExtras().getString("id");
        ctyid = getIntent().getExtras().getString("ctyid");
        brandId = getIntent().getExtras().getString("bid");
        return title;
    }

    @Override
    protected void initViews() {
        searchDetailContent.setText(searchKeyword);
        // With no title the base title bar is hidden; with a title the second title row is hidden
        // instead.
        if (TextUtils.isEmpty(title)) {
            hideTitleLayout();
        } else {
            llTitleTwo.setVisibility(View.GONE);
        }
        setRightIcon(R.mipmap.icon_classify);
        goodsAdapter = new SearchDetailAdapter(new ArrayList<>());
        // Two-column grid; the span lookup below lets an item take one column or both.
        searchDetailRv.setLayoutManager(new FastScrollGridLayoutManager(mContext, 2));
        searchDetailRv.addItemDecoration(new GridSpacingItemDecoration(2, 2, false));
        searchDetailRv.setAdapter(goodsAdapter);
        // The empty view shows when setNewData receives an empty first page.
        goodsAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));


        // For example, in grid mode an item's type is 0, so it takes 1 of the 2 spans and two
        // items share a row; after the layout toggle the type is 1, so it takes both spans and
        // each row holds one item.
        goodsAdapter.setSpanSizeLookup((gridLayoutManager, i) -> {
            return goodsAdapter.getData().get(i).getType() == 0 ? 1 : 2;
        });
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected void initData() {
        setupRefreshWithAdapter(mRefreshLayout, searchDetailRv, goodsAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                // A refresh always restarts from page 1, so the reply replaces the list instead of
                // appending to it.
                pageIndex = 1;
                sessionManager.searchGoods(mContext, pageIndex, searchKeyword, id, priceOrder, comprehensiveOrder,
                        newGoodsOrder, sellNumOrder, ctyid, brandId, categoryId, styleId, sizeId, colorId, SearchDetailActivity.this);
            }


            @Override
            public void onLoadMoreRequested() {
                // pageIndex is not changed here; the previous successful reply already advanced
                // it.
                sessionManager.searchGoods(mContext, pageIndex, searchKeyword, id, priceOrder, comprehensiveOrder,
                        newGoodsOrder, sellNumOrder, ctyid, brandId, categoryId, styleId, sizeId, colorId, SearchDetailActivity.this);
            }

        });

        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            // Repeated fast taps are ignored so that one tap does not start several detail
            // requests.
            if (helper.isFastClick()) {
                return;
            }
            // The image is captured before the request so the animation can start from it once the
            // attribute reply arrives.
            clickedImageView = (ImageView) adapter.getViewByPosition(position, R.id.item_goods);
            showTipDialog(true);
            sessionManager.getGoodsDetails(mContext, String.valueOf(goodsAdapter.getData().get(position).getId()), this);
        });

        // A tap on the item body, rather than on a child view, opens the full goods detail page
        // with the item's id.
        goodsAdapter.setOnItemClickListener((baseQuickAdapter, view, i) -> {
            ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class, goodsAdapter.getData().get(i).getId());
        });

    }

    @Override
    protected void onDataReceived(JSONObject response, String interfacePath, String requestParams) {
        switch (interfacePath) {
            case "Goods/glist":   // 获取商品列表
                try {
                    // The list is read from data.list; a missing key throws JSONException, which
                    // ends the catch by failing the load-more.
                    List<GiftGoodsDetailBean.GlistBean> list = JsonUtils.fromJsonList(response.getJSONObject("data").getString("list"),
                            GiftGoodsDetailBean.GlistBean.class);
                    // A null parse result returns at once, which also skips the cart-count, brand
                    // and country requests that follow the switch case.
                    if (list == null) {
                        return;
                    }
                    for (GiftGoodsDetailBean.GlistBean giftGoodsDetailBean : list) {
                        giftGoodsDetailBean.setType(displayType);
                    }
                    // Load-more is enabled again on every reply, so a loadMoreEnd from an earlier
                    // search does not block the new one.
                    goodsAdapter.setEnableLoadMore(true);
                    if (list.size() > 0) {
                        // Page 1 replaces the data; later pages append. Example: a refresh returns
                        // 10 items, so pageIndex moves from 1 to 2 and the next load-more asks for
                        // page 2.
                        if (pageIndex == 1) {
                            goodsAdapter.replaceData(list);
                            // If the first page does not fill the screen, load-more is switched
                            // off, since scrolling could not trigger it.
                            goodsAdapter.disableLoadMoreIfNotFullPage();
                        } else {
                            goodsAdapter.addData(list);
                            goodsAdapter.loadMoreComplete();
                        }
                        pageIndex++;
                    } else {
                        // An empty first page clears the list and shows the empty view; an empty
                        // later page marks the end of the results.
                        if (pageIndex == 1) {
                            goodsAdapter.setNewData(list);
                        } else {
                            goodsAdapter.loadMoreEnd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    goodsAdapter.loadMoreFail();
                }
                // These three requests follow every list reply, including parse failures, so the
                // badge and the filter lists are fetched again on each page.
                sessionManager.getCartCount(mContext, this);
                sessionManager.getBrandList(mContext, 0, this);
                sessionManager.getCountryList(mContext, 0, this);
                break;
            case "Goods/details":  // 详情
                try {
                    goodsDetail = JsonUtils.fromJson(response.getString("data"), GoodsDetailBean.class);
                    // Without transport data the goods cannot be added, so the flow stops with a
                    // toast and no attribute request is sent.
                    if (goodsDetail != null && goodsDetail.getTransport() != null) {
                        sessionManager.getGoodsAttributes(mContext, goodsDetail.getId(), this);
                    } else {
                        DialogUtils.showShortToast(mContext, "商品规格不全，无法加入购物袋，请联系卖家！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Goods/attribute":  // 属性
                try {
                    List<GoodsSpecificationBean> specificationBeans = JsonUtils.fromJsonList(response.getJSONObject("data").getString("list"),
                            GoodsSpecificationBean.class);
                    // Uses goodsDetail from the preceding details reply. The popup's confirm
                    // callback sends addToCart and animates the tapped image into the cart icon
                    // inside fl.
                    DialogUtils.showShoppingBagPopup(mContext, goodsDetail, specificationBeans, ((view, shuliang, canshu, logo, kid, color) -> {
                        sessionManager.addToCart(mContext, shuliang, canshu, logo, kid, color, SearchDetailActivity.this);
                        FlyAnimationUtils.flyToCart(mContext, fl, clickedImageView, homeCart);
                    }));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Car/addcar":  // 加入购物袋
                // The broadcast lets other screens update their cart state; the badge here is
                // refreshed directly by the count request.
                RxBusHelper.post("rx_shopping_index");
                sessionManager.getCartCount(mContext, this);
                break;
            case "Car/getnum":
                try {
                    int num = response.getJSONObject("data").getInt("num");
                    if (num > 0) {
                        homeNum.setVisibility(View.VISIBLE);
                        homeNum.setText(num + "");
                    } else {
                        // INVISIBLE rather than GONE keeps the badge's space in the layout.
                        homeNum.setVisibility(View.INVISIBLE);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Brand/getblist":   // 获取品牌分类

                try {
                    brandList = JsonUtils.fromJsonList(response.getJSONObject("data").getString("list"),
                            FiltrateBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Goods/countrylist":  // 获取产国列表
                try {
                    countryList = JsonUtils.fromJsonList(response.getJSONObject("data").getString("list"),
                            FiltrateBean.class);
                    // A leading entry with only the name 不限 lets the filter offer "any country" as
                    // its first choice.
                    FiltrateBean filtrateBean = new FiltrateBean();
                    filtrateBean.setName("不限");
                    countryList.add(0, filtrateBean);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }


    @Override
    public void onFailure(JSONObject response, String interfacePath, String requestParams) {
        // Only a list failure gets the base class's failure handling; any other failed request
        // only calls dismiss().
        if (!"Goods/glist".equals(interfacePath)) {
            dismiss();
        } else {
            super.onFailure(response, interfacePath, requestParams);
        }
    }

    @Override
    protected void handleCommand(ResponseBean responseBean) {
        super.handleCommand(responseBean);
        // A cart change announced on the bus by any sender refreshes this screen's badge.
        if (responseBean.getCommand().equals("rx_shopping_index")) {
            sessionManager.getCartCount(mContext, this);
        }
    }


    @Override
    @OnClick({R.id.search_detail_back, R.id.search_detail_content, R.id.ll_default, R.id.ll_sell_num,
            R.id.ll_price, R.id.ll_new_goods, R.id.ll_filtrate, R.id.home_bg_yifu, R.id.home_totop,
            R.id.img_classify})
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        TextView currentSelected;
        switch (view.getId()) {
            case R.id.search_detail_back:     // 返回
            case R.id.search_detail_content:
                finish();
                return;
            case R.id.ll_default:
                currentSelected = tvDefault;
                break;
            case R.id.ll_sell_num:
                currentSelected = tvSellNum;
                break;
            case R.id.ll_price:
                currentSelected = tvPrice;
                break;
            case R.id.ll_new_goods:
                currentSelected = tvNewGoods;
                break;
            case R.id.ll_filtrate:
                // Until both lists have arrived, the tap does nothing. The popup is built once and
                // reused, and its listener is set again on every open.
                if (brandList != null && countryList != null) {
                    if (filtratePop == null) {
                        filtratePop = new FiltratePop(mContext, brandList, countryList);
                        filtratePop.showPop();
                    } else {
                        filtratePop.showPop();
                    }
                    // A confirmed filter replaces all six filter ids, then refreshes from page 1.
                    filtratePop.setOnFiltrateListener((ctyid, brandId, categoryId, styleId, sizeId, colorId) -> {
                        this.ctyid = ctyid;
                        this.brandId = brandId;
                        this.categoryId = categoryId;
                        this.styleId = styleId;
                        this.sizeId = sizeId;
                        this.colorId = colorId;
                        mRefreshLayout.autoRefresh();
                    });
                }
                return;
            case R.id.act_title_main_right:
            case R.id.img_classify:
                // Flips every loaded item's type and displayType together, so items already loaded
                // and pages loaded later use the same span; the title-bar icon and the in-page
                // icon are kept in step.
                if (displayType == 0) {
                    for (int i = 0; i < goodsAdapter.getData().size(); i++) {
                        goodsAdapter.getData().get(i).setType(1);
                    }
                    displayType = 1;
                    setRightIcon(R.mipmap.icon_classify_on);
                    imgClassify.setImageResource(R.mipmap.icon_classify_on);
                } else {
                    for (int i = 0; i < goodsAdapter.getData().size(); i++) {
                        goodsAdapter.getData().get(i).setType(0);
                    }
                    displayType = 0;
                    setRightIcon(R.mipmap.icon_classify);
                    imgClassify.setImageResource(R.mipmap.icon_classify);
                }
                // A full data change makes the grid ask the span lookup again for every item.
                goodsAdapter.notifyDataSetChanged();
                return;
            case R.id.home_totop:
                // jump close to the top first so the smooth scroll stays short
                if (LayoutHelper.getInstance().getFirstVisiblePosition(searchDetailRv) > scrollThreshold) {
                    // Example: with the first visible position at 150, the list jumps to 20 and
                    // then animates up 20 rows; at 15 the jump is skipped.
                    searchDetailRv.scrollToPosition(scrollThreshold);
                }
                searchDetailRv.smoothScrollToPosition(0);
                return;

            case R.id.home_bg_yifu:
                ActivityNavigator.openActivity(mContext, ShoppingBagActivity.class);
                return;
            default:
                return;
        }
        updateSortViews(currentSelected);
    }

    /**
     * Takes one of the four sort TextViews. All tabs are reset to black and all arrows to the up
     * icon, then the chosen tab turns red. Its order toggles and the other orders return to "0".
     * Example: price at "0" becomes "1" with the up arrow, a second tap gives "2" with the down
     * arrow, and a third gives "1" again. comprehensiveOrder stays "0" in every case.
     */
    private void updateSortViews(View id) {
        tvDefault.setTextColor(getResources().getColor(R.color.black));
        tvSellNum.setTextColor(getResources().getColor(R.color.black));
        tvPrice.setTextColor(getResources().getColor(R.color.black));
        tvNewGoods.setTextColor(getResources().getColor(R.color.black));
        tvFiltrate.setTextColor(getResources().getColor(R.color.black));

        Drawable drawableUp = getResources().getDrawable(R.mipmap.icon_filtrate_price);
        Drawable drawableDown = getResources().getDrawable(R.mipmap.icon_filtrate_price_bottom);
        drawableUp.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        // The down arrow uses the up arrow's size, so both icons take the same box and the label
        // does not shift when the arrow flips.
        drawableDown.setBounds(0, 0, drawableUp.getMinimumWidth(), drawableUp.getMinimumHeight());
        tvSellNum.setCompoundDrawables(null, null, drawableUp, null);
        tvPrice.setCompoundDrawables(null, null, drawableUp, null);
        tvNewGoods.setCompoundDrawables(null, null, drawableUp, null);

        ((TextView) id).setTextColor(getResources().getColor(R.color.red));

        // The view must be one of the sort TextViews, since it is cast to TextView above and
        // matched by id here.
        switch (id.getId()) {
            case R.id.tv_default:  // 默认
                // Default sorting clears all four orders, so the search uses no sort key.
                priceOrder = "0";
                comprehensiveOrder = "0";
                newGoodsOrder = "0";
                sellNumOrder = "0";
                break;
            case R.id.tv_sell_num: // 销量
                priceOrder = "0";
                comprehensiveOrder = "0";
                newGoodsOrder = "0";
                // Any value other than "1", whether "0" or "2", becomes "1", so a first tap after
                // sorting by another key always starts in direction "1".
                if (sellNumOrder.equals("1")) {
                    sellNumOrder = "2";
                    tvSellNum.setCompoundDrawables(null, null, drawableDown, null);
                } else {
                    sellNumOrder = "1";
                    tvSellNum.setCompoundDrawables(null, null, drawableUp, null);
                }
                break;
            case R.id.tv_price:    // 价格
                comprehensiveOrder = "0";
                newGoodsOrder = "0";
                sellNumOrder = "0";
                if (priceOrder.equals("1")) {
                    priceOrder = "2";
                    tvPrice.setCompoundDrawables(null, null, drawableDown, null);
                } else {
                    priceOrder = "1";
                    tvPrice.setCompoundDrawables(null, null, drawableUp, null);
                }
                break;
            case R.id.tv_new_goods:   // 新品
                priceOrder = "0";
                comprehensiveOrder = "0";
                sellNumOrder = "0";
                if (newGoodsOrder.equals("1")) {
                    newGoodsOrder = "2";
                    tvNewGoods.setCompoundDrawables(null, null, drawableDown, null);
                } else {
                    newGoodsOrder = "1";
                    tvNewGoods.setCompoundDrawables(null, null, drawableUp, null);
                }
                break;
        }
        // The refresh reloads the list with the new sort values; the refresh path starts again
        // from page 1.
        mRefreshLayout.autoRefresh();
    }

}
