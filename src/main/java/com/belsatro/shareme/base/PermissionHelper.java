/*
 * Runs the runtime-permission flow for external storage and camera before WebViewActivity opens
 * its image chooser. checkAndRequestPermissions either reports a grant at once, asks the activity
 * to show a rationale, or asks the system directly. The system's answer comes back through the
 * activity's onRequestPermissionsResult into handlePermissionResult, matched by request code 10.
 */
package com.belsatro.shareme.base;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class PermissionHelper {
    private static final int REQUEST_STORAGE_CAMERA = 10;
    private static final String[] PERMISSIONS = new String[]
            {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.CAMERA
            };

    private PermissionHelper() {
    }

    /**
     * The rationale branch hands the activity a request object. The activity's dialog later calls
     * proceed or cancel on it.
     */
    static void checkAndRequestPermissions(WebViewActivity target) {
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.onStoragePermissionGranted();
        } else if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
            target.showPermissionRationale(new WeakPermissionRequest(target));
        } else {
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_STORAGE_CAMERA);
        }
    }

    static void handlePermissionResult(WebViewActivity target,
                                       int requestCode, int[] grantResults) {
        // Any other request code is ignored, so results of unrelated permission requests pass
        // through unchanged.
        switch (requestCode) {
            case REQUEST_STORAGE_CAMERA:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    target.onStoragePermissionGranted();
                } else {
                    target.onStoragePermissionDenied();
                }
                return;
            default:
                return;
        }
    }

    /**
     * This holds the activity only weakly, so a dialog callback that fires after the activity is
     * gone does nothing instead of keeping it alive.
     */
    private static final class WeakPermissionRequest implements PermissionRequest {
        private final WeakReference<WebViewActivity> activityRef;

        private WeakPermissionRequest(WebViewActivity target) {
            activityRef = new WeakReference<>(target);
        }

        @Override
        public void proceed() {
            WebViewActivity target = activityRef.get();
            if (target == null) return;

            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_STORAGE_CAMERA);
        }

        @Override
        public void cancel() {
            WebViewActivity target = activityRef.get();
            if (target == null) return;

            target.onStoragePermissionDenied();
        }
    }
}
