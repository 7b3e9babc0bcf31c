/*
 * Asks for the camera permission only when it is not yet held, and sorts a permission answer into
 * granted and denied names for a callback. getCameraPermissions starts the request.
 * onRequestPermissionsResult takes the arrays Android hands back and reports each non-empty group
 * through the callback interface.
 */
package com.jh.jinianri.utils;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 相机权限申请与结果分拣
 */
public class PermissionUtil {

    /**
     * Does nothing when the camera is already granted, so no result arrives for requestCode in
     * that case.
     */
    public static void getCameraPermissions(Activity activity, int requestCode) {
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, requestCode);
        }
    }

    /**
     * Sorts the answer into granted and denied permissions and reports each list that is not
     * empty.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnRequestPermissionsResultCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Reads permissions at the same index as grantResults, so both arrays must be the same
        // length, as Android delivers them.
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            // The all-flag compares with permissions.length, so a single camera request that is
            // granted reports true. An empty answer, as after an interrupted dialog, calls neither
            // callback.
            callbacks.onPermissionsGranted(requestCode, granted, granted.size() == permissions.length);
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied, denied.size() == permissions.length);
        }
    }

    public interface OnRequestPermissionsResultCallbacks {

        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted);

        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied);
    }
}
