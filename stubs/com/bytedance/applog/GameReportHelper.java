// Stand-in for com.bytedance.applog.GameReportHelper, part of the jrtt analytics
// service, which can't be had here; written from its callers in this project.

package com.bytedance.applog;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Game event reports. Each event is kept as a map: "event" holds its name ("new_user", "login"
 * or "purchase") and the other keys are the parameter names of the call.
 */
public class GameReportHelper {

    private static final List<Map<String, Object>> EVENTS = new ArrayList<Map<String, Object>>();

    private GameReportHelper() {
    }

    /** Reports a registration. */
    public static void onEventRegister(String method, boolean isSuccess) {
        Map<String, Object> event = newEvent("new_user");
        event.put("method", method);
        event.put("isSuccess", isSuccess);
        record(event);
    }

    /** Reports a login. */
    public static void onEventLogin(String method, boolean isSuccess) {
        Map<String, Object> event = newEvent("login");
        event.put("method", method);
        event.put("isSuccess", isSuccess);
        record(event);
    }

    /** Reports a purchase; amount is in currency units. */
    public static void onEventPurchase(String type, String name, String id, int num,
            String channel, String currency, boolean isSuccess, int amount) {
        Map<String, Object> event = newEvent("purchase");
        event.put("type", type);
        event.put("name", name);
        event.put("id", id);
        event.put("num", num);
        event.put("channel", channel);
        event.put("currency", currency);
        event.put("isSuccess", isSuccess);
        event.put("amount", amount);
        record(event);
    }

    /** Test side: a copy of the events reported so far, oldest first. */
    public static synchronized List<Map<String, Object>> getEvents() {
        return new ArrayList<Map<String, Object>>(EVENTS);
    }

    /** Test side: forgets the events reported so far. */
    public static synchronized void clearEvents() {
        EVENTS.clear();
    }

    private static Map<String, Object> newEvent(String name) {
        Map<String, Object> event = new LinkedHashMap<String, Object>();
        event.put("event", name);
        return event;
    }

    private static void record(Map<String, Object> event) {
        synchronized (GameReportHelper.class) {
            EVENTS.add(Collections.unmodifiableMap(event));
        }
        Log.i(AppLog.TAG, "event " + event);
    }
}
