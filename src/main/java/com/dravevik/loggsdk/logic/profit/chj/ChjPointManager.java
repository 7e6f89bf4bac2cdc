/*
 * Sends one ad event record per call to a fixed HTTP endpoint. ChjManager calls it for clicks and
 * for video completion or skips. Type and event codes are the string constants of the nested
 * classes.
 */
package com.dravevik.loggsdk.logic.profit.chj;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.EncryptUtil;
import com.dravevik.loggsdk.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class ChjPointManager {


    /**
     * The post goes through LogHttpUtil and both outcomes are only logged, so callers never learn
     * whether a report arrived.
     */
    public static void reportAdPointHttp(String ad_type, String ad_eventType, String adId) {

        Map<String, Object> map = new HashMap<>();
        map.put("flag", "14");
        map.put("user_id", DlogSdk.getInstance().mUserId);
        map.put("ad_id", adId);
        map.put("ad_type", ad_type);
        map.put("event_type", ad_eventType);
        // md5 of the current Unix time in whole seconds, so reports within one second share a
        // value.
        map.put("distinct_id", EncryptUtil.md5(String.valueOf(System.currentTimeMillis() / 1000)));

        LogHttpUtil.getInstance().post("https://record.example/v1/leisure/record", map, new HttpCallback() {
            @Override
            public void onResponse(String content) {
                LogUtil.d("reportAdPointHttp onResponse:" + content);
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.d("reportAdPointHttp onFailure: 网络异常");
            }
        });


    }

    // 广告类型 1 banner，2 激励视频，3 信息流，4 全屏视频，5 插屏
    public static class Ad_Type {

        public static final String BANNER_AD = "1";
        public static final String VIDEO_AD = "2"; //视频
        public static final String FLOW_AD = "3"; //信息流
        public static final String FULL_VIDEO = "4";
        public static final String INSERT_AD = "5";

    }

    // 广告事件类型 1 为点击 2 为视频播放未完成 3 为视频播放完成
    public static class Ad_EventType {

        public static final String AD_CLICK = "1";
        public static final String VIDEO_PLAY_NOT_COMPLETE = "2";
        public static final String VIDEO_PLAY_COMPLETE = "3";

    }

}
