/*
 * Requests camera and storage permissions before the problem-feedback screen opens its image
 * picker. It asks the system directly with no rationale step. A refused result does nothing,
 * leaving the screen as it was.
 */
package com.belsatro.shareme.ui.mine;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionUtils;

final class ProblemFeedbackPermissions {
    private static final String[] CAMERA_STORAGE_PERMISSIONS =
            {Manifest.permission.CAMERA,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
    private static final int PERMISSION_REQUEST_CODE = 5;

    private ProblemFeedbackPermissions() {
    }

    static void requestPermissions(ProblemFeedbackActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, CAMERA_STORAGE_PERMISSIONS)) {
            activity.openImagePicker();
            return;
        }
        // Reached only when at least one of the three permissions is missing. The picker then
        // waits for onRequestPermissionsResult.
        ActivityCompat.requestPermissions(activity, CAMERA_STORAGE_PERMISSIONS, PERMISSION_REQUEST_CODE);
    }

    /**
     * The picker opens only when every grant result is granted. Other request codes are ignored.
     */
    static void onRequestPermissionsResult(ProblemFeedbackActivity activity, int requestCode, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.openImagePicker();
                }
                break;
            default:
                break;
        }
    }
}
