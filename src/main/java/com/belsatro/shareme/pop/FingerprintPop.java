/*
 * Shows a centered popup that runs a fingerprint scan and, on success, flips the stored finger_pwd
 * flag and reports the new value to the listener. show2 first checks the API level, the sensor and
 * the enrolled prints, then dims the window, shows the popup, creates the Handler and starts
 * authentication. FingerprintHandlerCallback reports results as Handler messages, which update the
 * hint, start a lockout countdown or finish the scan. The countdown value and a timestamp are
 * saved under c_time and s_time on dismiss and onStop, so a later start resumes the remaining
 * wait. The host must forward onResume, onStop and onDestroy, and must call setListener before a
 * scan can succeed.
 */
package com.belsatro.shareme.pop;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belsatro.shareme.R;
import com.belsatro.shareme.cache.UserCacheManager;
import com.belsatro.shareme.ui.safe.FingerprintHandlerCallback;
import com.belsatro.shareme.ui.safe.FingerprintKeyHelper;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;

public class FingerprintPop extends BasePop {
    @Bind(R.id.pop_hint)
    TextView popHint;
    private Vibrator vibrator;

    private Handler handler = null;

    private FingerprintManagerCompat fingerprintManager = null;
    private FingerprintHandlerCallback fingerprintCallback = null;
    private CancellationSignal cancellationSignal = null;

    private boolean fingerPwdEnabled;
    /**
     * Seconds left in the lockout countdown. It is 300 whenever no countdown runs and is reset to
     * 300 on each success or not-recognized result.
     */
    private int time = 300;
    private OnStateChangeListener listener;

    public FingerprintPop(Context context) {
        super(context);
        vibrator = (Vibrator) mContext.getSystemService(Context.VIBRATOR_SERVICE);
        fingerprintManager = FingerprintManagerCompat.from(mContext);

        // 退出界面时的事件处理
        setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                // PopupWindow keeps a single dismiss listener, so this one replaces the one set in
                // BasePop and repeats its alpha restore.
                WindowManager.LayoutParams params = ((Activity) context).getWindow()
                        .getAttributes();
                params.alpha = 1f;
                ((Activity) context).getWindow().setAttributes(params);
                ButterKnife.unbind(this);
                // Removing every pending message stops a running countdown tick, so it cannot
                // touch the hint after dismissal.
                if (handler != null) {
                    handler.removeCallbacksAndMessages(null);
                }
                fingerprintCallback = null;
                // Saving the current time value with the dismissal moment lets
                // startFingerprintAuth subtract the elapsed seconds on the next show.
                UserCacheManager.saveUserString(mContext, "s_time", String.valueOf(System.currentTimeMillis()));
                UserCacheManager.saveUserString(mContext, "c_time", String.valueOf(time));
                if (cancellationSignal != null) {
                    cancellationSignal.cancel();
                    cancellationSignal = null;
                }
            }
        });
    }

    @OnClick(R.id.btn_cancel)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void show2() {
        // Each failed check shows a message and returns before the window is dimmed or the popup
        // shown, so none of the dismiss handling runs for it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            DialogUtils.showShortToast(mContext, "只支持Android 6.0+ 以上的设备！");
            return;
        }

        if (!fingerprintManager.isHardwareDetected()) {
            DialogUtils.showShortToast(mContext, mContext.getResources().getString(R.string.no_sensor_dialog_title));
            return;
        }

        if (!fingerprintManager.hasEnrolledFingerprints()) {

            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.no_fingerprint_enrolled_dialog_title);
            builder.setMessage(R.string.no_fingerprint_enrolled_dialog_message);
            builder.setIcon(android.R.drawable.stat_sys_warning);
            builder.setCancelable(false);
            builder.setNegativeButton(R.string.ok_btn_dialog, (dialog, which) -> {
                ActivityNavigator.openSettings(mContext);
            });
            builder.create().show();
            return;
        }


        super.show2();
        // The flag read here decides both the prompt and the value written on success: false means
        // success turns the lock on, and true means success turns it off.
        fingerPwdEnabled = UserCacheManager.getUserBoolean(mContext, "finger_pwd");
        popHint.setText(fingerPwdEnabled ? "请验证指纹" : "请验证指纹以开启指纹锁");
        popHint.setTextColor(mContext.getResources().getColor(R.color.hint_color));
        showAtLocation(new View(mContext), Gravity.CENTER, 0, 0);
        initHandler();
        startFingerprintAuth();
    }

    private void initHandler() {
        // A new Handler, tied to the calling thread's looper, is made on every show2.
        // startFingerprintAuth hands this instance to the new callback, so initHandler must run
        // before it.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Messages come from FingerprintHandlerCallback: 100 is shown as success and 101
                // as not recognized; after 101 the scan goes on, so its signal is kept.
                switch (msg.what) {
                    case 100:
                        time = 300;
                        showHint(R.string.fingerprint_success);
                        cancellationSignal = null;
                        break;
                    case 101:
                        time = 300;
                        showHint(R.string.fingerprint_not_recognized);
                        break;
                    // 验证失败达最大次数时开始倒计时
                    case 102:
                        Log.e("handleMessage--->", msg.arg1 + "--------");
                        // Only an arg1 of 7 starts the countdown; any other value is logged and
                        // ignored.
                        if (msg.arg1 == 7) {
                            handler.sendEmptyMessage(104);
                        }
                        break;
                    case 104:
                        // Dropping any queued tick first keeps a single pending 104, even if two
                        // arrived.
                        handler.removeMessages(104);
                        if (popHint != null) {
                            time = time - 1;
                            // Example: with time at 2, one tick shows 1s and the next shows 0s.
                            // The tick after that makes time -1, which resets it to 300, restores
                            // the hint and restarts the scan.
                            if (time >= 0) {
                                popHint.setText("指纹验证失败达最大次数\n请" + time + "s后重试");
                                popHint.setTextColor(mContext.getResources().getColor(R.color.warning_color));
                                handler.sendEmptyMessageDelayed(104, 1000);
                            } else {
                                time = 300;
                                popHint.setText(R.string.fingerprint_hint);
                                popHint.setTextColor(mContext.getResources().getColor(R.color.hint_color));
                                startFingerprintAuth();
                            }
                        }
                        break;
                }
            }
        };
    }


    private void startFingerprintAuth() {
        try {
            // Both stored values must be present. If fewer whole seconds than c_time have passed
            // since s_time, time becomes the remainder. Example: a c_time of 120 saved 50 s ago
            // gives a time of 70. If 120 s or more have passed, time keeps its current value.
            if (!TextUtils.isEmpty(UserCacheManager.getUserString(mContext, "c_time")) && !TextUtils.isEmpty(UserCacheManager.getUserString(mContext, "s_time"))) {
                int c_time = Integer.parseInt(UserCacheManager.getUserString(mContext, "c_time"));
                long s_time = Long.parseLong(UserCacheManager.getUserString(mContext, "s_time"));
                if ((System.currentTimeMillis() - s_time) / 1000 < c_time) {
                    time = (int) (c_time - (System.currentTimeMillis() - s_time) / 1000);
                }
            }

            FingerprintKeyHelper keyHelper = new FingerprintKeyHelper();
            fingerprintCallback = new FingerprintHandlerCallback(this.handler);
            // An existing signal is reused. onStop, the dismiss listener and the 100 result clear
            // it, so a new one is made.
            if (cancellationSignal == null) {
                cancellationSignal = new CancellationSignal();
            }
            if(fingerprintCallback !=null){
                fingerprintManager.authenticate(keyHelper.createCryptoObject(), 0, cancellationSignal, fingerprintCallback, null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Toast.makeText(mContext, "Fingerprint init failed! Try again!", Toast.LENGTH_SHORT).show();
        }
    }

    private void showHint(int resId) {
        if (popHint != null) {
            // On success the inverted flag is saved and passed to the listener before dismissing,
            // so the listener must be set. Any other id vibrates for 300 ms, shakes the hint and
            // shows it in the warning color.
            if (resId == R.string.fingerprint_success) {
                popHint.setTextColor(mContext.getResources().getColor(R.color.success_color));
                UserCacheManager.saveUserBoolean(mContext, "finger_pwd", !fingerPwdEnabled);
                listener.onStateChanged(!fingerPwdEnabled);
                dismiss();
            } else {
                popHint.setTextColor(mContext.getResources().getColor(R.color.warning_color));
                vibrator.vibrate(300);
                Animation popShake = AnimationUtils.loadAnimation(mContext, R.anim.shake);
                popHint.startAnimation(popShake);
            }
            popHint.setText(resId);
        }
    }

    /**
     * Restarts the scan after the host resumes, but only while the popup is showing. The remaining
     * lockout time is recalculated from the values that onStop saved.
     */
    public void onResume() {
        if (this.isShowing()) {
            startFingerprintAuth();
        }
    }


    /**
     * Saves the countdown state and cancels the scan without dismissing the popup. Clearing the
     * signal lets onResume start a fresh one.
     */
    public void onStop() {
        if (this.isShowing()) {
            UserCacheManager.saveUserString(mContext, "s_time", String.valueOf(System.currentTimeMillis()));
            UserCacheManager.saveUserString(mContext, "c_time", String.valueOf(time));
            if (cancellationSignal != null) {
                cancellationSignal.cancel();
                cancellationSignal = null;
            }
        }
    }

    /**
     * Cancels any scan and drops pending Handler messages. Unlike onStop, it keeps the signal
     * reference and saves nothing.
     */
    public void onDestroy() {
        if (cancellationSignal != null) {
            cancellationSignal.cancel();
        }
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    public void setListener(OnStateChangeListener listener) {
        this.listener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.pop_finger_print;
    }

    @Override
    protected int getPopupWidth() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getPopupHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    protected int getAnimationStyleRes() {
        return R.style.AnimationGradualChange;
    }

    @Override
    protected boolean isLayoutInScreen() {
        return false;
    }

    public interface OnStateChangeListener {
        void onStateChanged(boolean enable);
    }
}
