/*
 * One action to report: its type, optional extra JSON, and the time in milliseconds when the event
 * was built.
 */
package com.qq.gdt.action;

import org.json.JSONObject;

/**
 * 一个待上报的行为事件：类型、附加信息和发生时间(毫秒)
 */
public class ActionEvent {

    private final String type;
    private final JSONObject extInfo;
    private final long actionTime;

    public ActionEvent(String type, JSONObject extInfo) {
        this.type = type;
        this.extInfo = extInfo;
        // The time is taken when the object is built, so it marks when the action happened, not
        // when it was sent.
        this.actionTime = System.currentTimeMillis();
    }

    public String getType() {
        return type;
    }

    public JSONObject getExtInfo() {
        return extInfo;
    }

    public long getActionTime() {
        return actionTime;
    }
}
