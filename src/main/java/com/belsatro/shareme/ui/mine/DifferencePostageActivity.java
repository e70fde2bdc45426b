/*
 * Loads a confirmation bill for the order id passed as "obj", shows its difference and postage
 * amounts, and pays it through PayHelper by whichever check box is chosen. The bill JSON is kept
 * in a field between onDataReceived and the btn click, so paying needs a loaded bill. The cbWechat
 * path gives PayHelper no callback and completes only when the "rx_wx_pay_success" command reaches
 * handleCommand. The cbZhifubao path passes onPaid directly. Both end in onPaid, which hands the
 * id to DifferencePostageSuccessActivity.
 */
package com.belsatro.shareme.ui.mine;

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
import com.belsatro.shareme.utils.JsonUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for paying a price difference and postage. The user chooses between cbWechat and
 * cbZhifubao, and btn pays the bill of Orders/figconfirm; once paid it moves on to the success screen.
 */
public class DifferencePostageActivity extends BaseActivity {

    @Bind(R.id.tv_postage)
    TextView tvPostage;
    @Bind(R.id.tv_difference)
    TextView tvDifference;
    @Bind(R.id.cb_wechat)
    CheckBox cbWechat;
    @Bind(R.id.cb_zhifubao)
    CheckBox cbZhifubao;

    /**
     * Set only when btn is clicked: 0 if cbWechat is checked, otherwise 1, so with neither box
     * checked the cbZhifubao path is taken.
     */
    private int payType = 0;
    private PayHelper payHelper;
    private int id;
    /**
     * The "data" object of the last parsed response; "payargs" or "orders" is read from it at pay
     * time.
     */
    private JSONObject bill;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_difference_postage;
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    protected String getTitleText() {
        return "差价和邮费";
    }

    @Override
    protected void initViews() {
        // Each listener sets the other box to the opposite state. Checking cbWechat unchecks
        // cbZhifubao, whose listener sets cbWechat to true, which it already is, so no further
        // change fires and exactly one box stays checked.
        cbWechat.setOnCheckedChangeListener((compoundButton, b) -> cbZhifubao.setChecked(!b));
        cbZhifubao.setOnCheckedChangeListener((compoundButton, b) -> cbWechat.setChecked(!b));
    }

    @Override
    protected void initData() {
        payHelper = new PayHelper(mContext);
        // The extra is cast to int, so it must hold an Integer; this id is both the request key
        // and what onPaid hands on.
        id = (int) getIntent().getExtras().getSerializable("obj");
        // The reply lands in onDataReceived; the same request is repeated after a login and on
        // load_reload.
        sessionManager.confirmFigure(mContext, id, this);
    }

    @Override
    protected void handleCommand(ResponseBean dataBean) {
        super.handleCommand(dataBean);
        if (dataBean.getCommand().equals("rx_login_success")) {
            sessionManager.confirmFigure(mContext, id, this);
        }
        // PayHelper.pay(WxPayBean) takes no callback, so success on that path is learned only from
        // this bus command.
        if (dataBean.getCommand().equals("rx_wx_pay_success")) {
            onPaid();
        }
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String url, String msg) {
        // Every response is treated as the bill, since url is not checked. If "data" is missing,
        // bill keeps its earlier value; if an amount is missing, bill is already replaced but the
        // labels keep their old text.
        try {
            bill = jsonObject.getJSONObject("data");
            tvDifference.setText("￥" + bill.getString("difference"));
            tvPostage.setText("￥" + bill.getString("postage"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void onPaid() {
        // The id goes along so the success screen can forward it to WriteSnActivity.
        ActivityNavigator.openActivityWithObject(mContext, DifferencePostageSuccessActivity.class, id);
        finish();
    }

    @Override
    @OnClick({R.id.ll_wechat, R.id.ll_zhifubao, R.id.btn})
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.ll_wechat:
                // Tapping a row checks its box, and the listeners set in initViews uncheck the
                // other.
                cbWechat.setChecked(true);
                break;
            case R.id.ll_zhifubao:
                cbZhifubao.setChecked(true);
                break;
            case R.id.btn:
                if (cbWechat.isChecked()) {
                    payType = 0;
                } else {
                    payType = 1;
                }
                // Once paid, this screen finishes after opening the success screen, so going back
                // from there skips it.
                try {
                    if (payType == 0) {
                        // "payargs" is a JSON string inside the bill, parsed into WxPayBean before
                        // paying.
                        payHelper.pay(JsonUtils.fromJson(bill.getString("payargs"), WxPayBean.class));
                    } else {
                        // The "orders" string is paid with onPaid as the completion callback.
                        payHelper.pay(bill.getString("orders"), this::onPaid);
                    }
                } catch (JSONException e) {
                    // A missing key is only logged; no payment starts and the screen stays as it
                    // is.
                    e.printStackTrace();
                }
                break;
            case R.id.load_reload:
                // Repeats the bill request made in initData.
                sessionManager.confirmFigure(mContext, id, this);
                break;
        }
    }
}
