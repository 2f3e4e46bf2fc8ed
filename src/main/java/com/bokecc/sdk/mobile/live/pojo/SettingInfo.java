/*
 * A plain bean for a change of room settings, filled only through setters; its fields and
 * accessors keep snake_case names as they stand, and every field is null or false until set.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 房间设置的变更：直播源类型、是否允许聊天和提问、基础人数。
 */
public class SettingInfo {
    private String source_type;
    private boolean allow_chat;
    private boolean allow_question;
    /**
     * Held as text rather than a number, so callers parse it before doing arithmetic; it is null
     * until set.
     */
    private String room_base_user_count;

    public String getSource_type() {
        return source_type;
    }

    public void setSource_type(String source_type) {
        this.source_type = source_type;
    }

    public boolean isAllow_chat() {
        return allow_chat;
    }

    public void setAllow_chat(boolean allow_chat) {
        this.allow_chat = allow_chat;
    }

    public boolean isAllow_question() {
        return allow_question;
    }

    public void setAllow_question(boolean allow_question) {
        this.allow_question = allow_question;
    }

    public String getRoom_base_user_count() {
        return room_base_user_count;
    }

    public void setRoom_base_user_count(String room_base_user_count) {
        this.room_base_user_count = room_base_user_count;
    }
}
