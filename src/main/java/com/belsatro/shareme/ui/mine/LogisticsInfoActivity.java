/*
 * Shows the logistics record for one id. A header shows the carrier logo, name, state, order
 * number and service phone, and a list of entries sits below it. initData reads the id from the
 * intent extras and sets up pull-to-refresh so that each refresh asks sessionManager for the
 * record. The reply arrives in onDataReceived, which fills both the header views and the adapter.
 * Tapping the phone number starts a CALL_PHONE runtime-permission request, so the number is stored
 * in a field first, because callPhone takes no argument.
 */
package com.belsatro.shareme.ui.mine;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;

import com.belsatro.shareme.R;
import com.belsatro.shareme.adapter.LogisticsInfoAdapter;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.LogisticsInfoBean;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;

import permissions.dispatcher.OnPermissionDenied;

import java.util.ArrayList;

import me.dkzwm.widget.srl.MaterialSmoothRefreshLayout;
import me.dkzwm.widget.srl.RefreshingListenerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

@RuntimePermissions
public class LogisticsInfoActivity extends BaseActivity {

    private LogisticsInfoAdapter logisticsAdapter;

    @Bind(R.id.mRecyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.smoothRefreshLayout)
    MaterialSmoothRefreshLayout mRefreshLayout;

    /**
     * These views are found inside the inflated header in createHeaderView and are not bound by
     * id, because they live in the adapter's header and not in the activity layout.
     */
    private ImageView companyLogo;
    private TextView companyNameView, stateView, orderNumberView, phoneView;
    private String id;
    /**
     * Holds the carrier service number, which is replaced by each response in onDataReceived.
     */
    private String servicePhone;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_logistics_info;
    }

    @Override
    protected String getTitleText() {
        return "物流信息";
    }

    @Override
    protected void initViews() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // The list starts empty, and rows arrive through setNewData once a response carries
        // entries.
        logisticsAdapter = new LogisticsInfoAdapter(new ArrayList());
        mRecyclerView.setAdapter(logisticsAdapter);
        View headerView = createHeaderView(R.layout.head_logistics_info, createPhoneClickListener());
        logisticsAdapter.addHeaderView(headerView);
    }

    private View createHeaderView(int layoutId, View.OnClickListener clickListener) {
        // Inflating against the RecyclerView's parent with attachToRoot false gives the header
        // layout params from that parent without adding it there; the adapter attaches it instead.
        View headerView = getLayoutInflater().inflate(layoutId, (ViewGroup) mRecyclerView.getParent(), false);
        companyLogo = headerView.findViewById(R.id.img);
        companyNameView = headerView.findViewById(R.id.conpany);
        stateView = headerView.findViewById(R.id.state);
        orderNumberView = headerView.findViewById(R.id.sn);
        phoneView = headerView.findViewById(R.id.phone);
        phoneView.setOnClickListener(clickListener);
        return headerView;
    }

    private View.OnClickListener createPhoneClickListener() {
        // The lambda reads servicePhone when it is tapped, not when it is created, so it uses the
        // number that the latest response stored.
        return view -> dialPhone(servicePhone);
    }

    @Override
    protected void initData() {
        Bundle s = getIntent().getExtras();
        // The record id arrives as a Serializable String under the extra key "obj" and is reused
        // by every later refresh.
        id = (String) s.getSerializable("obj");
        setupRefresh(mRefreshLayout, new RefreshingListenerAdapter() {
            @Override
            public void onRefreshBegin(boolean b) {
                // Passing the activity as the callback routes the reply to onDataReceived.
                sessionManager.getLogisticsList(mContext, id, LogisticsInfoActivity.this);
            }
        });
    }

    @Override
    protected void onDataReceived(JSONObject object, String api, String msg) {
        try {
            // The "data" value is read as a string and parsed into LogisticsInfoBean. If the key
            // is missing, a JSONException is thrown and caught below, and the views keep their
            // earlier content.
            LogisticsInfoBean infoBean = JsonUtils.fromJson(object.getString("data"), LogisticsInfoBean.class);
            companyNameView.setText("物流公司：" + infoBean.getName());
            stateView.setText("物流状态：" + infoBean.getState());
            orderNumberView.setText("订单编号：" + infoBean.getNumber());
            servicePhone = infoBean.getTel();
            phoneView.setText("物流客服：" + servicePhone);
            ImageLoader.loadImage(mContext, companyLogo, infoBean.getImg());
            // A null or empty entry list leaves the adapter's earlier rows in place instead of
            // clearing them.
            if (null != infoBean.getList() && infoBean.getList().size() > 0) {
                logisticsAdapter.setNewData(infoBean.getList());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the number across the asynchronous permission request until callPhone reads it.
     */
    private String phoneNum;

    public void dialPhone(String phoneNum) {
        this.phoneNum = phoneNum;
        LogisticsCallPermissions.requestCallPermission(this);
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone() {
        ActivityNavigator.callPhone(mContext, phoneNum);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the user's answer to the system permission dialog on to LogisticsCallPermissions,
        // which the annotated callbacks below depend on.
        LogisticsCallPermissions.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showCallPermissionRationale(final PermissionRequest request) {
        // After the user acknowledges the rationale, request.proceed() continues to the system
        // permission prompt.
        new AlertDialog.Builder(this).setMessage("必要权限请通过")
                .setPositiveButton("知道了", (dialog, which) -> request.proceed()).show();
    }

    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void showCallPermissionDenied() {
        // The dialog cannot be cancelled by pressing back or touching outside it. The negative
        // button closes the whole activity, and the positive button hands off to
        // ActivityNavigator.openAppSettings.
        new AlertDialog.Builder(this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.notifyMsg)
                .setNegativeButton(R.string.cancel, (dialog, which) -> finish())
                .setPositiveButton(R.string.setting, (dialog, which) ->
                        ActivityNavigator.openAppSettings(LogisticsInfoActivity.this)
                )
                .setCancelable(false)
                .show();
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }
}
