// Stand-in for the ad service SDK, which can't be had here; written from its callers in this project.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The stand-in loader. It makes placeholder ads at once, with no network, and posts each answer on
 * the main looper.
 */
class StandInAdNative implements TTAdNative {

    /** Error answered for a slot without a code id. */
    static final int ERROR_NO_CODE_ID = -1;
    private static final String ERROR_NO_CODE_ID_MSG = "code id is empty";

    private final Context context;

    StandInAdNative(Context context) {
        this.context = context;
    }

    /** Posts the load on the main looper; a slot without a code id answers onError instead. */
    private static void answer(AdSlot adSlot, BiConsumer<Integer, String> onError, Runnable load) {
        AdViews.post(() -> {
            if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) {
                onError.accept(ERROR_NO_CODE_ID, ERROR_NO_CODE_ID_MSG);
            } else {
                load.run();
            }
        });
    }

    @Override
    public void loadBannerAd(AdSlot adSlot, BannerAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            listener.onBannerAdLoad(new TTBannerAd(context, adSlot));
        });
    }

    @Override
    public void loadBannerExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, false);
    }

    @Override
    public void loadNativeExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, false);
    }

    @Override
    public void loadInteractionExpressAd(AdSlot adSlot, NativeExpressAdListener listener) {
        loadExpress(adSlot, listener, true);
    }

    /** Answers a list of adCount ads, at least one. */
    private void loadExpress(AdSlot adSlot, NativeExpressAdListener listener, boolean interstitial) {
        answer(adSlot, listener::onError, () -> {
            int count = Math.max(1, adSlot.getAdCount());
            List<TTNativeExpressAd> ads = new ArrayList<>();
            for (int i = 0; i < count; i++) {
                ads.add(new TTNativeExpressAd(context, adSlot, interstitial));
            }
            listener.onNativeExpressAdLoad(ads);
        });
    }

    /** The ad is answered first, then, in the same task, the video is reported cached. */
    @Override
    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
            listener.onRewardVideoCached();
        });
    }

    /** The ad is answered first, then, in the same task, the video is reported cached. */
    @Override
    public void loadFullScreenVideoAd(AdSlot adSlot, FullScreenVideoAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        });
    }

    /** Never answers onTimeout, since nothing here can time out. */
    @Override
    public void loadSplashAd(AdSlot adSlot, SplashAdListener listener) {
        answer(adSlot, listener::onError, () -> {
            listener.onSplashAdLoad(new TTSplashAd(context, adSlot));
        });
    }
}
