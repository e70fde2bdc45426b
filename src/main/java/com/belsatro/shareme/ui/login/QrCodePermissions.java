package com.belsatro.shareme.ui.login;

import android.support.v4.app.ActivityCompat;

import d.a.g;
import d.a.h;

import java.lang.ref.WeakReference;

/**
 * Camera permission flow for QrCodeActivity. Requests and results share cameraRequestCode 6.
 */
final class QrCodePermissions {

    private static final int cameraRequestCode = 6;
    /**
     * Both permissions are always requested together.
     */
    private static final String[] permissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.VIBRATE
    };

    private QrCodePermissions()
    {
    }

    static void requestPermissions(final QrCodeActivity activity) {
        // If h.b returns true, the scanner starts with no request.
        if (h.b(activity, permissions)) {
            activity.onCameraPermissionGranted();
            return;
        }

        // If h.a returns true instead, the activity shows a rationale and the request is made only
        // after proceed().
        if (h.a(activity, permissions)) {
            activity.showPermissionRationale(new WeakPermissionRequest(activity));
            return;
        }

        ActivityCompat.requestPermissions(activity, permissions, cameraRequestCode);
    }

    static void onPermissionResult(QrCodeActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            // Results for any other request code are ignored.
            case cameraRequestCode: {
                if (h.O(grantResults)) {
                    activity.onCameraPermissionGranted();
                } else {
                    activity.onCameraPermissionDenied();
                }
                break;
            }
        }
    }

    private static final class WeakPermissionRequest implements g {
        /**
         * Weak reference so a pending rationale does not hold the activity. proceed and cancel do
         * nothing once it is gone.
         */
        private final WeakReference<QrCodeActivity> activityRef;

        private WeakPermissionRequest(QrCodeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            QrCodeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, permissions, cameraRequestCode);
        }

        @Override
        public void cancel() {
            QrCodeActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onCameraPermissionDenied();
        }
    }

}
