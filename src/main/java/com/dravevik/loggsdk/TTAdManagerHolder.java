package com.dravevik.loggsdk;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Starts the ad SDK once per process and hands out its manager. init is called from
 * onApplicationCreate and again by every ad show path; only the first call does anything.
 */
public class TTAdManagerHolder {

    private static boolean sInit;

    private TTAdManagerHolder() {
    }

    /**
     * Starts the ad SDK with the application context. Later calls return at once.
     */
    public static synchronized void init(Context context) {
        if (sInit) {
            return;
        }
        TTAdSdk.init(context.getApplicationContext());
        sInit = true;
    }

    /**
     * The SDK's manager. Throws IllegalStateException if init has not run yet.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }
}
