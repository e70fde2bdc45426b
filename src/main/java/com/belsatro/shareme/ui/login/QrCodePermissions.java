/*
 * Static helpers that gate QrCodeActivity's scanner on the camera and vibrate permissions, which
 * are checked and requested together. requestPermissions either reports an existing grant at once,
 * hands the activity a request to run after a rationale, or asks the system directly. The activity
 * must pass its permission result to onPermissionResult, which turns it into the granted or denied
 * callback. The nested request holds the activity only weakly, and does nothing if the activity
 * has been collected by then.
 */
package com.belsatro.shareme.ui.login;

import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class QrCodePermissions {

    /**
     * Tags the system request so onPermissionResult can recognise its answer; results with any
     * other code are ignored there.
     */
    private static final int cameraRequestCode = 6;
    private static final String[] permissions = new String[]{
            android.Manifest.permission.CAMERA,
            android.Manifest.permission.VIBRATE
    };

    private QrCodePermissions()
    {
    }

    static void requestPermissions(final QrCodeActivity activity) {
        // If hasSelfPermissions returns true, the scanner starts with no request.
        if (PermissionUtils.hasSelfPermissions(activity, permissions)) {
            activity.onCameraPermissionGranted();
            return;
        }

        // If shouldShowRequestPermissionRationale returns true instead, the activity shows a rationale and the request is made only
        // after proceed().
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, permissions)) {
            activity.showPermissionRationale(new WeakPermissionRequest(activity));
            return;
        }

        // Reached only when the permissions are missing and no rationale is needed. The answer
        // comes back through the activity to onPermissionResult.
        ActivityCompat.requestPermissions(activity, permissions, cameraRequestCode);
    }

    static void onPermissionResult(QrCodeActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case cameraRequestCode: {
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.onCameraPermissionGranted();
                } else {
                    activity.onCameraPermissionDenied();
                }
                break;
            }
        }
    }

    /**
     * Passed to showPermissionRationale: proceed asks the system under the same code, and cancel
     * reports a denial. Either one is a no-op once the activity is gone.
     */
    private static final class WeakPermissionRequest implements PermissionRequest {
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
