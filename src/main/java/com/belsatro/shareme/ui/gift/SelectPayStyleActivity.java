/*
 * Reads the order info and price from the intent extras, and keeps the two payment checkboxes
 * opposite to each other. btn records payType and sends payOrder. The reply, in onDataReceived,
 * hands payargs (payType 0) or the orders string (payType 1) to PayHelper. A nonzero state, a
 * Wechat success event or an Alipay callback calls updatePayState(0). Back opens a hint dialog
 * instead of leaving at once.
 */
package com.belsatro.shareme.ui.gift;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.aipay.PayHelper;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.WxPayBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lets the user choose between cbWechat and cbZhifubao for the order in the intent extras, then
 * sends payOrder.
 */
public class SelectPayStyleActivity extends BaseActivity {

    /**
     * Created in initViews and used for both payment routes and the state update.
     */
    private PayHelper payHelper;

    private String allprice;
    private String info;
    /**
     * Set on btn click and read in onDataReceived to choose how the reply is parsed; 0 by default.
     */
    private int payType = 0;

    @Bind(R.id.tv_order_num)
    TextView tvOrderNum;
    @Bind(R.id.tv_order_price)
    TextView tvOrderPrice;
    @Bind(R.id.cb_wechat)
    CheckBox cbWechat;
    @Bind(R.id.cb_zhifubao)
    CheckBox cbZhifubao;

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_select_pay_style;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected void initViews() {
        payHelper = new PayHelper(mContext);
        setTitleBarColor(getResources().getColor(R.color.btn_red));
        setLeftIcon(R.mipmap.icon_back_white);
        setLightStatusBarIcons();

    }

    @Override
    protected void initData() {
        info = getIntent().getExtras().getString("info");
        allprice = getIntent().getExtras().getString("price");
        // The price extra is shown exactly as received, with no formatting.
        tvOrderPrice.setText("应付总额：" + allprice);
        Log.e("setUpData-->", info + "---------");

        // Each box sets the other to its opposite. Checking wechat unchecks zhifubao, whose
        // listener then sets wechat to true again. That is unchanged, so the CompoundButton
        // listener does not fire and the chain stops.
        cbWechat.setOnCheckedChangeListener((buttonView, isChecked) -> cbZhifubao.setChecked(!isChecked));
        cbZhifubao.setOnCheckedChangeListener((buttonView, isChecked) -> cbWechat.setChecked(!isChecked));
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String command, String id) {
        try {
            JSONObject data = jsonObject.getJSONObject("data");
            // Any state other than 0 skips payment and calls updatePayState(0).
            if (data.getInt("state") != 0) {
                payHelper.updatePayState(0);
                return;
            }
            switch (payType) {
                case 0:
                    try {
                        // The nested "payargs" object is parsed into a WxPayBean for the Wechat
                        // route.
                        WxPayBean wxBean = JsonUtils.fromJson(jsonObject.getJSONObject("data").getString("payargs"), WxPayBean.class);
                        payHelper.pay(wxBean);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    break;
                case 1:
                    // The Alipay route gets the raw "orders" string and a callback that calls
                    // updatePayState(0).
                    String orders = jsonObject.getJSONObject("data").getString("orders");
                    payHelper.pay(orders, () -> payHelper.updatePayState(0));
                    break;

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    @OnClick({R.id.ll_wechat, R.id.ll_zhifubao, R.id.btn})
    @Override
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.act_title_main_left:
                showDialog();
                break;
            case R.id.ll_wechat:
                cbWechat.setChecked(true);
                break;
            case R.id.ll_zhifubao:
                cbZhifubao.setChecked(true);
                break;
            case R.id.btn:
                // payType is 1 whenever the wechat box is unchecked, so zhifubao is the fallback.
                if (cbWechat.isChecked()) {
                    payType = 0;
                } else {
                    payType = 1;
                }
                // The tip dialog is shown before the request is sent, and the reply arrives in
                // onDataReceived.
                showTipDialog(true);
                sessionManager.payOrder(mContext, payType, info, SelectPayStyleActivity.this);
                break;
        }
    }


    @Override
    protected void handleCommand(ResponseBean responseBean) {
        // Only the "rx_wx_pay_success" command is handled; other bus commands are ignored here.
        if (responseBean.getCommand().equals("rx_wx_pay_success")) {
            payHelper.updatePayState(0);
        }
    }

    @Override
    public void onBackPressed() {
        // Back does not call super, so the screen stays until the dialog's cancel choice finishes
        // it.
        showDialog();
    }

    private void showDialog() {
        dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry, "不要走！难道你不喜欢我了吗", "继续支付", "暂不支付", v1 -> {
            dialog.dismiss();
            switch (v1.getId()) {
                // The continue choice only dismisses the dialog, leaving the user on this screen
                // to pay.
                case R.id.btn_confire:
                    break;
                case R.id.btn_cancel:
                    // Not paying now leaves the orders unpaid: their pending-payment screen opens,
                    // and this screen finishes 300 ms after the dialog is dismissed.
                    ActivityNavigator.openOrderWaitPay(mContext, info, allprice);
                    new Handler().postDelayed(() -> finish(), 300);
                    break;
            }
        });
    }
}
