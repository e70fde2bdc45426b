/*
 * Shows the order-received screen: a two-column grid of recommended goods under a header that
 * displays the recipient, address, order number and times. The order id is read from the intent
 * extra "obj". A refresh fetches the receipt info, and that response both fills the header and
 * requests the current page of liked goods. The page counter is shared between refresh, load-more
 * and the "Goods/mblike" response, and it advances only on a non-empty page. Tapping a like icon
 * records the data index and sends setCollection, and the "History/setcoll" reply flips that
 * item's like state and icon.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.GoodsHotAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.ConfirmReceiptBean;
import com.belsatro.shareme.bean.GoodsDetailBean;
import com.belsatro.shareme.bean.HomeBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.home.GoodsDetailActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.AnimUtils;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmReceiptActivity extends BaseActivity {

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;
    private GoodsHotAdapter goodsAdapter;
    /**
     * Next page to request. It is reset to 1 on refresh and incremented after each non-empty page
     * arrives.
     */
    private int page = 1;
    private PopupWindow popupWindow;
    private TextView headName;
    private TextView headPhone;
    private TextView headAddress;
    private TextView orderNumView;
    private TextView createTimeView;
    private TextView payTimeView;
    private TextView shipmentsTimeView;
    private String orderId;
    private GoodsDetailBean goodsDetail;
    /**
     * Data position of the last like tap, read back when the "History/setcoll" reply arrives.
     */
    private int index;

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 2));
        goodsAdapter = new GoodsHotAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(goodsAdapter);
        // The header's text views are captured into fields while the header is built, and the
        // "Orders/collinfo" response writes into them later.
        goodsAdapter.addHeaderView(createHeaderView(R.layout.head_confirm_receive, createHeaderClickListener()));
    }

    /**
     * Inflating against the recycler's parent gives the header proper layout params, while
     * attachToRoot false leaves placement to the adapter.
     */
    private View createHeaderView(int id, View.OnClickListener listener) {
        //获得布局信息
        View headerView = getLayoutInflater().inflate(id, (ViewGroup) mRecyclerView.getParent(), false);
        //获得每个控件对象
        headName = (TextView) headerView.findViewById(R.id.head_name);
        headPhone = (TextView) headerView.findViewById(R.id.head_phone);
        headAddress = (TextView) headerView.findViewById(R.id.head_address);
        orderNumView = (TextView) headerView.findViewById(R.id.order_num);
        createTimeView = (TextView) headerView.findViewById(R.id.creat_time);
        payTimeView = (TextView) headerView.findViewById(R.id.pay_time);
        shipmentsTimeView = (TextView) headerView.findViewById(R.id.shipments_time);
        //设置监听
        headerView.findViewById(R.id.head_evaluate).setOnClickListener(listener);
        headerView.findViewById(R.id.head_back).setOnClickListener(listener);
        return headerView;
    }

    private View.OnClickListener createHeaderClickListener() {
        return view -> {
            switch (view.getId()) {
                case R.id.head_evaluate://立即评价
                    // The evaluation screen receives the same orderId that the header's data was
                    // loaded for.
                    ActivityNavigator.openActivityWithObject(mContext, EvaluateActivity.class, orderId);
                    break;
                case R.id.head_back://返回首页
                    // Posts "rx_jump_home_one" on the bus before returning to the main activity.
                    RxBusHelper.post("rx_jump_home_one");
                    AppManager.getInstance().backToMainActivity(this);
                    break;
            }

        };
    }

    @Override
    protected void initData() {
        // orderId is used both by every refresh request and by the evaluate button.
        orderId = (String) getIntent().getExtras().getSerializable("obj");
        setupRefreshWithAdapter(mRefreshLayout, mRecyclerView, goodsAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // A refresh resets paging and fetches only the receipt info. The goods list is
                // requested from that response rather than here.
                sessionManager.getCollectionInfo(mContext, orderId, ConfirmReceiptActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                // Load-more requests the current page, which the response handler has already
                // advanced.
                sessionManager.getLikedGoods(mContext, page, ConfirmReceiptActivity.this);
            }
        });

        // 精选商品 点击喜欢
        goodsAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (helper.isFastClick()) {
                return;
            }
            // The child-click position is a data index without the header, which is why the
            // setcoll branch adds one to find the view.
            index = position;
            sessionManager.setCollection(mContext, ((HomeBean.ListBean.GlistBean) goodsAdapter.getData().get(position)).getId(), ConfirmReceiptActivity.this);
        });

        // 精选商品 点击商品
        goodsAdapter.setOnItemClickListener((adapter, view, position) -> {
            ActivityNavigator.openActivityWithObject(mContext, GoodsDetailActivity.class, ((HomeBean.ListBean.GlistBean) goodsAdapter.getData().get(position)).getId());
        });

    }

    @Override
    protected void onDataReceived(JSONObject json, String url, String raw) {
        List<HomeBean.ListBean.GlistBean> datas = null;
        switch (url) {
            case "Orders/collinfo": // 收货信息
                try {
                    // 加载推荐商品列表
                    sessionManager.getLikedGoods(mContext, page, ConfirmReceiptActivity.this);
                    ConfirmReceiptBean confirmReceiptBean = JsonUtils.fromJson(json.getString("data"), ConfirmReceiptBean.class);
                    headName.setText("收件人：" + confirmReceiptBean.getUanme());
                    headPhone.setText(confirmReceiptBean.getTel());
                    headAddress.setText("收件地址：" + confirmReceiptBean.getAddr());
                    orderNumView.setText(confirmReceiptBean.getSn());
                    createTimeView.setText(confirmReceiptBean.getAddtime());
                    payTimeView.setText(confirmReceiptBean.getPaytime());
                    shipmentsTimeView.setText(confirmReceiptBean.getStime());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Goods/mblike":
                try {
                    // If data.list fails to parse, datas stays null and the method returns without
                    // touching the adapter.
                    datas = JsonUtils.fromJsonList(json.getJSONObject("data").getString("list"), HomeBean.ListBean.GlistBean.class);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (datas == null) {
                    return;
                }
                // Example: page 1 returns 10 items, which replace the list, and page becomes 2.
                // The next 10 are appended and page becomes 3. An empty page 3 calls loadMoreEnd,
                // and page stays 3.
                if (datas.size() > 0) {
                    if (page == 1) {
                        goodsAdapter.replaceData(datas);
                        goodsAdapter.disableLoadMoreIfNotFullPage();
                    } else {
                        goodsAdapter.addData(datas);
                        goodsAdapter.loadMoreComplete();
                    }
                    page++;
                } else {
                    if (page == 1) {
                        // An empty first page clears any previously shown goods.
                        goodsAdapter.setNewData(datas);
                    } else {
                        goodsAdapter.loadMoreEnd();
                    }
                }
                break;
            case "History/setcoll":
                // 视图位置包含头部，数据位置不包含
                ImageView ivLike = (ImageView) goodsAdapter.getViewByPosition(index + 1, R.id.item_collect);
                HomeBean.ListBean.GlistBean collBean = (HomeBean.ListBean.GlistBean) goodsAdapter.getData().get(index);
                // The like flag is flipped locally between 1 and 0 without reading the reply body,
                // and the bounce plays only when it turns on.
                if (collBean.getLike() == 1) {
                    collBean.setLike(0);
                    if (ivLike != null) {
                        ivLike.setImageResource(R.mipmap.icon_collect);
                    }
                } else {
                    collBean.setLike(1);
                    if (ivLike != null) {
                        ivLike.setImageResource(R.mipmap.icon_collect_on);
                        AnimUtils.playBounceAnimation(ivLike);
                    }
                }
                break;

        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_confirm_receipt;
    }

    @Override
    protected String getTitleText() {
        return "确认收货";
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
