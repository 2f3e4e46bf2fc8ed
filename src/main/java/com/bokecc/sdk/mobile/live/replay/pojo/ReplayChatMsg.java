/*
 * Chat messages for the app, built from a JSON object or from ReplayStaticChatMsg records via
 * toReplayChatMsgList, which keeps the input order and drops the status field. The class is also
 * its own comparator, so a bare instance from the no-argument constructor can be passed to a
 * TreeSet.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.json.JSONObject;

/**
 * 交给应用的回放聊天消息。它也是按时间（同一秒内按 id）排序的比较器，供 TreeSet 使用。
 */
public class ReplayChatMsg implements Comparator<ReplayChatMsg> {
    private String chatId;
    private int time;
    private String content;
    private String userId;
    private String userName;
    private String userRole;
    private String avatar;
    private String groupId;

    public ReplayChatMsg() {
    }

    /**
     * The JSON key userAvatar is stored as avatar, and a missing key leaves "" in its field or 0
     * in time.
     */
    public ReplayChatMsg(JSONObject chat) {
        chatId = chat.optString("id");
        time = chat.optInt("time");
        content = chat.optString("content");
        userId = chat.optString("userId");
        userName = chat.optString("userName");
        userRole = chat.optString("userRole");
        avatar = chat.optString("userAvatar");
        groupId = chat.optString("groupId");
    }

    private ReplayChatMsg(ReplayStaticChatMsg msg) {
        chatId = msg.getId();
        time = msg.getTime();
        content = msg.getContent();
        userId = msg.getUserId();
        userName = msg.getUserName();
        userRole = msg.getUserRole();
        avatar = msg.getUserAvatar();
        groupId = msg.getGroupId();
    }

    public static List<ReplayChatMsg> toReplayChatMsgList(List<ReplayStaticChatMsg> msgs) {
        List<ReplayChatMsg> list = new ArrayList<>();
        for (ReplayStaticChatMsg msg : msgs) {
            list.add(new ReplayChatMsg(msg));
        }
        return list;
    }

    /**
     * Ignores this and orders by time first, so 5 comes before 7. On equal times the ids are
     * compared as text, so "10" comes before "9", and a null id compares as "null". Equal time and
     * id give 0, so a TreeSet keeps only one of the two.
     */
    @Override
    public int compare(ReplayChatMsg a, ReplayChatMsg b) {
        if (a.time != b.time) {
            return a.time < b.time ? -1 : 1;
        }
        return String.valueOf(a.chatId).compareTo(String.valueOf(b.chatId));
    }

    public String getChatId() {
        return chatId;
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

    public String getAvatar() {
        return avatar;
    }

    public String getGroupId() {
        return groupId;
    }
}
