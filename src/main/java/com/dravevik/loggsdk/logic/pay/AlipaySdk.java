/*
 * Runs an Alipay PayTask for the order string in alipay_info on a new background thread, then
 * hands the raw result to payHandler. The handler maps the resultStatus onto the SdkCallBack given
 * to pay. Only status 9000 counts as success; every other status, including the pending 8000, is
 * reported as failure code -200.
 */
package com.dravevik.loggsdk.logic.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.dravevik.loggsdk.iapi.SdkCallBack;
import com.dravevik.loggsdk.utils.LogUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class AlipaySdk implements ISdkPay {
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_CHECK_FLAG = 2;
    /**
     * Replaced on each pay call, so if two payments overlap, both results go to the later
     * callback.
     */
    private SdkCallBack mPayCallback;
    @SuppressLint("HandlerLeak")
    private Handler payHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    AliPayResult payResult = new AliPayResult((String) msg.obj);
                    LogUtil.d("alipay payResult: " + payResult);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        LogUtil.d("alipay success");
                        mPayCallback.onSuccess(null);
                    }  else if (TextUtils.equals(resultStatus, "8000")) {
                        LogUtil.d("alipay in process");
                        // Pending confirmation carries a null message, the same as a plain
                        // failure; only the 6001 cancel case carries text.
                        mPayCallback.onFailure(-200, null);
                        // “8000”代表支付结果还在等待确认
                    }  else if (TextUtils.equals(resultStatus, "6001")) {
                        LogUtil.d("cancel");
                        mPayCallback.onFailure(-200, "取消支付");
                    }  else {
                        LogUtil.d("alipay fail");
                        mPayCallback.onFailure(-200, null);
                    }
                }
                break;
                // This flag is only logged; pay never sends it.
                case SDK_CHECK_FLAG: {
                    LogUtil.d("alipay, check result");
                    break;
                }

                default:
                    LogUtil.d("alipay fail.");
                    break;
            }
        };
    };

    @Override
    public void pay(final Activity activity, JSONObject jsonObject, SdkCallBack unionCallBack) {
        LogUtil.i(getClass().getSimpleName() + " jsonObject: " + jsonObject.toString());

        this.mPayCallback = unionCallBack;
        try {
            // getString throws JSONException when alipay_info is missing, and the catch turns that
            // into failure -200 before any thread starts.
            final String payInfo = jsonObject.getString("alipay_info");

            LogUtil.i(getClass().getSimpleName() + " invokeAlipay, payInfo: " + payInfo);
            LogUtil.e(getClass().getSimpleName() + " invokeAlipay, payInfo: " + payInfo);

            final Runnable payRunnable = new Runnable() {

                @Override
                public void run() {
                    PayTask alipay = new PayTask(activity);
                    // PayTask.pay blocks until the payment flow ends, so it runs off the handler's
                    // thread; the boolean asks the library to show its loading indicator.
                    String result = alipay.pay(payInfo, true);

                    Message msg = new Message();
                    msg.what = SDK_PAY_FLAG;
                    msg.obj = result;
                    payHandler.sendMessage(msg);
                }
            };
            // 在子线程中调用支付
            Thread payThread = new Thread(payRunnable);
            payThread.start();
        } catch (JSONException e) {
            e.printStackTrace();
            unionCallBack.onFailure(-200, "支付宝支付参数有误");
        }
    }
}
