/*
 * Shows the user's orders for one status as a paged, pull-to-refresh list and runs per-order
 * actions from the row buttons. The status code read in getTitleText sets the title and is also
 * sent with each list request. Refresh and load-more both call getOrderList with pageIndex, and
 * the "Orders/olist" reply is flattened into header, goods and footer rows for the adapter. Row
 * buttons call the cancel, remind, receipt, delete or check endpoints with the activity as
 * callback, and replies reach onDataReceived or onFailure by action name. Cancel and delete post
 * "rx_refresh_order", which handleCommand answers with a refresh when it arrives.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.OrderAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.bean.OrderBean;
import com.belsatro.shareme.interfaces.LoadMoreListener;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.home.ShoppingBagActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: 我的订单
 */
public class OrderActivity extends BaseActivity {

    /**
     * Status filter, assigned only inside getTitleText, so list requests send whatever it holds
     * when that method has run, and 0 if it has not.
     */
    private int code;

    private OrderAdapter orderAdapter;
    /**
     * Most recently shown confirm dialog; every dialog callback below dismisses through this field
     * rather than through a local reference.
     */
    private android.app.Dialog hintDialog;
    /**
     * Next page to request, counting from 1. A refresh resets it to 1, and it advances only after
     * a page that produced rows, so an empty or unparsable page is asked for again on the next
     * load-more.
     */
    private int pageIndex = 1;

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order;
    }

    @Override
    protected String getTitleText() {
        // Reads the status from the launching intent as a side effect of building the title;
        // getExtras() must be non-null here. Codes 1 to 4 give pending payment, pending shipment,
        // pending receipt and pending review, and any other value, such as 0, shows all orders.
        code = getIntent().getExtras().getInt("code");
        switch (code) {
            case 1:
                return "待付款";
            case 2:
                return "待发货";
            case 3:
                return "待收货";
            case 4:
                return "待评价";
            default:
                return "所有订单";
        }
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        orderAdapter = new OrderAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(orderAdapter);
        // The adapter starts with no rows, so this empty view is what appears until data arrives,
        // and again after a first page with no orders.
        orderAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {
        // Both callbacks request the same status. Refresh restarts at page 1 and load-more asks
        // for the current pageIndex, which onDataReceived advances after each non-empty page.
        // Example: after pages 1 and 2 arrive pageIndex is 3, and a pull-down resets it to 1 so
        // the reply replaces the rows.
        setupRefreshWithAdapter(mRefreshLayout, mRecyclerView, orderAdapter, new LoadMoreListener() {
            @Override
            public void onRefresh() {
                pageIndex = 1;
                sessionManager.getOrderList(mContext, code, pageIndex, OrderActivity.this);
            }

            @Override
            public void onLoadMoreRequested() {
                sessionManager.getOrderList(mContext, code, pageIndex, OrderActivity.this);
            }
        });

        // Only goods rows (type 1) open the detail screen, passing the whole row wrapper; taps on
        // header and footer rows do nothing.
        orderAdapter.setOnItemClickListener((adapter, v, pos) -> {
            if (orderAdapter.getData().get(pos).getType() == 1) {
                ActivityNavigator.openActivityWithObject(mContext, OrderDetailActivity.class, orderAdapter.getData().get(pos));
            }
        });

        // Every row carries its order through getOrderBean, so the buttons on any row act on that
        // order. The action depends on the order's state string and on which button was pressed.
        // Inside these lambdas this is the activity, which is passed as the response callback.
        orderAdapter.setOnItemChildClickListener((adapter, v, pos) -> {
            OrderBean orderBean = orderAdapter.getData().get(pos).getOrderBean();

            switch (orderBean.getState()) {
                // State "9": the first button asks to cancel, the second opens payment.
                case "9":
                    switch (v.getId()) {
                        case R.id.item_detail_btn_one://取消订单
                            // The cancel request goes out only when the dialog's btn_confire was
                            // the button pressed; any other button just closes the dialog.
                            hintDialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry,
                                    "确认要取消此订单", "取消订单", "取消", view -> {
                                        hintDialog.dismiss();
                                        if (view.getId() != R.id.btn_confire) return;
                                        showTipDialog(true);
                                        sessionManager.cancelOrder(mContext, orderBean.getId(), this);
                                    });
                            break;
                        case R.id.item_detail_btn_two://支付
                            // The payment screen takes the order ids as a JSON array string, so
                            // order id 57 is sent as ["57"], together with the price prefixed by
                            // the yuan sign.
                            ActivityNavigator.openSelectPayStyle(mContext, "[\"" + orderBean.getId() + "\"]",
                                    "￥" + orderBean.getPrice());
                            break;
                    }
                    break;
                // States "0" to "2": the first button opens the refund list for this order, the
                // second sends a reminder request with the busy dialog shown.
                case "0":
                case "1":
                case "2":
                    switch (v.getId()) {
                        case R.id.item_detail_btn_one://申请退款
                            ActivityNavigator.openActivityWithObject(mContext, RefundListActivity.class, orderBean.getId());
                            break;
                        case R.id.item_detail_btn_two:
                            showTipDialog(true);
                            sessionManager.remindOrder(mContext, orderBean.getId(), this);
                            break;
                    }
                    break;
                // State "3": the left button shows logistics, the first button only shows a
                // not-yet-available toast, and the second confirms receipt after a dialog.
                case "3":
                    switch (v.getId()) {
                        case R.id.item_detail_btn_left://查看物流
                            ActivityNavigator.openActivityWithObject(mContext, LogisticsInfoActivity.class, orderBean.getId());
                            break;
                        case R.id.item_detail_btn_one:
                            DialogUtils.showShortToast(mContext, "暂未实现，敬请期待");
                            break;
                        case R.id.item_detail_btn_two://确认收货
                            hintDialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl,
                                    "是否确认收货", "确认收货", "取消", view -> {
                                        hintDialog.dismiss();
                                        if (view.getId() != R.id.btn_confire) return;
                                        // Stored so the "Orders/tkgoods" reply can open the
                                        // receipt screen for this order; a later confirmation
                                        // overwrites it.
                                        pendingOrderId = orderBean.getId();
                                        showTipDialog(true);
                                        sessionManager.getReturnGoods(mContext, orderBean.getId(), this);
                                    });

                            break;
                    }
                    break;
                case "4":
                    // State "4" reacts only to the first button, with a delete confirmation.
                    if (v.getId() != R.id.item_detail_btn_one) return;
                    hintDialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl,
                            "是否确认删除订单", "删除订单", "取消", view -> {
                                hintDialog.dismiss();
                                if (view.getId() != R.id.btn_confire) return;
                                showTipDialog(true);
                                sessionManager.deleteOrder(mContext, orderBean.getId(), this);
                            });
                    break;
                // Any state not listed: the first button deletes after confirmation. The second
                // opens order confirmation for the goods of the row just above this one when types
                // is 1, and otherwise sends a check request.
                default:
                    switch (v.getId()) {
                        case R.id.item_detail_btn_one://删除订单
                            hintDialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl,
                                    "是否确认删除订单", "删除订单", "取消", view -> {
                                        hintDialog.dismiss();
                                        if (view.getId() != R.id.btn_confire) return;
                                        showTipDialog(true);
                                        sessionManager.deleteOrder(mContext, orderBean.getId(), this);
                                    });
                            break;
                        case R.id.item_detail_btn_two:
                            if (orderBean.getTypes() == 1) {
                                ActivityNavigator.openOrderConfirm(mContext,
                                        orderAdapter.getData().get(pos - 1).getDetailbean().getGid(),
                                        orderAdapter.getData().get(pos - 1).getDetailbean().getName());
                            } else {
                                showTipDialog(true);
                                sessionManager.checkOk(mContext, orderBean.getId(), this);
                            }

                            break;
                    }
                    break;
                // State "10": delete after confirmation, or open the review screen for the order.
                case "10":
                    switch (v.getId()) {
                        case R.id.item_detail_btn_one://删除订单
                            hintDialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl,
                                    "是否确认删除订单", "删除订单", "取消", view -> {
                                        hintDialog.dismiss();
                                        if (view.getId() != R.id.btn_confire) return;
                                        showTipDialog(true);
                                        sessionManager.deleteOrder(mContext, orderBean.getId(), this);
                                    });
                            break;
                        case R.id.item_detail_btn_two://评价
                            ActivityNavigator.openActivityWithObject(mContext, EvaluateActivity.class, orderBean.getId());
                            break;
                    }
                    break;
            }
        });
    }

    /**
     * Id of the order whose receipt was last confirmed; set in the confirm dialog callback and
     * read when "Orders/tkgoods" succeeds.
     */
    private String pendingOrderId;//待确认收货的订单id

    @Override
    protected void onDataReceived(JSONObject response, String action, String message) {
        // Replies are told apart by the action path of the request that produced them.
        switch (action) {
            case "Orders/olist":
                try {
                    // The list sits under data.list as a JSON string. A missing key throws
                    // JSONException, which puts load-more into its failed state without advancing
                    // pageIndex.
                    String json = response.getJSONObject("data").getString("list");
                    List<OrderBean> orderBeans = JsonUtils.fromJsonList(json, OrderBean.class);
                    if (orderBeans != null) {
                        // Each order becomes a header row (type 0), one row per goods item (type
                        // 1) and a footer row (type 2), all pointing at the same order. Example:
                        // orders with 3 items and 1 item give 5 + 3 = 8 rows.
                        List<OrderBean> list = new ArrayList<>();
                        for (OrderBean bean : orderBeans) {
                            OrderBean b1 = new OrderBean(0);
                            b1.setOrderBean(bean);
                            list.add(b1);
                            // A null order still gets its header and footer rows, but no goods
                            // rows.
                            if (bean != null) {
                                if (bean.getDlist().size() > 0)
                                    for (GoodsBean goodsBean : bean.getDlist()) {
                                        // Each goods item gets the order's id, state and types
                                        // copied onto it, so the item carries them as well.
                                        goodsBean.setId(bean.getId());
                                        goodsBean.setState(bean.getState());
                                        goodsBean.setTypes(bean.getTypes());

                                        OrderBean b2 = new OrderBean(1);
                                        b2.setDetailbean(goodsBean);
                                        b2.setOrderBean(bean);
                                        list.add(b2);


                                    }
                            }
                            OrderBean b3 = new OrderBean(2);
                            b3.setOrderBean(bean);
                            list.add(b3);
                        }

                        orderAdapter.setEnableLoadMore(true);
                        // The first page replaces the rows and stops load-more if they do not fill
                        // the screen; later pages append and finish the load-more state. Either
                        // way pageIndex then moves on. An empty reply clears the list on page 1,
                        // which shows the empty view, and on later pages marks the end of the
                        // data.
                        if (list.size() > 0) {
                            if (pageIndex == 1) {
                                orderAdapter.replaceData(list);
                                orderAdapter.disableLoadMoreIfNotFullPage();
                            } else {
                                orderAdapter.addData(list);
                                orderAdapter.loadMoreComplete();
                            }
                            pageIndex++;
                        } else {
                            if (pageIndex == 1)
                                orderAdapter.setNewData(list);
                            else orderAdapter.loadMoreEnd();
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    orderAdapter.loadMoreFail();
                }
                break;
            case "Orders/package":
                ActivityNavigator.openActivity(mContext, ShoppingBagActivity.class);
                break;

            // Cancel and delete both toast the server message and ask the order list and the mine
            // screen to refresh.
            case "Orders/cancel":
            case "Orders/del":
                DialogUtils.showShortToast(mContext, message);
                RxBusHelper.post("rx_refresh_order");//刷新订单列表
                RxBusHelper.post("rx_refresh_mine");//刷新我的
                break;

            // Receipt confirmation refreshes the same screens and then opens the receipt screen
            // for pendingOrderId.
            case "Orders/tkgoods":
                RxBusHelper.post("rx_refresh_order");//刷新订单列表
                RxBusHelper.post("rx_refresh_mine");//刷新我的

                ActivityNavigator.openActivityWithObject(mContext, ConfirmReceiptActivity.class, pendingOrderId);
                break;
            case "Orders/clock":
                DialogUtils.showShortToast(mContext, message);
                break;
        }
    }

    @Override
    public void onFailure(JSONObject json, String action, String message) {
        // Only a failed list load gets the base handling; any other failed action just calls
        // dismiss().
        switch (action) {
            case "Orders/olist"://获取列表失败
                super.onFailure(json, action, message);
                break;

            default:
                dismiss();
                break;
        }
    }

    @Override
    protected void handleCommand(ResponseBean rsp) {
        // Base handling runs first; "rx_refresh_order" then starts the refresh layout's automatic
        // refresh.
        super.handleCommand(rsp);

        switch (rsp.getCommand()) {
            case "rx_refresh_order"://刷新数据
                mRefreshLayout.autoRefresh();
                break;
        }

    }
}
