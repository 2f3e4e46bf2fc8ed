/*
 * Holds one answer to a question, filled either through setters or from socket-event JSON. The
 * JSON constructor reads from the nested value object when there is one, and otherwise from the
 * object itself. Absent keys take org.json's opt defaults: an empty string, 0, or null for extra.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 对问题的回答。
 */
public class Answer {
    private String questionId;
    private String content;
    private long millsTime;
    private int isPrivate;
    private String answerUserId;
    private String answerUserName;
    private String userAvatar;
    private String userRole;
    /**
     * Starts as "" so the no-argument constructor never leaves it null. The JSON constructor
     * overwrites it, and optString also yields "" when the key is absent.
     */
    private String groupId = "";
    private Question.ExtraDTO extra;

    public Answer() {
    }

    /** An "answer" socket event: {"action":"answer","value":{questionId, content, isPrivate, userId, userName, userAvatar, userRole, groupId}}. */
    public Answer(JSONObject answer) {
        // Accepts both a whole event, {"value":{...}}, and the bare value object. If value is
        // missing or not an object, the outer object is read directly.
        JSONObject value = answer.optJSONObject("value");
        if (value == null) {
            value = answer;
        }
        questionId = value.optString("questionId");
        content = value.optString("content");
        // optInt gives 0 when the key is absent or not numeric.
        isPrivate = value.optInt("isPrivate");
        // The JSON keys userId and userName fill answerUserId and answerUserName.
        answerUserId = value.optString("userId");
        answerUserName = value.optString("userName");
        userAvatar = value.optString("userAvatar");
        userRole = value.optString("userRole");
        groupId = value.optString("groupId");
        // Read from the key "time", which the constructor's key list leaves out. It is 0 when
        // absent.
        millsTime = value.optLong("time");
        // extra stays null unless the key holds a JSON object, so callers of getExtra must handle
        // null.
        JSONObject extraObj = value.optJSONObject("extra");
        if (extraObj != null) {
            extra = new Question.ExtraDTO(extraObj);
        }
    }

    public String getQuestionId() {
        return questionId;
    }

    public void setQuestionId(String questionId) {
        this.questionId = questionId;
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

    public int getIsPrivate() {
        return isPrivate;
    }

    public void setIsPrivate(int isPrivate) {
        this.isPrivate = isPrivate;
    }

    public String getAnswerUserId() {
        return answerUserId;
    }

    public void setAnswerUserId(String answerUserId) {
        this.answerUserId = answerUserId;
    }

    public String getAnswerUserName() {
        return answerUserName;
    }

    public void setAnswerUserName(String answerUserName) {
        this.answerUserName = answerUserName;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public Question.ExtraDTO getExtra() {
        return extra;
    }

    public void setExtra(Question.ExtraDTO extra) {
        this.extra = extra;
    }
}
