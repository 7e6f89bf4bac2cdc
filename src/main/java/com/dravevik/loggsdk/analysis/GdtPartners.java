/*
 * Reports app actions through GDTAction. init passes the action-set id and secret key from XML
 * config to GDTAction and stores the context. register logs START_APP and then REGISTER.
 * payComplete logs PURCHASE only while a stored preference flag is unset, using the context saved
 * by init. The remaining hooks are empty.
 */
package com.dravevik.loggsdk.analysis;

import android.app.Activity;
import android.content.Context;

import com.dravevik.loggsdk.logic.PayInfo;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.PreferenceUtil;
import com.dravevik.loggsdk.utils.XmlTools;
import com.qq.gdt.action.GDTAction;

public class GdtPartners implements IAnalysisPartners{

    private final static String TAG= GdtPartners.class.getName();

    private final static String USER_ACTION_SET_ID ="USER_ACTION_SET_ID";
    private final static String APP_SECRET_KEY ="APP_SECRET_KEY";

    /** 付费成功标志**/
    private final String gdt_pay_report = "GDT_PAY_REPORT";


    private Context mContext=null;

    @Override
    public void init(Context context, AnalysisInfo analysisInfo) {


        String sysAppSecretkey=XmlTools.getXmlTagWithKey(context, APP_SECRET_KEY);
        String sysAppUserActionId=XmlTools.getXmlTagWithKey(context, USER_ACTION_SET_ID);
        GDTAction.init(context, sysAppUserActionId, sysAppSecretkey);
        this.mContext=context;

        LogUtil.d(TAG+" init");

    }


    @Override
    public void active(Context context) {

    }


    @Override
    public void register(String...args) {

        GDTAction.logAction("START_APP");

        LogUtil.d(TAG+" 广点通 active ");
        LogUtil.d(TAG+" 广点通 register。。。。。");
        GDTAction.logAction("REGISTER");
    }


    @Override
    public void login(String...args) {

    }

    @Override
    public void onPause(Activity activity) {

    }

    @Override
    public void onResume(Activity activity) {

    }

    @Override
    public void payComplete(PayInfo payInfo) {

        LogUtil.d(TAG+" payComplete");

        // Only the first payment reaches GDTAction; later ones find the flag true and skip it,
        // until the stored preference is cleared.
        boolean gdt_pay_tag= PreferenceUtil.getBoolean(mContext,gdt_pay_report);
        if (!gdt_pay_tag)//若没上报过广点通
        {
            GDTAction.logAction("PURCHASE");
            // The flag is written after logAction, so if logAction throws, the flag stays unset
            // and the next payment tries again.
            PreferenceUtil.putBoolean(mContext,gdt_pay_report,true);
        }
    }

    @Override
    public void onApplicationCreate(Context context) {

    }
}
