/*
 * Lists delivery addresses with pull-to-refresh and lets the user choose a default, delete or edit
 * an address, or add a new one. The intent extra "code" sets the mode: when it is 2, the default
 * address is posted on RxBusHelper, and choosing one closes the screen once the server replies.
 * Requests go through sessionManager with this activity as the callback and return to
 * onDataReceived by action string. The field index carries the tapped row over to the
 * "Address/setaddr" reply, and an "rx_change_address" command starts a refresh.
 */
package com.belsatro.shareme.ui.mine;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.AddressAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.AddressBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;

import java.util.ArrayList;
import java.util.List;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressActivity extends BaseActivity {

    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mSmoothRefreshLayout;
    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    private AddressAdapter addressAdapter;
    /**
     * The row last tapped as default. The setaddr reply reads it, so it is assigned before the
     * request is sent.
     */
    private int index;
    /**
     * Mode taken from the launching intent; 2 means a caller expects an address on RxBusHelper.
     */
    private int code;

    @Override
    protected void initViews() {
        // The launching intent must carry extras, or getExtras() returns null. If the extras lack
        // "code", it reads as 0.
        code = getIntent().getExtras().getInt("code");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        addressAdapter = new AddressAdapter(new ArrayList<>());
        mRecyclerView.setAdapter(addressAdapter);
        addressAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.layout_empty, null));
    }

    @Override
    protected void initData() {

        //item点击事件
        addressAdapter.setOnItemClickListener((adapter, view, position) -> {
            //防多次点击
            if (helper.isFastClick()) {
                return;
            }
            //状态切换
            for (int i = 0; i < addressAdapter.getData().size(); i++) {
                addressAdapter.getData().get(i).setType(0);
            }
            addressAdapter.getData().get(position).setType(1);
            addressAdapter.notifyDataSetChanged();
            index = position;
            // Sends every stored field of the tapped address with type 1, the same value just set
            // on the row.
            sessionManager.setAddress(mContext, addressAdapter.getData().get(position).getId(), addressAdapter.getData().get(position).getName(), addressAdapter.getData().get(position).getTel(), addressAdapter.getData().get(position).getProvinceid(), addressAdapter.getData().get(position).getCityid(), addressAdapter.getData().get(position).getAreaid(), addressAdapter.getData().get(position).getAddress(), 1, this);


        });

        //item控件点击事件
        addressAdapter.setOnItemChildClickListener((adapter, view, position) -> {

            switch (view.getId()) {

                case R.id.item_del:
                    //展示删除地址dialog
                    dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry, "确认删除此地址", "删除地址", "取消", clickedView -> {
                        dialog.dismiss();
                        // Only the confirm button deletes; any other button just closes the
                        // dialog.
                        switch (clickedView.getId()) {
                            case R.id.btn_confire:
                                // The row is dropped from the list as soon as the delete request
                                // is sent. position is the one captured when the dialog opened.
                                sessionManager.deleteAddress(mContext, addressAdapter.getData().get(position).getId(), this);
                                addressAdapter.remove(position);
                                break;
                        }

                    });
                    break;
                case R.id.item_edit:
                    //跳转页面
                    ActivityNavigator.openAddressAdd(mContext, addressAdapter.getData().get(position));
                    break;
            }
        });
        // A pull reloads the whole list from the server, and its reply arrives as
        // "Address/addrlist".
        setupRefresh(mSmoothRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean isAuto) {
                sessionManager.getAddressList(mContext, AddressActivity.this);

            }
        });

    }

    @Override
    protected void onDataReceived(JSONObject data, String action, String msg) {
        switch (action) {
            case "Address/addrlist":
                try {
                    // The rows sit under data.list. A null parse result returns early and leaves
                    // the current rows untouched.
                    List<AddressBean> array = JsonUtils.fromJsonList(data.getJSONObject("data").getString("list"), AddressBean.class);
                    if (array == null) {
                        return;
                    }
                    addressAdapter.setNewData(array);
                    // In mode 2 only the first row with type 1 is posted; if no row has type 1,
                    // nothing is posted.
                    if (array.size() > 0 && code == 2) {
                        for (int i = 0; i < array.size(); i++) {
                            if (array.get(i).getType() == 1) {
                                RxBusHelper.post(array.get(i));
                                break;
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;

            case "Address/setaddr":
                if (code == 2) {
                    // Posts the row stored in index and closes the screen. In other modes the
                    // reply does nothing, because the rows were already updated on tap.
                    RxBusHelper.post(addressAdapter.getData().get(index));
                    finish();
                }
                break;

        }
    }

    @Override
    protected void handleCommand(ResponseBean event) {
        super.handleCommand(event);
        // Sent when an address changes elsewhere; it triggers a refresh so the list shows the
        // change.
        if (event.getCommand().equals("rx_change_address")) {
            mSmoothRefreshLayout.autoRefresh();
        }
    }

    @OnClick(R.id.btn)
    public void onViewClicked() {
        //防多次点击
        if (helper.isFastClick()) {
            return;
        }
        // Opens the add screen with 0 instead of an address, while the edit path passes the row's
        // bean.
        ActivityNavigator.openAddressAdd(mContext, 0);
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_address;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "收货地址";
    }

}
