/*
 * Adapts a channel SDK banner to the host's BannerAd module. onInit adds a full-width container
 * pinned to the bottom centre of the current Activity and reads the "androiddalan" platform
 * config; when the config exists, it builds the listeners and a request map. onShow then asks
 * DlogSdk to load and show a banner into that container on each call. Load errors, render
 * failures, clicks, shows and closes are relayed to the host AdListener, while download events are
 * only logged. onLoad makes no SDK request and only reports the data request to the host.
 */
package lib.core.dalanqudaoad;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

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
import zygame.modules.BannerAd;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class SDKBanner extends BannerAd {
    private Activity mActivity;
    private Boolean isLoaded;
    private FrameLayout bannerContainer;
    private Map<String, Object> params;
    private AdListener mAdlistener;
    private TTAdNative.NativeExpressAdListener loadListener;
    private TTNativeExpressAd.ExpressAdInteractionListener showListener;
    private TTAppDownloadListener downListener;

    @Override
    public void onInit(AdListener adListener) {
        ZLog.log("大蓝渠道sdk 横幅广告初始化开始");
        params=null;
        // Utils.getContext() must return an Activity here, or the cast throws; addContentView
        // below also needs it.
        mActivity=(Activity) Utils.getContext();
        this.mAdlistener=adListener;
        this.isLoaded=false;
        DisplayMetrics dm = Utils.getContext().getResources().getDisplayMetrics();
        int widthPixels = dm.widthPixels;
        // The container is attached before the config check, so it exists even when onInit returns
        // early.
        bannerContainer=new FrameLayout(Utils.getContext());
        FrameLayout.LayoutParams flp = new FrameLayout.LayoutParams(widthPixels, FrameLayout.LayoutParams.WRAP_CONTENT);
        flp.gravity = Gravity.CENTER|Gravity.BOTTOM;
        mActivity.addContentView(bannerContainer,flp);


        PublicizesPlatformConfig config = PublicizesHandler.getInstance().plans.getPubliceizesPlatformConfig("androiddalan");
        if(config==null){
            ZLog.error("无法读取后台广告位参数配置");
            // This early return leaves params and all three listeners null, which onShow detects
            // through params.
            return;
        }
        loadListener=new TTAdNative.NativeExpressAdListener() {
            @Override
            public void onError(int code, String message) {
                ZLog.log("大蓝渠道sdk--横幅广告加载失败，输出错误代码："+code+"，输出错误原因："+message);
                isLoaded=false;
                mAdlistener.onError(code,message);
            }

            @Override
            public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                ZLog.log("大蓝渠道sdk--横幅广告加载成功，输出广告list："+list);
                // A successful load only sets the flag; the host hears of the ad through onAdShow.
                isLoaded=true;
            }
        };

        showListener=new TTNativeExpressAd.AdInteractionListener() {
            @Override
            public void onAdClicked(View view, int type) {
                ZLog.log("大蓝渠道sdk--横幅广告被点击");
                mAdlistener.onClick();

            }

            @Override
            public void onAdShow(View view, int type) {
                ZLog.log("大蓝渠道sdk--横幅广告展示");
                mAdlistener.onShow();
            }

            @Override
            public void onRenderFail(View view, String msg, int code) {
                ZLog.log("大蓝渠道sdk--横幅广告渲染失败");
                mAdlistener.onError(code,msg);
            }


            @Override
            public void onRenderSuccess(View view, float width, float height) {
                // A successful render sends nothing to the host; display is signalled by onAdShow.
                ZLog.log("大蓝渠道sdk--横幅广告渲染成功");
            }

            @Override
            public void onAdDismiss() {
                ZLog.log("大蓝渠道sdk--横幅广告关闭");
                mAdlistener.onClose();
            }
        };

        downListener=new TTAppDownloadListener() {
            @Override
            public void onIdle() {
                ZLog.log("大蓝渠道sdk--横幅广告开始下载");

            }

            @Override
            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                ZLog.log("大蓝渠道sdk--横幅广告开始下载中");
            }

            @Override
            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                ZLog.log("大蓝渠道sdk--横幅广告暂停下载");
            }

            @Override
            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {

                ZLog.log("大蓝渠道sdk--横幅广告下载失败");
            }

            @Override
            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                ZLog.log("大蓝渠道sdk--横幅广告下载完成");
            }

            @Override
            public void onInstalled(String fileName, String appName) {
                ZLog.log("大蓝渠道sdk--横幅广告安装");
            }
        };


        // params is assigned last, so a non-null params means every listener above is also set.
        params=new HashMap<String,Object>();
        params.put("width",600);
        params.put("height",90);
        // The container travels in the map, so the SDK receives the view to fill.
        params.put("contain",bannerContainer);
        params.put("codeId",config.getValue("TT_BANNERID"));
        // The container stays hidden until onShow.
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onLoad() {
        ZLog.log("大蓝渠道sdk 横幅广告开始加载");
        mAdlistener.onDataResuest();
    }

    @Override
    public Boolean isLoaded() {
        // Returns true regardless of the isLoaded field, so onShow issues the request whenever the config was read.
        return true;
    }


    @Override
    public void onClose() {
        ZLog.log("大蓝渠道sdk 横幅广告主动关闭");
        // This only hides the container; the SDK ad object is not released here.
        bannerContainer.setVisibility(View.GONE);
    }

    @Override
    public void onShow() {
        ZLog.log("大蓝渠道sdk 横幅广告开始展示");
        // The container is made visible before the params check, so it shows even on the error
        // path.
        bannerContainer.setVisibility(View.VISIBLE);
        // Without the backend config there is nothing to request, and the host hears why
        if (params == null) {
            mAdlistener.onError(-1, "无法读取后台广告位参数配置");
            return;
        }
        if(isLoaded()){
            // Each call passes the same map and listeners, so a new request goes out on every
            // show.
            DlogSdk.getInstance().showBannerExpressAd(mActivity,params,loadListener,showListener,downListener);
        }

    }
}
