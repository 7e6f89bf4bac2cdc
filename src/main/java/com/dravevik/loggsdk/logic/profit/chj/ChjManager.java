/*
 * Loads ads of seven kinds through one lazily created ad loader and then either places each result
 * in a caller's container or shows it over an Activity. Each show method, once past any argument
 * check, initialises the SDK holder and creates the loader if the field is still null. It then
 * builds an AdSlot from its arguments and starts an asynchronous load. The load callback wraps
 * most caller listeners, so the manager can clear or fill containers and send click or playback
 * events through ChjPointManager before forwarding. The loader field is shared by all the methods,
 * so it is built from whichever context reaches it first.
 */
package com.dravevik.loggsdk.logic.profit.chj;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.bytedance.sdk.openadsdk.TTSplashAd;
import com.dravevik.loggsdk.TTAdManagerHolder;

import java.util.List;

/**
 * 穿山甲广告类
 */
public class ChjManager {

    /**
     * Stays null until the first show call, which initialises the SDK holder and creates the
     * loader from that call's context. Later calls reuse it even if they pass a different Context
     * or Activity.
     */
    private TTAdNative mTTAdNative;

    // 显示 banner 广告
    public void showBannerAd(Context context, int expressViewWidthImg, int expressViewHeightImg, final ViewGroup mBannerContainer, final String codeId,
                             TTAdNative.BannerAdListener loadListener, TTBannerAd.AdInteractionListener showListener, TTAdDislike.DislikeInteractionCallback dislikeCallback) {

        // init must run before get(), because the loader is created through the holder. The null
        // check makes both steps happen once per manager instance.
        if (mTTAdNative == null) {
            //step1:初始化sdk
            TTAdManagerHolder.init(context);

            //step2:创建TTAdNative对象
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        }

        //在合适的时机申请权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(context);

        // The size goes to setImageAcceptedSize, unlike the template methods, which use
        // setExpressViewAcceptedSize.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)

                .setImageAcceptedSize(expressViewWidthImg, expressViewHeightImg)
                .build();

        // The load is asynchronous: the method returns at once, and the container changes only
        // inside these callbacks.
        mTTAdNative.loadBannerAd(adSlot, new TTAdNative.BannerAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load empties the container, so a banner from an earlier call does not
                // stay on screen. loadListener is then called with no null check, so callers of
                // this method must pass one.
                mBannerContainer.removeAllViews();
                loadListener.onError(code, message);
            }

            @Override
            public void onBannerAdLoad(TTBannerAd ttBannerAd) {
                //设置广告互动监听回调
                if (ttBannerAd != null) {
                    // A null ad or a null banner view ends the callback silently: neither
                    // loadListener nor the container is touched.
                    View bannerView = ttBannerAd.getBannerView();
                    if (bannerView != null) {
                        //建议广告轮播间隔30s-120s之间
                        ttBannerAd.setSlideIntervalTime(60 * 1000);
                        // The rotation interval set just above is 60 * 1000 = 60000 ms, a 60 s
                        // carousel. Clearing before adding keeps one banner in the container when
                        // the same container is used again.
                        mBannerContainer.removeAllViews();
                        mBannerContainer.addView(bannerView);
                        // The caller hears of the load only after the view is in the container,
                        // and before the interaction listener and dislike icon are attached.
                        loadListener.onBannerAdLoad(ttBannerAd);

                        // Clicks are reported as banner ads with the slot codeId before the
                        // optional showListener is told. Shows are only forwarded, not reported.
                        ttBannerAd.setBannerInteractionListener(new TTBannerAd.AdInteractionListener() {
                            @Override
                            public void onAdClicked(View view, int type) {
                                //点击上报
                                ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.BANNER_AD, ChjPointManager.Ad_EventType.AD_CLICK, codeId);
                                if (showListener != null) {
                                    showListener.onAdClicked(view, type);
                                }

                            }

                            @Override
                            public void onAdShow(View view, int type) {
                                if (showListener != null) {
                                    showListener.onAdShow(view, type);
                                }
                            }
                        });
                        // The caller's dislike callback goes straight to the ad, so on this path
                        // choosing a reason does not clear the container, unlike the template
                        // paths.
                        ttBannerAd.setShowDislikeIcon(dislikeCallback);
                    }
                }
            }
        });
    }

    // 显示 banner模板 广告
    public void showBannerExpressAd(Activity activity, int expressViewWidth, int expressViewHeight, final ViewGroup mBannerContainer, final String codeId,
                                    TTAdNative.NativeExpressAdListener loadListener, TTNativeExpressAd.ExpressAdInteractionListener showListener, TTAppDownloadListener downloadListener) {

        // Same lazy initialisation as the other show methods; on a first call the Activity becomes
        // the loader's context.
        if (mTTAdNative == null) {
            //step1:初始化sdk
            TTAdManagerHolder.init(activity);

            //step2:创建TTAdNative对象
            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);

        }

        //在合适的时机申请权限
        TTAdManagerHolder.get().requestPermissionIfNecessary(activity);

        // Template ads take an expected express view size in dp, and the SDK renders the view
        // itself after render() is called.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)

                //期望模板渲染的view大小，单位dp
                //模板广告的宽高.单位dp.个性化模板和原生模板均需要设置这个值
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();

        // loadListener hears only about errors here. A successful load is handled internally and
        // reaches the caller only through showListener's render and interaction callbacks.
        mTTAdNative.loadBannerExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadListener != null) {
                    loadListener.onError(code, message);
                }
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // A null or empty list returns with no callback to anyone, so the caller gets
                // neither an error nor a success.
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad in the list is used.
                TTNativeExpressAd mTTAd = ads.get(0);
                // 30 * 1000 = 30000 ms, so this template banner rotates every 30 s, half the
                // interval of the classic banner.
                mTTAd.setSlideIntervalTime(30 * 1000);
                // Clicks are reported as banner ads before forwarding. Show and render-fail events
                // are forwarded only.
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        //点击上报

                        ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.BANNER_AD, ChjPointManager.Ad_EventType.AD_CLICK, codeId);
                        if (showListener != null) {
                            showListener.onAdClicked(view, type);
                        }

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (showListener != null) {
                            showListener.onAdShow(view, type);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (showListener != null) {
                            showListener.onRenderFail(view, msg, code);
                        }
                    }

                    // This is the only place the template banner enters the container, so a failed
                    // render leaves the container as it was.
                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        mBannerContainer.removeAllViews();
                        mBannerContainer.addView(view);
                        if (showListener != null) {
                            showListener.onRenderSuccess(view, width, height);
                        }
                    }
                });

                // Download events reach the caller only when the ad is a download type and a
                // listener was given.
                setAdDownloadListener(mTTAd, downloadListener);

                // Choosing a dislike reason removes the banner without telling the caller, and
                // cancelling does nothing.
                mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        mBannerContainer.removeAllViews();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
                // Nothing appears until render() runs. It comes after the listeners are set so
                // that onRenderSuccess reaches the container code above.
                mTTAd.render();
            }
        });
    }

    // 显示 激励视频 广告
    public void showRewardVideoAd(final Context context, final String reward_name, final int reward_amount, final String user_id, int orientation, final String codeId,
                                  TTAdNative.RewardVideoAdListener loadListener, TTRewardVideoAd.RewardAdInteractionListener rewardListener, TTAppDownloadListener downloadListener) {

        // The video is shown over an Activity, so no other context can load one
        if (!(context instanceof Activity)) {
            // The failure is reported with code -1, and the method returns before the SDK is
            // initialised or any request is made.
            if (loadListener != null) {
                loadListener.onError(-1, "激励视频需要Activity");
            }
            return;
        }

        // Unlike the two banner methods, this path makes no permission request.
        if (mTTAdNative == null) {
            //step1:初始化sdk
            TTAdManagerHolder.init(context);

            //step2:创建TTAdNative对象
            mTTAdNative = TTAdManagerHolder.get().createAdNative(context);
        }

        // Reward name, amount and user id travel with the request. The manager does not check them
        // again when the SDK verifies the reward.
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                .setRewardName(reward_name) //奖励的名称
                .setRewardAmount(reward_amount)  //奖励的数量
                .setUserID(user_id)//用户id (必传字段)
                .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();

        // Asynchronous. The ad is shown from the load callback, not from this method.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (loadListener != null) {
                    loadListener.onError(code, message);
                }
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                //加载完成后直接展示
                ttRewardVideoAd.showRewardVideoAd((Activity) context, TTAdConstant.RitScenes.CUSTOMIZE_SCENES, "scenes_test");

                // The cast in the line above is guarded by the Activity check at the top. The ad
                // is shown first, and loadListener is told after that.
                if (loadListener != null) {
                    loadListener.onRewardVideoAdLoad(ttRewardVideoAd);
                }

                // With no rewardListener, no interaction listener is set at all, so bar clicks and
                // completions are then not reported to ChjPointManager either.
                if (rewardListener != null) {
                    ttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                        @Override
                        public void onAdShow() {
                            rewardListener.onAdShow();
                        }

                        @Override
                        public void onAdVideoBarClick() {
                            //点击上报
                            rewardListener.onAdVideoBarClick();
                            // Reported as a video ad click, after the caller has been told.
                            ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.VIDEO_AD, ChjPointManager.Ad_EventType.AD_CLICK, codeId);
                        }

                        @Override
                        public void onAdClose() {
                            rewardListener.onAdClose();
                        }

                        @Override
                        public void onVideoComplete() {
                            //视频播放完毕上报
                            rewardListener.onVideoComplete();
                            // Completion is reported with the play-complete event. Skips below are
                            // forwarded only, with no report, unlike the full-screen path.
                            ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.VIDEO_AD, ChjPointManager.Ad_EventType.VIDEO_PLAY_COMPLETE, codeId);
                        }

                        @Override
                        public void onVideoError() {
                            rewardListener.onVideoError();
                        }

                        //视频播放完成后，奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                        @Override
                        public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                            // The SDK's verification flag, amount and name pass through unchanged.
                            rewardListener.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                        }

                        @Override
                        public void onSkippedVideo() {
                            rewardListener.onSkippedVideo();
                        }
                    });
                }

                // Set directly on the ad, without the download-type check that the template paths
                // apply.
                if (downloadListener != null) {
                    ttRewardVideoAd.setDownloadListener(downloadListener);
                }
            }

            @Override
            public void onRewardVideoCached() {
                // Cached fires separately from load; by then the ad has already been shown in the
                // load callback.
                if (loadListener != null) {
                    loadListener.onRewardVideoCached();
                }
            }
        });
    }

    // 展示全屏广告-- 开屏广告
    public void showSplashAd(Activity activity, final ViewGroup mSplashContainer, String codeId, int imgWidth, int imgHeight,
                             TTAdNative.SplashAdListener splashAdListener, TTSplashAd.AdInteractionListener splashInteractionListener, TTAppDownloadListener downloadListener) {

        // Lazy initialisation as elsewhere. The splash path makes no permission request.
        if (mTTAdNative == null) {
            //step1:初始化sdk
            TTAdManagerHolder.init(activity);

            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }
        // Like the classic banner, the splash takes an accepted image size rather than an express
        // size.
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                .setImageAcceptedSize(imgWidth, imgHeight)
                .build();

        mTTAdNative.loadSplashAd(adSlot, new TTAdNative.SplashAdListener() {
            @Override
            public void onError(int code, String message) {
                // splashAdListener is called without a null check in each callback, so it is
                // required.
                splashAdListener.onError(code, message);

            }

            @Override
            public void onTimeout() {
                // A timeout is forwarded, and the container is left as it was.
                splashAdListener.onTimeout();
            }

            @Override
            public void onSplashAdLoad(TTSplashAd ad) {
                // A null ad returns without telling splashAdListener.
                if (null == ad) {
                    return;
                }
                View view = ad.getSplashView();
                // The view is added only if it exists, a container was given and the Activity is
                // not finishing. The listener setup and load callback below still run when it is
                // skipped.
                if (view != null && mSplashContainer != null && !activity.isFinishing()) {
                    mSplashContainer.removeAllViews();
                    //把SplashView 添加到ViewGroup中,注意开屏广告view：width >=70%屏幕宽；height >=50%屏幕高
                    mSplashContainer.addView(view);
                }

                //设置splash广告的交互事件
                ad.setSplashInteractionListener(splashInteractionListener);

                //可选，下载类广告的下载监听
                if (ad.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
                    // Set only for download-type ads; the downloadListener argument is passed as
                    // given, with no null check.
                    ad.setDownloadListener(downloadListener);
                }
                // The caller is told last, after the view and listeners are in place.
                splashAdListener.onSplashAdLoad(ad);
            }
        });
    }

    /**
     * Requests adCount native template ads, renders the first one and puts it in mExpressContainer
     * when rendering succeeds, with each event forwarded to the optional listeners.
     */
    public void showNativeExpressAd(Activity activity, final ViewGroup mExpressContainer, String codeId,
                                    int adCount, int expressViewWidth, int expressViewHeight, TTAdNative.NativeExpressAdListener nativeExpressAdListener,
                                    TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener,
                                    TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback, TTAppDownloadListener downloadListener) {

        // Lazy initialisation as in the other show methods.
        if (mTTAdNative == null) {
            //step1:初始化sdk
            TTAdManagerHolder.init(activity);

            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                //设置广告数量
                .setAdCount(adCount)
                //期望广告view的size,单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();
        //step4:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadNativeExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                // A failed load clears the container before the optional listener is told.
                mExpressContainer.removeAllViews();
                if (nativeExpressAdListener != null) {
                    nativeExpressAdListener.onError(code, message);
                }

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The caller receives the list as delivered, even null or empty, before the
                // manager checks it.
                if (nativeExpressAdListener != null) {
                    nativeExpressAdListener.onNativeExpressAdLoad(ads);
                }
                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is rendered and wired; the caller holds the full list from the
                // callback above.
                TTNativeExpressAd mTTAd = ads.get(0);
                // Clicks are reported as flow ads with the slot codeId before forwarding.
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.ExpressAdInteractionListener() {
                    @Override
                    public void onAdClicked(View view, int type) {
                        //点击上报
                        ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.FLOW_AD, ChjPointManager.Ad_EventType.AD_CLICK, codeId);
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onAdClicked(view, type);
                        }


                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onAdShow(view, type);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        //返回view的宽高 单位 dp
                        mExpressContainer.removeAllViews();
                        // The rendered view replaces the container's contents before the caller's
                        // onRenderSuccess runs.
                        mExpressContainer.addView(view);
                        if (expressAdInteractionListener != null) {
                            expressAdInteractionListener.onRenderSuccess(view, width, height);
                        }
                    }
                });
                //设置dislike弹窗
                mTTAd.setDislikeCallback(activity, new TTAdDislike.DislikeInteractionCallback() {
                    @Override
                    public void onSelected(int position, String value) {
                        // Choosing a dislike reason removes the ad first, then forwards the
                        // choice.
                        mExpressContainer.removeAllViews();
                        if (dislikeInteractionCallback != null) {
                            dislikeInteractionCallback.onSelected(position, value);
                        }
                    }

                    @Override
                    public void onCancel() {
                        if (dislikeInteractionCallback != null) {
                            dislikeInteractionCallback.onCancel();
                        }
                    }
                });
                //可选，下载监听设置
                if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD && downloadListener != null) {
                    // Attached only for download-type ads with a non-null listener. It is set
                    // directly, not wrapped through setAdDownloadListener.
                    mTTAd.setDownloadListener(downloadListener);
                }
                // render() comes last, so the interaction and dislike handlers are in place when
                // render results arrive.
                mTTAd.render();
            }
        });
    }

    /**
     * Requests a full-screen video in the given orientation and shows it over the Activity as soon
     * as it loads.
     */
    public void showFullScreenAd(Activity activity, String codeId, int orientation, TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener,
                                 TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener, TTAppDownloadListener downloadListener) {

        // Lazy initialisation as in the other show methods.
        if (mTTAdNative == null) {
            //step1:初始化sdk
            TTAdManagerHolder.init(activity);

            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }
        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder().setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                //设置期望视频的播放方向，
                //TTAdConstant.HORIZONTAL代表横向播放；TTAdConstant.VERTICAL代表竖向播放
                .setOrientation(orientation)//必填参数，期望视频的播放方向：TTAdConstant.HORIZONTAL 或 TTAdConstant.VERTICAL
                .build();
        //step4:请求广告，调用全屏视频广告异步请求接口
        mTTAdNative.loadFullScreenVideoAd(adSlot, new TTAdNative.FullScreenVideoAdListener() {
            @Override
            public void onError(int code, String message) {
                if (fullScreenVideoAdListener != null) {
                    fullScreenVideoAdListener.onError(code, message);
                }
            }

            @Override
            public void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad) {
                // Shown with the gift-bonus scene constant and a null scene name, before the
                // caller or the interaction listener hear anything.
                ad.showFullScreenVideoAd(activity, TTAdConstant.RitScenes.GAME_GIFT_BONUS, null);
                if (fullScreenVideoAdListener != null) {
                    fullScreenVideoAdListener.onFullScreenVideoAdLoad(ad);
                }
                // Unlike the reward path, this listener is set even when the caller passed none.
                // Each callback null-checks the caller's listener, so completion and skip reports
                // still go out.
                ad.setFullScreenVideoAdInteractionListener(new TTFullScreenVideoAd.FullScreenVideoAdInteractionListener() {
                    @Override
                    public void onAdShow() {
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onAdShow();
                        }
                    }

                    @Override
                    public void onAdVideoBarClick() {

                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onAdVideoBarClick();
                        }
                    }

                    @Override
                    public void onAdClose() {
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onAdClose();
                        }
                    }

                    // A completed play is reported before forwarding.
                    @Override
                    public void onVideoComplete() {
                        //视频播放完成上报
                        ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.FULL_VIDEO, ChjPointManager.Ad_EventType.VIDEO_PLAY_COMPLETE, codeId);
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onVideoComplete();
                        }
                    }

                    // A skip is reported as play not complete, so each full-screen ad sends at
                    // most one of these two playback events unless the SDK calls both.
                    @Override
                    public void onSkippedVideo() {
                        //视频跳过上报
                        ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.FULL_VIDEO, ChjPointManager.Ad_EventType.VIDEO_PLAY_NOT_COMPLETE, codeId);
                        if (fullScreenVideoAdInteractionListener != null) {
                            fullScreenVideoAdInteractionListener.onSkippedVideo();
                        }
                    }
                });

                // Set directly, without a download-type check.
                if (downloadListener != null) {
                    ad.setDownloadListener(downloadListener);
                }


            }

            @Override
            public void onFullScreenVideoCached() {
                // Cached arrives after the load callback has already shown the ad.
                if (fullScreenVideoAdListener != null) {
                    fullScreenVideoAdListener.onFullScreenVideoCached();
                }
            }
        });

    }

    /**
     * Requests interstitial template ads and, once the first one renders, shows it as a popup over
     * the Activity; no container is involved.
     */
    public void showInteractionExpressAd(Activity activity, String codeId, int adCount,
                                         float expressViewWidth, float expressViewHeight,
                                         TTAdNative.NativeExpressAdListener loadListener,
                                         TTNativeExpressAd.AdInteractionListener showListener,
                                         TTAppDownloadListener downloadListener) {


        // Lazy initialisation as in the other show methods.
        if (mTTAdNative == null) {
            //step1:初始化sdk
            TTAdManagerHolder.init(activity);

            mTTAdNative = TTAdManagerHolder.get().createAdNative(activity);
        }


        //step3:创建广告请求参数AdSlot,具体参数含义参考文档
        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                //是否支持DeepLink
                .setSupportDeepLink(true)
                .setAdCount(adCount)
                //模板广告渲染的view大小，单位dp
                .setExpressViewAcceptedSize(expressViewWidth, expressViewHeight)
                .build();


        //step4:请求广告，对请求回调的广告作渲染处理
        mTTAdNative.loadInteractionExpressAd(adSlot, new TTAdNative.NativeExpressAdListener() {

            @Override
            public void onError(int code, String message) {
                if (loadListener != null) {
                    loadListener.onError(code, message);
                }

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> ads) {
                // The caller receives the list as delivered, even null or empty, before the
                // manager checks it.
                if (loadListener != null) {
                    loadListener.onNativeExpressAdLoad(ads);

                }

                if (ads == null || ads.size() == 0) {
                    return;
                }
                // Only the first ad is rendered and shown.
                TTNativeExpressAd mTTAd = ads.get(0);
                mTTAd.setExpressInteractionListener(new TTNativeExpressAd.AdInteractionListener() {
                    // Dismissal is forwarded only; no report is sent.
                    @Override
                    public void onAdDismiss() {
                        if (showListener != null) {
                            showListener.onAdDismiss();
                        }
                    }

                    // Clicks are reported as insert ads with the slot codeId before forwarding.
                    @Override
                    public void onAdClicked(View view, int type) {
                        //点击上报
                        ChjPointManager.reportAdPointHttp(ChjPointManager.Ad_Type.INSERT_AD, ChjPointManager.Ad_EventType.AD_CLICK, codeId);
                        if (showListener != null) {
                            showListener.onAdClicked(view, type);
                        }

                    }

                    @Override
                    public void onAdShow(View view, int type) {
                        if (showListener != null) {
                            showListener.onAdShow(view, type);
                        }
                    }

                    @Override
                    public void onRenderFail(View view, String msg, int code) {
                        if (showListener != null) {
                            showListener.onRenderFail(view, msg, code);
                        }
                    }

                    @Override
                    public void onRenderSuccess(View view, float width, float height) {
                        if (showListener != null) {
                            showListener.onRenderSuccess(view, width, height);
                        }

                        // Showing waits for a successful render, so if rendering fails, only
                        // onRenderFail reaches the caller and nothing is shown.
                        mTTAd.showInteractionExpressAd(activity);
                    }
                });

                // Wraps the caller's download listener only when the ad is a download type.
                setAdDownloadListener(mTTAd, downloadListener);

                // Rendering starts only after both listeners are attached.
                mTTAd.render();
            }
        });
    }

    /**
     * Used by the template banner and interstitial paths. Nothing is attached when the ad is not a
     * download type or the listener is null; otherwise a new listener forwards each of the six
     * download events unchanged.
     */
    private void setAdDownloadListener(TTNativeExpressAd mTTAd, TTAppDownloadListener downloadListener) {
        //仅下载类广告设置下载监听
        if (mTTAd.getInteractionType() == TTAdConstant.INTERACTION_TYPE_DOWNLOAD) {
            //可选
            if (downloadListener != null) {
                mTTAd.setDownloadListener(new TTAppDownloadListener() {
                    @Override
                    public void onIdle() {
                        downloadListener.onIdle();
                    }

                    @Override
                    public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                        downloadListener.onDownloadActive(totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                        downloadListener.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                        downloadListener.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                    }

                    @Override
                    public void onInstalled(String fileName, String appName) {
                        downloadListener.onInstalled(fileName, appName);
                    }

                    @Override
                    public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                        downloadListener.onDownloadFinished(totalBytes, fileName, appName);
                    }
                });
            }
        }
    }

}
