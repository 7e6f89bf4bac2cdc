// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

/**
 * The "not interested" choice a user can make on an ad.
 */
public interface TTAdDislike {

    interface DislikeInteractionCallback {
        void onSelected(int position, String value);

        void onCancel();
    }
}
