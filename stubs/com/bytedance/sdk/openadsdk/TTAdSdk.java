// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Starts the ad SDK and hands out its manager.
 */
public final class TTAdSdk {

    private static TTAdManager sAdManager;

    private TTAdSdk() {
    }

    /** Starts the SDK; a later call replaces the manager with a fresh one. */
    public static void init(Context context) {
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        sAdManager = new TTAdManager() {
            @Override
            public TTAdNative createAdNative(Context context) {
                return new StandInAdNative(context != null ? context : appContext);
            }

            @Override
            public void requestPermissionIfNecessary(Context context) {
            }
        };
    }

    /**
     * @throws IllegalStateException if init has not run yet
     */
    public static TTAdManager getAdManager() {
        if (sAdManager == null) {
            throw new IllegalStateException("TTAdSdk.init must be called first");
        }
        return sAdManager;
    }
}
