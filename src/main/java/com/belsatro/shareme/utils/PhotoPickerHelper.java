/*
 * Lets the user take or choose a picture, optionally crop it, and hands the resulting file path to
 * a PathCallback. showPopupWindow or openGallery stores the callback and starts a request, asking
 * for a missing permission first. The host Activity must forward its permission and activity
 * results to handlePermissionResult and handleActivityResult. Camera and gallery results go
 * through an ImageUtils crop request, whose result gives the path. With cropping off, the image is
 * compressed and its path delivered at once.
 */
package com.belsatro.shareme.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.belsatro.shareme.R;
import com.belsatro.shareme.base.AppConstants;
import com.belsatro.shareme.view.MyButton;

import java.io.FileNotFoundException;

public class PhotoPickerHelper {
    /**
     * Cast to Activity for permission requests and gallery inserts, so it must be an Activity.
     */
    private Context context;
    private ImageUtils imagePicker;
    private PathCallback callback;
    /**
     * Returned by takePhoto and read when the camera result arrives, so the same helper must still
     * be alive at that point.
     */
    private String cameraImagePath;
    private boolean squareCrop = true;
    private boolean cropEnabled = true;
    private int cropWidth = 0;   // 裁剪宽度，0表示未设置，使用默认比例
    private int cropHeight = 0;  // 裁剪高度，0表示未设置
    /**
     * Marks a pick in progress; onStop uses it to decide whether to clear AppConstants.sAppFlag.
     */
    private boolean isPicking;
    private AlertDialog dialog;

    /**
     * These codes tell this helper's activity and permission results apart; the host must pass
     * them through unchanged.
     */
    private static final int REQUEST_GALLERY = 17;
    private static final int REQUEST_CAMERA = 18;
    private static final int REQUEST_CROP = 19;
    private static final int REQUEST_STORAGE_PERMISSION = 20;
    private static final int REQUEST_CAMERA_PERMISSION = 21;

    public PhotoPickerHelper(Context context) {
        this.context = context;
    }

    public PhotoPickerHelper(Context context, boolean squareCrop) {
        this.context = context;
        this.squareCrop = squareCrop;
    }


    //如果不需要裁剪，可以调用此方法设置
    public void setCropEnabled(boolean enabled) {
        this.cropEnabled = enabled;
    }

    public void setCropSize(int width, int height) {
        this.cropWidth = width;
        this.cropHeight = height;
    }


    public interface PathCallback {
        void onPathResult(String path);
    }

    public PopupWindow showPopupWindow(PathCallback callback) {

        // Marked before the popup shows, so an onStop while the user is choosing still clears the
        // shared flag.
        isPicking = true;
        this.callback = callback;
        LayoutInflater inflater = LayoutInflater.from(context);
        View contentView = inflater.inflate(R.layout.popupwindow_edit_head, null);
        com.zhy.autolayout.utils.AutoUtils.auto(contentView);
        PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.AnimationFade);
        ValidateUtils.setupDimmedPopup(context, popupWindow);

        View parentView = new View(context);
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        MyButton btnAlbum = (MyButton) contentView.findViewById(R.id.pop_edit_album);
        MyButton btnCancel = (MyButton) contentView.findViewById(R.id.pop_edit_cancel);
        MyButton btnCamera = (MyButton) contentView.findViewById(R.id.pop_edit_photograph);

        // Each button dismisses the popup before acting, so the camera or gallery screen opens
        // without it.
        btnCancel.setOnClickListener(v -> popupWindow.dismiss());
        btnCamera.setOnClickListener(v -> {
            popupWindow.dismiss();
            requestCameraCapture();
        });
        btnAlbum.setOnClickListener(v -> {
            popupWindow.dismiss();
            requestGalleryPick();
        });

        return popupWindow;
    }

    public void openGallery(PathCallback callback) {
        this.callback = callback;
        requestGalleryPick();
    }

    private void requestCameraCapture() {
        // Below API 16 the permission check is skipped and the capture starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                String message = "是否开启相机权限";
                // After this return, the capture restarts only from handlePermissionResult once
                // the permission is granted.
                requestPermission(Manifest.permission.CAMERA, message, REQUEST_CAMERA_PERMISSION);
                return;
            }
        }

        // 处理相机拍摄请求
        imagePicker = new ImageUtils(context);
        // The crop request and path lookups on the result use this same ImageUtils instance.
        cameraImagePath = imagePicker.takePhoto(REQUEST_CAMERA);

    }

    private void requestGalleryPick() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            int permissionCheck = ActivityCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                String message = "Storage read permission is needed to pick files.";
                requestPermission(Manifest.permission.READ_EXTERNAL_STORAGE, message, REQUEST_STORAGE_PERMISSION);
                return;
            }
        }

        // 处理图库选择请求
        imagePicker = new ImageUtils(context);
        imagePicker.pickImageFromGallery(REQUEST_GALLERY);
    }

    /**
     * A grant reruns the same request. A denial shows a toast and then opens the app settings
     * screen. Other request codes are ignored.
     */
    public void handlePermissionResult(int requestCode, @NonNull final String[] permissions, @NonNull int[] grantResults) {
        boolean isSettingsRequired = false;

        switch (requestCode) {
            case REQUEST_STORAGE_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestGalleryPick();
                } else {
                    isSettingsRequired = true;
                    DialogUtils.showLongToast(context, "请检查您的权限！");
                }
                break;
            case REQUEST_CAMERA_PERMISSION:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    requestCameraCapture();
                } else {
                    isSettingsRequired = true;
                    DialogUtils.showLongToast(context, "请检查您的权限！");
                }
                break;
        }

        if (isSettingsRequired) {
            ActivityNavigator.openAppSettings(context);
        }
    }


    //检测并请求必要权限
    private void requestPermission(final String permission, String rationale, final int requestCode) {
        // When the system says a rationale should be shown, a dialog explains it and its OK button
        // requests the permission, while Cancel only closes the dialog. Otherwise the request goes
        // straight to the system.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, permission)) {
            showDialog("Permission needed", rationale, (dialog, which) -> ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode), "OK", null, "Cancel");
        } else {
            // 直接请求权限
            ActivityCompat.requestPermissions((Activity) context, new String[]{permission}, requestCode);
        }
    }

    protected void showDialog(@Nullable String title, @Nullable String msg, @Nullable OnClickListener callback, @NonNull String postiveBtnText, @Nullable OnClickListener negativeCallback, @NonNull String negativeBtnText) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title)
                .setMessage(msg)
                .setPositiveButton(postiveBtnText, callback)
                .setNegativeButton(negativeBtnText, negativeCallback);
        dialog = builder.show();
    }

    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Cleared for every result, including canceled ones and request codes this helper does not
        // handle.
        AppConstants.sAppFlag = false;

        switch (requestCode) {
            case REQUEST_CAMERA:
                // A canceled capture returns before isPicking is set.
                if (resultCode == Activity.RESULT_CANCELED) {
                    return;
                }
                isPicking = true;
                if (cropEnabled) {

                    try {
                        // The captured file is inserted into the media store, decoded back from
                        // that entry and inserted again through ImageUtils. The crop receives the
                        // uri of that last copy.
                        Uri uri = Uri.parse(MediaStore.Images.Media.insertImage(context.getContentResolver(), cameraImagePath, null, null));
                        uri = ImageUtils.insertBitmapToGallery((Activity) context, ImageUtils.getBitmapFromContentUri(context, uri));

                        // A custom size is used only when both sides are set. For example,
                        // setCropSize(600, 0) falls back to 480x480 when squareCrop is true, and
                        // to 1280x720 otherwise.
                        if (cropWidth != 0 && cropHeight != 0) {
                            imagePicker.cropImage(uri, REQUEST_CROP, cropWidth, cropHeight);
                        } else {
                            if (squareCrop) {
                                imagePicker.cropImage(uri, REQUEST_CROP, 480, 480);
                            } else {
                                imagePicker.cropImage(uri, REQUEST_CROP, 1280, 720);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        // A missing file is only printed, so no crop starts and the callback is
                        // not called.
                        e.printStackTrace();
                    }

                } else {
                    // Without cropping, the path of the compressed copy goes straight to the
                    // callback.
                    callback.onPathResult(BitmapCompressor.compressAndSaveImage(cameraImagePath));
                }
                break;
            case REQUEST_GALLERY:
                // A gallery result with no data, such as when the user backs out, stops here.
                if (data == null) {
                    return;
                }
                isPicking = true;
                try {
                    Uri uri = data.getData();
                    if (cropEnabled) {
                        if (cropWidth != 0 && cropHeight != 0) {
                            imagePicker.cropImage(uri, REQUEST_CROP, cropWidth, cropHeight);
                        } else {
                            if (squareCrop) {
                                imagePicker.cropImage(uri, REQUEST_CROP, 480, 480);
                            } else {
                                imagePicker.cropImage(uri, REQUEST_CROP, 1280, 720);
                            }
                        }
                    } else {
                        // An uncropped gallery pick is decoded, reinserted through ImageUtils,
                        // resolved to a file path and compressed, and that path is delivered.
                        callback.onPathResult(BitmapCompressor.compressAndSaveImage(imagePicker.getPathFromUri(ImageUtils.insertBitmapToGallery((Activity) context, ImageUtils.getBitmapFromContentUri(context, uri)))));
                    }
                } catch (Exception e) {
                    // Any failure along the way is only printed, and the callback is not called.
                    e.printStackTrace();
                }
                break;
            case REQUEST_CROP:
                if (data == null) {
                    return;
                }
                // The cropped file is read from the uri that ImageUtils keeps for the crop output;
                // data is only checked for null.
                callback.onPathResult(imagePicker.getPathFromUri(imagePicker.getImageUri()));
                break;
        }
    }

    /**
     * Clears the shared flag only if a pick was marked since the last stop, then resets the
     * marker.
     */
    public void onStop() {
        if (isPicking) {
            AppConstants.sAppFlag = false;
        }
        isPicking = false;
    }
}
