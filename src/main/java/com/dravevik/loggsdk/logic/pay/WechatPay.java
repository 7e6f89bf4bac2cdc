/*
 * Starts a WeChat payment by opening the URL under h5_pay_info from the order response with an
 * ACTION_VIEW intent, so the system chooses the app that handles it.
 */
package com.dravevik.loggsdk.logic.pay;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.Toast;

import com.dravevik.loggsdk.iapi.SdkCallBack;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;

import org.json.JSONObject;

public class WechatPay implements ISdkPay {
    @Override
    public void pay(Activity activity, JSONObject jsonObject, SdkCallBack unionCallBack) {
        // A null response does nothing and never calls the callback.
        if (jsonObject != null) {
            LogUtil.d(jsonObject.toString());
            JSONObject h5PayInfo = jsonObject.optJSONObject("h5_pay_info");
            // A missing h5_pay_info object becomes an empty URL.
            String wechatUrl = h5PayInfo == null ? "" : h5PayInfo.optString("url");
            if (!TextUtils.isEmpty(wechatUrl)) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(wechatUrl));
                    // When the activity starts, the callback is not called on this path.
                    activity.startActivity(intent);
                } catch (Exception e) {
                    // If startActivity throws, the user only sees a toast and the callback gets no
                    // failure.
                    DlogUiUtils.showToast(activity, "请先安装微信", Toast.LENGTH_LONG);
                    e.printStackTrace();
                }
            } else {
                // A missing pay info or an empty URL fails with -200.
                unionCallBack.onFailure(-200, "微信支付参数有误");
                DlogUiUtils.showToast(activity, "微信支付参数有误", Toast.LENGTH_LONG);
            }
        }
    }
}
