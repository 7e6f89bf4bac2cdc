// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

/**
 * A template (express) ad: banner, feed or interstitial. Its view is a placeholder sized from the
 * slot's express size (dp); a click on it reaches the listener's onAdClicked.
 */
public class TTNativeExpressAd {

    private final View expressView;
    private final float width;
    private final float height;
    private final boolean interstitial;
    private ExpressAdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private TTAppDownloadListener downloadListener;
    private int slideIntervalTime;

    TTNativeExpressAd(Context context, AdSlot adSlot, boolean interstitial) {
        this.width = adSlot.getExpressViewWidth();
        this.height = adSlot.getExpressViewHeight();
        this.interstitial = interstitial;
        expressView = AdViews.placeholder(context, AdViews.dpToPx(context, width), AdViews.dpToPx(context, height));
        // the user's actions on the ad can be reached from what is on screen
        expressView.setTag(this);
        expressView.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, getInteractionType());
            }
        });
    }

    public void setExpressInteractionListener(ExpressAdInteractionListener listener) {
        interactionListener = listener;
    }

    public void setSlideIntervalTime(int intervalTime) {
        slideIntervalTime = intervalTime;
    }

    public void setDislikeCallback(Activity activity, TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /**
     * Posts onRenderSuccess(view, width, height) with the slot's express size in dp. For a banner or
     * feed ad, onAdShow is then posted from that task; an interstitial shows only through
     * showInteractionExpressAd.
     */
    public void render() {
        AdViews.post(() -> {
            if (interactionListener != null) {
                interactionListener.onRenderSuccess(expressView, width, height);
            }
            if (!interstitial) {
                postAdShow();
            }
        });
    }

    /** Puts the view over the activity, centred, and posts onAdShow. */
    public void showInteractionExpressAd(Activity activity) {
        AdViews.showOver(activity, expressView);
        postAdShow();
    }

    private void postAdShow() {
        AdViews.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShow(expressView, getInteractionType());
            }
        });
    }

    /**
     * User action: closes the ad. Removes its view from wherever it is, then calls onAdDismiss at
     * once if the listener is an AdInteractionListener.
     */
    public void dismiss() {
        AdViews.remove(expressView);
        if (interactionListener instanceof AdInteractionListener) {
            ((AdInteractionListener) interactionListener).onAdDismiss();
        }
    }

    /** User action: picks a dislike reason. Calls the kept callback's onSelected at once. */
    public void dislike(int position, String value) {
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(position, value);
        }
    }


    public interface ExpressAdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onRenderFail(View view, String msg, int code);

        /** width and height are in dp. */
        void onRenderSuccess(View view, float width, float height);
    }

    public interface AdInteractionListener extends ExpressAdInteractionListener {
        void onAdDismiss();
    }
}
