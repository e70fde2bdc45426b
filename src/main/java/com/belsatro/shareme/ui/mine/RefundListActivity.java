/*
 * Lists the goods of one order so each item can be opened for a refund. initViews reads the order
 * id, sets up the list with a header and a footer, and requests the order details. onDataReceived
 * writes the order number and time into the footer and replaces the list data. Tapping a child
 * view in an item opens RefundActivity for that item. A refresh or login event, or the reload
 * view, requests the details again.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.RefundListAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.GoodsBean;
import com.belsatro.shareme.bean.OrderDetailsBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RefundListActivity extends BaseActivity {

  @Bind(R.id.mRecyclerView) RecyclerView mRecyclerView;
  private RefundListAdapter refundAdapter;
  /**
   * These are taken from the footer in getView and stay null until the footer is inflated, so the
   * footer must exist before any details reply arrives.
   */
  private TextView orderNumView, createTimeView;
  private String id;

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_refund_list;
  }

  @Override
  protected String getTitleText() {
    return "退款";
  }

  @Override
  protected boolean shouldShowLoading() {
    return true;
  }

  @Override
  protected void initViews() {
    id = (String) getIntent().getExtras().getSerializable("obj");
    mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    refundAdapter = new RefundListAdapter(new ArrayList<>());
    mRecyclerView.setAdapter(refundAdapter);
    refundAdapter.addHeaderView(getView(R.layout.head_refundlist));
    refundAdapter.addFooterView(getView(R.layout.foot_refundlist));

    // Sent only after the footer is added, because onDataReceived writes into its text views.
    sessionManager.getOrderDetails(mContext, id, this);
  }

  private View getView(int resId) {
    // The parent supplies layout params, while false keeps the view unattached so the adapter can
    // add it as a header or footer.
    View view = getLayoutInflater().inflate(resId, (ViewGroup) mRecyclerView.getParent(), false);
    if (resId == R.layout.foot_refundlist) {
      orderNumView = (TextView) view.findViewById(R.id.foot_order_num);
      createTimeView = (TextView) view.findViewById(R.id.foot_creact_time);
    }
    return view;
  }

  @Override
  protected void initData() {
    refundAdapter.setOnItemChildClickListener((adapter, view, position) -> {
      GoodsBean goodsBean = (GoodsBean) refundAdapter.getData().get(position);
      ActivityNavigator.openActivityWithObject(mContext, RefundActivity.class, goodsBean.getDid());
    });
  }

  @Override
  protected void onDataReceived(JSONObject object, String url, String extra) {
    try {
      OrderDetailsBean detailsBean = JsonUtils.fromJson(object.getString("data"), OrderDetailsBean.class);
      orderNumView.setText(detailsBean.getSn());
      createTimeView.setText(detailsBean.getTime());
      refundAdapter.setNewData(detailsBean.getGlist());
    } catch (JSONException e) {
      e.printStackTrace();
    }
  }

  @Override
  protected void handleCommand(ResponseBean command) {
    super.handleCommand(command);
    // rx_refresh_order_list is posted by RefundActivity after a refund goes through, so this list
    // reloads before the user returns to it.
    if (command.getCommand().equals("rx_refresh_order_list")
        || command.getCommand().equals("rx_login_success")) {
      sessionManager.getOrderDetails(mContext, id, this);
    }
  }

  @Override
  public void onViewClicked(View view) {
    super.onViewClicked(view);
    switch (view.getId()) {
      case R.id.load_reload:
        sessionManager.getOrderDetails(mContext, id, this);
        break;
    }
  }
}
