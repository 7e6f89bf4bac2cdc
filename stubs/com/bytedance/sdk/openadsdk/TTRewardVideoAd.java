// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

/**
 * A rewarded video; see VideoAd for what the stand-in does. A completed video also verifies the
 * slot's reward.
 */
public class TTRewardVideoAd extends VideoAd<TTRewardVideoAd.RewardAdInteractionListener> {

    private final String rewardName;
    private final int rewardAmount;

    TTRewardVideoAd(AdSlot adSlot) {
        rewardName = adSlot.getRewardName();
        rewardAmount = adSlot.getRewardAmount();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        show(activity);
    }

    /**
     * User action: plays the video to its end. Calls onVideoComplete, then onRewardVerify(true,
     * the slot's reward amount, its reward name), both at once.
     */
    @Override
    public void completeVideo() {
        super.completeVideo();
        if (interactionListener != null) {
            interactionListener.onRewardVerify(true, rewardAmount, rewardName);
        }
    }

    public interface RewardAdInteractionListener extends VideoAd.Listener {
        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);
    }
}
