/*
 * Runs the SDK's payment flow through one shared instance. It builds order parameters from a
 * PayInfo, posts them to the order endpoint, and on success hands the returned content to the
 * ISdkPay that matches the pay type. The union_order_sn from the latest order response is kept in
 * the instance, and queryOrderPayStatus later sends it to the status endpoint. So a status query
 * refers to the most recent order, or sends an empty order number before any order. Both requests
 * treat only ret == 1 as success, and turn any other value or a parse error into a callback
 * failure with a fixed code.
 */
package com.dravevik.loggsdk.logic.pay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.iapi.SdkCallBack;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkPayManager {

    /**
     * Starts as an empty string and is replaced on each successful order response;
     * queryOrderPayStatus sends it as order_sn.
     */
    private String mCurrentOrderSn;
    /**
     * Set by sdkPayWithType before the order request goes out, so it holds the latest PayInfo even
     * if that order then fails.
     */
    public PayInfo mPayInfo;

    /**
     * Created eagerly when the class loads, so every caller shares the same stored order number.
     */
    private static SdkPayManager mInstance = new SdkPayManager();

    public static SdkPayManager getInstance() {
        return mInstance;
    }

    private SdkPayManager() {
        mCurrentOrderSn = "";
    }

    /**
     * PayInfo travels in the extras under NativePayActivity.PAY_INFO, the key that activity reads.
     */
    public void enterPayActivity(Context context, PayInfo payInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(NativePayActivity.PAY_INFO, payInfo);
        Intent intent = new Intent(context, NativePayActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * 项目支付功能入口方法
     *
     * @param activity      支付发起的Activity
     * @param payInfo       支付需要的数据信息
     * @param payType       支付方式
     * @param payCallback   支付完成后的回调函数
     * @param orderCallback 生成订单完成后的回调函数
     */
    public void sdkPayWithType(final Activity activity, final PayInfo payInfo, final int payType, final SdkCallBack payCallback,
                               final SdkCallBack<String> orderCallback) {
        // Writes into the caller's PayInfo, because assemblePayParams reads pay_type from it; for
        // example, payType 33 becomes "33".
        payInfo.pay_type = String.valueOf(payType);
        mPayInfo = payInfo;
        Map<String, Object> veifyMap = assemblePayParams(payInfo);
        getPayOrderRequest(veifyMap, new SdkCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                if (jsonObject != null) {
                    // optString returns an empty string when the key is absent, so such a response
                    // clears the previous order number.
                    mCurrentOrderSn = jsonObject.optString("union_order_sn");
                }
                ISdkPay sdkPay = productSdkPay(payType);
                // unsupported pay types have no pay implementation
                if (sdkPay != null) {
                    sdkPay.pay(activity, jsonObject, payCallback);
                }
                // The order callback is told of success after the pay step returns, whether or not
                // the pay type had an implementation.
                if (orderCallback != null) {
                    orderCallback.onSuccess("下单成功");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                // An order failure is reported to both callbacks with the same code and message,
                // and no pay step runs.
                if (payCallback != null) {
                    payCallback.onFailure(code, msg);
                }
                if (orderCallback != null) {
                    orderCallback.onFailure(code, msg);
                }
            }
        });
    }

    /**
     * Maps 1 to AlipaySdk and 33 to WechatPay; any other value gives null.
     */
    private ISdkPay productSdkPay(int payType) {
        ISdkPay iSdkPay = null;
        if (payType == 1) {
            iSdkPay = new AlipaySdk();
        } else if (payType == 33) {
            iSdkPay = new WechatPay();
        }
        return iSdkPay;
    }

    private void getPayOrderRequest(Map<String, Object> orderRequest, final SdkCallBack<JSONObject> sdkCallBack) {
        LogHttpUtil.getInstance().post("https://payments.example/v1/PayNew/order", orderRequest,
                true, true, new HttpCallback() {
                    @Override
                    public void onResponse(String content) {
                        LogUtil.d("response body = " + content);
                        try {
                            JSONObject bodyJson = new JSONObject(content);
                            // getInt throws when ret is missing or not a number, so such a body
                            // takes the parse-error path below.
                            int ret = bodyJson.getInt("ret");
                            if (ret == 1) {
                                JSONObject contentJson = bodyJson.getJSONObject("content");
                                sdkCallBack.onSuccess(contentJson);
                            } else {
                                // getString throws when msg is absent, which also leads to the
                                // parse-error failure rather than this one.
                                String msg = bodyJson.getString("msg");
                                LogUtil.d("server response msg : " + msg);
                                sdkCallBack.onFailure(-100, TextUtils.isEmpty(msg) ? "网络异常" : msg);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            sdkCallBack.onFailure(-100, "数据解析错误");
                        }
                    }

                    @Override
                    public void onFailure(IOException e) {
                        LogUtil.w(e.toString());
                        // Transport errors use the same -100 code as server and parse failures, so
                        // only the message tells them apart.
                        sdkCallBack.onFailure(-100, "网络错误～");
                    }
                });
    }

    public void queryOrderPayStatus(Context context, final IDlogCallback<Boolean> callBack) {
        // Every outcome below dismisses the loading indicator before the caller is notified.
        DlogUiUtils.showLoading(context);
        Map<String, Object> params = new HashMap<>();
        // Before any order has succeeded, this sends an empty order_sn.
        params.put("order_sn", mCurrentOrderSn);
        queryOrderPayStatusHttp(params, new SdkCallBack<Boolean>() {
            @Override
            public void onSuccess(Boolean isSuc) {
                LogUtil.d("queryOrderPayStatus:" + isSuc);
                DlogUiUtils.dismissLoading();
                if (callBack != null) {
                    callBack.onSuccess(isSuc);
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                DlogUiUtils.dismissLoading();
                LogUtil.e(msg);
                if (callBack != null) {
                    callBack.onFail(msg);
                }
            }
        });
    }

    private void queryOrderPayStatusHttp(Map<String, Object> params, final SdkCallBack unionCallBack) {
        LogHttpUtil.getInstance().post("https://payments.example/v1/PayNew/queryOrderPayStatus", params, true, true, new HttpCallback() {
            @Override
            public void onResponse(String content) {
                LogUtil.d("queryOrderPayStatus:" + content);
                if (!TextUtils.isEmpty(content)) {
                    try {
                        JSONObject jsonObject = new JSONObject(content);
                        // optInt defaults to 0, so a body without ret is reported as a failure,
                        // with msg possibly empty.
                        int ret = jsonObject.optInt("ret");
                        String msg = jsonObject.optString("msg");
                        if (ret == 1) {
                            JSONObject resJson = jsonObject.optJSONObject("content");
                            // optBoolean gives false when pay_success is absent, which the caller
                            // sees as a successful query of an unpaid order.
                            boolean paySuccess = resJson.optBoolean("pay_success");
                            unionCallBack.onSuccess(paySuccess);
                        } else {
                            unionCallBack.onFailure(-1, msg);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        unionCallBack.onFailure(-1, "数据异常");
                    }
                } else {
                    // An empty or null body is reported the same way as malformed JSON.
                    unionCallBack.onFailure(-1, "数据异常");
                }
            }

            @Override
            public void onFailure(IOException e) {
                unionCallBack.onFailure(-1, "网络异常");
            }
        });
    }

    /**
     * 构建购买订单的请求参数
     *
     * @param payInfo 支付的信息数据类型
     * @return 购买订单需要的请求参数
     */
    private Map<String, Object> assemblePayParams(final PayInfo payInfo) {
        // A TreeMap iterates in key order, so the parameters come out alphabetically:
        // access_token, async_callback_url, currency_code, and so on.
        Map<String, Object> orderParams = new TreeMap<>();
        orderParams.put("access_token", DlogSdk.getInstance().mAccessToken);
        orderParams.put("out_trade_no", payInfo.orderId);
        orderParams.put("async_callback_url", payInfo.pay_callback_url);
        orderParams.put("product_amount", String.valueOf(payInfo.product_amount));
        orderParams.put("product_desc", payInfo.product_dec);
        orderParams.put("product_id", payInfo.product_id);
        orderParams.put("product_name", payInfo.product_name);
        // rate and currency_code are fixed here rather than taken from PayInfo.
        orderParams.put("rate", "10");
        orderParams.put("role_id", payInfo.role_id);
        orderParams.put("role_name", payInfo.role_name);
        orderParams.put("total_charge", String.valueOf(payInfo.total_charge));
        orderParams.put("currency_code", "CNY");
        orderParams.put("server_id", payInfo.server_id);
        orderParams.put("pay_type", payInfo.pay_type);
        // keep the access token out of the log
        Map<String, Object> logParams = new TreeMap<>(orderParams);
        logParams.remove("access_token");
        LogUtil.d("orderParams = " + new Gson().toJson(logParams));
        return orderParams;
    }
}
