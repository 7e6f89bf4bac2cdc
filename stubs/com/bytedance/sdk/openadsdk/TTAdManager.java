// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

/**
 * Entry point handed out by TTAdSdk.getAdManager once the SDK is started.
 */
public interface TTAdManager {

    /** A loader whose ad views are built with the given context. */
    TTAdNative createAdNative(Context context);

    /** The stand-in needs no permissions, so this does nothing. */
    void requestPermissionIfNecessary(Context context);
}
