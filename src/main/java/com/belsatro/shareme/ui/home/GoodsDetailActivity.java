/*
 * Shows one product's detail screen. It reads the product id from the launching intent, fills a
 * RecyclerView first from a per-product cache and then from the Goods/details response, and
 * handles add-to-cart, buy, favourites, sharing and video playback. Requests go out through
 * sessionManager with this activity as the callback, and every reply comes back to onDataReceived
 * keyed by its tag. The specification list is fetched after the details arrive;
 * attributeLoadPending decides whether an attribute reply only caches that list or opens the
 * selection popup, and purchaseMode tells the popup callback whether to store the choice, add to
 * cart or go to order confirmation.
 */
package com.belsatro.shareme.ui.home;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import cn.jzvd.Jzvd;
import cn.jzvd.JzvdStd;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.GoodsDetailAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GoodsDetailBean;
import com.belsatro.shareme.bean.GoodsDetailConfirmBean;
import com.belsatro.shareme.bean.GoodsSpecificationBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.MainActivity;
import com.belsatro.shareme.ui.mine.OrderGoodsConfirmActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.AnimUtils;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.FlyAnimationUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.ShareHelper;
import com.belsatro.shareme.view.MyRecycleView;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class GoodsDetailActivity extends BaseActivity {
    @Bind(R.id.mRecyclerView)
    MyRecycleView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;
    @Bind(R.id.rl)
    RelativeLayout rl;
    @Bind(R.id.fl)
    FrameLayout fl;
    @Bind(R.id.cart_num)
    TextView cartNum;
    @Bind(R.id.to_cart_img)
    ImageView toCartImg;
    @Bind(R.id.cImgView)
    ImageView cImgView;
    /**
     * Adapter rows in display order. The same list is what gets cached under KEY, so after a
     * details reply it holds the rebuilt rows.
     */
    List<GoodsDetailBean> goodsList = new ArrayList<>();
    private PopupWindow popupWindow;
    private GoodsDetailAdapter goodsAdapter;
    /**
     * pay, attributeId, num and color hold the last choice made in the specification popup. The
     * add-to-cart and buy paths reuse them once specification is no longer the placeholder.
     */
    private int pay,attributeId;
    private String num;
    private GoodsDetailBean goodsDetail;
    private String color;
    private List<GoodsSpecificationBean> specifications;
    private String id;
    /**
     * Placeholder text shown until handleCommand replaces it. While it still equals this literal,
     * the add-to-cart and buy buttons open the popup instead of using the stored choice.
     */
    private String specification = "请选择规格";
    /**
     * Adapter position of the brand row that was last clicked. It is kept because the
     * Goods/brandcollection reply carries no position.
     */
    private int index;
    /**
     * True while an attribute request is only a prefetch, so the next Goods/attribute reply just
     * stores the list and clears the flag. It starts true because the details reply issues that
     * prefetch.
     */
    private boolean attributeLoadPending = true;

    @Override
    protected void initViews() {
        getTitleLayout().setVisibility(View.GONE);
        id = (String) getIntent().getExtras().getSerializable("obj");

        // The product id arrives as a Serializable String under the extra "obj". Appending it to
        // KEY gives each product its own cache entry.
        KEY = KEY + id;
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A cached list from an earlier visit is shown at once and the loading view is hidden; the
        // network result replaces it later.
        if (appDataStore.getAsObject(KEY) != null) {
            goodsList.addAll((List<GoodsDetailBean>) appDataStore.getAsObject(KEY));
            hideLoading();
        }

        goodsAdapter = new GoodsDetailAdapter(goodsList, getSupportFragmentManager());
        goodsAdapter.openLoadAnimation();
        mRecyclerView.setAdapter(goodsAdapter);
        goodsAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
        // Slides the header bar rl out of view when the list scrolls toward its end (dy > 0) and
        // back when it scrolls toward its start. The threshold check runs before dy is added, so
        // with dy 4 on every event while the bar is visible, the accumulator goes 4, 8, 12. The
        // fourth event then hides the bar, moving it up by rl's bottom edge so it sits fully above
        // the screen, and resets the accumulator to 0.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            int scrollAccumulator = 0;
            boolean toolbarVisible = true;
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (toolbarVisible && scrollAccumulator > SCROLL_THRESHOLD) {
                    // We've scrolled up and the toolbar is visible and
                    // we've acquired enough scrolling to warrant a hide
                    rl.animate()
                            .translationY(-rl.getBottom())
                            .setInterpolator(new LinearInterpolator())
                            .setDuration(200);
                    // reset our scroll "accumulator"
                    scrollAccumulator = 0;
                    toolbarVisible = false;
                } else if (!toolbarVisible && scrollAccumulator < -SCROLL_THRESHOLD) {
                    // We've scrolled down and the toolbar is hidden
                    // and we've acquired enough scrolling to warrant
                    // a reveal
                    rl.animate()
                            .setInterpolator(new AccelerateInterpolator(1))
                            .setDuration(200).translationY(0);
                    // reset our scroll "accumulator"
                    scrollAccumulator = 0;
                    toolbarVisible = true;
                }
                // Movement against the current state is never subtracted, so small back-and-forth
                // scrolls while the bar is visible still add up toward the hide threshold.
                if ((toolbarVisible && dy > 0) || (!toolbarVisible && dy < 0)) {
                    // A scroll has occurred, increment our "accumulator"
                    scrollAccumulator += dy;
                }
            }
        });
    }

    /**
     * Pixels of scroll that must build up before the bar toggles. The comparison is strict, so
     * exactly 10 does not trigger it.
     */
    private static int SCROLL_THRESHOLD = 10;

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected void initData() {
        // Each refresh marks the next attribute reply as a prefetch before reloading the details.
        setupRefresh(mRefreshLayout, new RefreshingListenerAdapter() {

            @Override
            public void onRefreshBegin(boolean isRefresh) {
                attributeLoadPending = true;
                sessionManager.getGoodsDetails(mContext, id, GoodsDetailActivity.this);
            }

        });

        // helper.isFastClick drops rapid repeat taps before any request is sent.
        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (helper.isFastClick()) return;
            switch (view.getId()) {
                case R.id.parameter_img_attention:
                    // Stored for the Goods/brandcollection reply, which updates the row at this
                    // position.
                    index = position;
                    sessionManager.collectBrand(mContext,
                            goodsAdapter.getData().get(position).getDetailBean().getBrand().getId(),
                            GoodsDetailActivity.this);

                    break;

                case R.id.intro_collect:
                    sessionManager.setCollection(mContext, goodsAdapter.getData().get(position).getDetailBean().getId(), GoodsDetailActivity.this);
                    break;

                case R.id.intro_specification:
                    // Mode 0 means the popup callback only stores the choice.
                    purchaseMode = 0;
                    if (specifications != null)
                        popupWindow = DialogUtils.showShoppingBagPopup(mContext, goodsDetail,
                                specifications, (popupView, name, num, p, attrId, color) -> {
                                    GoodsDetailActivity.this.pay = p;
                                    attributeId = attrId;
                                    GoodsDetailActivity.this.num = num;
                                    GoodsDetailActivity.this.color = color;
                                });
                    else {
                        // Without a cached list the attributes are requested. The popup opens from
                        // that reply only if attributeLoadPending is already false.
                        if (goodsDetail != null)
                            sessionManager.getGoodsAttributes(mContext, goodsDetail.getId(), this);
                        else
                            DialogUtils.showShortToast(mContext, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
                    }
                    break;
                case R.id.mi_info:
                    // The tip dialog shows while the article loads; its reply opens a web view
                    // with the article's title and content.
                    showTipDialog(true);
                    sessionManager.getArticleInfo(mContext, "goods", this);
                    break;
            }
        });
    }

    @Override
    protected void onDataReceived(JSONObject response, String tag, String message) {
        switch (tag) {
            // Row layout: types 0 and 1 carry the product, then one type 2 row per comment, then
            // types 3, 4 and 5 with the product. With two comments the list has seven rows typed
            // 0,1,2,2,3,4,5. The type 1 row is therefore always at position 1, which the favourite
            // and specification code relies on.
            case "Goods/details":
                try {
                    goodsDetail = JsonUtils.fromJson(response.getString("data"), GoodsDetailBean.class);
                    if (goodsDetail != null) {
                        // The specification list is prefetched only when none is cached, so a
                        // refresh does not fetch it again.
                        if (specifications == null)
                            sessionManager.getGoodsAttributes(mContext, goodsDetail.getId(), this);
                        goodsList.clear();
                        // Carries the current specification text into the product so the type 1
                        // row shows it.
                        goodsDetail.setSpecification(specification);
                        for (int i = 0; i < 2; i++) {
                            GoodsDetailBean bean = new GoodsDetailBean(i);
                            bean.setDetailBean(goodsDetail);
                            goodsList.add(bean);
                        }
                        if (goodsDetail.getComment() != null && goodsDetail.getComment().size() > 0) {
                            for (int i = 0; i < goodsDetail.getComment().size(); i++) {
                                GoodsDetailBean bean = new GoodsDetailBean(2);
                                bean.setCommentBean(goodsDetail.getComment().get(i));
                                goodsList.add(bean);
                            }
                        }
                        for (int i = 3; i < 6; i++) {
                            GoodsDetailBean bean = new GoodsDetailBean(i);
                            bean.setDetailBean(goodsDetail);
                            goodsList.add(bean);
                        }
                        // The rebuilt list is cached under the per-product KEY for the next visit,
                        // and then the cart badge count is requested.
                        appDataStore.put(KEY, (Serializable) goodsList);
                        goodsAdapter.replaceData(goodsList);
                        sessionManager.getCartCount(mContext, this);
                    } else {
                        // A null parse returns before the refresh layout is disabled below, so it
                        // stays enabled for another try.
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            // The reply is not inspected; the like flag on row 1's product is flipped locally.
            // getViewByPosition gives null when that row is not laid out, and then only the bean
            // changes. The bounce plays only when the item becomes liked.
            case "History/setcoll"://商品收藏
                ImageView v = (ImageView) goodsAdapter.getViewByPosition(mRecyclerView, 1, R.id.intro_collect);
                GoodsDetailBean bean = goodsAdapter.getData().get(1).getDetailBean();
                if (bean.getLike() == 1) {
                    bean.setLike(0);
                    if (v != null) {
                        v.setImageResource(R.mipmap.icon_collect);
                    }
                } else {
                    bean.setLike(1);
                    if (v != null) {
                        v.setImageResource(R.mipmap.icon_collect_on);
                        AnimUtils.playBounceAnimation(v);
                    }
                }
                break;
            // Same toggle for the brand, using the position saved in index at click time.
            case "Goods/brandcollection"://品牌收藏
                ImageView iv = (ImageView) goodsAdapter.getViewByPosition(mRecyclerView, index, R.id.parameter_img_attention);
                GoodsDetailBean.BrandBean b = goodsAdapter.getData().get(index).getDetailBean().getBrand();
                if (b.getLike() == 1) {
                    b.setLike(0);
                    if (iv != null) {
                        iv.setImageResource(R.mipmap.icon_collect);
                    }
                } else {
                    b.setLike(1);
                    if (iv != null) {
                        iv.setImageResource(R.mipmap.icon_collect_on);
                        AnimUtils.playBounceAnimation(iv);
                    }
                }
                break;
            case "Goods/attribute":
                try {
                    specifications = JsonUtils.fromJsonList(response.
                            getJSONObject("data").
                            getString("list"), GoodsSpecificationBean.class);
                    // A prefetch reply only caches the list; any later attribute reply opens the
                    // popup.
                    if (attributeLoadPending) {
                        attributeLoadPending = false;
                    }else {
                        popupWindow = DialogUtils.showShoppingBagPopup(mContext, goodsDetail,
                                specifications, (popupView, name, num, p, attrId, color) -> {
                                    GoodsDetailActivity.this.pay = p;
                                    attributeId = attrId;
                                    GoodsDetailActivity.this.num = num;
                                    GoodsDetailActivity.this.color = color;
                                    if (getPurchaseMode() == 1) {
                                        sessionManager.addToCart(mContext, goodsDetail.getId(), num, p, attrId, color, this);
                                        FlyAnimationUtils.flyToCart(mContext, fl, cImgView, toCartImg);
                                    }
                                    if (getPurchaseMode() == 2) {
                                        GoodsDetailConfirmBean g = new GoodsDetailConfirmBean();
                                        g.setPid(goodsDetail.getId());
                                        g.setAtt(attrId);
                                        g.setColor(color);
                                        g.setPay(p);
                                        g.setNum(num);
                                        ActivityNavigator.openActivityWithObject(mContext, OrderGoodsConfirmActivity.class, g);
                                    }
                                });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Car/addcar":
                // Posts the cart-changed event on the RxBus for other screens, then refreshes this
                // screen's badge.
                RxBusHelper.post("rx_shopping_index");
                sessionManager.getCartCount(mContext, this);
                break;
            case "Article/getinfo":
                try {
                    String title = response.getJSONObject("data").getString("title");
                    String content = response.getJSONObject("data").getString("content");
                    ActivityNavigator.openWebView(mContext, title, content);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Car/getnum":
                try {
                    int count = response.getJSONObject("data").getInt("num");
                    // The badge shows only for a positive count. INVISIBLE keeps its layout space,
                    // so the bar does not shift.
                    if (count > 0) {
                        cartNum.setVisibility(View.VISIBLE);
                        cartNum.setText(count + "");
                    } else
                        cartNum.setVisibility(View.INVISIBLE);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
        // Every reply that reaches this line turns pull-to-refresh off, including unknown tags and
        // JSON errors.
        mRefreshLayout.setEnabled(false);
    }

    @Override
    public void onFailure(JSONObject response, String tag, String message) {
        super.onFailure(response, tag, message);
        // When the attribute request fails, the pending flag is cleared. A later attribute
        // response will then open the popup.
        if(!"Goods/details".equals(tag)) {
            if ("Goods/attribute".equals(tag))
                attributeLoadPending = false;
            mRefreshLayout.setEnabled(false);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes the results of share flows started through ShareHelper on to the Umeng share SDK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPause() {
        // Closes any share popup and pauses the video player before the activity pauses.
        ShareHelper.dismiss();
        JzvdStd.goOnPlayOnPause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        JzvdStd.goOnPlayOnResume();
    }

    @Override
    public void onBackPressed() {
        // When the video player handles the back press itself, the activity stays open.
        if (Jzvd.backPress())
            return;
        else
            super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases every player so no video keeps playing after the screen is gone.
        Jzvd.releaseAllVideos();
    }

    @OnClick({R.id.left, R.id.right, R.id.to_home, R.id.to_cart, R.id.btn_add_cart, R.id.btn_buy})
    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        if (helper.isFastClick()) return;
        switch (view.getId()) {
            case R.id.to_home:
                // When MainActivity is found among the activities AppManager tracks,
                // finishOtherActivities is called with it. Otherwise it is called with this
                // activity, and MainActivity is then opened.
                Activity activity = AppManager.getInstance().findActivityByClassName(MainActivity.class.getName());
                if (activity != null)
                    AppManager.getInstance().finishOtherActivities(activity);
                else {
                    AppManager.getInstance().finishOtherActivities(GoodsDetailActivity.this);
                    ActivityNavigator.openActivity(mContext, MainActivity.class);
                }
                break;
            case R.id.right:
                // popupWindow is assigned before any tab can be tapped, so the callback can
                // dismiss it through the field. The first tab shares the product link to WeChat
                // and the second to WeChat Moments.
                if (goodsDetail != null)
                    popupWindow = DialogUtils.showSharePopup(mContext, view1 -> {
                        popupWindow.dismiss();
                        switch (view1.getId()) {
                            case R.id.share_tab_one:
                                ShareHelper.shareLink((Activity) mContext,
                                        goodsDetail.getName(),
                                        goodsDetail.getDescribe(),
                                        goodsDetail.getUrl(), SHARE_MEDIA.WEIXIN);
                                break;

                            case R.id.share_tab_two:
                                ShareHelper.shareLink((Activity) mContext,
                                        goodsDetail.getName(),
                                        goodsDetail.getDescribe(),
                                        goodsDetail.getUrl(), SHARE_MEDIA.WEIXIN_CIRCLE);
                                break;

                        }
                    });
                else
                    DialogUtils.showShortToast(mContext, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
                break;
            case R.id.left:
                finish();
                break;
            case R.id.to_cart:
                ActivityNavigator.openActivity(mContext, ShoppingBagActivity.class);
                break;
            case R.id.btn_add_cart:
                if (goodsDetail == null) {
                    DialogUtils.showShortToast(mContext, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
                    return;
                }
                // Mode 1 tells a popup opened later from the attribute reply to add to cart.
                purchaseMode = 1;
                // While the specification is still the placeholder, a choice is needed: the popup
                // opens from the cached list, or the list is fetched and its reply opens the
                // popup. Once handleCommand has set a specification, the stored pay, attributeId,
                // num and color are used directly.
                if (specification.equals("请选择规格"))
                    if (specifications != null)
                        popupWindow = DialogUtils.showShoppingBagPopup(mContext, goodsDetail, specifications, (popupView, name, num, p, attrId, color) -> {
                            GoodsDetailActivity.this.pay = p;
                            this.attributeId = attrId;
                            this.num = num;
                            GoodsDetailActivity.this.color = color;
                            sessionManager.addToCart(mContext, goodsDetail.getId(), num, p, attrId, color, this);
                            FlyAnimationUtils.flyToCart(mContext, fl, cImgView, toCartImg);
                        });
                    else
                        sessionManager.getGoodsAttributes(mContext, goodsDetail.getId(), this);
                else {
                    sessionManager.addToCart(mContext, goodsDetail.getId(), num, pay, attributeId, color, this);
                    FlyAnimationUtils.flyToCart(mContext, fl, cImgView, toCartImg);
                }


                break;
            case R.id.btn_buy:

                if (goodsDetail == null) {
                    DialogUtils.showShortToast(mContext, "无法连接到服务器(1,-1),\n请检查你的网络或稍后重试");
                    return;
                }
                // Mode 2 follows the same choice flow as add-to-cart but ends on the order
                // confirmation screen, with a GoodsDetailConfirmBean built from the selection.
                purchaseMode = 2;
                if (specification.equals("请选择规格"))
                    if (specifications != null)
                        popupWindow = DialogUtils.showShoppingBagPopup(mContext, goodsDetail, specifications, (popupView, name, num, p, attrId, color) -> {
                            GoodsDetailActivity.this.pay = p;
                            attributeId = attrId;
                            this.num = num;
                            GoodsDetailActivity.this.color = color;
                            GoodsDetailConfirmBean g = new GoodsDetailConfirmBean();
                            g.setPid(goodsDetail.getId());
                            g.setAtt(attrId);
                            g.setColor(color);
                            g.setPay(p);
                            g.setNum(num);
                            ActivityNavigator.openActivityWithObject(mContext, OrderGoodsConfirmActivity.class, g);
                        });
                    else
                        sessionManager.getGoodsAttributes(mContext, goodsDetail.getId(), this);
                else {
                    GoodsDetailConfirmBean g = new GoodsDetailConfirmBean();
                    g.setPid(goodsDetail.getId());
                    g.setAtt(attributeId);
                    g.setColor(color);
                    g.setPay(pay);
                    g.setNum(num);
                    ActivityNavigator.openActivityWithObject(mContext, OrderGoodsConfirmActivity.class, g);
                }

                break;
        }
    }

    @Override
    protected boolean shouldShowLoading() {
        // Keeps the base loading view up until data arrives; the cached path in initViews hides it
        // early.
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_goods_detail;
    }

    @Override
    protected void handleCommand(ResponseBean command) {
        super.handleCommand(command);
        if (command.getPayload() instanceof GoodsDetailBean) {
            TextView intro_specification = (TextView) goodsAdapter.getViewByPosition(mRecyclerView, 1, R.id.intro_specification);
            specification = ((GoodsDetailBean) command.getPayload()).getSpecification();
            intro_specification.setText(specification);
        }
    }

    /**
     * 0 is specification only, 1 is add to cart and 2 is buy. The click handlers set it and the
     * attribute-reply popup callback reads it.
     */
    private int purchaseMode = 0;

    public int getPurchaseMode() {
        return purchaseMode;
    }
}
