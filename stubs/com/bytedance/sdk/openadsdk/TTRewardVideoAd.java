// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * A rewarded video. Nothing plays: showRewardVideoAd puts a full-screen placeholder over the
 * activity, and the user actions below (or a click on the placeholder) drive the listener.
 */
public class TTRewardVideoAd {

    private final String rewardName;
    private final int rewardAmount;
    private View videoView;
    private RewardAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot adSlot) {
        rewardName = adSlot.getRewardName();
        rewardAmount = adSlot.getRewardAmount();
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** Puts the placeholder over the activity and posts onAdShow. */
    public void showRewardVideoAd(Activity activity, TTAdConstant.RitScenes scene, String sceneName) {
        AdViews.remove(videoView);
        videoView = AdViews.fullScreenPlaceholder(activity);
        // the user's actions on the ad can be reached from what is on screen
        videoView.setTag(this);
        videoView.setOnClickListener(v -> clickBar());
        AdViews.showOver(activity, videoView);
        AdViews.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShow();
            }
        });
    }

    /** User action: taps the video's bar. Calls onAdVideoBarClick at once. */
    public void clickBar() {
        if (interactionListener != null) {
            interactionListener.onAdVideoBarClick();
        }
    }

    /**
     * User action: plays the video to its end. Calls onVideoComplete, then onRewardVerify(true,
     * the slot's reward amount, its reward name), both at once.
     */
    public void completeVideo() {
        if (interactionListener != null) {
            interactionListener.onVideoComplete();
            interactionListener.onRewardVerify(true, rewardAmount, rewardName);
        }
    }

    /** User action: skips the video. Calls onSkippedVideo at once. */
    public void skipVideo() {
        if (interactionListener != null) {
            interactionListener.onSkippedVideo();
        }
    }

    /** User action: closes the ad. Removes the placeholder, then calls onAdClose at once. */
    public void close() {
        AdViews.remove(videoView);
        if (interactionListener != null) {
            interactionListener.onAdClose();
        }
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

        void onSkippedVideo();
    }
}
