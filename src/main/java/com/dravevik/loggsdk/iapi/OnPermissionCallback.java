/*
 * Receives the request code, the permissions asked and their grant results.
 */
package com.dravevik.loggsdk.iapi;

public interface OnPermissionCallback {
    void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
