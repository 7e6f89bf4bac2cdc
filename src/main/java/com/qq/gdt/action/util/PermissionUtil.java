/*
 * Checks three runtime permissions for the calling or current process and logs each one that is
 * missing.
 */
package com.qq.gdt.action.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 检查GDTAction所需权限
 */
public class PermissionUtil {

    /**
     * INTERNET、ACCESS_NETWORK_STATE、READ_PHONE_STATE全部授予时返回true；每个缺失的权限都打错误日志
     */
    public static boolean checkPermissions(Context context) {
        String[] permissions = {
            Manifest.permission.INTERNET,
            Manifest.permission.ACCESS_NETWORK_STATE,
            Manifest.permission.READ_PHONE_STATE
        };
        boolean allGranted = true;
        // The loop does not break on a denial, so with two permissions missing both are logged and
        // the result is false.
        for (String permission : permissions) {
            if (context.checkCallingOrSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                Logger.error("缺少权限：" + permission + "，请在AndroidManifest.xml中声明并申请");
                allGranted = false;
            }
        }
        return allGranted;
    }
}
