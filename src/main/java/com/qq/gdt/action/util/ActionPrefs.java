/*
 * Persists the last start-app and activate timestamps and reads the two reporting intervals, all
 * as millisecond longs in one private SharedPreferences file. Each getter and setter opens that
 * file through prefs, so callers only pass a Context. Timestamps read as 0 until they are first
 * set. The intervals have no setter in this class and fall back to one day and thirty seconds when
 * nothing is stored.
 */
package com.qq.gdt.action.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存上次启动/激活时间和上报间隔(毫秒)
 */
public class ActionPrefs {

    private static final String PREFS_NAME = "gdt_action_prefs";
    private static final String KEY_LAST_START_APP_TIME = "last_start_app_time";
    private static final String KEY_LAST_ACTIVATE_TIME = "last_activate_time";
    private static final String KEY_ACTIVATE_INTERVAL = "activate_interval";
    private static final String KEY_START_APP_INTERVAL = "start_app_interval";

    private static final long DEFAULT_ACTIVATE_INTERVAL = 86400000L; // 1天
    private static final long DEFAULT_START_APP_INTERVAL = 30000L;   // 30秒

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastStartAppTime(Context context) {
        return prefs(context).getLong(KEY_LAST_START_APP_TIME, 0L);
    }

    public static void setLastStartAppTime(Context context, long time) {
        // apply updates the in-memory value at once and writes it to disk in the background, so a
        // read right after this call already sees the new time.
        prefs(context).edit().putLong(KEY_LAST_START_APP_TIME, time).apply();
    }

    public static long getLastActivateTime(Context context) {
        return prefs(context).getLong(KEY_LAST_ACTIVATE_TIME, 0L);
    }

    public static void setLastActivateTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_ACTIVATE_TIME, time).apply();
    }

    public static long getActivateInterval(Context context) {
        return prefs(context).getLong(KEY_ACTIVATE_INTERVAL, DEFAULT_ACTIVATE_INTERVAL);
    }

    public static long getStartAppInterval(Context context) {
        return prefs(context).getLong(KEY_START_APP_INTERVAL, DEFAULT_START_APP_INTERVAL);
    }
}
