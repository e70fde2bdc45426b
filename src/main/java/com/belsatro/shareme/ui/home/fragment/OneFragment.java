/*
 * Home fragment that builds a sectioned grid feed, keeps a cart badge count and runs an
 * add-to-cart flow, all driven by server callbacks that onSuccess dispatches by API path. A
 * refresh requests tag lists one after another, using the field type as a cursor: flash, new,
 * country, hot, rem, good. Each response appends HomeBean rows and requests the next tag, and the
 * last step publishes the rows, caches them in dataStore and starts the paged Goods/mblike feed.
 * Adding to cart runs Goods/details, then Goods/attribute, then a spec popup whose confirm posts
 * Car/addcar. The addingToCart flag stops feed responses from dismissing the dialog while that
 * flow runs.
 */
package com.belsatro.shareme.ui.home.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.HomeAdapter;
import com.belsatro.shareme.base.BaseFragment;
import com.belsatro.shareme.bean.GoodsDetailBean;
import com.belsatro.shareme.bean.GoodsSpecificationBean;
import com.belsatro.shareme.bean.HomeBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.layoutmanager.FastScrollGridLayoutManager;
import com.belsatro.shareme.layoutmanager.LayoutHelper;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.ui.home.NewGoodsActivity;
import com.belsatro.shareme.ui.home.ShoppingBagActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.AnimUtils;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.FlyAnimationUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class OneFragment extends BaseFragment {
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout smoothRefreshLayout;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.home_num)
    TextView homeNum;
    @Bind(R.id.fl)
    FrameLayout fl;
    @Bind(R.id.home_bg_yifu)
    ImageView homeCart;

    private HomeAdapter homeAdapter;//主要数据源
    /**
     * Working list rebuilt during the tag chain. The adapter is given a separate list, so clearing
     * this one at the next refresh leaves the list the adapter was handed untouched.
     */
    List<HomeBean> homeItems = new ArrayList<>();
    /**
     * Tag whose tag-list response is expected next. Every Goods/tglist response is read against
     * this one field, so a second chain started mid-way would make pending responses land under
     * whatever tag it then holds.
     */
    private String type;
    /**
     * Next page for Goods/mblike. It is reset to 1 on refresh and advanced only when a page
     * returns rows.
     */
    private int pageIndex = 1;
    /**
     * Used here only as a scroll threshold in the to-top handler, not as a request size.
     */
    private int pageSize = 20;
    private PopupWindow specPopupWindow;
    private ImageView flyImageView;
    private boolean addingToCart;//购物车请求标识
    /**
     * Kept from the Goods/details response until Goods/attribute answers, so the spec popup can
     * show it.
     */
    private GoodsDetailBean goodsDetail;
    /**
     * Position of the row whose collect toggle is pending, read back when History/setcoll answers.
     */
    private int index;//角标

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_one;
    }

    @Override
    protected boolean isLoadingState() {
        return true;
    }

    @Override
    protected void onDataLoaded(JSONObject response, String apiPath, String param){

    }

    @Override
    protected void initViews() {
        // Six spans let the lookup below give a row 3 spans (two per line), 2 spans (three per
        // line) or all 6.
        mRecyclerView.setLayoutManager(new FastScrollGridLayoutManager(mContext, 6));

        // Cached rows from the last completed tag chain are shown at once, and the loading view is
        // skipped. The unchecked cast relies on the good step having stored a List<HomeBean> under
        // KEY.
        if (dataStore.getAsObject(KEY)!=null){
            homeAdapter=new HomeAdapter((List<HomeBean>) dataStore.getAsObject(KEY));
            hideLoading();
        } else {
            homeAdapter=new HomeAdapter(new ArrayList<>());
        }
        mRecyclerView.setAdapter(homeAdapter);
        homeAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty,null));
        // The lookup reads the adapter's current data by position on every layout pass. For
        // example, a type 9 row gets 3 of 6 spans, so two sit side by side.
        homeAdapter.setSpanSizeLookup((gridLayoutManager, position) -> {
            if (homeAdapter.getData().get(position).getType() == 9) {
                return 3;//一行两个
            } else if (homeAdapter.getData().get(position).getType() == 7) {
                return 2;//一行三个
            }
            return 6;//默认占满一行
        });
    }

    @Override
    protected void initData() {
        // A refresh restarts the tag chain from flash at page 1. A load-more only fetches the
        // Goods/mblike page at the current pageIndex, which onSuccess advances.
        setupRefreshAndLoadMore(smoothRefreshLayout, mRecyclerView, homeAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                type="flash";
                pageIndex=1;
                manager.getGoodsTagList(mContext,"flash",OneFragment.this);
            }

            @Override
            public void onLoadMoreRequested() {
                manager.getLikedGoods(mContext,pageIndex,OneFragment.this);
            }
        });

        // Only types 4 and 9 open the detail screen. Type 4 rows carry the id in their edit bean
        // and type 9 rows in their goods bean. Taps on other types do nothing.
        homeAdapter.setOnItemClickListener((adapter, view, position) -> {
            switch (homeAdapter.getData().get(position).getType()) {
                case 4:
                    ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class,
                            homeAdapter.getData().get(position).getEditBean().getId());
                    break;
                case 9:
                    ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class,
                            homeAdapter.getData().get(position).getGoodsBean().getId());
                    break;
            }
        });
        // On type 9 rows a child click toggles collection, and index remembers the row for the
        // History/setcoll reply. On type 1 rows it opens the new-goods screen.
        homeAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (homeAdapter.getData().get(position).getType()){
                case 9:
                    //收藏
                    index=position;
                    manager.setCollection(mContext, homeAdapter.getData().get(position).getGoodsBean().getId(),OneFragment.this);
                    break;
                case 1:
                      ActivityNavigator.openActivityWithObject(mContext, NewGoodsActivity.class,"3");
            }
        });
    }

    @Override
    public void onSuccess(JSONObject response, String apiPath, String param) {
        switch (apiPath) {
            case "Goods/tglist":
                List<HomeBean.ListBean> list = null;
                try {
                    // A parse error or a null list stops the chain here: the dialog and loading
                    // view close and no further tag is requested, so rows gathered so far in
                    // homeItems stay unpublished.
                    list = JsonUtils.fromJsonList(response.getJSONObject("data").getString("list"), HomeBean.ListBean.class);
                    if (list==null){
                        dismiss();
                        hideLoading();
                        return;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    dismiss();
                    hideLoading();
                    return;
                }

                // Each case turns the list into rows, sets type to the next tag and only then
                // requests it. The order matters because rows are appended in the order the
                // responses arrive.
                switch (type) {
                    case "flash": //新品首发
                        // Only the first step clears, so a refresh rebuilds from scratch while
                        // each later step appends.
                        homeItems.clear();
                        HomeBean home0=new HomeBean(0);
                        home0.setList(list);
                        homeItems.add(home0);

                        type="new";
                        manager.getGoodsTagList(mContext,"new",OneFragment.this);
                        break;
                    case "new": //新品限时
                        HomeBean homeNew = new HomeBean(1);
                        homeNew.setList(list);
                        homeItems.add(homeNew);

                        type="country";
                        manager.getGoodsTagList(mContext,"country",OneFragment.this);
                        break;
                    case "country": //国家馆
                        HomeBean home3=new HomeBean(2);
                        home3.setList(list);
                        homeItems.add(home3);

                        type="hot";
                        manager.getGoodsTagList(mContext,"hot",OneFragment.this);
                        break;
                    case "hot"://热销
                        HomeBean home4=new HomeBean(3);
                        home4.setList(list);
                        homeItems.add(home4);

                        type="rem";
                        manager.getGoodsTagList(mContext,"rem",OneFragment.this);
                        break;
                    case "rem"://主编推荐
                        // Unlike the earlier tags, rem and good add one row per item instead of
                        // one row holding the whole list.
                        for (int i=0;i<list.size();i++){
                            HomeBean home=new HomeBean(4);
                            home.setEditBean(list.get(i));
                            homeItems.add(home);
                        }

                        type="good";
                        manager.getGoodsTagList(mContext,"good",OneFragment.this);
                        break;
                    case "good"://精选好货
                        HomeBean home5=new HomeBean(5);
                        homeItems.add(home5);
                        for (int i=0;i<list.size();i++){
                            HomeBean home=new HomeBean(6);
                            home.setEditBean(list.get(i));
                            homeItems.add(home);
                        }

                        // Load-more is switched on only after the full chain. The type 8 header
                        // added next marks where paged liked-goods rows begin.
                        homeAdapter.setEnableLoadMore(true);
                        //猜你喜欢标题
                        homeItems.add(new HomeBean(8));
                        List<HomeBean> items=new ArrayList<>();
                        items.addAll(homeItems);
                        // A fresh copy is passed so the adapter does not share the working list
                        // that the next flash step clears.
                        homeAdapter.replaceData(items);

                        homeAdapter.disableLoadMoreIfNotFullPage();
                        // This is the list initViews reads back on the next creation.
                        dataStore.put(KEY, (Serializable) items);
                        hideLoading();
                        // Paging starts at pageIndex, which the refresh reset to 1, and its type 9
                        // rows append after the header.
                        manager.getLikedGoods(mContext,pageIndex,OneFragment.this);
                        break;
                }
                break;
            case "History/setcoll":
                //收藏控件
                ImageView imageView1= (ImageView) homeAdapter.getViewByPosition(index, R.id.item_collect);
                HomeBean home=homeAdapter.getData().get(index);
                HomeBean.ListBean.GlistBean collect=home.getGoodsBean();
                //切换收藏状态
                if (home.getGoodsBean().getLike()==1){
                    collect.setLike(0);
                    if (imageView1!=null)
                        imageView1.setImageResource(R.mipmap.icon_collect);
                }else {
                    collect.setLike(1);
                    if (imageView1!=null) {
                        imageView1.setImageResource(R.mipmap.icon_collect_on);
                        AnimUtils.playBounceAnimation(imageView1);
                    }
                }
                break;
            case "Goods/mblike":
                // Each page response also refreshes the cart badge.
                manager.getCartCount(mContext,this);
                List<HomeBean.ListBean.GlistBean> goodsList = null;
                try {
                    goodsList = JsonUtils.fromJsonList(
                            response.getJSONObject("data").getString("list"), HomeBean.ListBean.GlistBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A parse error or a null list ends this load-more without advancing pageIndex, so
                // the next load-more asks for the same page again.
                if (goodsList==null) {
                    homeAdapter.loadMoreComplete();
                    if (!addingToCart){
                        dismiss();
                    }
                    return;
                }

                List<HomeBean> homes=new ArrayList<>();
                for (int i=0;i<goodsList.size();i++){
                    HomeBean homeBean=new HomeBean(9);
                    homeBean.setGoodsBean(goodsList.get(i));
                    homes.add(homeBean);
                }
                // For example, page 1 returning 20 goods adds 20 type 9 rows and sets pageIndex to
                // 2. An empty page marks the end instead.
                if (homes.size()>0){
                    pageIndex+=1;
                    homeAdapter.addData(homes);
                    homeAdapter.loadMoreComplete();
                } else {
                    homeAdapter.loadMoreEnd();
                }

                // The dialog stays open while the add-to-cart flow is running.
                if (!addingToCart){
                    dismiss();
                }
                homeAdapter.setEnableLoadMore(true);
                break;
            case "Car/getnum":
                try {
                    int  cartNum = response.getJSONObject("data").getInt("num");
                    // A count of zero or less hides the badge without clearing its old text.
                    if (cartNum > 0) {
                        homeNum.setVisibility(View.VISIBLE);
                        homeNum.setText(cartNum + "");
                    } else {
                        homeNum.setVisibility(View.INVISIBLE);
                    }
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case "Goods/details":
                try {
                    goodsDetail = JsonUtils.fromJson(response.getString("data"), GoodsDetailBean.class);
                    // A missing detail or transport aborts the cart flow with a toast. It clears
                    // addingToCart so feed responses can dismiss dialogs again.
                    if (goodsDetail == null || goodsDetail.getTransport() == null) {
                        DialogUtils.showShortToast(mContext, "商品规格不全，无法加入购物袋，请联系卖家！");
                        addingToCart = false;
                        dismiss();
                        return;
                    }
                    manager.getGoodsAttributes(mContext, goodsDetail.getId(), OneFragment.this);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Goods/attribute":
                // The cart flow counts as finished once attributes arrive, before the popup opens,
                // so later feed responses may close dialogs again.
                addingToCart = false;
                dismiss();
                try {
                    List<GoodsSpecificationBean> beanList= JsonUtils.fromJsonList(response.getJSONObject("data").getString("list"),
                            GoodsSpecificationBean.class);
                    // Any popup still showing is closed before the reference is replaced, so at
                    // most one spec popup is held.
                    if (specPopupWindow!=null&&specPopupWindow.isShowing()){
                        specPopupWindow.dismiss();
                    }
                    // Confirming sends Car/addcar with the chosen options and flies flyImageView
                    // across fl toward the cart icon. The badge refreshes when Car/addcar answers.
                    specPopupWindow = DialogUtils.showShoppingBagPopup(mContext, goodsDetail,beanList,(view,id,type1,size,color1,color2) ->{
                        manager.addToCart(mContext,id,type1,size,color1,color2, OneFragment.this);
                        FlyAnimationUtils.flyToCart(mContext,fl,flyImageView,homeCart);
                    });
                }catch (JSONException e){
                    e.printStackTrace();
                }
                break;
            case "Car/addcar":
                if (!addingToCart){
                    dismiss();
                }
                //更新购物车数量
                manager.getCartCount(mContext,this);
                break;
        }
    }

    @Override
    public void onFailure(JSONObject response, String apiPath, String param) {
        // Only liked-goods paging failures get the base handling. Any other path just closes the
        // dialog.
        if (apiPath.equals("Goods/mblike")){
            super.onFailure(response, apiPath, param);
        } else {
            dismiss();
        }
    }

    @OnClick({R.id.home_bg_yifu, R.id.home_totop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.home_bg_yifu:
                ActivityNavigator.openActivity(mContext, ShoppingBagActivity.class);
                break;
            case R.id.load_reload:
                // Restarts the tag chain from flash at page 1, the same as a pull refresh.
                type="flash";
                pageIndex=1;
                manager.getGoodsTagList(mContext,"flash",OneFragment.this);
                break;
            case R.id.home_totop:
                // When far down the list, the view first jumps to position pageSize so the smooth
                // scroll covers at most that many rows. For example, from position 500 it jumps to
                // 20, then animates to 0.
                if (LayoutHelper.getInstance().getFirstVisiblePosition(mRecyclerView) > pageSize) {
                    mRecyclerView.scrollToPosition(pageSize);
                }
                mRecyclerView.smoothScrollToPosition(0);
                break;
        }
    }

    @Override
    protected void onLoginEvent(ResponseBean event) {
        // The flag is cleared first. A ListBean payload below sets it again and starts a new
        // detail request, so any earlier cart flow is replaced.
        addingToCart = false;
        super.onLoginEvent(event);
        // The image payload is kept for the fly animation that the spec popup's confirm plays
        // later.
        if (event.getPayload() instanceof ImageView) {
            flyImageView= (ImageView) event.getPayload();
        }
        if (event.getPayload()instanceof HomeBean.ListBean) {
            HomeBean.ListBean bean = (HomeBean.ListBean) event.getPayload();
            String id = bean.getGid();
            // The dialog opened here stays up through Goods/details and is closed on
            // Goods/attribute or on a failed detail check.
            showDialog(true);
            addingToCart = true;
            manager.getGoodsDetails(mContext,id, this);
        }
        if(event.getCommand().equals("rx_shopping_index")||(event.getCommand().equals("rx_login_success"))) {
            //购物车加减之后或登录之后请求，更新购物车数量
            manager.getCartCount(mContext,this);
        }
        // Hides the badge, but the count text stays until the next Car/getnum reply.
        if (event.getCommand().equals("rx_login_exaption")) {
            homeNum.setVisibility(View.INVISIBLE);
        }
        // Restarts the tag chain from flash at page 1, the same as a pull refresh.
        if (event.getCommand().equals("rx_home_refresh")){
            type="flash";
            pageIndex=1;
            manager.getGoodsTagList(mContext,"flash",this);
        }
    }
}
