// Stand-in for com.bytedance.applog.AppLog, part of the jrtt analytics service,
// which can't be had here; written from its callers in this project.

package com.bytedance.applog;

import android.content.Context;
import android.util.Log;

/**
 * Entry point of the analytics service. Here it only keeps the config it was started with.
 */
public class AppLog {

    static final String TAG = "AppLog";

    private static volatile boolean enableLog;
    private static volatile InitConfig initConfig;

    private AppLog() {
    }

    /** Turns the service's own log on or off. */
    public static void setEnableLog(boolean enable) {
        enableLog = enable;
    }

    /** Starts the service with the given config. */
    public static void init(Context context, InitConfig config) {
        initConfig = config;
        Log.i(TAG, "init " + config + ", enableLog=" + enableLog);
    }

    /** Test side: the config of the last init call, or null before any. */
    public static InitConfig getInitConfig() {
        return initConfig;
    }
}
