// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;

/**
 * A plain banner. Its view is a placeholder sized from the slot's image size (pixels); a click on
 * it reaches the interaction listener's onAdClicked.
 */
public class TTBannerAd {

    private final View bannerView;
    private AdInteractionListener interactionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeCallback;
    private int slideIntervalTime;

    TTBannerAd(Context context, AdSlot adSlot) {
        bannerView = AdViews.placeholder(context, adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight());
        bannerView.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        });
    }

    public View getBannerView() {
        return bannerView;
    }

    public void setSlideIntervalTime(int intervalTime) {
        slideIntervalTime = intervalTime;
    }

    /** Keeps the listener and posts onAdShow to it on the main looper. */
    public void setBannerInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
        AdViews.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShow(bannerView, TTAdConstant.INTERACTION_TYPE_BROWSER);
            }
        });
    }

    public void setShowDislikeIcon(TTAdDislike.DislikeInteractionCallback callback) {
        dislikeCallback = callback;
    }

    /** User action: picks a dislike reason. Calls the kept callback's onSelected at once. */
    public void dislike(int position, String value) {
        if (dislikeCallback != null) {
            dislikeCallback.onSelected(position, value);
        }
    }


    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);
    }
}
