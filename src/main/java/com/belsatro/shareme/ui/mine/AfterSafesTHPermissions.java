/*
 * Gates opening the picker on the after-sale screen behind camera, storage read and storage write
 * permissions, handled as one group. requestPermissions opens the picker right away when every
 * permission is held. When the system wants a rationale, it hands the activity a resumable
 * request. Otherwise it asks the system directly. The activity must pass its result to
 * onRequestPermissionsResult, which acts only on its own request code. The picker opens only if
 * every grant succeeded, and any refusal shows the denied message.
 */
package com.belsatro.shareme.ui.mine;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AfterSafesTHPermissions {
    /**
     * Checked and requested together, so missing any single one of the three leads to a request
     * for the set rather than opening the picker.
     */
    private static final String[] CAMERA_STORAGE_PERMISSIONS =
            {Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    private static final int PERMISSION_REQUEST_CODE = 1;

    private AfterSafesTHPermissions() {
    }

    static void requestPermissions(AfterSafesTHActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_STORAGE_PERMISSIONS)) {
            activity.openPicker();
            return;
        }
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_STORAGE_PERMISSIONS)) {
            activity.showPermissionRationale(new AfterSafesTHPermissionRequest(activity));
            return;
        }
        ActivityCompat.requestPermissions(activity, CAMERA_STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * Other request codes are ignored. A partial grant, such as camera allowed but storage
     * refused, counts as a refusal.
     */
    static void onRequestPermissionsResult(AfterSafesTHActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openPicker();
                } else {
                    activity.showPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Passed to showPermissionRationale. proceed re-issues the same system request, and cancel
     * shows the same denied message as a refused prompt. The weak reference means both do nothing
     * once the activity is gone.
     */
    private static final class AfterSafesTHPermissionRequest implements PermissionRequest {
        private final WeakReference<AfterSafesTHActivity> activityRef;

        private AfterSafesTHPermissionRequest(AfterSafesTHActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            AfterSafesTHActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, CAMERA_STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            AfterSafesTHActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showPermissionDenied();
        }
    }
}
