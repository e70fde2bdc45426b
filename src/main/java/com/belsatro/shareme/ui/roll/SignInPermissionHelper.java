/*
 * Gets fine-location permission for SignInActivity and then calls startLocating. It follows the
 * same three-way choice as the location helper: start at once when the permission is held, show a
 * rationale dialog when the system asks for one, and otherwise show the system prompt. The result
 * must be forwarded from the activity's onRequestPermissionsResult. A grant starts locating and a
 * denial opens the settings dialog.
 */
package com.belsatro.shareme.ui.roll;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class SignInPermissionHelper {

    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * This code is distinct from the one in the location helper, so each helper picks out only its
     * own permission results.
     */
    private static final int REQUEST_CODE = 8;

    private SignInPermissionHelper() {
    }

    static void requestSignInPermission(SignInActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            //权限已被赋予
            activity.startLocating();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
                //再次请求授权
                activity.showRationaleDialog(new SignInPermissionRequest(activity));
            } else {
                //第一次申请授权调用
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    /**
     * The activity must call this from its own onRequestPermissionsResult; a result with another
     * request code is left untouched.
     */
    static void onRequestPermissionsResult(SignInActivity activity, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startLocating();
                } else {
                    activity.showSettingsDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Backs the rationale dialog: proceed repeats the system request with REQUEST_CODE, and cancel
     * shows showSettingsDialog. A WeakReference keeps the dialog from holding the activity, and a
     * collected activity turns both calls into no-ops.
     */
    private static final class SignInPermissionRequest implements PermissionRequest {
        private final WeakReference<SignInActivity> activityRef;

        private SignInPermissionRequest(SignInActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            SignInActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            SignInActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showSettingsDialog();
        }
    }

}
