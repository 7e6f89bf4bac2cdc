/*
 * Holds one shared map of device and app fields that LogHttpUtil copies into every request. init
 * fills it with the device id, model, OS version, package name and app version, and before that
 * the map is empty. getParams returns the live map, so a caller's change reaches every later
 * request.
 */
package com.dravevik.loggsdk.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Device and app data that every server request carries; empty until init has run.
 */
public class DeviceInfo {

    /**
     * Preferences key of the fallback id, used only when the platform gives no Android id.
     */
    private static final String DEVICE_ID_KEY = "dlog_device_id";

    private static DeviceInfo mInstance = new DeviceInfo();

    private final Map<String, Object> params = new HashMap<>();

    public static DeviceInfo getInstance() {
        return mInstance;
    }

    public void init(Context context) {
        // Calling init again overwrites the same keys rather than adding new ones.
        params.put("device_id", getDeviceId(context));
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        params.put("package_name", context.getPackageName());
        try {
            // If the package lookup fails, app_version stays out of the map; a null versionName is
            // put in but skipped when the form is built.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.put("app_version", info.versionName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * The Android id, or else an id made once and kept in the preferences.
     */
    private static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // The order is the Android id, then the stored id (PreferenceUtil gives "" when none),
        // then a new random UUID that is saved. A device without an Android id therefore keeps one
        // id across runs until the app data is cleared.
        if (TextUtils.isEmpty(id)) {
            id = PreferenceUtil.getString(context, DEVICE_ID_KEY);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString();
                PreferenceUtil.putString(context, DEVICE_ID_KEY, id);
            }
        }
        return id;
    }

    public Map<String, Object> getParams() {
        return params;
    }

    public String getAppName(Context context) {
        // The label comes from the application entry in the manifest.
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
