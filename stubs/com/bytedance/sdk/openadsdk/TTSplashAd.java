// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

/**
 * A splash (open-screen) ad. Its view is a placeholder sized from the slot's image size (pixels),
 * filling its holder when no size was given; a click on it reaches the listener's onAdClicked.
 */
public class TTSplashAd {

    private final View splashView;
    private AdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTSplashAd(Context context, AdSlot adSlot) {
        splashView = AdViews.placeholder(context, adSlot.getImgAcceptedWidth(), adSlot.getImgAcceptedHeight());
        if (adSlot.getImgAcceptedHeight() <= 0) {
            splashView.getLayoutParams().height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        splashView.setOnClickListener(v -> {
            if (interactionListener != null) {
                interactionListener.onAdClicked(v, getInteractionType());
            }
        });
    }

    public View getSplashView() {
        return splashView;
    }

    public int getInteractionType() {
        return TTAdConstant.INTERACTION_TYPE_BROWSER;
    }

    /** Keeps the listener and posts onAdShow(view, type) to it on the main looper. */
    public void setSplashInteractionListener(AdInteractionListener listener) {
        interactionListener = listener;
        AdViews.post(() -> {
            if (interactionListener != null) {
                interactionListener.onAdShow(splashView, getInteractionType());
            }
        });
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        downloadListener = listener;
    }

    /** User action: taps the skip button. Calls onAdSkip at once; the view stays where it is. */
    public void skip() {
        if (interactionListener != null) {
            interactionListener.onAdSkip();
        }
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();
    }
}
