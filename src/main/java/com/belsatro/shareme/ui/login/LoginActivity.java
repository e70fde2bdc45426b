/*
 * Logs a user in with a phone number and password. onViewClicked checks both fields and then calls
 * sessionManager.login with this activity as the callback, or it opens the forgot-password or
 * registration screen. On a reply, onDataReceived closes gesture and fingerprint screens, caches
 * the user JSON and session id, and posts a login event on RxBus. Type-3 users are then offered a
 * membership purchase, and all other users see a toast before the screen finishes. Back press
 * always returns to the main activity.
 */
package com.belsatro.shareme.ui.login;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.bean.UserBean;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.ui.mine.BuyMemberActivity;
import com.belsatro.shareme.ui.safe.FingerprintActivity;
import com.belsatro.shareme.ui.safe.GestureActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.AppManager;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.JsonUtils;
import com.belsatro.shareme.utils.ValidateUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 *  @des 登录
 */
public class LoginActivity extends BaseActivity {
    @Bind(R.id.et_phone)
    EditText etPhone;
    @Bind(R.id.et_password)
    EditText etPassword;

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected String getTitleText() {
        return "登录";
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void initData() {
    }

    @Override
    @OnClick({R.id.btn_confirm, R.id.tv_forget, R.id.tv_apply_acount})
    public void onViewClicked(View view) {
        if (helper.isFastClick()) return;
        switch (view.getId()) {
            case R.id.act_title_main_left://返回首页
                AppManager.getInstance().backToMainActivity(LoginActivity.this);
                break;
            case R.id.btn_confirm://登录
                String message;
                // Checks stop at the first failure, for example an empty phone shows
                // login_phone_hit whatever the password holds.
                if (TextUtils.isEmpty(etPhone.getText().toString())) {
                    message = getString(R.string.login_phone_hit);
                } else if (!ValidateUtils.isMobile(etPhone.getText().toString())) {
                    message = getString(R.string.register_phone_error_hit);
                } else if (TextUtils.isEmpty(etPassword.getText().toString())) {
                    message = getString(R.string.login_password_hit);
                } else {
                    showTipDialog(true);
                    sessionManager.login(mContext, etPhone.getText().toString(), etPassword.getText().toString(), this);
                    return;
                }
                DialogUtils.showShortToast(mContext, message);
                break;
            case R.id.tv_forget://忘记密码
                // ForgetPsdActivity is opened with the forgot-password title text passed along as
                // its object.
                ActivityNavigator.openActivityWithObject(mContext, ForgetPsdActivity.class, "忘记密码");
                break;
            case R.id.tv_apply_acount://申请会员
                ActivityNavigator.openActivity(mContext, RegisterActivity.class);
                break;
        }
    }

    @Override
    protected void onDataReceived(JSONObject data, String httpUrl, String message) {
        // The reply path is not checked here because the login request is the only one this screen
        // sends.
        try {
            AppManager.getInstance().finishActivitiesByClass(GestureActivity.class, FingerprintActivity.class);
            // The reply must carry both "data" and "sessionid". If "sessionid" is missing, the
            // user bean has already been saved when the JSONException is thrown and caught below,
            // and nothing after that point runs.
            UserCacheManager.saveUserBean(mContext, data.getString("data"));
            UserCacheManager.saveUserString(mContext, "sessionid", data.getString("sessionid"));
            UserBean userBean = JsonUtils.fromJson(data.getString("data"), UserBean.class);
            RxBusHelper.post("rx_login_success");
            // Type 3 gets a purchase dialog instead of a toast. The dialog goes into the inherited
            // field so the button handler can dismiss it before it acts.
            if (userBean.getType() == 3) {
                dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry, "欢迎客官加入收米会员\n请先前往购买会员权利吧"
                        , "购买会员", "取消", view -> {
                            dialog.dismiss();
                            switch (view.getId()) {
                                case R.id.btn_confire:
                                    ActivityNavigator.openActivity(mContext, BuyMemberActivity.class);
                                    finish();
                                    break;
                                case R.id.btn_cancel:
                                    // Cancel finishes the screen 300 ms later through a Handler on
                                    // the current thread, while confirm opens BuyMemberActivity
                                    // and finishes at once.
                                    new Handler().postDelayed(this::finish, 300);
                                    break;
                            }
                        });
            } else {
                DialogUtils.showShortToast(mContext, message);
                finish();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Back goes to the main activity rather than the previous screen.
        AppManager.getInstance().backToMainActivity(this);
    }
}
