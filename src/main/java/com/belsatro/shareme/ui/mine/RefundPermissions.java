/*
 * Gates image picking on the refund screen behind camera and storage permissions.
 * requestPermissions calls pickImages straight away when all three are held. If the system wants a
 * rationale, it passes the activity a request object. Otherwise it asks the system. The activity
 * must forward its result to onRequestPermissionsResult, which picks images on a full grant and
 * calls onPermissionDenied otherwise. The same denial callback runs when the user cancels the
 * rationale.
 */
package com.belsatro.shareme.ui.mine;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class RefundPermissions {
    private static final String[] CAMERA_STORAGE_PERMISSIONS =
            {Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };

    private static final int PERMISSION_REQUEST_CODE = 7;

    private RefundPermissions() {
    }

    static void requestPermissions(RefundActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_STORAGE_PERMISSIONS)) {
            activity.pickImages();
            return;
        }
        // The rationale branch returns without asking the system. The ask happens only if the
        // activity's dialog calls proceed.
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CAMERA_STORAGE_PERMISSIONS)) {
            activity.showPermissionRationale(new RefundPermissionRequest(activity));
            return;
        }
        ActivityCompat.requestPermissions(activity, CAMERA_STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * Matches only this helper's request code. A result with one permission refused still goes to
     * onPermissionDenied.
     */
    static void onRequestPermissionsResult(RefundActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.pickImages();
                } else {
                    activity.onPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * The activity is held weakly, so proceed and cancel become no-ops if it has been collected
     * while the rationale was showing.
     */
    private static final class RefundPermissionRequest implements PermissionRequest {
        private final WeakReference<RefundActivity> activityRef;

        private RefundPermissionRequest(RefundActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            RefundActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, CAMERA_STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            RefundActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.onPermissionDenied();
        }
    }
}
