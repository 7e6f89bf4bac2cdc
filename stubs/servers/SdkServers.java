/*
 * Stand-in for the SDK's servers, which can't be had here: the authorize server (virtual code,
 * activeAccept, first login), the payments server (order, queryOrderPayStatus, the h5 pay page), the
 * record server (ad events) and the action-report server. One small HTTP server on loopback that does
 * their work for real, written from the SDK's calls in this project. start() points LogHttpUtil's
 * setting (the system property dlog.server) at it. Orders stay unpaid: only a test's own call pays one.
 */
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class SdkServers {

    private final String appKey;
    private final SecretKeySpec actionKey;
    private final HttpServer http;
    private final String base;
    private final SecureRandom random = new SecureRandom();

    private int nextUid = 100000;
    private int nextOrder = 1;
    private final Map<String, String> uidByOpenId = new HashMap<>();
    private final Map<String, String> uidByToken = new HashMap<>();
    private final Map<String, JSONObject> orders = new HashMap<>();
    private final List<Map<String, String>> activations = new ArrayList<>();
    private final List<Map<String, String>> records = new ArrayList<>();
    private final List<JSONObject> actions = new ArrayList<>();

    /**
     * @param appKey          the app's DL_APPKEY: opens request signs and seals login data
     * @param actionSecretKey the app's APP_SECRET_KEY (Base64): opens reported actions
     */
    public static SdkServers start(String appKey, String actionSecretKey) throws IOException {
        SdkServers servers = new SdkServers(appKey, actionSecretKey);
        System.setProperty("dlog.server", servers.base);
        return servers;
    }

    private SdkServers(String appKey, String actionSecretKey) throws IOException {
        this.appKey = appKey;
        this.actionKey = new SecretKeySpec(Base64.getDecoder().decode(actionSecretKey), "AES");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.createContext("/", this::handle);
        http.start();
        base = "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        System.clearProperty("dlog.server");
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] answer;
        String type = "application/json; charset=utf-8";
        try {
            if (path.equals("/v1/PayNew/h5")) {
                answer = h5Page(form(exchange.getRequestURI().getRawQuery())).getBytes(StandardCharsets.UTF_8);
                type = "text/html; charset=utf-8";
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                answer = answer(path, body).toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            answer = e.toString().getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, answer.length);
            exchange.getResponseBody().write(answer);
            exchange.close();
            return;
        }
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private synchronized JSONObject answer(String path, String body) throws Exception {
        Map<String, String> params = form(body);
        if (path.equals("/v1/user_actions/add")) {
            // the partner's server: it knows the app by user_action_set_id and key, not by app_id
            return action(params);
        }
        if (isEmpty(params.get("app_id"))) {
            return fail("unknown app");
        }
        switch (path) {
            case "/v1/OauthNew/getVirtualCode":
                return ok(new JSONObject().put("virtual_code", UUID.randomUUID().toString()));
            case "/v1/OauthNew/activeAccept":
                activations.add(params);
                return ok(new JSONObject());
            case "/v1/OauthNew/firstLogin":
                return firstLogin(params);
            case "/v1/PayNew/order":
            case "/v1/PayNew/queryOrderPayStatus":
                return payment(path, body, params);
            case "/v1/leisure/record":
                records.add(params);
                return ok(new JSONObject());
            default:
                return fail("no such path: " + path);
        }
    }

    /**
     * A known open_id is a returning user; anyone else gets a new uid. random_str seals the uid
     * reversed plus 64 characters with AES keyed by the md5 of the app key, Base64 twice.
     */
    private JSONObject firstLogin(Map<String, String> params) throws Exception {
        String openId = params.get("open_id");
        String uid = openId == null ? null : uidByOpenId.get(openId);
        boolean isNewUser = uid == null;
        if (isNewUser) {
            uid = String.valueOf(nextUid++);
            StringBuilder plain = new StringBuilder(uid).reverse();
            for (int i = 0; i < 64; i++) {
                plain.append((char) ('a' + random.nextInt(26)));
            }
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(md5(appKey), "AES"));
            byte[] sealed = cipher.doFinal(plain.toString().getBytes(StandardCharsets.UTF_8));
            openId = Base64.getEncoder().encodeToString(Base64.getEncoder().encode(sealed));
            uidByOpenId.put(openId, uid);
        }
        String token = UUID.randomUUID().toString();
        uidByToken.put(token, uid);
        return ok(new JSONObject().put("access_token", token).put("random_str", openId).put("is_new_user", isNewUser));
    }

    /**
     * Payment requests are signed (md5 of the form before "&sign=" and the app key) and carry the
     * access token of a login.
     */
    private JSONObject payment(String path, String body, Map<String, String> params) throws Exception {
        int signAt = body.lastIndexOf("&sign=");
        if (signAt < 0 || !hex(md5(body.substring(0, signAt) + appKey)).equals(body.substring(signAt + 6))) {
            return fail("签名错误");
        }
        String uid = uidByToken.get(params.get("access_token"));
        if (uid == null) {
            return fail("登录已失效，请重新登录");
        }
        if (path.endsWith("/order")) {
            String orderSn = "DL" + (nextOrder++);
            JSONObject order = new JSONObject(params).put("uid", uid).put("pay_success", false);
            orders.put(orderSn, order);
            JSONObject content = new JSONObject().put("union_order_sn", orderSn);
            if ("1".equals(params.get("pay_type"))) {
                content.put("alipay_info", "out_trade_no=" + orderSn + "&total_amount=" + params.get("total_charge"));
            } else if ("33".equals(params.get("pay_type"))) {
                content.put("h5_pay_info", new JSONObject().put("url", base + "/v1/PayNew/h5?order_sn=" + orderSn));
            }
            return ok(content);
        }
        JSONObject order = orders.get(params.get("order_sn"));
        if (order == null || !uid.equals(order.getString("uid"))) {
            return fail("订单不存在");
        }
        return ok(new JSONObject().put("pay_success", order.getBoolean("pay_success")));
    }

    private JSONObject action(Map<String, String> params) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, actionKey);
        byte[] plain = cipher.doFinal(Base64.getDecoder().decode(params.get("data")));
        actions.add(new JSONObject(new String(plain, StandardCharsets.UTF_8))
                .put("user_action_set_id", params.get("user_action_set_id")));
        return new JSONObject().put("code", 0);
    }

    private synchronized String h5Page(Map<String, String> query) throws Exception {
        JSONObject order = orders.get(query.get("order_sn"));
        String state = order == null ? "订单不存在" : order.getBoolean("pay_success") ? "已支付" : "未支付";
        return "<html><body><h1>微信支付</h1><p>" + query.get("order_sn") + " " + state + "</p></body></html>";
    }

    /** A test's own call: the user paid this order. */
    public synchronized void pay(String orderSn) throws Exception {
        orders.get(orderSn).put("pay_success", true);
    }

    public synchronized Map<String, JSONObject> orders() {
        return new HashMap<>(orders);
    }

    public synchronized List<Map<String, String>> activations() {
        return new ArrayList<>(activations);
    }

    public synchronized List<Map<String, String>> records() {
        return new ArrayList<>(records);
    }

    public synchronized List<JSONObject> actions() {
        return new ArrayList<>(actions);
    }

    private static Map<String, String> form(String text) {
        Map<String, String> params = new HashMap<>();
        if (text != null) {
            for (String pair : text.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
                }
            }
        }
        return params;
    }

    private static JSONObject ok(JSONObject content) throws Exception {
        return new JSONObject().put("ret", 1).put("msg", "").put("content", content);
    }

    private static JSONObject fail(String msg) throws Exception {
        return new JSONObject().put("ret", 0).put("msg", msg);
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }

    private static byte[] md5(String text) throws Exception {
        return MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b));
        }
        return hex.toString();
    }
}
