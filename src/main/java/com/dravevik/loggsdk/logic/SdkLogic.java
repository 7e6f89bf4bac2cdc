/*
 * Runs SDK activation and login. active stores the context and callback in static fields and asks
 * for the phone-state and external-storage permissions if they are missing. activeReport then
 * fetches a code through requestVirtualCode; on failure it reposts activeRunable on the shared
 * handler every RETRY_TIME ms up to ACTIVE_RETRY_MAX_TIMES attempts, and on success it posts to
 * the activation endpoint and sets initSuccess. login refuses to run until initSuccess is true,
 * sends the cached ids, decodes the returned random_str into a uid and caches the new open id. All
 * state is static, so a second active call replaces the context and callback that pending retries
 * use.
 */
package com.dravevik.loggsdk.logic;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.analysis.AnalysisManager;
import com.dravevik.loggsdk.iapi.IDlogCallback;
import com.dravevik.loggsdk.iapi.OnPermissionCallback;
import com.dravevik.loggsdk.network.HttpCallback;
import com.dravevik.loggsdk.network.LogHttpUtil;
import com.dravevik.loggsdk.utils.Base64;
import com.dravevik.loggsdk.utils.DlogUiUtils;
import com.dravevik.loggsdk.utils.EncryptUtil;
import com.dravevik.loggsdk.utils.LogUtil;
import com.dravevik.loggsdk.utils.PermissionUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SdkLogic {

    /**
     * The retry runnable reads these fields, so each retry uses the pair from the most recent
     * active call.
     */
    private static Context mContext;
    private static Runnable activeRunable;
    private static IDlogCallback mInitCallback;

    /**
     * Created at class load, so it binds to the looper of the thread that first touches SdkLogic,
     * and retries run on that thread.
     */
    private static Handler handler = new Handler();
    /**
     * In milliseconds: 600 retries at 2000 ms stop after about 20 minutes of failed code requests.
     */
    private static final int RETRY_TIME = 2000;
    private static int ACTIVE_RETRY_MAX_TIMES = 600;
    /**
     * Counts failed code requests across all active calls and is not reset in this class, so the
     * limit holds for the whole process.
     */
    private static int mCurrentRetryTime = 0;

    /**
     * Set only after the activation post returns a response, and login checks it before anything
     * else.
     */
    private static boolean initSuccess = false;
    static {
        activeRunable = new Runnable() {
            @Override
            public void run() {
                active(mContext, mInitCallback);
            }
        };
    }

    public static void active(final Context context, final IDlogCallback initCallback) {
        mInitCallback = initCallback;
        mContext = context;

        // requestPermissions casts context to Activity, so context must be an Activity whenever a
        // permission is missing. activeReport runs after the permission result whatever was
        // granted.
        List<String> needRequestPermissonList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissonList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            needRequestPermissonList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        if (needRequestPermissonList.size() != 0) {
            PermissionUtils.requestPermissions((Activity) context, needRequestPermissonList.toArray(new String[0]), new OnPermissionCallback() {
                @Override
                public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                    LogUtil.d("检查权限onRequestPermissionsResult");
                    activeReport(context, initCallback);
                }
            });
        } else {
            activeReport(context, initCallback);
        }
    }

    private static void activeReport(final Context context, final IDlogCallback initCallback) {
        final Map<String, Object> map = new HashMap<>();

        requestVirtualCode(context, new IDlogCallback<String>() {
            @Override
            public void onSuccess(String data) {
                // Removes any retry already queued, so an earlier failure cannot start a second
                // activation after this success.
                handler.removeCallbacks(activeRunable);
                LogHttpUtil.getInstance().post("https://authorize.service.example/v1/OauthNew/activeAccept", map, new HttpCallback() {
                    @Override
                    public void onResponse(String content) {
                        LogUtil.d("active:" + content);
                        // Any response body counts as success; content is only logged.
                        initSuccess = true;
                        initCallback.onSuccess(null);
                    }

                    @Override
                    public void onFailure(IOException e) {
                        LogUtil.d("activeReport fail: 网络异常");
                        initCallback.onFail("网络异常");
                    }
                });
            }

            @Override
            public void onFail(String message) {
                // The count starts at 0, so failures 1 to 599 each post a retry and the 600th ends
                // the loop without calling initCallback.
                mCurrentRetryTime++;
                if (mCurrentRetryTime < ACTIVE_RETRY_MAX_TIMES) {
                    handler.postDelayed(activeRunable, RETRY_TIME);
                }
            }
        });

    }

    /**
     * Both getters turn a null cache result into an empty string, so callers can test with
     * TextUtils.isEmpty alone.
     */
    private static String getGloabeSerializeId(Context context) {
        String id = DlogSdkCache.getCacheData(context, DlogSdkCache.CACHE_SERIALIZE_ID);
        if (id == null) {
            return "";
        }
        return id;
    }

    private static String getRandomStrId(Context context) {
        String id = DlogSdkCache.getCacheData(context, DlogSdkCache.CACHE_OPEN_ID);
        if (id == null) {
            return "";
        }
        return id;
    }

    public static void login(Activity activity, final IDlogCallback<String> loginCallback) {
        if (!initSuccess) {
            LogUtil.e("尚未初始化");
            loginCallback.onFail("请先初始化");
            return;
        }

        Map<String, Object> map = new HashMap<>();
        map.put("flag", "14");

        String serializeId = getGloabeSerializeId(activity);

        // Cached ids are sent only when non-empty, so a first login sends neither serialize_id nor
        // open_id.
        if (!TextUtils.isEmpty(serializeId)) {
            map.put("serialize_id", serializeId);
        }
        String cacheRandomStr = getRandomStrId(activity);
        if (!TextUtils.isEmpty(cacheRandomStr)) {
            map.put("open_id", cacheRandomStr);
        }
        DlogUiUtils.showLoading(activity);
        SdkLogicHttp.firstLogin(map, new IDlogCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject loginResult) {
                LogUtil.d("login info received");
                String accessToken = loginResult.optString("access_token");
                String randomStr = loginResult.optString("random_str");
                boolean is_new_user = loginResult.optBoolean("is_new_user");
                if (is_new_user) {
                    AnalysisManager.newInstance().register("fast_register");
                }
                // random_str is Base64 text, and its decoded bytes go to EncryptUtil.aesDecrypt.
                // The raw random_str, not the decrypted form, is what gets cached later as the
                // open id.
                String decryptStr = EncryptUtil.aesDecrypt(new String(Base64.decode(randomStr)));

                if (!TextUtils.isEmpty(decryptStr)) {
                    // The uid is stored reversed, followed by 64 trailing characters
                    String uidServer = decryptStr.substring(0, decryptStr.length() - 64);
                    // Example: a decrypted length of 70 keeps the first 6 characters, so "321cba"
                    // followed by 64 characters gives the uid "abc123".
                    String uidReal = new StringBuffer(uidServer).reverse().toString();
                    LogUtil.d("decryptStr:" + decryptStr + " -> uid:" + uidReal);
                    // The caller is told first, then DlogSdk gets the token and uid, and only then
                    // is the cache updated. The cache uses mContext from active, not the login
                    // activity.
                    loginCallback.onSuccess(uidReal);
                    DlogSdk.getInstance().onLoginRespInner(accessToken, uidReal);

                    DlogSdkCache.saveCacheData(mContext, DlogSdkCache.CACHE_OPEN_ID, randomStr);
                    // Storing an empty serialize id makes both the preference and the file copy
                    // empty, so later logins send only open_id.
                    DlogSdkCache.saveCacheData(mContext, DlogSdkCache.CACHE_SERIALIZE_ID, "");
                } else {
                    loginCallback.onFail("登录数据异常：" + decryptStr);
                }
            }

            @Override
            public void onFail(String message) {
                loginCallback.onFail(message);
            }
        });
    }

    /**
     * A non-empty code is stored under CACHE_VIRTUAL_CODE before it is passed on. An empty code
     * and a network failure both reach callback.onFail, and callback may be null.
     */
    public static void requestVirtualCode(final Context context, final IDlogCallback<String> callback) {
        SdkLogicHttp.getVirtualCode(new IDlogCallback<String>() {
            @Override
            public void onSuccess(String data) {
                LogUtil.d("requestVirtualCode:", data);
                if (!TextUtils.isEmpty(data)) {
                    DlogSdkCache.saveCacheData(context, DlogSdkCache.CACHE_VIRTUAL_CODE, data);
                    if (callback != null) {
                        callback.onSuccess(data);
                    }
                } else {
                    if (callback != null) {
                        callback.onFail("数据异常");
                    }
                }
            }

            @Override
            public void onFail(String message) {
                LogUtil.d("requestVirtualCode:", message);
                if (callback != null) {
                    callback.onFail("网络异常");
                }
            }
        });
    }
}
