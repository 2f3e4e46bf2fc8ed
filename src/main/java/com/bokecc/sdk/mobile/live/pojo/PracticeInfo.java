/*
 * Reads a practice's id, type, status and options from JSON, keeping the options as text for later
 * parsing. serverTime and isExist are not in that object. They start at 0 and are set afterwards
 * through setters.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 一道随堂练习：编号、题型、选项（原样保存），服务端时间，以及自己是否已作答。
 */
public class PracticeInfo {
    private final String id;
    private final int type;
    private final int status;
    private final String optionsJson;
    private long serverTime;
    private int isExist;

    /** {id, type, status, options:[...]} */
    public PracticeInfo(JSONObject practice) {
        id = practice.optString("id");
        type = practice.optInt("type");
        status = practice.optInt("status");
        // optString turns the options array into its JSON text, and a missing options key gives
        // the empty string.
        optionsJson = practice.optString("options");
    }

    public String getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getOptionsJson() {
        return optionsJson;
    }

    public long getServerTime() {
        return serverTime;
    }

    public void setServerTime(long serverTime) {
        this.serverTime = serverTime;
    }

    public int getIsExist() {
        return isExist;
    }

    public void setIsExist(int isExist) {
        this.isExist = isExist;
    }
}
