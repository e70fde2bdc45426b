/*
 * Unlocks the app with a fingerprint and offers the password login as an alternative. initViews
 * first builds the handler and then checks the hardware. The check passes that handler to a
 * FingerprintHandlerCallback, so the order matters. onResume starts listening, onStop cancels it,
 * and handleMessage turns each result into text, vibration or navigation. After a lockout, a
 * self-rescheduling message counts time down once a second and restarts listening when it runs
 * out. The remaining time is stored in the user cache and restored on resume.
 */
package com.belsatro.shareme.ui.safe;

import android.app.Service;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.os.CancellationSignal;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.ui.MainActivity;
import com.belsatro.shareme.ui.login.LoginActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.view.MyTextView;

import org.json.JSONObject;

public class FingerprintActivity extends BaseActivity {

    @Bind(R.id.fingerprint_status)
    TextView mResultInfo;
    @Bind(R.id.use_psd)
    MyTextView usePsd;

    /**
     * Stays set only when hardware is present; startFingerprintListening uses it only when
     * fingerprintCallback was also created.
     */
    private android.support.v4.hardware.fingerprint.FingerprintManagerCompat fingerprintManager = null;
    private FingerprintHandlerCallback fingerprintCallback = null;
    private Vibrator vibrator;
    /**
     * Created lazily when listening starts. It is set to null on success and in onStop, so the
     * next start gets a fresh signal.
     */
    private CancellationSignal cancellationSignal = null;
    private Handler handler = null;
    /**
     * Seconds left in the lockout countdown. It is set back to 300 on a plain success or failure,
     * saved as "c_time" in onStop, and reduced in onResume by the time spent away.
     */
    private int time = 300;

    @Override
    protected void onDataReceived(JSONObject jsonObject, String url, String method) {

    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_fingerprint;
    }

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected String getTitleText() {
        return "指纹";
    }

    @Override
    protected void initViews() {
        vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // The handler has to exist before checkFingerprintHardware, because the callback created
        // there is given this handler.
        initHandler();
        checkFingerprintHardware();
    }

    @Override
    protected void initData() {
        // Views are set up in initViews(), which BaseActivity.onCreate runs before initData().
    }

    /**
     * 判断硬件和系统是否支持指纹识别，支持的话创建指纹回调
     */
    private void checkFingerprintHardware() {
        AlertDialog dialog;
        fingerprintManager = android.support.v4.hardware.fingerprint.FingerprintManagerCompat.from(this);
        // Without hardware, or without enrolled fingerprints, the dialog cannot be dismissed: it
        // either closes the screen or sends the user to settings. fingerprintCallback stays null
        // in both cases, so listening never starts.
        if (!fingerprintManager.isHardwareDetected()) {
            //没有指纹识别硬件，弹出dialog，关闭应用
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.no_sensor_dialog_title);
            builder.setMessage(R.string.no_sensor_dialog_message);
            builder.setIcon(android.R.drawable.stat_sys_warning);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.cancel_btn_dialog, (dialogInterface, i) -> finish());
            dialog = builder.create();
        } else if (!fingerprintManager.hasEnrolledFingerprints()) {
            //已有指纹识别硬件，但没有录入指纹，弹出dialog，允许用户去指纹录入配置页面
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(R.string.no_fingerprint_enrolled_dialog_title);
            builder.setMessage(R.string.no_fingerprint_enrolled_dialog_message);
            builder.setIcon(android.R.drawable.stat_sys_warning);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.ok_btn_dialog, (dialogInterface, i) -> {
                //指纹配置界面
                ActivityNavigator.openSettings(mContext);
                finish();
            });
            dialog = builder.create();
        } else {
            try {
                // A failure here is only printed; fingerprintCallback stays null, and later
                // authenticate calls are skipped.
                fingerprintCallback = new FingerprintHandlerCallback(handler);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return;
        }
        dialog.show();
    }

    private void initHandler() {
        // Success shows success, a failure shows not recognized, an error carries its code in arg1,
        // and 104 is one second of lockout countdown.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    case FingerprintCodes.MSG_SUCCEEDED:
                        time = 300;
                        showResult(R.string.fingerprint_success);
                        cancellationSignal = null;
                        break;
                    case FingerprintCodes.MSG_FAILED:
                        time = 300;
                        showResult(R.string.fingerprint_not_recognized);
                        break;
                    case FingerprintCodes.MSG_ERROR:
                        Log.e("handleMessage--->", msg.arg1 + "--------");
                        //通知错误
                        if (msg.arg1 == FingerprintManager.FINGERPRINT_ERROR_LOCKOUT) {
                            handler.sendEmptyMessage(104);
                        }
                        break;
                    case 104:
                        // Pending ticks are removed first so that at most one countdown message is
                        // queued, even if a second lockout error arrives during the count.
                        handler.removeMessages(104);
                        if (mResultInfo != null) {
                            time--;
                            // Starting from 300, the first tick shows 299 and reschedules itself
                            // in 1000 ms. When time drops below 0, the hint text comes back, time
                            // becomes 60 and listening starts again.
                            if (time >= 0) {
                                mResultInfo.setText("指纹验证失败达最大次数\n请" + time + "s后重试或者使用密码");
                                mResultInfo.setTextColor(mContext.getResources().getColor(R.color.warning_color));
                                //每隔一秒钟刷新一次倒计时
                                handler.sendEmptyMessageDelayed(104, 1000);
                            } else {
                                time = 60;
                                mResultInfo.setText(R.string.fingerprint_hint);
                                mResultInfo.setTextColor(mContext.getResources().getColor(R.color.hint_color));
                                startFingerprintListening();
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The signal is cancelled and every queued message, including a pending countdown tick, is
        // removed so nothing runs after the activity is gone.
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The countdown value is saved so that a lockout still in progress can carry on after the
        // screen returns.
        UserCacheManager.saveUserString(mContext, "c_time", String.valueOf(time));
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!TextUtils.isEmpty(UserCacheManager.getUserString(mContext, "c_time"))
                && !TextUtils.isEmpty(UserCacheManager.getUserString(mContext, "s_time"))) {
            int cTime = Integer.parseInt(UserCacheManager.getUserString(mContext, "c_time"));
            long sTime = Long.parseLong(UserCacheManager.getUserString(mContext, "s_time"));
            if (((System.currentTimeMillis() - sTime) / 1000) < cTime) {
                time = (int) (cTime - (System.currentTimeMillis() - sTime) / 1000);
            }
        }
        startFingerprintListening();
    }


    /**
     * 开启硬件指纹识别监听，当App切换到前台时调用此方法
     */
    private void startFingerprintListening() {
        try {
            FingerprintKeyHelper fingerprintKeyHelper = new FingerprintKeyHelper();
            if (cancellationSignal == null) {
                cancellationSignal = new CancellationSignal();
            }
            if (fingerprintCallback != null) {
                // The signal is reused if one is still active. Key creation and authenticate
                // failures are caught here and reported with a toast.
                fingerprintManager.authenticate(fingerprintKeyHelper.createCryptoObject(), 0, cancellationSignal, fingerprintCallback, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Fingerprint init failed! Try again!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 更改指纹识别过程中的提示，如果指纹识别成功，跳转到MainActivity页面
     *
     * @param resourceId 资源id for String
     */
    private void showResult(int resourceId) {
        if (mResultInfo != null) {
            // On success MainActivity opens and this screen finishes. Any other id vibrates for
            // 300 ms and shakes the text. In both cases the text is set to the given string
            // afterwards.
            if (resourceId == R.string.fingerprint_success) {
                mResultInfo.setTextColor(mContext.getResources().getColor(R.color.success_color));
                ActivityNavigator.openActivity(mContext, MainActivity.class);
                finish();
            } else {
                //错误时，TextView 震动并更改颜色
                mResultInfo.setTextColor(mContext.getResources().getColor(R.color.warning_color));
                vibrator.vibrate(300);
                Animation animation = AnimationUtils.loadAnimation(this, R.anim.shake);
                mResultInfo.startAnimation(animation);
            }
            mResultInfo.setText(resourceId);
        }
    }

    @OnClick(R.id.use_psd)
    public void onViewClicked() {
        // Only opens the login screen; this activity stays on the back stack and keeps its
        // listening state.
        ActivityNavigator.openActivity(mContext, LoginActivity.class);
    }

}
