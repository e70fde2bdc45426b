/*
 * Gates calling from the logistics info screen behind the CALL_PHONE permission.
 * requestCallPermission dials immediately when the permission is held. Otherwise it either hands
 * the activity a rationale request or asks the system, depending on whether the system wants a
 * rationale shown. The activity forwards its result to onRequestPermissionsResult. There, a grant
 * for this request code dials and a refusal shows the call-denied message.
 */
package com.belsatro.shareme.ui.mine;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

final class LogisticsCallPermissions {
    private static final String[] CALL_PHONE_PERMISSIONS = {Manifest.permission.CALL_PHONE};
    private static final int PERMISSION_REQUEST_CODE = 3;

    private LogisticsCallPermissions() {
    }

    static void requestCallPermission(LogisticsInfoActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CALL_PHONE_PERMISSIONS)) {
            activity.callPhone();
            return;
        }
        // The rationale and direct-request branches are exclusive. When a rationale is shown, the
        // system is asked only later, through the request object's proceed.
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, CALL_PHONE_PERMISSIONS)) {
            activity.showCallPermissionRationale(new LogisticsCallPermissionRequest(activity));
        } else {
            ActivityCompat.requestPermissions(activity, CALL_PHONE_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }
    }

    /**
     * Acts only on this helper's request code. Anything else is ignored, so unrelated permission
     * results can pass through safely.
     */
    static void onRequestPermissionsResult(LogisticsInfoActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.callPhone();
                } else {
                    activity.showCallPermissionDenied();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Holds the activity weakly so a pending rationale dialog does not keep it alive. proceed asks
     * the system for the call permission, and cancel reports denial exactly like a refused prompt.
     */
    private static final class LogisticsCallPermissionRequest implements PermissionRequest {
        private final WeakReference<LogisticsInfoActivity> activityRef;

        private LogisticsCallPermissionRequest(LogisticsInfoActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            LogisticsInfoActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, CALL_PHONE_PERMISSIONS, PERMISSION_REQUEST_CODE);
        }

        @Override
        public void cancel() {
            LogisticsInfoActivity activity = this.activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showCallPermissionDenied();
        }
    }
}
