/*
 * Confirmation screen shown after payment, with a fixed title, no loading view and no data
 * handling. Its two buttons either return to MainActivity, closing every other screen, or open the
 * order list.
 */
package com.belsatro.shareme.ui.gift;

import android.app.Activity;
import android.view.View;

import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.ui.MainActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.AppManager;

import org.json.JSONObject;

public class PaySuccessActivity extends BaseActivity {


    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_pay_success;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "订单支付成功";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String command, String id) {

    }

    @Override
    protected void initData() {

    }

    @OnClick({R.id.btn_continue, R.id.btn_watch})
    @Override
    public void onViewClicked(View view) {
        // btn_continue finishes all other activities when a MainActivity instance is kept by
        // AppManager, leaving it in front. Otherwise it closes all but this one and opens a new
        // MainActivity. btn_watch opens the order screen with 0.
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn_continue:
                Activity DAct = AppManager.getInstance().findActivityByClassName(MainActivity.class.getName());
                if (DAct != null) {
                    AppManager.getInstance().finishOtherActivities(DAct);
                } else {
                    AppManager.getInstance().finishOtherActivities(this);
                    ActivityNavigator.openActivity(mContext,MainActivity.class);
                }
                break;
            case R.id.btn_watch:
                ActivityNavigator.openOrder(mContext,0);
                break;
            default:
                break;


        }
    }

}
