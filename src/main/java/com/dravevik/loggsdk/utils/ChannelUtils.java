package com.dravevik.loggsdk.utils;

import android.content.Context;

public class ChannelUtils {

    /**
     * The channel name, from the manifest's DL_CHANNEL meta-data.
     */
    public static String getChannal(Context context) {
        return XmlTools.getXmlTagWithKey(context, "DL_CHANNEL");
    }
}
