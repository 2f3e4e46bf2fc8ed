/*
 * Holds a viewer question. It is either parsed from a question socket event or filled through
 * setters after the empty constructor. The JSON constructor reads the fields from a value object
 * when one is present, otherwise from the object itself, and keeps any extra object as raw JSON
 * text. isPublish is not read from the event and is set later.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 观众提的问题。
 */
public class Question {
    private String id;
    private String content;
    private long millsTime;
    private int isPublish;
    private String questionUserId;
    private String questionUserName;
    private String userAvatar;
    /**
     * Starts as the empty string, not null, for questions built through setters. The JSON
     * constructor replaces it with the event's groupId, which is also empty when missing.
     */
    private String groupId = "";
    private ExtraDTO extra;

    public Question() {
    }

    /** A "question" socket event: {"action":"question","value":{id, content, userId, userName, userAvatar, groupId}}. */
    public Question(JSONObject question) {
        // Accepting both forms lets the constructor take the wrapped event or a bare value object.
        JSONObject value = question.optJSONObject("value");
        if (value == null) {
            value = question;
        }
        id = value.optString("id");
        content = value.optString("content");
        questionUserId = value.optString("userId");
        questionUserName = value.optString("userName");
        userAvatar = value.optString("userAvatar");
        groupId = value.optString("groupId");
        // time is read as a long and stored in millsTime; it is 0 when absent.
        millsTime = value.optLong("time");
        JSONObject extraObj = value.optJSONObject("extra");
        // Without an extra object, extra stays null.
        if (extraObj != null) {
            extra = new ExtraDTO(extraObj);
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getMillsTime() {
        return millsTime;
    }

    public void setMillsTime(long millsTime) {
        this.millsTime = millsTime;
    }

    public int getIsPublish() {
        return isPublish;
    }

    public void setIsPublish(int isPublish) {
        this.isPublish = isPublish;
    }

    public String getQuestionUserId() {
        return questionUserId;
    }

    public void setQuestionUserId(String questionUserId) {
        this.questionUserId = questionUserId;
    }

    public String getQuestionUserName() {
        return questionUserName;
    }

    public void setQuestionUserName(String questionUserName) {
        this.questionUserName = questionUserName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public ExtraDTO getExtra() {
        return extra;
    }

    public void setExtra(ExtraDTO extra) {
        this.extra = extra;
    }

    /**
     * 问答的附加内容（如图片），原样保存。
     */
    public static class ExtraDTO {
        /**
         * Kept as its string form; callers parse it themselves.
         */
        private final String extraJson;

        public ExtraDTO(JSONObject extra) {
            extraJson = extra.toString();
        }

        public String getExtraJson() {
            return extraJson;
        }
    }
}
