/*
 * Reads values from the running app's manifest meta-data through PackageManager with
 * GET_META_DATA, for the package the given Context belongs to. One method returns any entry in
 * string form and the other reads a boolean. Both fall back to a default instead of throwing, and
 * XMLConstants holds a key name to look up.
 */
package com.dravevik.loggsdk.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class XmlTools {
    public static String getXmlTagWithKey(Context context,String tag){
        // The result is the empty string whenever the package lookup fails, meta-data is absent or
        // the key is missing.
        String value="";
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(),
                            PackageManager.GET_META_DATA);
            if(appInfo.metaData!=null && appInfo.metaData.get(tag)!=null){
                // toString lets integer or boolean entries come back as text too.
                value=appInfo.metaData.get(tag).toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        LogUtil.d("getXmlTagWithKey "+value);
        return value;
    }

    public static Boolean getBooleanMetaData(Context context, String tag) {
        ApplicationInfo appInfo = null;
        try {
            appInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtil.e("sdkinfo getMetaData catch exception, error message:" + e.getMessage());
            e.printStackTrace();
            return false;
        }

        Boolean value = false;
        if (appInfo.metaData != null) {
            // Bundle.getBoolean yields false for a missing key or for a value stored under another
            // type.
            value = appInfo.metaData.getBoolean(tag);
        }else {
            LogUtil.w("sdkinfo metaData is null");
        }
        return value;
    }

    public final static class XMLConstants{
        public static final String TOUTIAO_AID="toutiao_aid";

    }
}
