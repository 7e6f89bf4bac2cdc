package com.dravevik.loggsdk.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.dravevik.loggsdk.DlogSdk;
import com.dravevik.loggsdk.utils.DFileUtil;
import com.dravevik.loggsdk.utils.DeviceInfo;
import com.dravevik.loggsdk.utils.EncryptUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Form posts to the SDK's servers. Each request carries the app id read at init and the device data
 * DeviceInfo collected; it runs on a worker thread and its callback runs on the main thread.
 */
public class LogHttpUtil {

    /**
     * System property naming a base URL (for example http://127.0.0.1:8080) that replaces the scheme
     * and host of every server URL; unset, the code's URLs stay.
     */
    public static final String SERVER_PROPERTY = "dlog.server";

    private static final int TIMEOUT_MS = 10000;

    private static LogHttpUtil mInstance = new LogHttpUtil();

    private final ExecutorService executor = Executors.newCachedThreadPool();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static LogHttpUtil getInstance() {
        return mInstance;
    }

    public void post(String url, Map<String, Object> params, HttpCallback callback) {
        post(url, params, false, false, callback);
    }

    /**
     * @param withSign  adds "sign", the md5 of the sorted parameters and the app key, so the server can
     *                  check that the payment request came from this app unchanged
     * @param withToken adds the access token of the logged-in user
     */
    public void post(String url, Map<String, Object> params, boolean withSign, boolean withToken, final HttpCallback callback) {
        Map<String, Object> body = new TreeMap<>(DeviceInfo.getInstance().getParams());
        body.put("app_id", DlogSdk.getInstance().getAppId());
        body.putAll(params);
        if (withToken) {
            body.put("access_token", DlogSdk.getInstance().mAccessToken);
        }
        String form = formOf(body);
        if (withSign) {
            form = form + "&sign=" + EncryptUtil.md5(form + DlogSdk.getInstance().getAppKey());
        }
        final String data = form;
        final String target = serverUrl(url);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final String content = send(target, data);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(content);
                        }
                    });
                } catch (final IOException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(e);
                        }
                    });
                }
            }
        });
    }

    /**
     * The parameters in key order as a form body; absent values are left out.
     */
    private static String formOf(Map<String, Object> body) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> entry : body.entrySet()) {
            if (entry.getValue() == null) {
                continue;
            }
            if (form.length() > 0) {
                form.append('&');
            }
            try {
                form.append(entry.getKey()).append('=')
                        .append(URLEncoder.encode(String.valueOf(entry.getValue()), "UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new IllegalStateException(e); // every Java platform has UTF-8
            }
        }
        return form.toString();
    }

    private static String serverUrl(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (TextUtils.isEmpty(server)) {
            return url;
        }
        return server + URI.create(url).getRawPath();
    }

    private static String send(String url, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + code + " from " + url);
            }
            try (InputStream in = connection.getInputStream()) {
                return DFileUtil.readText(in);
            }
        } finally {
            connection.disconnect();
        }
    }
}
