/*
 * Chat records of a replay chat file. toReplayChatMsgTreeSet parses the JSON array into an
 * ArrayList in file order, with no sorting and no removal of duplicates.
 * ReplayChatMsg.toReplayChatMsgList then maps them for the app. Ordering by time and id happens
 * only if the caller puts them into a set ordered by ReplayChatMsg.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放聊天记录的一条，字段名即回放聊天文件（JSON 数组）的键：time 为相对开播的秒数。
 */
public class ReplayStaticChatMsg implements Serializable {
    private String id;
    private int time;
    private String content;
    private String userId;
    private String userName;
    private String userRole;
    private String userAvatar;
    private String groupId;
    private String status;

    public ReplayStaticChatMsg() {
    }

    /**
     * A key missing from the object leaves "" in its string field or 0 in time. status is kept
     * here but is not carried into ReplayChatMsg.
     */
    public ReplayStaticChatMsg(JSONObject chat) {
        id = chat.optString("id");
        time = chat.optInt("time");
        content = chat.optString("content");
        userId = chat.optString("userId");
        userName = chat.optString("userName");
        userRole = chat.optString("userRole");
        userAvatar = chat.optString("userAvatar");
        groupId = chat.optString("groupId");
        status = chat.optString("status");
    }

    /**
     * Parses a chat file, in its order. Throws JSONException when the text is not an array of objects.
     */
    public static List<ReplayStaticChatMsg> toReplayChatMsgTreeSet(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ReplayStaticChatMsg> list = new ArrayList<>();
        // An element that is not an object makes getJSONObject throw, and the whole parse fails.
        for (int i = 0; i < array.length(); i++) {
            list.add(new ReplayStaticChatMsg(array.getJSONObject(i)));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getStatus() {
        return status;
    }
}
