package com.dravevik.loggsdk.logic.pay;

import android.app.Activity;

import com.dravevik.loggsdk.iapi.SdkCallBack;

import org.json.JSONObject;

/**
 * One pay channel: pays the order that the payments server created (its content object).
 */
public interface ISdkPay {
    void pay(Activity activity, JSONObject jsonObject, SdkCallBack unionCallBack);
}
