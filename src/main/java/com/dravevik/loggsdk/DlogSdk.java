/*
 * A singleton front end through which the game reaches the SDK. init stores the context, reads the
 * app id and key from XML config, sets up device info and activation, then configures
 * AnalysisManager. onLoginRespInner records the uid and token and forwards the uid to analytics.
 * pay only proceeds once a uid is stored, and it hands the context saved by init to the pay
 * screen. The show*Ad methods unpack a parameter map and pass the values to ChjManager. So init
 * must run before pay, and a login response must arrive before pay can succeed;
 * onApplicationCreate is a separate early hook.
 */
package com.dravevik.loggsdk;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.bytedance.sdk.openadsdk.TTAdDislike;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTBannerAd;
import com.bytedance.sdk.openadsdk.TTFullScreenVideoAd;
import com.bytedance.sdk.openadsdk.TTNativeExpressAd;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.common.LogGameInfo;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.logic.SdkLogic;
import com.dravevik.loggsdk.logic.pay.SdkPayManager;
import com.dravevik.loggsdk.logic.profit.chj.ChjManager;
import com.dravevik.loggsdk.utils.DeviceInfo;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.PermissionUtils;
import com.dravevik.loggsdk.utils.XmlTools;
import com.tencent.bugly.crashreport.CrashReport;

import java.util.Map;

import org.json.JSONObject;

public class DlogSdk {

    /**
     * Set only by init and passed to enterPayActivity by pay, so a pay call made before init
     * passes a null context.
     */
    private Context context;
    /**
     * Holds the latest role and server snapshot. It stays null until uploadUserData or setRoleInfo
     * runs, and each call replaces it whole.
     */
    private LogGameInfo mRoleInfo;

    public static final String ENTER_SERVER = "enter_server";

    private DlogSdk() {
    }

    /**
     * Created eagerly when the class loads, so getInstance needs no lock and never returns null.
     */
    private static DlogSdk mInstance = new DlogSdk();

    public static DlogSdk getInstance() {
        return mInstance;
    }

    /**
     * Each pay call replaces this, so only the most recent caller's callback is kept.
     */
    public IDlogCallback mPayCallback;
    /**
     * 用户id
     */
    public String mUserId;

    /**
     * 登录返回的accessToken
     */
    public String mAccessToken;

    private String appId;
    private String appKey;

    private ChjManager mChjManager = new ChjManager();

    /**
     * 登录
     *
     * @param activity
     * @param loginCallback
     */
    public void login(Activity activity, IDlogCallback<String> loginCallback) {
        LogUtil.d("login report");
        SdkLogic.login(activity, loginCallback);
    }

    /**
     * 订单支付
     *
     * @param payInfo
     * @param callback
     */

    public void pay( PayInfo payInfo, IDlogCallback<String> callback) {
        LogUtil.d("pay report");
        // Stored before the login check, so even a call rejected for not being logged in replaces
        // the previous callback.
        mPayCallback = callback;
        // mUserId is set only in onLoginRespInner. TextUtils.isEmpty treats null and "" alike, so
        // every pay fails until a login response has stored a non-empty uid.
        if (!TextUtils.isEmpty(mUserId)) {
            // 调用支付界面
            SdkPayManager.getInstance().enterPayActivity(context, payInfo);
        } else {
            callback.onFail("请先登录");
        }
    }

    /**
     * 暂停sdk数据上报
     *
     * @param activity
     */
    public void onPause(Activity activity) {
        LogUtil.d("onPause");
        // newInstance returns the shared AnalysisManager, so pause reaches the same partner object
        // that init configured.
        AnalysisManager.newInstance().onPause(activity);
    }

    public void onResume(Activity activity) {
        LogUtil.d("onResume");
        AnalysisManager.newInstance().onResume(activity);
    }

    /**
     * sdk初始化
     *
     * @param context
     * @param debug        ：true开启测试日志，false关闭测试日志
     * @param initCallback
     */
    public void init(final Context context, boolean debug, IDlogCallback initCallback) {

        // The log switch is set first so that the init logging below already follows the chosen
        // setting.
        if(debug)
            LogUtil.enableLog();
        else
            LogUtil.disableLog();

        this.context = context;

        // Both values stay null until init runs; getAppId and getAppKey return them as read.
        appId= XmlTools.getXmlTagWithKey(context, "DL_APPID");
        appKey= XmlTools.getXmlTagWithKey(context, "DL_APPKEY");

        LogUtil.d("init report");

        //初始化设备信息
        DeviceInfo.getInstance().init(context);

        //激活设备
        SdkLogic.active(context, initCallback);

        // Runs last, after device info and activation have been started.
        initAnalysis(context);
    }


    /**
     * 登录返回结果
     *
     * @param accessToken
     * @param uid
     */
    public void onLoginRespInner(String accessToken, String uid) {
        // Overwrites any earlier uid and token; pay checks this uid.
        this.mUserId = uid;
        this.mAccessToken = accessToken;
        // AnalysisManager.login forwards only to the jrtt partner, which reads the uid as args[0].
        AnalysisManager.newInstance().login(mUserId);
        LogUtil.d("onLoginResp: uid=" + uid);
    }

    private void initAnalysis(Context context) {

        //统计SDK广点通、今日头条
        AnalysisManager.newInstance().initObject(context);
        // initObject must come before init and active because it reads ANALYSIS_SDK_TYPE. Without
        // it the type stays null, both use checks return false, and neither call reaches a
        // partner.
        AnalysisManager.newInstance().init(context, null);
        // active is forwarded only when the type is gdt.
        AnalysisManager.newInstance().active(context);

    }

    public Context getContext() {
        return context;
    }

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }


    /**
     * The event argument is not used. optString returns "" for absent keys and converts numbers,
     * so {"roleID":"1001","roleLevel":30} gives role_id "1001", role_level "30", and empty name
     * and server fields.
     */
    public void uploadUserData( String event, JSONObject params)
    {
        LogGameInfo logGameInfo= new LogGameInfo();
        LogUtil.d(params+"");

        logGameInfo.setRole_id(params.optString("roleID"));
        logGameInfo.setRole_level(params.optString("roleLevel"));
        logGameInfo.setRole_name(params.optString("roleName"));
        logGameInfo.setServer_id(params.optString("serverID"));
        logGameInfo.setServer_name(params.optString("serverName"));
        LogUtil.d("logGameInfo:"+logGameInfo.toString());

        // Same object as this, so the snapshot replaces whatever was stored before.
        DlogSdk.getInstance().setRoleInfo(logGameInfo);

    }


    public LogGameInfo getRoleInfo() {
        return mRoleInfo;
    }

    /**
     * 设置游戏服务器信息
     * @param mRoleInfo
     */
    public void setRoleInfo(LogGameInfo mRoleInfo) {
        this.mRoleInfo = mRoleInfo;
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions,
                                           int[] grantResults){
        LogUtil.d("onRequestPermissionsResult");
        // Only results carrying PermissionUtils.REQUEST_CODE are forwarded, and only when a
        // callback is registered; all others are dropped.
        if (requestCode == PermissionUtils.REQUEST_CODE){
            if(PermissionUtils.mPermissionCallback != null){
                PermissionUtils.mPermissionCallback.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }


    /**
     * Separate from init: it does not set the context field or read the XML keys, and it starts
     * the ad manager before crash reporting.
     */
    public void onApplicationCreate(Context context){
        //初始化内部Manager, 尽可能早的调用
        TTAdManagerHolder.init(context);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false);

        LogUtil.d("onApplicationCreate");
    }

    /**
     *
     * @param context activity
     * @param params 参数
     * @param loadListener 请求广告信息的监听（必填）
     * @param rewardListener 奖励视频等事件的监听（必填）
     * @param downListener 下载监听
     */
    public void showRewardVideoAd(Context context, Map<String, Object> params, TTAdNative.RewardVideoAdListener loadListener, TTRewardVideoAd.RewardAdInteractionListener rewardListener, TTAppDownloadListener downListener){
        // Needs keys reward_name, reward_amount, user_id, orientation and codeId. A value of the
        // wrong type throws ClassCastException. The catch below prints it and tells loadListener,
        // and no ad is requested.
        try{
            mChjManager.showRewardVideoAd(context,
                    (String) params.get("reward_name"),
                    (Integer) params.get("reward_amount"),
                    (String) params.get("user_id"),
                    (Integer) params.get("orientation"),
                    (String) params.get("codeId"),
                    loadListener,
                    rewardListener,
                    downListener);

        }catch (Exception e){
            e.printStackTrace();
            if (loadListener != null) {
                // Code -1 marks a local parameter failure; the ad request never started.
                loadListener.onError(-1, "广告参数有误");
            }
        }
    }

    /**
     *
     * @param activity activity
     * @param params 参数
     * @param loadListener 请求广告信息的回调
     * @param showListener 显示广告的回调
     * @param dislikeCallback 点击"x"的监听
     */
    public void showBannerAd(Activity activity, Map<String, Object> params, TTAdNative.BannerAdListener loadListener, TTBannerAd.AdInteractionListener showListener, TTAdDislike.DislikeInteractionCallback dislikeCallback){
        // Needs keys width, height, contain (a ViewGroup) and codeId. A cast failure is caught,
        // printed and passed to loadListener.onError.
        try{
            // Uses the same width/height/contain/codeId keys as showBannerExpressAd below.
            mChjManager.showBannerAd(activity,
                    (Integer) params.get("width"),
                    (Integer) params.get("height"),
                    (ViewGroup) params.get("contain"),
                    (String) params.get("codeId"),
                    loadListener,
                    showListener,
                    dislikeCallback);
        }catch (Exception e){
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onError(-1, "广告参数有误");
            }
        }
    }

    public void showBannerExpressAd(Activity activity, Map<String, Object> params, TTAdNative.NativeExpressAdListener loadListener, TTNativeExpressAd.ExpressAdInteractionListener showListener, TTAppDownloadListener downloadListener){
        try{
            // Same keys as showBannerAd. A cast failure is printed and reported through
            // loadListener.onError, and no ad is requested.
            mChjManager.showBannerExpressAd(activity,
                    (Integer) params.get("width"),
                    (Integer) params.get("height"),
                    (ViewGroup) params.get("contain"),
                    (String) params.get("codeId"),
                    loadListener,
                    showListener,
                    downloadListener);
        }catch (Exception e){
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onError(-1, "广告参数有误");
            }
        }
    }

    public void showNativeExpressAd(Activity activity, Map<String, Object> params, TTAdNative.NativeExpressAdListener loadListener, TTNativeExpressAd.ExpressAdInteractionListener showListener, TTAdDislike.DislikeInteractionCallback dislikeCallback, TTAppDownloadListener downloadListener){
        try {
            // Keys are nativeExpressContainer, codeId, adCount, width and height. A missing
            // Integer key casts to null without throwing, so ChjManager receives null rather than
            // the catch firing.
            mChjManager.showNativeExpressAd(activity,
                    (ViewGroup) params.get("nativeExpressContainer"),
                    (String) params.get("codeId"),
                    (Integer) params.get("adCount"),
                    (Integer) params.get("width"),
                    (Integer) params.get("height"),
                    loadListener,
                    showListener,
                    dislikeCallback,
                    downloadListener);
        }catch (Exception e){
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onError(-1, "广告参数有误");
            }
        }
    }

    public void showFullScreenAd(Activity activity, Map<String, Object> params, TTAdNative.FullScreenVideoAdListener fullScreenVideoAdListener, TTFullScreenVideoAd.FullScreenVideoAdInteractionListener fullScreenVideoAdInteractionListener, TTAppDownloadListener downloadListener){
        try {
            // Only codeId and orientation are read. Errors are reported to
            // fullScreenVideoAdListener, since this method has no separate load listener.
            mChjManager.showFullScreenAd(activity,
                    (String) params.get("codeId"),
                    (Integer) params.get("orientation"),
                    fullScreenVideoAdListener,
                    fullScreenVideoAdInteractionListener,
                    downloadListener);
        }catch (Exception e){
            e.printStackTrace();
            if (fullScreenVideoAdListener != null) {
                fullScreenVideoAdListener.onError(-1, "广告参数有误");
            }
        }
    }

    public void showInteractionExpressAd(Activity activity,Map<String,Object> params,TTAdNative.NativeExpressAdListener loadListener, TTNativeExpressAd.AdInteractionListener showListener,TTAppDownloadListener downloadListener){
        try {
            // Width and height are cast to int. A missing value throws NullPointerException on
            // unboxing, which is caught below and passed to loadListener, and the ad is not requested.
            mChjManager.showInteractionExpressAd(activity,
                    (String) params.get("codeId"),
                    (Integer) params.get("adCount"),
                    (int) params.get("width"),
                    (int) params.get("height"),
                    loadListener,
                    showListener,
                    downloadListener);
        }catch (Exception e){
            e.printStackTrace();
            if (loadListener != null) {
                loadListener.onError(-1, "广告参数有误");
            }
        }
    }

}
