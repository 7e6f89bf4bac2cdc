package com.dravevik.loggsdk.utils;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

import com.dravevik.loggsdk.iapi.OnPermissionCallback;

public class PermissionUtils {

    /**
     * The request code that DlogSdk.onRequestPermissionsResult passes on.
     */
    public static final int REQUEST_CODE = 262626;

    /**
     * Waits for the result of the last request.
     */
    public static OnPermissionCallback mPermissionCallback;

    public static void requestPermissions(Activity activity, String[] permissions, OnPermissionCallback callback) {
        mPermissionCallback = callback;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }
}
