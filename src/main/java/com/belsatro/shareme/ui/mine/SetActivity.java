/*
 * Settings screen showing the user's phone number, the cache size and on/off icons for gesture and
 * fingerprint unlock. initViews reads the saved gesture password and fingerprint flag to choose
 * each icon. initData shows the cache size and creates the fingerprint popup, whose callback
 * onResult flips the fingerprint icon. onViewClicked routes row clicks to the gesture screen,
 * password reset, a cache-clearing confirmation or a logout confirmation. handleCommand updates
 * the gesture icon when gesture events arrive. The popup follows the activity's resume, stop and
 * destroy.
 */
package com.belsatro.shareme.ui.mine;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.event.ResponseBean;
import com.belsatro.shareme.pop.FingerprintPop;
import com.belsatro.shareme.ui.login.ForgetPsdActivity;
import com.belsatro.shareme.ui.safe.GestureActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;

import org.json.JSONObject;

/**
 * 设置
 */
public class SetActivity extends BaseActivity {

    @Bind(R.id.tv_phone)
    TextView tvPhone;
    @Bind(R.id.tv_cache)
    TextView tvCache;
    @Bind(R.id.tv_ges)
    TextView tvGes;
    @Bind(R.id.tv_finger)
    TextView tvFinger;

    /**
     * Loaded once in initViews and reused by every icon update, so each must be loaded before any
     * setCompoundDrawables call.
     */
    private Drawable openIcon;
    private Drawable closeIcon;
    private FingerprintPop fingerprintPopup;

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_set;
    }

    @Override
    protected String getTitleText() {
        return "设置";
    }

    @Override
    protected void initViews() {
        openIcon = getResources().getDrawable(R.mipmap.icon_set_open);
        closeIcon = getResources().getDrawable(R.mipmap.icon_set_close);
        // setCompoundDrawables draws with each drawable's current bounds, so bounds are set here
        // before either icon is used.
        openIcon.setBounds(0, 0, openIcon.getMinimumWidth(), openIcon.getMinimumHeight());
        closeIcon.setBounds(0, 0, openIcon.getMinimumWidth(), openIcon.getMinimumHeight());


        tvPhone.setText(getCurrentUser().getTel());

        // TextUtils.isEmpty treats a null or empty saved gesture password as off, which selects
        // the closed icon.
        if (TextUtils.isEmpty(UserCacheManager.getUserString(mContext, "gesture_pwd")))
            tvGes.setCompoundDrawables(null, null, closeIcon, null);
        else
            tvGes.setCompoundDrawables(null, null, openIcon, null);

        // The fingerprint icon follows a stored boolean rather than a stored password.
        if (UserCacheManager.getUserBoolean(mContext, "finger_pwd"))
            tvFinger.setCompoundDrawables(null, null, openIcon, null);
        else
            tvFinger.setCompoundDrawables(null, null, closeIcon, null);
    }

    @Override
    protected void initData() {
        tvCache.setText(UserCacheManager.getCacheSize());
        // Created here and used by the click handler and the lifecycle overrides, which all assume
        // initData has run first.
        fingerprintPopup = new FingerprintPop(mContext);
        fingerprintPopup.setListener(this::onResult);
    }

    /**
     * Called by the popup with the resulting fingerprint state: true shows the open icon, false
     * the closed one.
     */
    private void onResult(boolean isOn) {
        if (isOn) {
            tvFinger.setCompoundDrawables(null, null, openIcon, null);
        } else {
            tvFinger.setCompoundDrawables(null, null, closeIcon, null);
        }
    }

    @Override
    @OnClick({R.id.ll_reset_psd, R.id.ll_integral_set, R.id.ll_clear_cache, R.id.btn, R.id.mine_ll_ges, R.id.mine_ll_finger})
    public void onViewClicked(View view) {
        // A fast repeat click returns before the base handler runs or any branch is taken.
        if (helper.isFastClick()) return;
        super.onViewClicked(view);

        switch (view.getId()) {
            case R.id.mine_ll_finger:
                fingerprintPopup.show2();
                break;
            case R.id.mine_ll_ges:
                // The last argument is 2 when no gesture password is saved and 5 otherwise, so
                // GestureActivity is opened in a different mode for each case.
                ActivityNavigator.openActivityWithObject(
                        this, GestureActivity.class,
                        TextUtils.isEmpty(UserCacheManager.getUserString(mContext, "gesture_pwd")) ? 2 : 5);

                break;
            case R.id.ll_reset_psd:
                ActivityNavigator.openActivityWithObject(mContext, ForgetPsdActivity.class, "修改密码");
                break;

            case R.id.ll_integral_set:
                break;

            case R.id.ll_clear_cache:
                // The dialog is dismissed for either button. Only the confirm button clears the
                // cache, and the label then shows the size returned after clearing.
                dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_smiingl, "是否要确认清楚缓存？", "清楚缓存", "取消"
                        , view1 -> {
                            dialog.dismiss();
                            if (view1.getId() == R.id.btn_confire) {
                                tvCache.setText(UserCacheManager.clearCacheAndGetSize());
                            }
                        });
                break;
            case R.id.btn:
                dialog = DialogUtils.showHintDialog(mContext, R.mipmap.icon_hit_cry, "不要走！难道你不喜欢我了吗？", "确认登出", "取消"
                        , view1 -> {
                            dialog.dismiss();
                            switch (view1.getId()) {
                                case R.id.btn_confire:
                                    // After a 300 ms delay, the user is logged out before the
                                    // login screen opens. This screen finishes last.
                                    new Handler().postDelayed(() -> {
                                        UserCacheManager.logout(mContext);
                                        ActivityNavigator.openLogin(mContext);
                                        finish();
                                    }, 300L);
                                    break;
                            }
                        });
                break;
        }
    }

    @Override
    protected void handleCommand(ResponseBean data) {
        super.handleCommand(data);
        // Both commands are checked separately. A setting success shows the open icon, and a
        // verify success shows the closed one.
        if (data.getCommand().equals("RX_GESTURE_PWD_SUCCESS_SETTING"))
            tvGes.setCompoundDrawables(null, null, openIcon, null);

        if (data.getCommand().equals("RX_GESTURE_PWD_SUCCESS_VERIFY"))
            tvGes.setCompoundDrawables(null, null, closeIcon, null);

    }

    /**
     * This screen makes no requests through the session, so replies are ignored.
     */
    @Override
    protected void onDataReceived(JSONObject data, String command, String tips) {

    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        fingerprintPopup.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        fingerprintPopup.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        fingerprintPopup.onDestroy();
    }
}
