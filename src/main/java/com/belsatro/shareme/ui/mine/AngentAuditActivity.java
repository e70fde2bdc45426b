/*
 * Screen opened after an agent application is submitted. It sets a blue title bar, a white back
 * icon and light status-bar icons, and its button simply closes it. It makes no requests, so
 * onDataReceived has nothing to handle. On destroy it posts rx_refresh_mine through RxBusHelper so
 * subscribers can refresh.
 */
package com.belsatro.shareme.ui.mine;

import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.event.RxBusHelper;

import org.json.JSONObject;

public class AngentAuditActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_angent_audit;
    }

    @Override
    protected String getTitleText() {
        return "";
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected void onDataReceived(JSONObject json, String url, String flag) {

    }

    @Override
    protected void initViews() {
        setTitleBarColor(getResources().getColor(R.color.btn_blue));
    }

    @Override
    protected void initData() {
        setLeftIcon(R.mipmap.icon_back_white);
        setLightStatusBarIcons();
    }

    @OnClick({R.id.btn})
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        RxBusHelper.post("rx_refresh_mine");
    }
}
