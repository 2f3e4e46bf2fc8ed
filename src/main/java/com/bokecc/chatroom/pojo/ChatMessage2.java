/*
 * Models a chat message between two users and converts it to and from JSON under fixed lowercase
 * keys. A message is built either with chainable setters before toJson or from a received
 * JSONObject. toJson writes all eight fields, while the JSON constructor requires sender id,
 * sender name, recipient id, msg and time and treats role, recipient name and avatar as optional.
 */
package com.bokecc.chatroom.pojo;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ChatMessage2 {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These key constants are shared by toJson and the JSON constructor, so renaming one changes
     * both the written and the accepted format.
     */
    private static final String FROM_USER_ID_KEY = "fromuserid";
    private static final String FROM_USER_NAME_KEY = "fromusername";
    private static final String FROM_USER_ROLE_KEY = "fromuserrole";
    private static final String FROM_USER_AVATAR_KEY = "fromuseravatar";
    private static final String TO_USER_ID_KEY = "touserid";
    private static final String TO_USER_NAME_KEY = "tousername";
    private static final String MSG_KEY = "msg";
    private static final String TIME_KEY = "time";
    String tag = "b";
    private String fromUserAvatar;
    private String fromUserId;
    private String fromUserName;
    private String fromUserRole;
    private String msg;
    private String time;
    private String toUserId;
    private String toUserName;


    public ChatMessage2() {
    }

    public String getFromUserAvatar() {
        return this.fromUserAvatar;
    }

    public String getFromUserId() {
        return this.fromUserId;
    }

    public String getFromUserName() {
        return this.fromUserName;
    }

    public String getFromUserRole() {
        return this.fromUserRole;
    }

    public String getMsg() {
        return this.msg;
    }

    /**
     * Setters return this so calls can be chained, e.g. new
     * ChatMessage2().setMsg("hi").setToUserId("u2").toJson().
     */
    public ChatMessage2 setTime(String time){
        this.time = time;
        return this;
    }

    public ChatMessage2 setToUserId(String id){
        this.toUserId = id;
        return this;
    }

    public String getToUserId() {
        return this.toUserId;
    }

    public String getToUserName() {
        return this.toUserName;
    }

    /**
     * Unlike the other setters this one returns nothing, so it cannot sit inside a chain.
     */
    public void setFromUserAvatar(String avater) {
        this.fromUserAvatar = avater;
    }

    public ChatMessage2 setFromUserId(String id) {
        this.fromUserId = id;
        return this;
    }

    public ChatMessage2 setFromUserName(String name) {
        this.fromUserName = name;
        return this;
    }

    public ChatMessage2 setFromUserRole(String role) {
        this.fromUserRole = role;
        return this;
    }

    public ChatMessage2 setMsg(String msg) {
        this.msg = msg;
        return this;
    }

    /**
     * Builds a fresh JSONObject from the current fields; on JSONException it prints the trace and
     * returns null, so callers must handle a null string. When the proxy hook reports support, its
     * result is returned instead.
     */
    public String toJson() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 59, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        try {
            JSONObject object = new JSONObject();
            // Fields that are still null are left out of the output, since JSONObject.put with a
            // null value removes the key.
            object.put(FROM_USER_ID_KEY, this.fromUserId);
            object.put(FROM_USER_NAME_KEY, this.fromUserName);
            object.put(FROM_USER_ROLE_KEY, this.fromUserRole);
            object.put(FROM_USER_AVATAR_KEY, this.fromUserAvatar);
            object.put(TO_USER_ID_KEY, this.toUserId);
            object.put(TO_USER_NAME_KEY, this.toUserName);
            object.put(MSG_KEY, this.msg);
            object.put(TIME_KEY, this.time);
            return object.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getTime() {
        return time;
    }

    public ChatMessage2 setToUserName(String name) {
        this.toUserName = name;
        return this;
    }

    /**
     * Parses a received message; a JSONException is caught and printed, so construction never
     * fails, but fields after the failing key stay null. For example, without "touserid" the
     * sender id, name and role are set while recipient id, msg, recipient name, avatar and time
     * remain null.
     */
    public ChatMessage2(JSONObject jsonObject) {
        try {
            this.fromUserId = jsonObject.getString(FROM_USER_ID_KEY);
            this.fromUserName = jsonObject.getString(FROM_USER_NAME_KEY);
            // optString yields an empty string instead of throwing when the role is absent.
            this.fromUserRole = jsonObject.optString(FROM_USER_ROLE_KEY);
            this.toUserId = jsonObject.getString(TO_USER_ID_KEY);
            this.msg = jsonObject.getString(MSG_KEY);
            // Recipient name and avatar are read only if present, so their absence does not stop
            // time from being parsed.
            if (jsonObject.has(TO_USER_NAME_KEY)) {
                this.toUserName = jsonObject.getString(TO_USER_NAME_KEY);
            }
            if (jsonObject.has(FROM_USER_AVATAR_KEY)) {
                this.fromUserAvatar = jsonObject.getString(FROM_USER_AVATAR_KEY);
            }
            // Time is read last; a missing time key leaves it null but keeps everything already
            // parsed.
            this.time = jsonObject.getString(TIME_KEY);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
