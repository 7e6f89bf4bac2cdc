package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.dravevik.loggsdk.logic.PayInfo;

/**
 * An analytics partner: AnalysisManager hands each call to the partner the manifest chose.
 */
public interface IAnalysisPartners {
    void init(Context context, AnalysisInfo analysisInfo);

    void active(Context context);

    void register(String... args);

    void login(String... args);

    void onPause(Activity activity);

    void onResume(Activity activity);

    void payComplete(PayInfo payInfo);

    void onApplicationCreate(Context context);
}
