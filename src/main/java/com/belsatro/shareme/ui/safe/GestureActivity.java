/*
 * A screen that unlocks with, sets, checks or changes a nine-dot gesture password stored in the
 * user cache under "gesture_pwd". A mode code from the launching intent picks the flow: 1 unlocks
 * and opens the main screen, 2 asks for a pattern twice and saves it when both match, 3 checks the
 * old pattern and then switches to mode 2, and 5 checks it and clears the stored pattern.
 * getTitleText reads the mode and sets up the views, and the gesture callback in initViews runs
 * the branch for the mode. passOldGesture moves on after a correct old pattern, or after the
 * account password typed into the popup is accepted by login.
 */
package com.belsatro.shareme.ui.safe;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.event.RxBusHelper;
import com.belsatro.shareme.pop.InputPsdPop;
import com.belsatro.shareme.ui.MainActivity;
import com.belsatro.shareme.ui.login.LoginActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.ImageLoader;
import com.belsatro.shareme.view.MyTextView;
import com.takwolf.android.lock9.Lock9View;

import de.hdodenhof.circleimageview.CircleImageView;

import org.json.JSONObject;

public class GestureActivity extends BaseActivity {


    @Bind(R.id.act_gesture_lock_9_view)
    Lock9View actGestureLock9View;
    @Bind(R.id.act_gesture_forget)
    TextView actGestureForget;
    @Bind(R.id.act_gesture_forget2)
    MyTextView actGestureForget2;
    @Bind(R.id.user_head)
    CircleImageView userHead;
    /**
     * Mode 3 does not stay fixed: passOldGesture rewrites it to 2, so the inputs that follow take
     * the set flow.
     */
    private int code = 1;//1:正常解锁 2：设置手势 3:修改手势 5:验证手势
    /**
     * This only turns false in mode 2 and is never reset, so after a mismatch the first pattern is
     * kept and each new input is compared against it.
     */
    private boolean isFirstInput = true;
    private String firstGesture = "";
    private String secondGesture = "";
    private InputPsdPop inputPsdPop;

    @Override
    protected String getTitleText() {
        // The mode comes from the "obj" extra; if there are no extras, or the extra is missing,
        // this throws.
        code = (Integer) getIntent().getExtras().getSerializable("obj");
        if (code == 1) {
            String tel = getCurrentUser().getTel();
            if (!TextUtils.isEmpty(tel)) {
                // Masks the middle of the number, e.g. "12345678901" becomes "123****8901".
                actGestureForget.setText(tel.substring(0, 3) + "****" + tel.substring(tel.length() - 4, tel.length()));
            } else {
                actGestureForget.setText("");
            }

            actGestureForget2.setText("使用账号密码登录");
            actGestureForget2.setVisibility(View.VISIBLE);
            userHead.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(mContext, userHead, getCurrentUser().getImg());
            hideLeftButton();
            return "手势登录";
        } else if (code == 2) {
            actGestureForget.setText("请设置手势，不少于4个点");
            actGestureForget2.setVisibility(View.GONE);
            userHead.setVisibility(View.GONE);
            return "设置手势密码";
        } else if (code == 5) {
            setTitle("验证手势密码");
            actGestureForget.setText("请输入原手势密码");
            actGestureForget2.setVisibility(View.VISIBLE);
            userHead.setVisibility(View.GONE);
            return "验证手势密码";
        } else {
            setTitle("修改手势密码");
            actGestureForget.setText("请输入原手势密码");
            actGestureForget2.setVisibility(View.VISIBLE);
            userHead.setVisibility(View.GONE);
            return "修改手势密码";
        }
    }

    @Override
    protected void initViews() {
        actGestureLock9View.setGestureCallback(new Lock9View.GestureCallback() {
            @Override
            public void onGestureFinished(@NonNull int[] ints) {

                // The pattern is the node numbers joined in drawing order, e.g. nodes 1,5,9,6 give
                // "1596"; the minimum below is checked on this string's length.
                StringBuilder sb = new StringBuilder();
                for (int num : ints) {
                    sb.append(num);
                }
                // Only a new pattern is checked for length; unlock and verify compare whatever was
                // drawn with the stored value.
                if (code == 2 || code == 3) {
                    if (sb.length() < 4) {
                        DialogUtils.showShortToast(mContext, "您设置的手势太简单了");
                        return;
                    }
                }
                if (code == 5) {
                    if (sb.toString().equals(UserCacheManager.getUserString(mContext, "gesture_pwd"))) {
                        passOldGesture();//解锁成功
                    } else {
                        DialogUtils.showShortToast(mContext, "原手势密码不正确!");
                    }
                }
                if (code == 1) {
                    if (sb.toString().equals(UserCacheManager.getUserString(mContext, "gesture_pwd"))) {
                        ActivityNavigator.openActivity(mContext, MainActivity.class);//解锁成功
                        finish();
                    } else {
                        DialogUtils.showShortToast(mContext, "密码错误请重新输入!");
                    }
                }
                // This check comes before the mode 3 branch, so when a correct old pattern
                // switches code to 2 below, that same gesture is not also taken as the first new
                // pattern.
                if (code == 2) {
                    if (isFirstInput) {
                        firstGesture = sb.toString();
                        setTitle("确认手势密码");
                        actGestureForget.setText("请确认手势密码");
                        isFirstInput = false;
                    } else {
                        secondGesture = sb.toString();
                        if (firstGesture.equals(secondGesture)) {
                            // The pattern is saved only when both entries match, and the bus event
                            // then tells other screens that setup succeeded.
                            UserCacheManager.saveUserString(mContext, "gesture_pwd", secondGesture);
                            RxBusHelper.post("RX_GESTURE_PWD_SUCCESS_SETTING");//手势设置成功
                            finish();
                        } else {
                            //两次手势不一致，重新输入
                            DialogUtils.showShortToast(mContext, "两次手势设置不一致");
                        }
                    }
                }

                if (code == 3) {
                    if (sb.toString().equals(UserCacheManager.getUserString(mContext, "gesture_pwd"))) {
                        passOldGesture();
                    } else {
                        DialogUtils.showShortToast(mContext, "密码错误请重新输入!");
                    }
                }


            }

            @Override
            public void onNodeConnected(@NonNull int[] ints) {

            }
        });

    }

    @Override
    protected void initData() {
        // The popup is created here and shown by onViewClicked, so a tap before initData has run
        // would find it null.
        inputPsdPop = new InputPsdPop(mContext);
        inputPsdPop.setListener(new InputPsdPop.OnPasswordInputListener() {
            @Override
            public void onPasswordEntered(String str) {
                // The server checks the account password with the login request.
                sessionManager.login(mContext, getCurrentUser().getTel(), str, GestureActivity.this);
            }

        });
    }

    @OnClick(R.id.act_gesture_forget2)
    public void onViewClicked() {
        // When unlocking, a forgotten pattern leads to a full login; in verify and change modes
        // the account password stands in for the old pattern.
        if (code == 1) {
            ActivityNavigator.openActivity(mContext, LoginActivity.class);//重新登录
        } else {
            inputPsdPop.show2();
        }
    }

    @Override
    protected void onDataReceived(JSONObject data, String routeName, String returnType) {
        // The password was right: go on as after the right old pattern.
        passOldGesture();
    }

    /** The old pattern, or the account password, was right: verify mode ends, change mode sets a new pattern. */
    private void passOldGesture() {
        // Verify mode clears the stored pattern, then reports success on the bus and closes.
        if (code == 5) {
            UserCacheManager.saveUserString(mContext, "gesture_pwd", "");
            RxBusHelper.post("RX_GESTURE_PWD_SUCCESS_VERIFY");
            finish();
        } else {
            // Change mode becomes set mode, and because isFirstInput is still true, the next two
            // gestures set the new pattern; the password button is hidden for this step.
            setTitle("修改手势密码");
            actGestureForget.setText("请设置手势，不少于4个点");
            code = 2;
            actGestureForget2.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_gesture;
    }

    @Override
    protected boolean shouldShowLoading() {
        // The spinner is turned off for this screen, including while the password login runs.
        return false;
    }
}
