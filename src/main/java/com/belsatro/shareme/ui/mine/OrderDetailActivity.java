/*
 * Shows one order's details and the actions allowed in its state. initData takes the order passed
 * in the intent and uses its state string to choose which of three buttons show and what they say.
 * It also wires refresh to request the details by the goods id. Replies reach onDataReceived,
 * which fills the footer text views captured by getView and keeps the price for payment; cancel,
 * delete and receipt replies also post refresh events and close the screen. onViewClicked switches
 * on the same state string, so labels and click actions must be changed together.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.OrderDetailAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.bean.OrderBean;
import com.belsatro.shareme.bean.OrderDetailsBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.home.ShoppingBagActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyButton;

import java.util.ArrayList;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderDetailActivity extends BaseActivity {

    @Bind(R.id.item_detail_btn_left)
    MyButton btnLeft;
    @Bind(R.id.item_detail_btn_one)
    MyButton btnRightOne;
    @Bind(R.id.item_detail_btn_two)
    MyButton btnRightTwo;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    /**
     * Goods price from the last details reply. It stays null until a reply arrives, and the pay
     * button does nothing while it is null.
     */
    private String price;

    /**
     * Goods id of the order, used for refresh, reminders, logistics, receipt, cancel, delete,
     * evaluation and payment; refunds use the order bean's id instead.
     */
    private String id;
    /**
     * State code as a string, such as "9" or "10". It is read in initData to set up the buttons
     * and again on every click to choose an action.
     */
    private String state;
    private OrderDetailAdapter detailAdapter;
    /**
     * Footer text views: getView is the only place they are assigned, and only the details reply
     * fills them.
     */
    private TextView freightPrice;
    private TextView discount;
    private TextView tvPrice;
    private TextView recipientsName;
    private TextView recipientsPhone;
    private TextView recipientsAddress;
    private TextView orderNum;
    private TextView createTime;
    /**
     * Both beans come from the OrderBean in the intent. orderBean's types decides whether refund
     * shows, and goodsBean's types decides how buying again works.
     */
    private GoodsBean goodsBean;
    private OrderBean orderBean;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;

    @Override
    protected String getTitleText() {
        return "订单详情";
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list starts empty; its rows arrive from the details reply through setNewData.
        detailAdapter = new OrderDetailAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(detailAdapter);
        // The footer holds the totals and recipient block below the goods rows. Building it also
        // stores its text views in fields.
        View footView = getView(R.layout.foot_order_detail);
        detailAdapter.addFooterView(footView);
    }


    @Override
    protected void initData() {
        // The caller must put a serializable OrderBean under the key "obj" in the extras.
        OrderBean bean = (OrderBean) getIntent().getExtras().getSerializable("obj");
        goodsBean = bean.getDetailbean();
        orderBean = bean.getOrderBean();
        id = goodsBean.getId();
        state = goodsBean.getState();

        // Sets visibility and labels per state: 0 to 2 give refund and shipping reminder, 3 gives
        // logistics and confirm receipt, 4 gives delete, 9 gives cancel and pay, 10 gives delete
        // and review, and any other gives delete and buy again. INVISIBLE keeps a button's space,
        // so the others stay in place.
        switch (state) {
            case "0":
            case "1":
            case "2":
                // Refund is hidden when the order bean's types is 1; the reminder button shows
                // either way.
                if (orderBean.getTypes()==1) {
                    btnRightOne.setVisibility(View.INVISIBLE);
                } else {
                    btnRightOne.setVisibility(View.VISIBLE);
                }
                btnRightTwo.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.INVISIBLE);
                btnRightOne.setText("申请退款");
                btnRightTwo.setText("提醒发货");
                break;
            case "3":
                btnRightOne.setVisibility(View.INVISIBLE);
                btnRightTwo.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.VISIBLE);
                btnLeft.setText("查看物流");
                btnRightOne.setText("退款");
                btnRightTwo.setText("确认收货");
                break;
            case "4":
                btnRightOne.setVisibility(View.VISIBLE);
                btnRightTwo.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.INVISIBLE);
                btnRightOne.setText("删除订单");
                btnRightTwo.setText("已评价");
                break;
            case "9":
                btnRightOne.setVisibility(View.VISIBLE);
                btnRightTwo.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.INVISIBLE);
                btnRightOne.setText("取消订单");
                btnRightTwo.setText("立即付款");
                break;
            case "10":
                btnRightOne.setVisibility(View.VISIBLE);
                btnRightTwo.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.INVISIBLE);
                btnLeft.setText("售后服务");
                btnRightOne.setText("删除订单");
                btnRightTwo.setText("评价");
                break;
            default:
                btnRightOne.setVisibility(View.VISIBLE);
                btnRightTwo.setVisibility(View.VISIBLE);
                btnLeft.setVisibility(View.INVISIBLE);
                btnRightOne.setText("删除订单");
                btnRightTwo.setText("重新购买");
                break;
        }

        // Each refresh start asks the session manager for this id's details, with this activity as
        // callback, so the reply lands in onDataReceived.
        setupRefresh(mRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean b) {
                sessionManager.getOrderDetails(mContext, id, OrderDetailActivity.this);
            }
        });
    }

    @Override
    protected void onDataReceived(JSONObject response, String method, String message) {
        // Dispatches on the method string that comes with each reply; any value not listed here is
        // ignored.
        switch (method) {
            case "Orders/details":
                try {
                    // The reply's "data" field holds the details object. If it is missing, the
                    // JSONException is only printed and the screen stays unfilled.
                    OrderDetailsBean orderDetailsBean = JsonUtils.fromJson(response.getString("data"), OrderDetailsBean.class);
                    freightPrice.setText("￥" + orderDetailsBean.getPostage());
                    discount.setText("￥" + orderDetailsBean.getIntegral());
                    // Kept for the pay button and shown with a currency sign.
                    price = orderDetailsBean.getGprice();
                    tvPrice.setText("￥" + price);
                    recipientsName.setText("收件人：" + orderDetailsBean.getUanme());
                    recipientsPhone.setText(orderDetailsBean.getTel());
                    recipientsAddress.setText("收件地址：" + orderDetailsBean.getAddr());
                    orderNum.setText(orderDetailsBean.getSn());
                    createTime.setText(orderDetailsBean.getTime());
                    // Replaces the adapter's rows with the goods list; the footer added in
                    // initViews stays.
                    detailAdapter.setNewData(orderDetailsBean.getGlist());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
            case "Orders/clock":
                DialogUtils.showShortToast(mContext, message);
                break;
            // Cancel and delete replies both show the server message. They then post two bus
            // events so listening screens reload, and close this screen.
            case "Orders/cancel":
            case "Orders/del":
                DialogUtils.showShortToast(mContext, message);
                RxBusHelper.post("rx_refresh_order");
                RxBusHelper.post("rx_refresh_mine");
                finish();
                break;
            // Asks other screens to refresh, opens the receipt confirmation screen with the goods
            // id, then closes this one.
            case "Orders/tkgoods":
                RxBusHelper.post("rx_refresh_order");
                RxBusHelper.post("rx_refresh_mine");
                ActivityNavigator.openActivityWithObject(mContext,ConfirmReceiptActivity.class,id);
                finish();
                break;
            case "Orders/package":
                ActivityNavigator.openActivity(mContext, ShoppingBagActivity.class);
                break;

        }
    }

    /**
     * Inflates against the list's parent so the root gets matching layout params without being
     * attached; the adapter attaches it as a footer. The text views stored here must exist before
     * any details reply is handled.
     */
    private View getView(int layId) {
        View view = getLayoutInflater().inflate(layId, (ViewGroup) mRecyclerView.getParent(), false);
        freightPrice = view.findViewById(R.id.freight_price);
        discount = view.findViewById(R.id.discount);
        tvPrice = view.findViewById(R.id.price);
        recipientsName = view.findViewById(R.id.recipients_name);
        recipientsPhone = view.findViewById(R.id.recipients_phone);
        recipientsAddress = view.findViewById(R.id.recipients_address);
        orderNum = view.findViewById(R.id.order_num);
        createTime = view.findViewById(R.id.creat_time);
        return view;
    }

    /**
     * Runs super first, then picks an action by state and then by button id, mirroring the labels
     * from initData. A button with no case for the current state does nothing.
     */
    @Override
    @OnClick({R.id.item_detail_btn_left, R.id.item_detail_btn_one, R.id.item_detail_btn_two})
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (state) {
            // State 0 does exactly what states 1 and 2 do.
            case "0":
                switch (view.getId()) {
                    case R.id.item_detail_btn_one:
                        //退款
                        ActivityNavigator.openActivityWithObject(mContext, RefundListActivity.class, orderBean.getId());
                        break;
                    case R.id.item_detail_btn_two:
                        //提醒发货
                        showTipDialog(true);
                        // Sends the shipping reminder for this goods id; the reply comes back
                        // through onDataReceived.
                        sessionManager.remindOrder(mContext, id, this);
                        break;
                }
                break;
            case "1":
            case "2":
                switch (view.getId()) {
                    case R.id.item_detail_btn_one:
                        //退款
                        ActivityNavigator.openActivityWithObject(mContext, RefundListActivity.class, orderBean.getId());
                        break;
                    case R.id.item_detail_btn_two:
                        //提醒发货
                        showTipDialog(true);
                        sessionManager.remindOrder(mContext, id, this);
                        break;
                }
                break;
            case "3":
                switch (view.getId()) {
                    case R.id.item_detail_btn_left:
                        //查看物流
                        ActivityNavigator.openActivityWithObject(mContext, LogisticsInfoActivity.class,id);
                        break;
                    case R.id.item_detail_btn_one:
                        DialogUtils.showShortToast(mContext, "暂未实现，敬请期待");
                        break;
                    case R.id.item_detail_btn_two:
                        //确认收货
                        dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl, "是否确认收货", "确认收货", "取消", view1 -> {
                            dialog.dismiss();
                            switch (view1.getId()) {
                                case R.id.btn_confire:
                                    showTipDialog(true);
                                    sessionManager.getReturnGoods(mContext, id, OrderDetailActivity.this);
                                    break;
                            }
                        });
                        break;
                }
                break;
            case "4":
                switch (view.getId()) {
                    case R.id.item_detail_btn_one:
                        //删除订单
                        dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl, "是否确认删除订单", "删除订单", "取消", view13 -> {
                            dialog.dismiss();
                            switch (view13.getId()) {
                                case R.id.btn_confire:
                                    showTipDialog(true);
                                    sessionManager.deleteOrder(mContext, id, OrderDetailActivity.this);
                                    break;
                            }
                        });
                        break;
                }
                break;
            case "9":
                switch (view.getId()) {
                    case R.id.item_detail_btn_one:
                        //取消订单
                        dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry, "确认要取消此订单", "取消订单", "取消", view14 -> {
                            dialog.dismiss();
                            switch (view14.getId()) {
                                case R.id.btn_confire:
                                    showTipDialog(true);
                                    sessionManager.cancelOrder(mContext, id, OrderDetailActivity.this);
                                    break;
                            }
                        });
                        break;
                    case R.id.item_detail_btn_two:
                        //立即支付
                        if (price == null) {
                            break;
                        }
                        // Passes the id as a one-element JSON array string and the price with the
                        // currency sign. For example, id 57 and price 12.50 become ["57"] and
                        // ￥12.50.
                        ActivityNavigator.openSelectPayStyle(mContext, "[\"" + id + "\"]", "￥" + price);
                        break;
                }
                break;
            case "10":
                switch (view.getId()) {
                    case R.id.item_detail_btn_one:
                        //删除订单
                        dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl, "是否确认删除订单", "删除订单", "取消", view15 -> {
                            dialog.dismiss();
                            switch (view15.getId()) {
                                case R.id.btn_confire:
                                    showTipDialog(true);
                                    sessionManager.deleteOrder(mContext, id, OrderDetailActivity.this);
                                    break;
                            }
                        });
                        break;
                    case R.id.item_detail_btn_two:
                        //评价
                        ActivityNavigator.openActivityWithObject(mContext, EvaluateActivity.class,id);
                        break;
                }
                break;
            default:
                switch (view.getId()) {
                    case R.id.item_detail_btn_one:
                        // Any state not listed above deletes only after the same confirm dialog.
                        dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl, "是否确认删除订单", "删除订单", "取消", view16 -> {
                            dialog.dismiss();
                            switch (view16.getId()) {
                                case R.id.btn_confire:
                                    showTipDialog(true);
                                    sessionManager.deleteOrder(mContext, id, OrderDetailActivity.this);
                                    break;
                            }
                        });
                        break;
                    case R.id.item_detail_btn_two:
                        // Buying again: goods whose types is 1 go straight to order confirmation
                        // with their gid and name. Others first send a checkOk request for this
                        // id.
                        if (goodsBean.getTypes()==1){
                            ActivityNavigator.openOrderConfirm(mContext,goodsBean.getGid(),goodsBean.getName());
                        }else {
                            showTipDialog(true);
                            sessionManager.checkOk(mContext, id, OrderDetailActivity.this);
                        }
                        break;
                }
                break;
        }
    }
}
