/*
 * Static entry point for action reporting. init hands the work to the GdtActionManager singleton
 * with a listener that only logs the outcome. logAction wraps a type in an ActionEvent with no
 * extra info and passes it to ActionReporter, but only while the manager reports itself
 * initialized.
 */
package com.qq.gdt.action;

import android.content.Context;

import com.qq.gdt.action.report.ActionReporter;
import com.qq.gdt.action.util.Logger;

/**
 * 广点通应用行为上报的对外入口
 */
public class GDTAction {

    /**
     * 初始化，实际工作交给GdtActionManager；结果只写日志
     */
    public static void init(Context context, String userActionSetId, String appKey) {
        // Callers get no result back; a failed init shows only in the log.
        GdtActionManager.getInstance().init(context, userActionSetId, appKey, new InitListener() {
            @Override
            public void onInitSuccess() {
                Logger.info("GDTAction init success");
            }

            @Override
            public void onInitFailure(String msg) {
                Logger.error("GDTAction init failure: " + msg);
            }
        });
    }

    /**
     * 上报一个行为事件；未初始化时只打警告，不发送
     */
    public static void logAction(String actionType) {
        if (!GdtActionManager.getInstance().isInitialized()) {
            Logger.warn("GDTAction未初始化，忽略行为上报：" + actionType);
            return;
        }
        // No extra info is attached; ActionReporter sends an empty object in its place.
        ActionReporter.report(new ActionEvent(actionType, null));
    }

    /**
     * 初始化结果回调
     */
    public interface InitListener {
        void onInitSuccess();

        void onInitFailure(String msg);
    }
}
