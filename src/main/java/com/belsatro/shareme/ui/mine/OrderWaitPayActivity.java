/*
 * Lists the orders named in the "info" extra and lets the user pay for them again or delete them.
 * initViews reads info as a JSON list of id strings, makes one AllBean row per id, and wraps the
 * rows in a header with a delete button and a footer that shows the "price" extra as given. The
 * bottom button hands the same info and price back to the pay-style screen. Any server reply shows
 * its message and closes the screen.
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
import com.belsatro.shareme.adapter.OrderWaitPayAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.AllBean;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows the orders of a payment left unpaid (opened from SelectPayStyleActivity with the same "info"
 * and "price" extras): one row per order id, pay them or delete them.
 */
public class OrderWaitPayActivity extends BaseActivity {

    @Override
    protected String getTitleText() {
        return "待付款";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_order_wait_pay;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    TextView orderNoText;
    TextView nameText;
    TextView addressText;
    TextView allPrice;
    TextView postageText;
    TextView practicalPriceText;
    /**
     * One AllBean per order id, with only the id set, in the order the JSON lists them.
     */
    private List<AllBean> orderList;
    private OrderWaitPayAdapter adapter;
    private String info;
    private String price;

    @Override
    protected void initViews() {
        info = getIntent().getExtras().getString("info");
        price = getIntent().getExtras().getString("price");
        orderList = new ArrayList<>();
        for (String oid : JsonUtils.fromJsonList(info, String.class)) {
            AllBean bean = new AllBean();
            bean.setId(oid);
            orderList.add(bean);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        adapter = new OrderWaitPayAdapter(orderList);
        mRecyclerView.setAdapter(adapter);
        // The header and footer view fields are assigned inside getView, so they are null until
        // initViews has run.
        adapter.addHeaderView(getView(R.layout.head_order_wait_pay));
        adapter.addFooterView(getView(R.layout.foot_order_wait_pay));

    }

    private View getView(int resId) {
        View view = getLayoutInflater().inflate(resId, (ViewGroup) mRecyclerView.getParent(), false);
        switch (resId) {
            case R.layout.head_order_wait_pay:
                orderNoText = view.findViewById(R.id.order);
                nameText = view.findViewById(R.id.name);
                addressText = view.findViewById(R.id.address);
                // Deletion needs confirmation in a dialog. Every button dismisses it, and only
                // btn_confire goes on to delete.
                view.findViewById(R.id.del).setOnClickListener(v -> {
                    //刪除
                    dialog = DialogUtils.showHintDialog(mContext,
                            R.mipmap.icon_hit_cry,
                            "确认要删除此订单",
                            "删除订单",
                            "取消",
                            v2 -> {
                                dialog.dismiss();
                                switch (v2.getId()) {
                                    case R.id.btn_confire:
                                        showTipDialog(true);
                                        // Sends one deleteOrder request per listed id, behind a
                                        // single loading dialog.
                                        for (AllBean bean : orderList) {
                                            sessionManager.deleteOrder(mContext, bean.getId(), this);
                                        }
                                        break;
                                }
                            });
                });
                break;

            case R.layout.foot_order_wait_pay:
                allPrice = view.findViewById(R.id.all_price);
                postageText = view.findViewById(R.id.all_postage);
                practicalPriceText = view.findViewById(R.id.practical_price);
                // The footer shows the price string exactly as passed in the extra; nothing is
                // computed here.
                practicalPriceText.setText(price);
                break;
        }
        return view;
    }

    @Override
    protected void onDataReceived(JSONObject json, String url, String msg) {
        // Runs for any reply. With several deletes in flight, the first reply shows its message
        // and finishes the screen.
        DialogUtils.showShortToast(mContext, msg);
        finish();
    }


    @Override
    @OnClick({R.id.btn})
    public void onViewClicked(View view) {
        // The fast-click guard returns before super.onViewClicked, so a double tap opens the pay
        // screen only once.
        if (helper.isFastClick()) {
            return;
        }
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn:
                // Passes info and price on unchanged, so the pay-style screen gets the same order
                // ids and total.
                ActivityNavigator.openSelectPayStyle(mContext, info, price);
                break;
        }
    }


    /**
     * Nothing is requested here. The rows come from the "info" extra read in initViews.
     */
    @Override
    protected void initData() {

    }
}
