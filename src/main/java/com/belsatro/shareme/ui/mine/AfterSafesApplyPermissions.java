/*
 * Gates phone calls from the after-sale application screen behind the CALL_PHONE runtime
 * permission. The activity calls requestCallPermission. If the permission is already held, it
 * dials at once. If the system says a rationale is due, it hands the activity a request object
 * that resumes or abandons the ask. Otherwise it asks the system directly. The activity must
 * forward its permission result to onRequestPermissionsResult, which matches the same request code
 * and either dials or shows the never-ask-again dialog.
 */
package com.belsatro.shareme.ui.mine;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class AfterSafesApplyPermissions {
    private static final String[] CALL_PHONE_PERMISSIONS = {Manifest.permission.CALL_PHONE};
    private static final int PERMISSION_REQUEST_CODE = 0;

    private AfterSafesApplyPermissions() {
    }

    static void requestCallPermission(AfterSafesApplyActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CALL_PHONE_PERMISSIONS)) {
            activity.callPhone();
            return;
        }
        // Reached only when the permission is missing. The rationale path returns without asking
        // the system, leaving the decision to the activity's dialog.
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CALL_PHONE_PERMISSIONS)) {
            activity.showRationale(new AfterSafesApplyPermissionRequest(activity));
            return;
        }
        ActivityCompat.requestPermissions(activity, CALL_PHONE_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * A result with any other request code falls through untouched, so the activity can route
     * every permission result here.
     */
    static void onRequestPermissionsResult(AfterSafesApplyActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.callPhone();
                } else {
                    activity.showNeverAskAgainDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Kept by the activity's rationale UI. The weak reference stops a pending dialog from holding
     * the activity alive. Both callbacks do nothing once the activity has been collected.
     */
    private static final class AfterSafesApplyPermissionRequest implements PermissionRequest {
        private final WeakReference<AfterSafesApplyActivity> activityRef;

        private AfterSafesApplyPermissionRequest(AfterSafesApplyActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            AfterSafesApplyActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, CALL_PHONE_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            AfterSafesApplyActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showNeverAskAgainDialog();
        }
    }
}
