/*
 * Shows agent-centre figures fetched from the server and routes taps to the sign-in, withdrawal
 * and partner-management screens. initData asks sessionManager for the company detail and passes
 * this activity as the callback. The reply reaches onDataReceived under the url "Company/info",
 * where it is parsed into AngentCenterBean and written into the bound TextViews. The same request
 * is sent again when handleCommand receives a login-success or refresh command, and when the
 * reload case of onViewClicked runs.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.AngentCenterBean;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.ui.roll.SignInActivity;
import com.belsatro.shareme.ui.roll.WithdrawTypeActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.view.MyFrameLayout;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Description: <代理中心><br>
 */
public class AngentCenterActivity extends BaseActivity {
    /**
     * These fields are filled by the binder using the matching ids and are null again after
     * unbind.
     */
    @Bind(R.id.tv_price)
    TextView tvPrice;
    @Bind(R.id.tv_loc_address)
    TextView tvLocAddress;
    @Bind(R.id.tv_item_num1)
    TextView tvItemNum1;
    @Bind(R.id.ll_item_1)
    LinearLayout llItem1;
    @Bind(R.id.tv_item_num2)
    TextView tvItemNum2;
    @Bind(R.id.ll_item_2)
    LinearLayout llItem2;
    @Bind(R.id.tv_item_num3)
    TextView tvItemNum3;
    @Bind(R.id.ll_item_3)
    LinearLayout llItem3;
    @Bind(R.id.tv_item_num4)
    TextView tvItemNum4;
    @Bind(R.id.ll_item_4)
    LinearLayout llItem4;
    @Bind(R.id.tv_item_num5)
    TextView tvItemNum5;
    @Bind(R.id.ll_item_5)
    LinearLayout llItem5;
    @Bind(R.id.tv_item_num6)
    TextView tvItemNum6;
    @Bind(R.id.ll_item_6)
    LinearLayout llItem6;
    @Bind(R.id.btn)
    MyFrameLayout btn;

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        // The result comes back asynchronously through onDataReceived, not as a return value.
        sessionManager.getCompanyDetail(mContext, this);
    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String url, String cmd) {
        // Only "Company/info" is handled, and replies for any other url are ignored.
        switch (url) {
            case "Company/info":
                try {
                    // If the "data" key is missing, getString throws JSONException. It is caught
                    // below and the views keep whatever text they already had.
                    String data = jsonObject.getString("data");
                    AngentCenterBean angentCenterBean = JsonUtils.fromJson(data, AngentCenterBean.class);
                    // Money fields get a "￥" prefix. For example, a credit of "120.50" is shown as
                    // "￥120.50". The same goes for income and incomesignin, while counts and the
                    // sign-in text are set unchanged.
                    tvPrice.setText("￥" + angentCenterBean.getCredit());
                    tvLocAddress.setText(angentCenterBean.getSignin());
                    tvItemNum1.setText(angentCenterBean.getOutnum());
                    tvItemNum2.setText("￥" + angentCenterBean.getIncome());
                    tvItemNum3.setText(angentCenterBean.getPeoplenum());
                    tvItemNum4.setText(angentCenterBean.getPeoplesignin());
                    tvItemNum5.setText("￥" + angentCenterBean.getIncomesignin());
                    tvItemNum6.setText(angentCenterBean.getPeoplecash());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @Override
    protected void handleCommand(ResponseBean responseBean) {
        // The base handling runs first, and this method only adds the refetch for two command
        // strings.
        super.handleCommand(responseBean);
        // Either command triggers the same company-detail request as initData, and every other
        // command gets only the base handling.
        if (responseBean.getCommand().equals("rx_login_success")
                || responseBean.getCommand().equals("rx_refresh_angent_center")) {
            sessionManager.getCompanyDetail(mContext, this);

        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_angent_center;
    }

    @Override
    protected String getTitleText() {
        return "代理中心";
    }

    @Override
    protected boolean shouldShowLoading() {
        return true;
    }

    @Override
    @OnClick({R.id.btn_location, R.id.btn_withdraw_deposit, R.id.btn})
    public void onViewClicked(View view) {
        // The base handler is called before the id switch, so its handling also runs for every tap
        // dispatched here.
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn_withdraw_deposit: //提现
                // WithdrawTypeActivity receives the value 1 as its object extra.
                ActivityNavigator.openActivityWithObject(mContext, WithdrawTypeActivity.class, 1);
                break;
            case R.id.btn_location://签到
                // The sign-in screen receives the current text of tvLocAddress, which is the
                // signin value from the last reply, or the layout's initial text if no reply has
                // arrived yet.
                ActivityNavigator.openActivityWithObject(mContext, SignInActivity.class, tvLocAddress.getText().toString());
                break;
            case R.id.btn:
                ActivityNavigator.openActivity(mContext, ManagingOperatingPartnersActivity.class);
                break;
            case R.id.load_reload:
                // Repeats the same company-detail request as initData.
                sessionManager.getCompanyDetail(mContext, this);
                break;
        }
    }


}
