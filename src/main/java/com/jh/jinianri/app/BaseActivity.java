/*
 * Lets any screen ask for Android runtime permissions through static state. Every BaseActivity
 * records itself as the current screen in onCreate and onResume. requestRunTimePermission asks
 * that screen for only the missing permissions, and the system's answer returns to the same
 * screen's onRequestPermissionsResult, which reports it to the listener saved by the last request.
 * A screen must have been created before the first request, and a new request replaces the saved
 * listener, so only one request's answer can be delivered.
 */
package com.jh.jinianri.app;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;

import com.jh.jinianri.premission.IPermission;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's screens. It remembers the screen in front so that permissions can be asked
 * without passing an Activity, and reports the answer to the stored IPermission.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Any value works as long as the result check below uses the same one; results carrying other
     * codes belong to other requests and are ignored.
     */
    private static final int REQUEST_CODE_PERMISSION = 1;

    //当前显示的界面
    private static Activity mCurrentActivity;
    //权限结果回调
    private static IPermission mPermissionListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCurrentActivity = this;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set again on resume so that, after coming back from another screen, requests go to the
        // one now in front rather than the last one created.
        mCurrentActivity = this;
    }

    /**
     * 申请运行时权限：只申请还没有的，都有了就直接回调 onGranted
     */
    public static void requestRunTimePermission(String[] permissions, IPermission listener) {
        // Stored before asking because the answer arrives later on the screen, not here.
        mPermissionListener = listener;
        List<String> permissionList = new ArrayList<>();
        for (String permission : permissions) {
            // For example, with camera already granted and storage not, only storage goes into the
            // list and is shown to the user.
            if (ContextCompat.checkSelfPermission(mCurrentActivity, permission) != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(permission);
            }
        }
        // Nothing is missing, so the listener is called at once on this thread and no system
        // dialog appears.
        if (permissionList.isEmpty()) {
            listener.onGranted();
        } else {
            ActivityCompat.requestPermissions(mCurrentActivity,
                    permissionList.toArray(new String[permissionList.size()]), REQUEST_CODE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // An interrupted request comes back with no results and is not reported.
        if (requestCode != REQUEST_CODE_PERMISSION || grantResults.length == 0) {
            return;
        }
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                // grantResults and permissions are matched by index, so each denied result names
                // its permission.
                deniedPermissions.add(permissions[i]);
            }
        }
        if (deniedPermissions.isEmpty()) {
            mPermissionListener.onGranted();
        } else {
            mPermissionListener.onDenied(deniedPermissions);
        }
    }
}
