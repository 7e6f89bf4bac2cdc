/*
 * Builds one JSON record per event, encrypts it with the manager's secret key and posts it with
 * the action set id through LogHttpUtil. It then checks the code in the reply. send is
 * package-visible so that sampled reports share it, and report always passes false. A successful
 * ACTIVATE_APP reply makes the manager record the activation time.
 */
package com.qq.gdt.action.report;

import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.qq.gdt.action.ActionEvent;
import com.qq.gdt.action.GdtActionManager;
import com.qq.gdt.action.util.CryptoUtil;
import com.qq.gdt.action.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * 把行为事件加密后上报到行为上报服务器
 */
public class ActionReporter {

    /**
     * As with the other server URLs, LogHttpUtil may replace the scheme and host.
     */
    private static final String REPORT_URL = "https://action.report.example/v1/user_actions/add";

    /**
     * 正常(非采样)上报
     */
    public static void report(ActionEvent event) {
        send(event, false);
    }

    /**
     * 上报逻辑，ActionReporter和SampleReporter共用；sampled写入data的"sampled"字段
     */
    static void send(final ActionEvent event, boolean sampled) {
        // The key and the action set id are read from the manager at send time, not when the event
        // was built.
        GdtActionManager manager = GdtActionManager.getInstance();
        String data;
        try {
            JSONObject json = new JSONObject();
            json.put("action_type", event.getType());
            json.put("action_time", event.getActionTime());
            // A null extra info becomes {}, so the server always gets an ext_info field.
            json.put("ext_info", event.getExtInfo() != null ? event.getExtInfo() : new JSONObject());
            json.put("sampled", sampled);
            data = CryptoUtil.encrypt(manager.getSecretKey(), json.toString());
        } catch (JSONException | RuntimeException e) {
            Logger.error("GDTAction上报失败：数据生成错误 " + e.getMessage());
            return;
        }

        Map<String, Object> params = new HashMap<>();
        // LogHttpUtil adds the device fields and app_id, then these two keys on top of them.
        params.put("user_action_set_id", manager.getUserActionSetId());
        params.put("data", data);

        LogHttpUtil.getInstance().post(REPORT_URL, params, new HttpCallback() {
            @Override
            public void onResponse(String content) {
                int code;
                try {
                    // getInt throws when code is missing or not a number, and that is logged like
                    // a reply that is not JSON.
                    code = new JSONObject(content).getInt("code");
                } catch (JSONException | RuntimeException e) {
                    Logger.error("GDTAction上报失败：无法解析返回 " + content);
                    return;
                }
                // Only code 0 counts as accepted; any other value is logged with the event type.
                if (code != 0) {
                    Logger.error("GDTAction上报失败：" + event.getType() + " 返回code=" + code);
                    return;
                }
                Logger.info("GDTAction上报成功：" + event.getType());
                // A failed ACTIVATE_APP, whether from the network, a parse error or a non-zero
                // code, leaves the activation time unrecorded.
                if ("ACTIVATE_APP".equals(event.getType())) {
                    // 激活上报成功后才记录激活时间
                    GdtActionManager.getInstance().recordActivateTime();
                }
            }

            @Override
            public void onFailure(IOException e) {
                // Guards against a null exception so the log line still has a reason.
                Logger.error("GDTAction上报失败：" + event.getType() + " "
                    + (e != null ? e.getMessage() : "unknown"));
            }
        });
    }
}
