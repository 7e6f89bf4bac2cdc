// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.view.View;

/**
 * What the two video ads share. Nothing plays: show puts a full-screen placeholder over the
 * activity, and the user actions below (or a click on the placeholder) drive the listener.
 */
abstract class VideoAd<L extends VideoAd.Listener> {

    /** The callbacks both video listeners have. */
    interface Listener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    private View videoView;
    L interactionListener;
    private TTAppDownloadListener downloadListener;

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** Puts the placeholder over the activity and posts onAdShow. */
    void show(Activity activity) {
        AdViews.remove(videoView);
        videoView = AdViews.fullScreenPlaceholder(activity);
        videoView.setOnClickListener(v -> clickBar());
        // the user's actions on the ad can be reached from what is on screen
        videoView.setTag(this);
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

    /** User action: plays the video to its end. Calls onVideoComplete at once. */
    public void completeVideo() {
        if (interactionListener != null) {
            interactionListener.onVideoComplete();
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
}
