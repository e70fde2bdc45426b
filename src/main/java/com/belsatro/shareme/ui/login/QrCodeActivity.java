/*
 * Scans QR codes from the camera or from a gallery picture and acts on the text according to the
 * "value" intent extra. MODE_NAVIGATE takes the part between "sid/" and ".html" and returns it as
 * a result, and any other value opens the text in a web view. Camera scanning starts only after
 * PermissionsDispatcher grants camera and vibrate access, which is requested on each onStart, and
 * a denial opens the app settings and closes the screen. Gallery pictures are decoded on a
 * background AsyncTask kept in a field so onDestroy can cancel it.
 */
package com.belsatro.shareme.ui.login;

import android.Manifest;
import android.app.Service;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.BaseActivity;
import com.belsatro.shareme.utils.ActivityNavigator;
import com.belsatro.shareme.utils.DialogUtils;
import com.belsatro.shareme.utils.PhotoPickerHelper;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import org.json.JSONObject;

/**
 *  @des 二维码
 */
@RuntimePermissions
public class QrCodeActivity extends BaseActivity {
    @Bind(R.id.zxingview)
    ZXingView mQRCodeView;
    @Bind(R.id.switch_flashlight)
    ImageView mSwitchFlashlight;

    /**
     * Holds the latest gallery decode task, and each new pick replaces it, so onDestroy cancels
     * only the most recent one.
     */
    private AsyncTask decodeTask;
    private PhotoPickerHelper imagePicker;
    /**
     * Starts false, meaning the light is off, and is flipped on every flashlight tap.
     */
    private boolean flashlightOn;

    /**
     * Compared with the "value" extra, where only MODE_NAVIGATE is tested, so MODE_RETURN or any
     * other number takes the web-view path.
     */
    public static final int MODE_RETURN = 0;
    public static final int MODE_NAVIGATE = 1;

    @Override
    protected boolean shouldShowLoading() {
        return false;
    }

    @Override
    protected int getContentLayoutId() {
        return R.layout.activity_qr_code;
    }

    @Override
    protected String getTitleText() {
        return "扫描二维码";
    }

    @Override
    protected void initViews() {
        setRightText("相册");
        imagePicker = new PhotoPickerHelper(mContext, false);
        // Cropping is off, so the picked picture's path goes straight to decoding.
        imagePicker.setCropEnabled(false);
    }

    @Override
    protected void initData() {
        mQRCodeView.setDelegate(new QRCodeView.Delegate() {
            @Override
            public void onScanQRCodeSuccess(String result) {
                Log.e("二维码扫描结果", "result:" + result);
                vibrateDevice();
                // An empty result shows a toast and calls startSpot again so the camera keeps
                // scanning.
                if (!TextUtils.isEmpty(result)) {
                    int intExtra = getIntent().getExtras().getInt("value");
                    if (intExtra == MODE_NAVIGATE) {
                        if (result.contains("sid/") && result.contains(".html")) {
                            // For "x/sid/ab12.html", indexOf("sid/") finds the "s" and +4 skips
                            // the four characters of "sid/". The cut ends at indexOf(".html"),
                            // which gives "ab12".
                            int mFirstIndex = result.indexOf("sid/") + 4;
                            int mLastIndex = result.indexOf(".html");
                            String mStoreCode = result.substring(mFirstIndex, mLastIndex);
                            ActivityNavigator.setResultAndFinish(mContext, mStoreCode);
                        } else {
                            DialogUtils.showShortToast(mContext, "链接无效,请重新扫描");
                            // A code without both markers is rejected, and spotting restarts so
                            // the user can scan again without leaving.
                            mQRCodeView.startSpot();
                        }
                    } else {
                        // Outside navigate mode the raw text opens in a web view with an empty
                        // title, and the scanner closes.
                        ActivityNavigator.openWebView(mContext, "", result);
                        finish();
                    }
                } else {
                    DialogUtils.showShortToast(mContext, "链接无效,请重新扫描");
                    mQRCodeView.startSpot();
                }
            }

            @Override
            public void onScanQRCodeOpenCameraError() {
                // Only a toast is shown and the screen stays open.
                Toast.makeText(mContext, "打开相机错误！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Asked on every onStart, so coming back from settings or another screen checks again and,
        // once granted, restarts the camera through init.
        QrCodePermissions.requestPermissions(this);
    }

    @Override
    protected void onStop() {
        // The camera is stopped here to pair with the restart that onStart triggers.
        mQRCodeView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mQRCodeView.onDestroy();
        if (decodeTask != null)
            decodeTask.cancel(true);
        super.onDestroy();
    }

    private void vibrateDevice() {
        Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
        // Vibrator.vibrate(long) takes milliseconds, so the scan gives a 200 ms buzz.
        vibrator.vibrate(200);
    }


    @OnClick({R.id.switch_flashlight})
    public void onViewClicked() {
        if (!flashlightOn) {
            mQRCodeView.openFlashlight();
            mSwitchFlashlight.setImageResource(R.mipmap.icon_qr_close);
        } else {
            mQRCodeView.closeFlashlight();
            mSwitchFlashlight.setImageResource(R.mipmap.icon_qr_open);
        }
        // The flag flips after the branch, so the first tap opens the light and the next one
        // closes it.
        flashlightOn = !flashlightOn;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The picker sees the result first so its PathCallback can fire with the chosen picture.
        imagePicker.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        imagePicker.handlePermissionResult(requestCode, permissions, grantResults);
        // Every permission result goes to both the photo picker and the camera permission helper.
        QrCodePermissions.onPermissionResult(this, requestCode, grantResults);
    }


    /**
     * 请求相机权限
     */
    @NeedsPermission({Manifest.permission.CAMERA, Manifest.permission.VIBRATE})
    void onCameraPermissionGranted() {
        // Runs only once both camera and vibrate are granted.
        init();
    }

    /**
     * 权限回调
     */
    @OnPermissionDenied({Manifest.permission.CAMERA, Manifest.permission.VIBRATE})
    void onCameraPermissionDenied() {
        DialogUtils.showShortToast(mContext, "没有相关权限");
        // The screen closes after sending the user to app settings, and the next start of this
        // screen asks again.
        ActivityNavigator.openAppSettings(mContext);
        finish();
    }

    /**
     * 询问弹窗
     */
    @OnShowRationale({Manifest.permission.CAMERA, Manifest.permission.VIBRATE})
    void showPermissionRationale(final PermissionRequest request) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage("相机权限请通过")
                .setPositiveButton("知道了", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // proceed continues the system permission request after the user reads the
                        // rationale.
                        request.proceed();
                    }
                })
                .show();
    }

    // 启动相机并开始识别
    private void init() {
        // The camera starts before the scan frame is shown and spotting begins.
        mQRCodeView.startCamera();
        mQRCodeView.showScanRect();
        mQRCodeView.startSpot();
    }

    @Override
    public void onViewClicked(View view) {
        super.onViewClicked(view);
        // Only the right title button ("相册") is handled here, and other views reach just the base
        // handler.
        if (view == getRightButton()) {
            imagePicker.openGallery(new PhotoPickerHelper.PathCallback() {
                @Override
                public void onPathResult(final String picturePath) {
                    decodeTask = new AsyncTask() {
                        @Override
                        protected Object doInBackground(Object[] params) {
                            // syncDecodeQRCode blocks while it decodes the file, so it runs on the
                            // pool thread and not the UI thread.
                            return decodeQrCode((Void[]) params);
                        }

                        @Override
                        protected void onPostExecute(Object result) {
                            // onPostExecute runs on the UI thread, where the toasts and navigation
                            // in showResult must happen.
                            showResult((String) result);
                        }

                        protected String decodeQrCode(Void... params) {
                            return cn.bingoogolapple.qrcode.zxing.QRCodeDecoder.syncDecodeQRCode(picturePath);
                        }

                        protected void showResult(String result) {
                            // TextUtils.isEmpty also covers a null decode result, so both show the
                            // "未发现二维码" toast.
                            if (TextUtils.isEmpty(result)) {
                                Toast.makeText(QrCodeActivity.this, "未发现二维码", Toast.LENGTH_SHORT).show();
                            } else {
                                int intExtra = getIntent().getExtras().getInt("value");
                                // In navigate mode a result without both markers is ignored, with
                                // no toast, and the screen stays open.
                                if (intExtra == MODE_NAVIGATE) {
                                    // The invite code between "sid/" and ".html", as the camera path takes it.
                                    if (result.contains("sid/") && result.contains(".html")) {
                                        ActivityNavigator.setResultAndFinish(mContext,
                                                result.substring(result.indexOf("sid/") + 4, result.indexOf(".html")));
                                    }
                                } else {
                                    ActivityNavigator.openWebView(mContext, "", result);
                                    finish();
                                }
                            }
                        }
                    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                }
            });
        }
    }

    /**
     * This screen sends no requests, so there is nothing to handle.
     */
    @Override
    protected void onDataReceived(JSONObject data, String httpUrl, String message) {
    }

}
