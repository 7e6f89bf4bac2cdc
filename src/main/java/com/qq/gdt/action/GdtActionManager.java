/*
 * Keeps the process-wide state for app action reporting. A lazily created singleton is filled by
 * init with an application Context, the action set id, the app key and a SecretKey derived from
 * that key. init checks each input in turn, reports success or failure to the caller's listener,
 * and then registers an activity lifecycle listener. reportEvents uses times stored in ActionPrefs
 * to decide whether ACTIVATE_APP and START_APP events go out. recordActivateTime and the getters
 * expose state to the other reporting classes, so init must succeed before they are used.
 */
package com.qq.gdt.action;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.qq.gdt.action.report.ActionReporter;
import com.qq.gdt.action.report.SampleReporter;
import com.qq.gdt.action.util.ActionPrefs;
import com.qq.gdt.action.util.CryptoUtil;
import com.qq.gdt.action.util.Logger;
import com.qq.gdt.action.util.PermissionUtil;
import com.qq.gdt.action.util.StringUtil;

import java.util.Random;

import javax.crypto.SecretKey;

import org.json.JSONObject;

/**
 * 用于初始化广点通应用行为功能的组件
 */
public class GdtActionManager {

    private volatile static GdtActionManager instance;
    private volatile Context appContext;
    private volatile String userActionSetId;
    private volatile String appKey;
    private volatile SecretKey secretKey;
    /**
     * The flag is static, so it outlives any instance and init completes at most once per process.
     */
    private volatile static boolean initialized = false;

    public static GdtActionManager getInstance() {
        // Double-checked locking: the volatile field makes the constructed instance visible to
        // threads that skip the synchronized block.
        if (instance == null) {
            synchronized (GdtActionManager.class) {
                if (instance == null) {
                    instance = new GdtActionManager();
                }
            }
        }
        return instance;
    }

    private void notifyCallback(GDTAction.InitListener callback) {
        if (callback != null) {
            callback.onInitSuccess();
        }
    }

    private void notifyCallbackWithMessage(GDTAction.InitListener callback, String exceptionMsg) {
        if (callback != null) {
            callback.onInitFailure(exceptionMsg);
        }
    }

    /**
     * 注册Activity生命周期回调，用于监测App的激活和启动状态
     */
    private void registerLifecycleCallbacks() {

        // Below API 14 no lifecycle callbacks are registered and nothing is logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (appContext.getApplicationContext() instanceof Application) {
                ((Application) appContext.getApplicationContext())
                    .registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
            } else {
                Logger.error("init方法传入的Context对象不是Application的实例，无法监测App的激活和启动状态");
            }
        }
    }

    public synchronized void init(Context context, String userActionSetId, String appKey, GDTAction.InitListener callback) {

        // Once initialized, later calls return without invoking the callback at all.
        if (initialized) {
            Logger.warn("GDTAction已经初始化过，不需要再次初始化");
            return;
        }

        if (context == null) {
            Logger.error("GDTAction初始化失败，init方法的context参数不能为null");
            notifyCallbackWithMessage(callback, "GDTAction初始化失败，init方法的context参数不能为null");
            return;
        }

        // The context is stored before the other checks so that PermissionUtil below receives the
        // application context. A failure further down leaves the earlier fields set but
        // initialized false, so the next init call runs every check again.
        this.appContext = context.getApplicationContext();

        if (StringUtil.isEmpty(userActionSetId)) {
            Logger.error("GDTAction初始化失败，init方法的userActionSetId参数不能为空");
            notifyCallbackWithMessage(callback, "GDTAction初始化失败，init方法的userActionSetId参数不能为空");
            return;
        }
        this.userActionSetId = userActionSetId;

        if (StringUtil.isEmpty(appKey)) {
            Logger.error("GDTAction初始化失败，init方法的appKey参数不能为空");
            notifyCallbackWithMessage(callback, "GDTAction初始化失败，init方法的appKey参数不能为空");
            return;
        }
        this.appKey = appKey;

        if (!PermissionUtil.checkPermissions(appContext)) {
            Logger.error("GDTAction初始化失败，请按照日志提示检查权限声明和申请状态");
            notifyCallbackWithMessage(callback, "GDTAction初始化失败，请按照日志提示检查权限声明和申请状态");
            return;
        }

        try {
            secretKey = CryptoUtil.generateKey(this.appKey);
        } catch (Exception e) {
            Logger.error("GDTAction初始化失败，通信密钥生成错误，请联系广点通运营：" + e.getMessage());
            notifyCallbackWithMessage(callback, "GDTAction初始化失败，通信密钥生成错误，请联系广点通运营：" + e.getMessage());
            return;
        }

        // The flag is set only after the key is generated, so isInitialized is true only when
        // every check above has passed.
        initialized = true;

        Logger.info("GDTAction初始化成功");
        notifyCallback(callback);
        // Registration happens after the success callback, and only on this one successful path.
        registerLifecycleCallbacks();
    }

    /*
     * return boolean,是否已经正确初始化了
     */
    public boolean isInitialized() {
        return initialized;
    }

    /**
     * 按时间间隔判断是否上报ACTIVATE_APP和START_APP事件；reportStartApp为true时改为按采样决定并走采样上报
     */
    public void reportEvents(boolean reportStartApp, JSONObject extInfo) {
        long now = System.currentTimeMillis();
        // Durations are in milliseconds. For example, with an interval of 3600000 and a last start
        // 1000000 ms ago, 1000000 >= 3600000 fails and neither event is due. START uses a strict >
        // on the start duration while ACTIVATE uses >=, so a duration exactly equal to the
        // interval can trigger ACTIVATE but not START.
        long durationSinceLastStartApp = now - ActionPrefs.getLastStartAppTime(appContext);
        long durationSinceLastActivate = now - ActionPrefs.getLastActivateTime(appContext);
        long durationForActivate = ActionPrefs.getActivateInterval(appContext);
        long durationForStartApp = ActionPrefs.getStartAppInterval(appContext);
        boolean shouldReportActivate = (durationSinceLastStartApp >= durationForActivate)
            && (durationSinceLastActivate >= durationForActivate);
        boolean shouldReportStart = (durationSinceLastStartApp > durationForStartApp)
            && (durationSinceLastActivate >= durationForStartApp);

        if (reportStartApp) {
            // Sampling replaces the interval rules, and a single draw decides both events
            // together.
            shouldReportActivate = randomSample();
            shouldReportStart = shouldReportActivate;
        }

        // audience_type 1 suppresses only ACTIVATE_APP; START_APP still goes out.
        boolean isAudience = (extInfo != null) && (extInfo.optInt("audience_type", 0) == 1);
        if (shouldReportActivate && !isAudience) {
            ActionEvent actionEvent = new ActionEvent("ACTIVATE_APP", extInfo);
            if (reportStartApp) {
                SampleReporter.report(actionEvent);
            } else {
                ActionReporter.report(actionEvent);
            }
        }

        if (shouldReportStart) {
            ActionEvent actionEvent = new ActionEvent("START_APP", extInfo);
            if (reportStartApp) {
                SampleReporter.report(actionEvent);
            } else {
                ActionReporter.report(actionEvent);
            }
            // Only the start time is stored here; the activation time is written solely through
            // recordActivateTime.
            ActionPrefs.setLastStartAppTime(appContext, now);
        }
    }

    /**
     * 以1%的概率采样上传
     */
    private static boolean randomSample() {
        return new Random().nextInt(100) == 1;
    }

    public Context getAppContext() {
        return appContext;
    }

    public String getUserActionSetId() {
        return userActionSetId;
    }

    public String getAppKey() {
        return appKey;
    }

    public SecretKey getSecretKey() {
        return secretKey;
    }

    /**
     * No extInfo is passed, so isAudience is false and a sampled call sends both events through
     * SampleReporter.
     */
    public void reportStartApp() {
        reportEvents(true, null);
    }

    public void recordActivateTime() {

        ActionPrefs.setLastActivateTime(appContext, System.currentTimeMillis());
    }

}
