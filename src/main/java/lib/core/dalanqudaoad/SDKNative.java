/*
 * Shows a native express ad from the channel SDK in a full-width container docked at the bottom of
 * the host activity, and passes the SDK's callbacks on to the host's AdListener. onInit must run
 * before any other method, because it sizes and attaches the container, reads the backend config,
 * and builds the callbacks and the request map that the other methods use. onShow later hands all
 * of these to DlogSdk.showNativeExpressAd in a single call that both requests and renders the ad.
 * onLoad only signals a data request to the host, while onShow and onClose switch the container's
 * visibility.
 */
package lib.core.dalanqudaoad;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.bytedance.sdk.openadsdk.TTAdDislike;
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
import zygame.modules.NativeGameAd;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class SDKNative extends NativeGameAd{
    private AdListener mAdlistener;
    private Map<String, Object> params;
    private int width;
    private int height;
    private TTNativeExpressAd.ExpressAdInteractionListener expressAdInteractionListener;
    private TTAdDislike.DislikeInteractionCallback dislikeInteractionCallback;
    private TTAdNative.NativeExpressAdListener loadListener;
    private FrameLayout mNativeContainer;
    private TTAppDownloadListener downloadListener;
    /**
     * Set by the load callbacks to record whether the last request returned ads; onInit resets it
     * to false.
     */
    private Boolean isLoaded;
    @Override
    public void onInit(AdListener adListener) {
        ZLog.log("大蓝渠道sdk 信息流广告初始化开始");
        mAdlistener=adListener;
        params=null;
        downloadListener=null;
        width=0;
        height=0;
        isLoaded=false;
        //计算窗口的宽高
        WindowManager windowManager = (WindowManager) Utils.getContext().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(outMetrics);
        // The full screen size in pixels: the width is used as is, and the height is divided by
        // 2.6 to get the ad area.
        width=outMetrics.widthPixels;
        height=outMetrics.heightPixels;
        //创建父容器
        mNativeContainer=new FrameLayout(Utils.getContext());
        // The container height is height/2.6 truncated by the int cast, so a 1920 px tall screen
        // gives 738 px; the same value goes into the request map so the rendered ad matches the
        // container.
        FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(width,(int)(height/2.6));
        layoutParams.gravity=Gravity.CENTER_HORIZONTAL|Gravity.BOTTOM;

        // The cast requires Utils.getContext() to be an Activity; any other Context throws
        // ClassCastException here.
        Activity activity=(Activity)Utils.getContext();
        activity.addContentView(mNativeContainer,layoutParams);

        //获取后台广告配置信息
        PublicizesPlatformConfig config= PublicizesHandler.getInstance().plans.getPubliceizesPlatformConfig("androiddalan");
        // With no config, the listeners and params stay null, and onShow reports an error instead
        // of calling the SDK.
        if(config==null) {
            ZLog.error("无法读取后台广告位参数配置");
        }else{


            loadListener=new TTAdNative.NativeExpressAdListener() {
                @Override
                public void onError(int code, String message) {
                    ZLog.log("大蓝渠道sdk--信息流广告加载失败，输出错误代码："+code+"，输出错误原因："+message);
                    isLoaded=false;
                    mAdlistener.onError(code,message);
                }

                @Override
                public void onNativeExpressAdLoad(List<TTNativeExpressAd> list) {
                    ZLog.log("大蓝渠道sdk--信息流广告加载成，输出广告list:"+list);
                    isLoaded=true;
                }
            };
            expressAdInteractionListener=new TTNativeExpressAd.ExpressAdInteractionListener() {
                @Override
                public void onAdClicked(View view, int type) {
                    ZLog.log("大蓝渠道sdk--信息流广告被点击");
                    mAdlistener.onClick();
                }

                @Override
                public void onAdShow(View view, int type) {
                    ZLog.log("大蓝渠道sdk--信息流广告展示");
                    mAdlistener.onShow();
                }

                @Override
                public void onRenderFail(View view, String msg, int code) {
                    ZLog.log("大蓝渠道sdk--信息流广告渲染失败，输出错误代码："+code+"，输出错误原因："+msg);
                    mAdlistener.onError(code,msg);
                }

                @Override
                public void onRenderSuccess(View view, float width, float height) {
                    ZLog.log("大蓝渠道sdk--信息流广告渲染成功");
                }
            };
            // Dislike choices and cancels are only logged; the container is not hidden and the
            // host is not told.
            dislikeInteractionCallback=new TTAdDislike.DislikeInteractionCallback() {
                @Override
                public void onSelected(int position, String value) {
                    ZLog.log("大蓝渠道sdk--信息流广告点击不喜欢:"+value);
                }

                @Override
                public void onCancel() {
                    ZLog.log("大蓝渠道sdk--信息流广告点击取消");
                }
            };

            // The request map passed to showNativeExpressAd holds the container to render into,
            // the slot id TT_NATIVEID from the config, a count of one ad, and the container's
            // pixel size; downloadListener is still null at this point.
            params=new HashMap<>();
            params.put("nativeExpressContainer",mNativeContainer);
            params.put("codeId",config.getValue("TT_NATIVEID"));
            params.put("adCount",1);
            params.put("width",width);
            params.put("height",(int)(height/2.6));
            // The container stays hidden until onShow makes it visible.
            mNativeContainer.setVisibility(View.GONE);
        }

    }

    @Override
    public void onClose() {
        ZLog.log("大蓝渠道sdk 信息流广告主动关闭");
        // The host is told first, and then the container is hidden; it stays attached to the
        // activity, ready for the next onShow.
        mAdlistener.onClose();
        mNativeContainer.setVisibility(View.GONE);
    }

    @Override
    public Boolean isLoaded() {
        return true;
    }

    @Override
    public void onLoad() {
        ZLog.log("大蓝渠道sdk 信息流广告开始加载");
        // No SDK request is made here; the real load happens when onShow calls
        // showNativeExpressAd.
        mAdlistener.onDataResuest();
    }

    @Override
    public void onShow() {
        ZLog.log("大蓝渠道sdk 信息流广告开始展示");
        // The container is made visible before the config check, so it also shows on the error
        // path.
        mNativeContainer.setVisibility(View.VISIBLE);
        // Without the backend config there is nothing to request, and the host hears why
        if (params == null) {
            mAdlistener.onError(-1, "无法读取后台广告位参数配置");
            return;
        }
        if (isLoaded()) {
            // One SDK call both requests and displays the ad; results come back through
            // loadListener and expressAdInteractionListener.
            DlogSdk.getInstance().showNativeExpressAd((Activity) Utils.getContext(), params, loadListener, expressAdInteractionListener, dislikeInteractionCallback, downloadListener);
        }
    }
}
