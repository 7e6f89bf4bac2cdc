/*
 * Plays a rewarded video from the channel SDK and turns the SDK's callbacks into the host's
 * VideoAdListener events. onInit reads the backend config and, when it is present, builds the
 * load, interaction and download listeners along with the request map. onShow then passes all of
 * these to DlogSdk.showRewardVideoAd, which loads and plays the video in one call, while onLoad
 * only tells the host that a data request has started. The reward is granted when the video
 * completes, a skip is reported through onChannel, and playback errors go through onError.
 */
package lib.core.dalanqudaoad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.TTAdConstant;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dravevik.loggsdk.DlogSdk;

import java.util.HashMap;
import java.util.Map;

import zygame.config.PublicizesPlatformConfig;
import zygame.handler.PublicizesHandler;
import zygame.listeners.VideoAdListener;
import zygame.modules.VideoAd;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class SDKVideo extends VideoAd {
    private VideoAdListener mVideoAdListener;
    /**
     * Set by the load callbacks to record the outcome of the last request; onInit resets it to
     * false.
     */
    private Boolean isLoaded;
    private Map<String,Object> params;
    private TTAdNative.RewardVideoAdListener loadListener;
    private TTRewardVideoAd.RewardAdInteractionListener rewardListener ;
    private TTAppDownloadListener downListener;
    @Override
    public void onInit(VideoAdListener videoAdListener) {
        ZLog.log("大蓝渠道sdk 视频广告初始化开始");

        mVideoAdListener=videoAdListener;
        isLoaded=false;
        //获取后台广告配置信息
        PublicizesPlatformConfig config= PublicizesHandler.getInstance().plans.getPubliceizesPlatformConfig("androiddalan");
        // With no config, every listener and params stay null, so onShow takes its error branch.
        if(config==null) {
            ZLog.error("无法读取后台广告位参数配置");
        }else{

            loadListener=new TTAdNative.RewardVideoAdListener() {
                @Override
                public void onError(int errcode, String errmsg) {
                    ZLog.log("大蓝渠道sdk--视频广告加载失败，输出错误代码："+errcode+"输出错误原因："+errmsg);
                    isLoaded=false;
                    mVideoAdListener.onError(errcode,errmsg);
                }

                @Override
                public void onRewardVideoAdLoad(TTRewardVideoAd ttRewardVideoAd) {
                    ZLog.log("大蓝渠道sdk--视频广告开始缓存");
                    isLoaded=true;
                }

                @Override
                public void onRewardVideoCached() {
                    ZLog.log("大蓝渠道sdk--视频广告缓存结束");
                }
            };

            rewardListener=new TTRewardVideoAd.RewardAdInteractionListener() {
                @Override
                public void onAdShow() {
                    ZLog.log("大蓝渠道sdk--视频广告展示");
                    mVideoAdListener.onShow();
                }

                @Override
                public void onAdVideoBarClick() {
                    ZLog.log("大蓝渠道sdk--视频广告点击");
                }

                @Override
                public void onAdClose() {
                    ZLog.log("大蓝渠道sdk--视频广告关闭");
                }

                @Override
                public void onVideoComplete() {
                    ZLog.log("大蓝渠道sdk--视频广告发放奖励");
                    mVideoAdListener.onReward();
                }

                @Override
                public void onVideoError() {
                    ZLog.log("大蓝渠道sdk--视频广告播放出错");
                    // Playback errors use the fixed code 404 and reach the host through the same
                    // onError as load failures.
                    mVideoAdListener.onError(404,"播放出错");
                }

                @Override
                public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                    ZLog.log("大蓝渠道sdk--视频广告onRewardVerify："+rewardName);
                }

                @Override
                public void onSkippedVideo() {
                    // A skipped video goes to onChannel instead of onReward, so the host grants no
                    // reward on this path.
                    ZLog.log("大蓝渠道sdk--视频广告跳过广告");
                    mVideoAdListener.onChannel();
                }
            };

            // Download progress for advertised apps is only logged and never forwarded to the
            // host.
            downListener=new TTAppDownloadListener() {
                @Override
                public void onIdle() {
                    ZLog.log("大蓝渠道sdk--视频广告开始下载");
                }

                @Override
                public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                    ZLog.log("大蓝渠道sdk--视频广告下载中");
                }

                @Override
                public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                    ZLog.log("大蓝渠道sdk--视频广告暂停下载");
                }

                @Override
                public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                    ZLog.log("大蓝渠道sdk--视频广告下载失败");
                }

                @Override
                public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                    ZLog.log("大蓝渠道sdk--视频广告下载完成");
                }

                @Override
                public void onInstalled(String fileName, String appName) {
                    ZLog.log("大蓝渠道sdk--视频广告安装");
                }
            };

            // The request map holds a reward named 金币 with an amount of 1, a fixed user id, the
            // screen orientation and the slot id TT_VIDEOID from the config.
            params=new HashMap<>();
            params.put("reward_name","金币");
            params.put("reward_amount",1);
            params.put("user_id","user123");
            // The orientation follows Utils.getIsLandScape(): landscape gives HORIZONTAL, and
            // anything else gives VERTICAL.
            params.put("orientation",Utils.getIsLandScape()? TTAdConstant.HORIZONTAL:TTAdConstant.VERTICAL);
            params.put("codeId",config.getValue("TT_VIDEOID"));
        }
    }

    @Override
    public Boolean isLoaded() {
        // This always returns true, so onShow reaches the SDK whenever the config was read.
        return true;
    }

    @Override
    public void onLoad() {
        // This only notifies the host; the actual request is made by onShow.
        mVideoAdListener.onDataResuest();
    }

    @Override
    public void onShow() {
        ZLog.log("大蓝渠道sdk 视频广告开始展示");
        // Without the backend config there is nothing to request, and the host hears why
        if (params == null) {
            mVideoAdListener.onError(-1, "无法读取后台广告位参数配置");
            return;
        }
        if(isLoaded()){
            // Loads and plays the video in one call; results arrive through loadListener,
            // rewardListener and downListener.
            DlogSdk.getInstance().showRewardVideoAd((Activity) Utils.getContext(),params,loadListener,rewardListener,downListener);
        }
    }
}
