/*
 * Starts AppLog with the aid from XML config and the app channel, then reports register, login and
 * purchase events through GameReportHelper, using args[0] as the account id. onPause and onResume
 * only write local logs.
 */
package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.bytedance.applog.AppLog;
import com.bytedance.applog.GameReportHelper;
import com.bytedance.applog.InitConfig;
import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.utils.ChannelUtils;
import com.dravevik.loggsdk.utils.DeviceInfo;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.XmlTools;

public class JrttPartners implements IAnalysisPartners {
    @Override
    public void init(Context context, AnalysisInfo analysisInfo) {

        String appName = DeviceInfo.getInstance().getAppName(context);
        String channel = ChannelUtils.getChannal(context);

        ///参数必须为今日头条创建的appId
        String aidStr =XmlTools.getXmlTagWithKey(context, XmlTools.XMLConstants.TOUTIAO_AID);

        // 非数字的aid在此抛出异常
        Integer.parseInt(aidStr);

        LogUtil.d("头条初始化：appName = " + appName + " channel =" + channel + " aidStr = " + aidStr);

        InitConfig config = new InitConfig(aidStr, channel);
        config.setUriConfig(0);
        //开启SDK日志
        AppLog.setEnableLog(true);
        config.setEnablePlay(true);

        AppLog.init(context, config);

    }

    @Override
    public void active(Context context) {

    }

    @Override
    public void register(String... args) {

        // 游戏注册 new_user
        GameReportHelper.onEventRegister(args[0], true);

        LogUtil.d("今日头条注册" + args[0]);
    }


    @Override
    public void login(String... args) {

        //游戏登录 login
        GameReportHelper.onEventLogin(args[0], true);

        LogUtil.d("今日头条登录" + args[0]);

    }

    @Override
    public void onPause(Activity activity) {
        LogUtil.d("今日头条onPause");
    }

    @Override
    public void onResume(Activity activity) {
        LogUtil.d("今日头条onResume");
    }


    @Override
    public void payComplete(PayInfo payInfo) {

        // purchase
        if (payInfo != null) {
            // product_name is passed for both of the first two parameters, the currency is fixed
            // to "¥", and total_charge is divided by 100, so 600 is reported as 6. A null payInfo
            // reports nothing.
            GameReportHelper.onEventPurchase(payInfo.product_name,
                    payInfo.product_name,
                    payInfo.product_id,
                    payInfo.product_amount,
                    payInfo.pay_type,
                    "¥",
                    true,
                    payInfo.total_charge / 100);

            LogUtil.d("今日头条payComplete");
        }
    }

    @Override
    public void onApplicationCreate(Context context) {

    }
}
