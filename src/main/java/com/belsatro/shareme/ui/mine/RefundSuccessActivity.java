/*
 * Shows a static confirmation after a refund is submitted, with no loading view and no data
 * handling. Its button closes the screen, and because RefundActivity finishes itself when opening
 * this one, closing goes back past the refund form.
 */
package com.belsatro.shareme.ui.mine;

import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;

import org.json.JSONObject;

public class RefundSuccessActivity extends BaseActivity {

  @Override
  protected int getContentLayoutId() {
    return R.layout.activity_refund_success;
  }

  @Override
  protected String getTitleText() {
    return "提交成功";
  }

  @Override
  protected boolean shouldShowLoading() {
    return false;
  }

  @Override
  protected void initViews() {

  }

  @Override
  protected void initData() {

  }

  @Override
  protected void onDataReceived(JSONObject object, String url, String extra) {

  }

  @OnClick(R.id.btn)
  public void onViewClicked() {
    finish();
  }
}
