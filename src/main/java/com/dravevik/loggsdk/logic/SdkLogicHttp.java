/*
 * Posts actions to the authorize server and unwraps its reply envelope. request appends the action
 * name to the base URL, posts the map through LogHttpUtil and turns the reply into onSuccess with
 * the content object or onFail with a message. getVirtualCode narrows the content to its
 * virtual_code string. firstLogin hands on the whole content and closes the loading dialog
 * whatever the result. All callbacks run on the main thread, where LogHttpUtil delivers them.
 */
package com.dravevik.loggsdk.logic;

import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.LogUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Requests to the authorize server, the one that activeAccept goes to. Its answers are
 * {"ret": 1, "msg": "", "content": {...}}, and only ret 1 is a success.
 */
public class SdkLogicHttp {

    /**
     * The action name is appended to this base, so firstLogin posts to ".../OauthNew/firstLogin";
     * the dlog.server property can still replace the scheme and host.
     */
    private static final String AUTHORIZE_URL = "https://authorize.service.example/v1/OauthNew/";

    public static void getVirtualCode(final IDlogCallback<String> callback) {
        // Sends no parameters of its own, but LogHttpUtil still adds the device fields and app_id.
        request("getVirtualCode", new HashMap<String, Object>(), new IDlogCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject content) {
                // optString gives "" when virtual_code is missing, so a success can carry an empty
                // code.
                callback.onSuccess(content.optString("virtual_code"));
            }

            @Override
            public void onFail(String message) {
                callback.onFail(message);
            }
        });
    }

    /**
     * Hands on the content object (access_token, random_str, is_new_user). Dismisses the loading view
     * that SdkLogic.login shows, whatever the outcome.
     */
    public static void firstLogin(Map<String, Object> map, final IDlogCallback<JSONObject> callback) {
        request("firstLogin", map, new IDlogCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject content) {
                // The dialog closes before the caller's callback runs, on both branches.
                DlogUiUtils.dismissLoading();
                callback.onSuccess(content);
            }

            @Override
            public void onFail(String message) {
                DlogUiUtils.dismissLoading();
                callback.onFail(message);
            }
        });
    }

    private static void request(final String action, Map<String, Object> map, final IDlogCallback<JSONObject> callback) {
        LogHttpUtil.getInstance().post(AUTHORIZE_URL + action, map, new HttpCallback() {
            @Override
            public void onResponse(String content) {
                LogUtil.d(action + ": " + content);
                try {
                    JSONObject body = new JSONObject(content);
                    // optInt gives 0 when ret is missing or not numeric, so such a reply fails
                    // with its msg, or "" when there is none.
                    if (body.optInt("ret") == 1) {
                        // getJSONObject throws when content is absent, so a ret of 1 without
                        // content still ends in the parse-error branch.
                        callback.onSuccess(body.getJSONObject("content"));
                    } else {
                        callback.onFail(body.optString("msg"));
                    }
                } catch (JSONException e) {
                    // A body that is not JSON, for example an HTML error page, gives a fixed
                    // parse-error message instead of the raw text.
                    callback.onFail("数据解析错误");
                }
            }

            @Override
            public void onFailure(IOException e) {
                LogUtil.d(action + " fail: " + e);
                // A connection failure or a non-200 status both reach this branch; the caller gets
                // only a fixed network message, and the exception goes to the log.
                callback.onFail("网络异常");
            }
        });
    }
}
