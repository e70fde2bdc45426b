/*
 * Gets fine-location permission for LocationDetailActivity and then starts locating. If the
 * permission is already held, requestLocationPermission calls startLocation at once. If the system
 * asks for a rationale, the activity shows its dialog with a LocationPermissionRequest. Otherwise
 * the system prompt is shown directly. The activity must pass its own permission result to
 * onRequestPermissionsResult, which starts locating when the permission is granted and shows the
 * settings dialog when it is denied.
 */
package com.belsatro.shareme.ui.roll;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class LocationPermissionHelper {

    private static final String[] LOCATION_PERMISSIONS = {Manifest.permission.ACCESS_FINE_LOCATION};
    /**
     * Tags the requests made here; onRequestPermissionsResult acts only when this same code comes
     * back, so results of other requests from the activity fall to the default branch and are
     * ignored.
     */
    private static final int REQUEST_CODE = 2;

    private LocationPermissionHelper() {
    }

    static void requestLocationPermission(LocationDetailActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, LOCATION_PERMISSIONS)) {
            //权限已被赋予
            activity.startLocation();
        } else {
            if (PermissionUtils.shouldShowRequestPermissionRationale(activity, LOCATION_PERMISSIONS)) {
                //再次请求授权
                activity.showRationaleDialog(new LocationPermissionRequest(activity));
            } else {
                //第一次申请授权调用
                ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    static void onRequestPermissionsResult(LocationDetailActivity activity, int requestCode,
                                           int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE:
                // Every entry of grantResults must be granted; any denial sends the user to the
                // settings dialog instead of starting location.
                if (PermissionUtils.verifyPermissions(grantResults)) {
                    activity.startLocation();
                } else {
                    activity.showSettingDialog();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Given to the activity's rationale dialog: proceed asks the system again with the same code,
     * and cancel opens the settings dialog. The activity is held weakly so the pending dialog does
     * not keep it alive, and both methods quietly do nothing once it has been collected.
     */
    private static final class LocationPermissionRequest implements PermissionRequest {
        private final WeakReference<LocationDetailActivity> activityRef;

        private LocationPermissionRequest(LocationDetailActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void proceed() {
            LocationDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            ActivityCompat.requestPermissions(activity, LOCATION_PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            LocationDetailActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            activity.showSettingDialog();
        }
    }

}
