/*
 * Registration screen: the user enters phone, SMS code, name, password and invite code, accepts
 * the agreement, and submits. onViewClicked checks the input on the device and starts
 * sessionManager requests with this activity as the callback. Replies arrive in onDataReceived,
 * keyed by action string. The QR scanner can fill in the invite code through onActivityResult, and
 * the code-resend countdown is cancelled in onDestroy.
 */
package com.belsatro.shareme.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.CountdownTask;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.SoftKeyboardResizer;
import com.belsatro.shareme.utils.ValidateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterActivity extends BaseActivity {


    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_getcode)
    TextView tvGetcode;
    @Bind(R.id.et_name)
    EditText etName;
    @Bind(R.id.et_new_password)
    EditText etNewPassword;
    @Bind(R.id.et_invite_code)
    EditText etInviteCode;
    @Bind(R.id.ck_agreement)
    CheckBox ckAgreement;
    @Bind(R.id.ll_password)
    LinearLayout llPassword;

    /**
     * Replaced by a new task on each accepted code request. It is cancelled in onDestroy so it
     * stops driving tvGetcode after the screen is gone.
     */
    private CountdownTask countdownTask;


    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        SoftKeyboardResizer.assistActivity(this);
    }

    @Override
    protected void onDataReceived(JSONObject data, String action, String msg) {
        // "Login/reg" answers register and "Article/getinfo" answers getArticleInfo; replies with
        // any other action string do nothing here.
        switch (action) {
            case "Login/reg":
                DialogUtils.showShortToast(mContext, msg);
                // On success the server message is shown and the screen closes, returning to
                // whatever opened it.
                finish();
                break;
            case "Article/getinfo":
                try {
                    // Title and content both come from the nested "data" object. A missing key
                    // throws JSONException, which is only logged, so no page opens.
                    String title = data.getJSONObject("data").getString("title");
                    String msgs = data.getJSONObject("data").getString("content");
                    ActivityNavigator.openWebView(mContext, title, msgs);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    @OnClick({R.id.tv_getcode, R.id.tv_agreement, R.id.btn_confirm, R.id.tv_scan})
    @Override
    public void onViewClicked(View view) {
        //防多次点击
        if (helper.isFastClick()) {
            return;
        }
        super.onViewClicked(view);
        switch (view.getId()) {

            case R.id.tv_getcode:
                // A code is requested only for a non-empty phone number that passes
                // ValidateUtils.isMobile; otherwise a matching toast is shown.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(mContext, getString(R.string.register_phone_hit));
                } else if (!ValidateUtils.isMobile(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(mContext, getString(R.string.register_phone_error_hit));
                } else {
                    // The countdown starts before the SMS request is sent, so it runs whatever the
                    // request's outcome.
                    countdownTask = new CountdownTask(tvGetcode, 120, R.string.reget_code);
                    countdownTask.execute(1000);
                    sessionManager.sendTelMessage(mContext, etPhone.getText().toString(), "reg", this);
                }
                break;

            case R.id.tv_agreement:
                showTipDialog(true);
                sessionManager.getArticleInfo(mContext, "uxy", this);
                break;

            // Checks run in order and stop at the first failure, so only one toast appears. For
            // example, a 5-character password with every earlier field filled shows the length
            // hint, even if the invite code is also empty.
            case R.id.btn_confirm:
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(mContext, getString(R.string.register_phone_hit));
                } else if (!ValidateUtils.isMobile(etPhone.getText().toString())) {
                    DialogUtils.showShortToast(mContext, getString(R.string.register_phone_error_hit));
                } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                    DialogUtils.showShortToast(mContext, getString(R.string.login_phone_code_hit));
                } else if (TextUtils.isEmpty(etName.getText().toString())) {
                    DialogUtils.showShortToast(mContext, getString(R.string.login_name_hit));
                } else if (TextUtils.isEmpty(etNewPassword.getText().toString())) {
                    DialogUtils.showShortToast(mContext, getString(R.string.login_password_hit));
                } else if (etNewPassword.getText().toString().length() < 6) {
                    DialogUtils.showShortToast(mContext, getString(R.string.forget_newpassword_length_hit));
                } else if (TextUtils.isEmpty(etInviteCode.getText().toString())) {
                    DialogUtils.showShortToast(mContext, getString(R.string.register_invait_hit));
                } else if (!ckAgreement.isChecked()) {
                    DialogUtils.showShortToast(mContext, getString(R.string.login_protocol_hit));
                } else {
                    showTipDialog(true);
                    // The argument order is phone, code, password, invite code, then name.
                    sessionManager.register(mContext, etPhone.getText().toString(), etCode.getText().toString(), etNewPassword.getText().toString(), etInviteCode.getText().toString(), etName.getText().toString(), this);
                }
                break;
            case R.id.tv_scan://扫码
                // Request code 1 is the value onActivityResult checks for when the scanner
                // returns.
                ActivityNavigator.openQrCode(mContext, 1);
                break;
        }

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_register;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "注册";
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result with data, request code 1 and result code 101 is used. The scanned "value"
        // extra replaces whatever invite code was typed.
        if (data != null)
            if (requestCode == 1 && resultCode == 101) {
                etInviteCode.setText(data.getStringExtra("value"));
            }
    }

    @Override
    protected void onDestroy() {
        if (countdownTask != null) {
            countdownTask.cancel(true);
        }

        super.onDestroy();
    }


}
