/*
 * Adapts a channel SDK interstitial to the host's InterstitialAd module. onInit reads the
 * "androiddalan" platform config and, when it is present, builds load, interaction and download
 * listeners plus a request map with the slot id, count and size. onShow hands these to DlogSdk to
 * load and display an interstitial on the current Activity. Load errors, render failures, clicks,
 * shows and dismissals are relayed to the host AdListener, while download progress is only logged.
 * onLoad makes no SDK call and only signals the data request to the host.
 */
package lib.core.dalanqudaoad;

import android.app.Activity;
import android.view.View;

import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.dravevik.loggsdk.DlogSdk;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import zygame.config.PublicizesPlatformConfig;
import zygame.handler.PublicizesHandler;
import zygame.listeners.AdListener;
import zygame.modules.InterstitialAd;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class SDKInter extends InterstitialAd {
    private AdListener mAdListener;
    private Map<String, Object> params;
    private TTAdNative.NativeExpressAdListener loadListener;
    private TTNativeExpressAd.AdInteractionListener showListener;
    private TTAppDownloadListener downloadListener;
    private Boolean isLoaded;


    @Override
    public void onInit(AdListener adListener) {
        ZLog.log("大蓝渠道sdk 插屏广告初始化开始");
        this.mAdListener=adListener;
        this.isLoaded=false;
        PublicizesPlatformConfig config = PublicizesHandler.getInstance().plans.getPubliceizesPlatformConfig("androiddalan");
        // Returning here leaves params and every listener null, and onShow then reports an error
        // to the host instead of calling the SDK.
        if(config==null){
            ZLog.error("无法读取后台广告位参数配置");
            return;
        }
        loadListener=new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ZLog.log("大蓝渠道sdk--插屏广告加载失败，输出错误代码："+code+"，输出错误信息："+message);
                isLoaded=false;
                // Errors reach the host from two places: this load failure and onRenderFail below.
                mAdListener.onError(code,message);

            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                ZLog.log("大蓝渠道sdk--插屏广告加载成功，输出广告list:"+list);
                // A successful load only sets the flag; the host is told when the ad is shown,
                // through onAdShow.
                isLoaded=true;
            }
        };
        showListener=new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdDismiss() {
                ZLog.log("大蓝渠道sdk--插屏广告关闭");
                mAdListener.onClose();
            }

            @Override
            public void onAdClicked(View view, int type) {
                ZLog.log("大蓝渠道sdk--插屏广告被点击");
                mAdListener.onClick();
            }

            @Override
            public void onAdShow(View view, int type) {
                ZLog.log("大蓝渠道sdk--插屏广告展示");
                mAdListener.onShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ZLog.log("大蓝渠道sdk--插屏广告渲染失败，输出错误代码："+code+"，输出错误原因："+msg);
                mAdListener.onError(code,msg);
            }

            @Override
            public void onRenderSuccess(View view, float width, float height) {
                ZLog.log("大蓝渠道sdk--插屏广告渲染成功");
            }
        };

        downloadListener=new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                ZLog.log("大蓝渠道sdk--插屏广告onIdle");
            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                ZLog.log("大蓝渠道sdk--插屏广告onDownloadActive");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                ZLog.log("大蓝渠道sdk--插屏广告下载暂停，点击下载区域继续");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                ZLog.log("大蓝渠道sdk--插屏广告下载失败，点击下载区域重新下载");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                ZLog.log("大蓝渠道sdk--插屏广告下载完成，点击下载区域重新下载");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                ZLog.log("大蓝渠道sdk--插屏广告安装完成，点击下载区域打开");
            }
        };

        // The map is built last, so a non-null params implies that all three listeners were
        // created too.
        params=new HashMap<String,Object>();
        // The slot id comes from the TT_INTERID key of the backend config, while adCount is fixed
        // at 1 and the size at 450 by 300; unlike the banner, the map carries no container view.
        params.put("codeId",config.getValue("TT_INTERID"));
        params.put("adCount",1);
        params.put("width",450);
        params.put("height",300);


    }

    @Override
    public Boolean isLoaded() {
        // Returns true regardless of the isLoaded field, so every onShow with a config issues a request.
        return true;
    }

    @Override
    public void onLoad() {
        ZLog.log("大蓝渠道sdk 插屏广告开始加载");
        // No ad is fetched here; the actual SDK request happens in onShow.
        mAdListener.onDataResuest();
    }

    @Override
    public void onShow() {
        ZLog.log("大蓝渠道sdk 插屏广告开始展示");
        // Without the backend config there is nothing to request, and the host hears why
        if (params == null) {
            mAdListener.onError(-1, "无法读取后台广告位参数配置");
            return;
        }
        if(isLoaded()){
            // The context is cast to Activity, so Utils.getContext() must return one at show time
            // or the cast throws.
            DlogSdk.getInstance().showInteractionExpressAd((Activity)Utils.getContext(),params,loadListener,showListener,downloadListener);
        }
    }
}
