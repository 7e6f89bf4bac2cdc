/*
 * Keeps small string values under a key in two places: the app's preferences via PreferenceUtil
 * and, for every key except the open id, one JSON object in a file on external storage.
 * saveCacheData writes both copies. getCacheData reads preferences first and reads the file only
 * when that gives an empty value, so a value still in the file is returned after its preference
 * entry is gone. Both file paths check the WRITE_EXTERNAL_STORAGE permission and quietly do
 * nothing when it is missing.
 */
package com.dravevik.loggsdk.logic;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dravevik.loggsdk.utils.DFileUtil;
import com.dravevik.loggsdk.utils.PreferenceUtil;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class DlogSdkCache {
    /**
     * These keys name both the preference entries and the properties of the JSON file.
     */
    public static final String CACHE_VIRTUAL_CODE = "dlog_cache_virtral_code";
    public static final String CACHE_SERIALIZE_ID = "dlog_cache_serialize_id";
    public static final String CACHE_OPEN_ID = "dlog_cache_open_id";

    public static void saveCacheData(Context context, String key, String value) {
        PreferenceUtil.putString(context, key, value);
        // The open id is a login credential, so it stays in the app's private preferences
        if (!CACHE_OPEN_ID.equals(key)) {
            writeSdcardCache(context, key, value);
        }
    }

    public static String getCacheData(Context context, String key) {
        String value = PreferenceUtil.getString(context, key);
        // Fall back to the sdcard copy when preferences hold nothing
        if (TextUtils.isEmpty(value)) {
            value = getSdcardCache(context, key);
        }

        return value;
    }

    /**
     * Built once at class load from the external storage root; the leading dot hides the directory
     * from listings that skip dot-files.
     */
    private static final String SDCARD_CACHE_DIR = Environment.getExternalStorageDirectory() + "/.dalan";
    private static final String SDCARD_CACHE_FILE = "sdcard_cache_d_log_file";
    private static final String WHOLE_SDCARD_CACHE_PATH = SDCARD_CACHE_DIR + "/" + SDCARD_CACHE_FILE;

    /**
     * Reads, changes and rewrites the whole file: the existing JSON is parsed, the key is set
     * (replacing any earlier value) and the full object is written back, so other keys are kept.
     */
    private static void writeSdcardCache(Context context, String key, String value) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        File dir = new File(SDCARD_CACHE_DIR);
        if (!dir.exists()) {
            // mkdir creates only this one level and relies on the storage root already existing.
            dir.mkdir();
        }
        File file = new File(WHOLE_SDCARD_CACHE_PATH);

        if (!file.exists()) {
            // An empty file gives the following read something to open; an empty string then means
            // no JSON yet.
            DFileUtil.saveInfoInFile(WHOLE_SDCARD_CACHE_PATH, "");
        }

        String fileStr = DFileUtil.readSaveFileStr(WHOLE_SDCARD_CACHE_PATH);
        try {
            JSONObject jsonObject = null;
            if (!TextUtils.isEmpty(fileStr)) {
                // Text that is not valid JSON throws here and the catch only logs it, so the new
                // value is not written and the file is left as it was.
                jsonObject = new JSONObject(fileStr);
            } else {
                jsonObject = new JSONObject();
            }
            jsonObject.put(key, value);
            DFileUtil.saveInfoInFile(WHOLE_SDCARD_CACHE_PATH, jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns null when permission is missing, the file is empty or its content does not parse;
     * optString gives an empty string, not null, when the key is absent.
     */
    private static String getSdcardCache(Context context, String key) {
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        String fileStr = DFileUtil.readSaveFileStr(WHOLE_SDCARD_CACHE_PATH);
        if (TextUtils.isEmpty(fileStr)) {
            return null;
        }
        try {
            JSONObject jsonObject = new JSONObject(fileStr);
            return jsonObject.optString(key);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }
}
