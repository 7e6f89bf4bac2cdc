/*
 * Counts the activities that are started. A change from zero to one counts as the app coming to
 * the foreground and makes the manager report events and then the app start. The other lifecycle
 * calls do nothing.
 */
package com.qq.gdt.action;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * 统计已启动的Activity数量；从0变为1时视为App回到前台，触发激活/启动上报
 */
public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    private final GdtActionManager manager;
    private int startedCount = 0;

    public ActivityLifecycleListener(GdtActionManager manager) {
        this.manager = manager;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedCount++;
        // Example: A starts (1, reports), B starts (2), A stops (1), B stops (0), and the next
        // start reports again; moving between the app's own activities never reaches 0.
        if (startedCount == 1) {
            // 回到前台：按间隔上报，再走1%采样上报
            manager.reportEvents(false, null);
            manager.reportStartApp();
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
        // Keeps the count from going below zero when a stop arrives with no matching start, as for
        // an activity started before this listener was registered.
        if (startedCount > 0) {
            startedCount--;
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
