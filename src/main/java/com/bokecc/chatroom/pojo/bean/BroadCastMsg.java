/*
 * Holds one broadcast message, with content required and time, creation time and id optional; it
 * is built from JSON or from explicit values.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class BroadCastMsg {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String content;
    private String createTime;
    private String id;
    private Long time;

    /**
     * A missing "content" throws JSONException; the other keys are read only if present, so time
     * stays a null Long when absent and callers unboxing getTime must check it.
     */
    public BroadCastMsg(JSONObject jsonObject) throws JSONException {
        this.content = jsonObject.getString("content");
        if (jsonObject.has("time")) {
            this.time = jsonObject.getLong("time");
        }
        if (jsonObject.has("createTime")) {
            this.createTime = jsonObject.getString("createTime");
        }
        if (jsonObject.has("id")) {
            this.id = jsonObject.getString("id");
        }
    }

    public String getContent() {
        return this.content;
    }

    public String getCreateTime() {
        return this.createTime;
    }

    public String getId() {
        return this.id;
    }

    public Long getTime() {
        return this.time;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setId(String id) {
        this.id = id;
    }

    public BroadCastMsg(String content, Long time, String createTime, String id) {
        this.content = content;
        this.time = time;
        this.createTime = createTime;
        this.id = id;
    }
}
