/*
 * Lets a user reset a password with a phone number and an SMS code. Taps on the get-code text and
 * the confirm button both reach onViewClicked. It checks the form in a fixed order and shows a
 * toast for the first check that fails, or starts a request through sessionManager with this
 * activity as the callback. Replies come back to onDataReceived, keyed by request path, and a
 * successful reset closes the screen. The code countdown is kept in a field so onDestroy can
 * cancel it.
 */
package com.belsatro.shareme.ui.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.utils.CountdownTask;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.SoftKeyboardResizer;
import com.belsatro.shareme.utils.ValidateUtils;

import org.json.JSONObject;

/**
 *  @des 忘记密码
 */
public class ForgetPsdActivity extends BaseActivity {
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_code)
    EditText etCode;
    @Bind(R.id.tv_getcode)
    TextView tvGetcode;
    @Bind(R.id.et_new_password)
    EditText etNewPassword;
    @Bind(R.id.et_confir_password)
    EditText etConfirPassword;
    @Bind(R.id.ll_password)
    LinearLayout llPassword;
    @Bind(R.id.ll_password1)
    LinearLayout llPassword1;

    /**
     * Replaced on each get-code tap that passes the phone checks, and null until the first one,
     * which is why onDestroy tests it.
     */
    private CountdownTask countDownTask;//验证码计时器

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_forget_psd;
    }

    @Override
    protected String getTitleText() {
        // The caller chooses the title, because it is read from the "obj" extra of the starting
        // intent.
        return (String) getIntent().getExtras().getSerializable("obj");
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
        SoftKeyboardResizer.assistActivity(this);
    }

    @Override
    @OnClick({R.id.btn_confirm, R.id.tv_getcode})
    public void onViewClicked(View view) {
        // A fast repeat tap is ignored before the base handler or any validation runs.
        if (helper.isFastClick()) return;
        super.onViewClicked(view);
        switch (view.getId()) {
            case R.id.btn_confirm://确定
                String message;
                // Only the first failing check sets the message, for example a valid phone with an
                // empty code shows login_phone_code_hit even if both passwords are also empty.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    message = getString(R.string.register_phone_hit);
                } else if (!ValidateUtils.isMobile(etPhone.getText().toString())) {
                    message = getString(R.string.register_phone_error_hit);
                } else if (TextUtils.isEmpty(etCode.getText().toString())) {
                    message = getString(R.string.login_phone_code_hit);
                } else if (TextUtils.isEmpty(etNewPassword.getText().toString())) {
                    message = getString(R.string.forget_newpassword_hit);
                } else if (TextUtils.isEmpty(etConfirPassword.getText().toString())) {
                    message = getString(R.string.forget_confir_newpassword_hit);
                } else if (etConfirPassword.getText().toString().length() < 6 || etNewPassword.getText().toString().length() < 6) {
                    message = getString(R.string.forget_newpassword_length_hit);
                } else if (!etNewPassword.getText().toString().equals(etConfirPassword.getText().toString())) {
                    message = getString(R.string.forget_different_password_hit);
                } else {
                    // The tip dialog is shown before the request, and the return skips the toast
                    // below, so the outcome only comes back through onDataReceived.
                    showTipDialog(true);
                    sessionManager.resetPassword(mContext, etPhone.getText().toString(), etCode.getText().toString(), etConfirPassword.getText().toString(), etNewPassword.getText().toString(), this);
                    return;
                }
                DialogUtils.showShortToast(mContext, message);
                break;
            case R.id.tv_getcode://获取验证码
                String message1;
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    message1 = getString(R.string.register_phone_hit);
                } else if (!ValidateUtils.isMobile(etPhone.getText().toString())) {
                    message1 = getString(R.string.register_phone_error_hit);
                } else {
                    // The countdown on tvGetcode starts as soon as the phone passes its checks,
                    // before the SMS request is sent and whatever that request returns.
                    countDownTask = new CountdownTask(tvGetcode, 120, R.string.reget_code);
                    countDownTask.execute(1000);
                    sessionManager.sendTelMessage(mContext, etPhone.getText().toString(), "forget", this);
                    return;
                }
                DialogUtils.showShortToast(mContext, message1);
                break;
        }
    }

    @Override
    protected void onDataReceived(JSONObject data, String httpUrl, String message) {
        // Replies are matched by request path. The SMS reply needs no action because the countdown
        // already started on the tap, and any other path is ignored.
        switch (httpUrl) {
            case "Index/tellmsg"://短信验证码
                break;
            case "Login/forget"://忘记密码
                DialogUtils.showShortToast(mContext, "密码重置成功！");
                // Only the reset reply closes the screen, after the success toast.
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown is cancelled so it stops driving tvGetcode once the activity is gone. It
        // is still null if get-code was never accepted.
        if (countDownTask != null) {
            countDownTask.cancel(true);
        }
        super.onDestroy();
    }
}
