/*
 * Confirms that the difference and postage were paid and offers two exits. btn_back simply
 * finishes. btn_write opens WriteSnActivity with the same "obj" extra this screen received, then
 * finishes. Nothing is loaded, so shouldShowLoading is false and the data hooks stay empty.
 */
package com.belsatro.shareme.ui.mine;

import android.view.View;

import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.utils.ActivityNavigator;

import org.json.JSONObject;

public class DifferencePostageSuccessActivity extends BaseActivity {

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_difference_postage_success;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "差价和邮费";
    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void onDataReceived(JSONObject jsonObject, String url, String msg) {

    }

    @Override
    @OnClick({R.id.btn_back, R.id.btn_write})
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.btn_write:
                // The received "obj" extra is forwarded as is, without any cast.
                ActivityNavigator.openActivityWithObject(mContext, WriteSnActivity.class, getIntent().getExtras().getSerializable("obj"));
                finish();
                break;
        }
    }
}
