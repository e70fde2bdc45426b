/*
 * After-sales request screen for one order item. initData reads the order id from the "obj" extra
 * and requests the item info; the reply fills the item views and is kept in refund. refund caps
 * the quantity stepper and supplies the phone number. The return and exchange rows open the next
 * screen with type 0 or 1 plus the chosen quantity. The call row goes through
 * AfterSafesApplyPermissions, which runs callPhone once CALL_PHONE is granted, and a login-success
 * event repeats the item request.
 */
package com.belsatro.shareme.ui.mine;

import android.Manifest;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.RefundBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.utils.JsonUtils;

import permissions.dispatcher.OnPermissionDenied;

import org.json.JSONException;
import org.json.JSONObject;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

/**
 * AfterSafesApplyPermissions drives the annotated methods below.
 */
@RuntimePermissions
public class AfterSafesApplyActivity extends BaseActivity {

    @Bind(R.id.img_goods)
    ImageView imgGoods;
    @Bind(R.id.tv_title)
    TextView tvTitle;
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_num)
    TextView tvNum;
    @Bind(R.id.tv_apply_num)
    TextView tvApplyNum;
    @Bind(R.id.returngoods)
    TextView returnGoods;
    @Bind(R.id.exchangegoods)
    TextView exchangeGoods;
    /**
     * Set in initData and reused for every re-request and the next screen.
     */
    private String orderId;
    private int num;
    /**
     * Null until the item info arrives; the plus step and the call both check it.
     */
    private RefundBean refund;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_after_safes_apply;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "售后申请";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {
        // The extra must be a String, or this cast fails.
        orderId = (String) getIntent().getExtras().getSerializable("obj");
        sessionManager.getGoodsInfoForOrder(mContext, orderId, 4, "", this);
    }

    @Override
    protected void onDataReceived(JSONObject json, String method, String errorText) {
        switch (method) {
            case "Orders/gdinfo":
                try {
                    // On a JSONException the error is only logged, refund stays as it was and the
                    // views keep their old text.
                    refund = JsonUtils.fromJson(json.getString("data"), RefundBean.class);
                    ImageLoader.loadImage(mContext, imgGoods, refund.getImg());
                    tvTitle.setText(refund.getName());
                    tvPrice.setText("￥" + refund.getPrice());
                    tvNum.setText(String.valueOf(refund.getNum()));
                    returnGoods.setText(refund.getReturngoods());
                    exchangeGoods.setText(refund.getExchangegoods());
                } catch (JSONException e1) {
                    e1.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void handleCommand(ResponseBean response) {
        super.handleCommand(response);
        if (response.getCommand().equals("rx_login_success")) {
            sessionManager.getGoodsInfoForOrder(mContext, orderId, 4, "", this);
        }
    }

    @OnClick({R.id.img_add, R.id.img_sub, R.id.ll_tui, R.id.ll_huan, R.id.ll_call, R.id.ll_net})
    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.load_reload:
                sessionManager.getGoodsInfoForOrder(mContext, orderId, 4, "", this);
                return;
            case R.id.img_sub:
                // The count is read back from the label, so the label is the only record of it; a
                // non-numeric label makes parseInt throw. It never goes below 1, so 2 becomes 1
                // and 1 stays 1.
                num = Integer.parseInt(tvApplyNum.getText().toString());
                if (num > 1) {
                    tvApplyNum.setText(String.valueOf(--num));
                }
                break;
            case R.id.img_add:
                num = Integer.parseInt(tvApplyNum.getText().toString());
                // The upper bound is the ordered quantity: with 3 ordered, a shown 2 becomes 3 and
                // a shown 3 stays. Before refund loads, plus does nothing.
                if (refund != null && num < refund.getNum()) {
                    tvApplyNum.setText(String.valueOf(++num));
                }
                break;
            case R.id.ll_tui:
                // The label text is passed as is, so the next screen gets the quantity as a
                // string.
                ActivityNavigator.openAfterSales(mContext, orderId, 0, tvApplyNum.getText().toString());
                break;
            case R.id.ll_huan:
                ActivityNavigator.openAfterSales(mContext, orderId, 1, tvApplyNum.getText().toString());
                break;
            case R.id.ll_net:
                ActivityNavigator.openQq(mContext);
                break;
            case R.id.ll_call:
                // The helper checks and requests CALL_PHONE first and calls callPhone only when it
                // is granted.
                AfterSafesApplyPermissions.requestCallPermission(AfterSafesApplyActivity.this);
                break;

        }
    }

    @NeedsPermission(Manifest.permission.CALL_PHONE)
    void callPhone() {
        // This call reads refund, so it does nothing until the goods info has loaded.
        if (refund == null) {
            return;
        }
        ActivityNavigator.callPhone(mContext, refund.getTel());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the helper call callPhone when granted or the denied handler
        // otherwise.
        AfterSafesApplyPermissions.onRequestPermissionsResult(AfterSafesApplyActivity.this, requestCode, grantResults);
    }

    @OnShowRationale(Manifest.permission.CALL_PHONE)
    void showRationale(final PermissionRequest request) {
        new AlertDialog.Builder(AfterSafesApplyActivity.this)
                .setMessage("必要权限请通过")
                .setPositiveButton("知道了",
                        (dialog, which) -> request.proceed())
                .show();
    }

    /**
     * With cancelable set to false the dialog only closes by a button: cancel closes this screen,
     * and settings opens the app's system settings.
     */
    @OnPermissionDenied(Manifest.permission.CALL_PHONE)
    void showNeverAskAgainDialog() {
        new AlertDialog.Builder(AfterSafesApplyActivity.this)
                .setTitle(R.string.notifyTitle)
                .setMessage(R.string.notifyMsg)
                .setNegativeButton(R.string.cancel,
                        (dialog, which) -> finish()
                )
                .setPositiveButton(R.string.setting,
                        (dialog, which) -> ActivityNavigator.openAppSettings(mContext)
                )
                .setCancelable(false)
                .show();

    }
}
