/*
 * Converts a private chat message between JSON and fields. The constructor reads the lowercase
 * keys, and getPrivateChatJsonStr writes the same keys back, so a parsed message survives a round
 * trip with all seven values. Setters return this so callers can chain them when building a
 * message by hand from the empty constructor. toUserName has no setter, so it stays null in a
 * hand-built message.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 一条私聊：发送者、接收者与内容。
 */
public class PrivateChatInfo {
    private String fromUserId;
    private String fromUserName;
    private String fromUserRole;
    private String toUserId;
    private String toUserName;
    private String msg;
    private String time;

    /**
     * Every field starts as null; fill them with the chained setters.
     */
    public PrivateChatInfo() {
    }

    /** A private_chat (or private_chat_self) socket event, in the form getPrivateChatJsonStr writes. */
    public PrivateChatInfo(JSONObject chat) {
        fromUserId = chat.optString("fromuserid");
        fromUserName = chat.optString("fromusername");
        fromUserRole = chat.optString("fromuserrole");
        toUserId = chat.optString("touserid");
        toUserName = chat.optString("tousername");
        msg = chat.optString("msg");
        // time is kept as the text the event carries and is not parsed.
        time = chat.optString("time");
    }

    /**
     * A null field is left out of the output, because JSONObject.put removes the key for a null
     * value. Parsing the output back then gives the empty string for that field.
     */
    public String getPrivateChatJsonStr() {
        try {
            JSONObject chat = new JSONObject();
            chat.put("fromuserid", fromUserId);
            chat.put("fromusername", fromUserName);
            chat.put("fromuserrole", fromUserRole);
            chat.put("touserid", toUserId);
            chat.put("tousername", toUserName);
            chat.put("msg", msg);
            chat.put("time", time);
            return chat.toString();
        } catch (JSONException e) {
            // JSONException is checked, so it is rethrown unchecked and callers need no try block.
            throw new IllegalStateException(e);
        }
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public PrivateChatInfo setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
        return this;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public PrivateChatInfo setFromUserName(String fromUserName) {
        this.fromUserName = fromUserName;
        return this;
    }

    public String getFromUserRole() {
        return fromUserRole;
    }

    public PrivateChatInfo setFromUserRole(String fromUserRole) {
        this.fromUserRole = fromUserRole;
        return this;
    }

    public String getToUserId() {
        return toUserId;
    }

    public PrivateChatInfo setToUserId(String toUserId) {
        this.toUserId = toUserId;
        return this;
    }

    public String getToUserName() {
        return toUserName;
    }

    public String getMsg() {
        return msg;
    }

    public PrivateChatInfo setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    public String getTime() {
        return time;
    }

    public PrivateChatInfo setTime(String time) {
        this.time = time;
        return this;
    }
}
