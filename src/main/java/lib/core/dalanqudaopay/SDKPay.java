/*
 * Connects the framework's payment module to DlogSdk. onInit starts the SDK with the current
 * Activity, and when that succeeds it starts login. A successful login stores the uid and sets
 * isLogin. pay looks up the product for a store index, converts its price to cents, fills a
 * PayInfo and reports the result to the framework pay listener through onPostPay. The shared
 * fields activity, isLogin, userId and payCode carry state between these steps, and pause and
 * resume are passed on to the SDK.
 */
package lib.core.dalanqudaopay;

import android.app.Activity;
import android.content.Intent;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.logic.PayInfo;

import zygame.core.KengSDK;
import zygame.core.KengSDKEvents;
import zygame.data.ProductData;
import zygame.handler.PayHandler;
import zygame.handler.PayOrderIDHandler;
import zygame.interfaces.ActivityLifeCycle;
import zygame.listeners.PayListener;
import zygame.modules.ExtendPay;
import zygame.utils.Utils;
import zygame.utils.ZLog;

public class SDKPay extends ExtendPay implements ActivityLifeCycle {

    private Activity activity;
    private Boolean isLogin;
    private int payCode;
    private String userId;

    @Override
    public void onInit(final PayListener initResult) {
        ZLog.log("大蓝渠道sdk 支付初始化开始");
        // The cast requires the framework context to be an Activity here; any other context throws
        // ClassCastException.
        activity = (Activity) Utils.getContext();
        isLogin = false;
        userId = null;
        payCode = 0;
        // Login starts only from the success callback, so if init fails, isLogin stays false.
        DlogSdk.getInstance().init(activity, true, new IDlogCallback() {
            @Override
            public void onSuccess(Object data) {
                ZLog.log("大蓝渠道sdk--支付sdk初始化成功");
                //登陆
                onLogin();
            }

            @Override
            public void onFail(String message) {
                ZLog.log("大蓝渠道sdk--支付sdk初始化失败，失败原因："+message);
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public Boolean onExit() {
        return false;
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public Boolean onOpenMoreGame() {
        return false;
    }

    @Override
    public void onPause() {
        // Uses the Activity saved in onInit, so onInit must have run first.
        DlogSdk.getInstance().onPause(activity);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        DlogSdk.getInstance().onResume(activity);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public Boolean onLogin() {
        ZLog.log("大蓝渠道sdk 登录开始");
        DlogSdk.getInstance().login(activity, new IDlogCallback<String>() {
            @Override
            public void onSuccess(String uid) {
                ZLog.log("大蓝渠道sdk--登录成功，输出uid："+uid);
                isLogin = true;
                userId = uid;
            }

            @Override
            public void onFail(String message) {
                ZLog.log("大蓝渠道sdk--登录失败，失败原因："+message);
                isLogin = false;
            }
        });
        // Returns true as soon as the login request is sent, before either callback has reported
        // an outcome.
        return true;
    }

    @Override
    public void pay(int storeIndex) {
        ZLog.log("大蓝渠道sdk 支付开始");
        // isLogin is a Boolean set in onInit, so calling pay before onInit fails when it is
        // unboxed here.
        if (!isLogin) {
            onLogin();
        }

        // Saved in a field because the pay callbacks below read payCode when they run.
        payCode = storeIndex;
        ProductData store = PayHandler.getInstance().payCodes.getProductData(payCode);
        // An unknown store index is only logged; no onPostPay result is sent to the listener.
        if (null == store) {
            ZLog.error("计费点信息获取失败，暂无法支付！");
            return;
        }

        // 金额单位为分
        int payMoney = (int) Math.round(store.getPrice() * 100);
        //测试支付 付款1分钱
        if (KengSDK.getInstance().isTestPay()) {
            // In test-pay mode the charge is always 1 cent, whatever the product price.
            payMoney = 1;
        }

        //填入相关参数
        PayInfo payInfo = new PayInfo();
        payInfo.orderId = PayOrderIDHandler.getOrderID(); // 商户自己的订单号
        payInfo.product_id = String.valueOf(payCode); // 计费点id
        payInfo.product_name = store.getName(); //商品名称
        payInfo.total_charge = payMoney; //支付金额，单位为分
        payInfo.pay_type = null; //支付的通道类型，可以不填写
        payInfo.role_id = userId; // 登录返回的用户id
        payInfo.role_name = "sxk"; // 游戏内角色呢称
        payInfo.server_id = "sxk01"; // 区服id
        payInfo.server_name = "sxk01"; // 区服呢称
        payInfo.pay_callback_url = "http://api.gamestudio.example/order/notify/dalan/YOUR_NOTIFY_ID"; // 服务器支付结果回调地址
        payInfo.product_dec = store.getDesc(); // 商品描述
        ZLog.log("大蓝渠道sdk--输出支付参数："+payInfo);
        DlogSdk.getInstance().pay(payInfo, new IDlogCallback<String>() {
            @Override
            public void onSuccess(String data) {
                ZLog.log("大蓝渠道sdk--支付成功，输出返回信息："+data);
                // Success and failure both pass the stored payCode, so the listener can match the
                // result to the store index.
                KengSDKEvents._getPayListener().onPostPay(true, payCode);
            }

            @Override
            public void onFail(String data) {
                ZLog.log("大蓝渠道sdk--支付失败，输出返回信息："+data);
                KengSDKEvents._getPayListener().onPostPay(false, payCode);
            }
        });
    }
}
