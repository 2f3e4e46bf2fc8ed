/*
 * Builds a notice that a user entered or left the room from its remind JSON. The factory fills the
 * user fields but leaves the direction unset, so getType returns null until the caller sets
 * HDUSER_IN_REMIND or HDUSER_OUT_REMIND.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 用户进出直播间的提醒。
 */
public class UserRedminAction {
    public enum ActionType {
        HDUSER_IN_REMIND, HDUSER_OUT_REMIND
    }

    private ActionType type;
    private String userId;
    private String userName;
    private String userRole;
    private String groupId;

    /** The remind of an in_remind/out_remind event {userId, userName, userRole, groupId}; null without a user. */
    public static UserRedminAction getUserRemindAction(JSONObject remind) {
        // Only the userId key decides whether a notice is built; the other keys may be missing and
        // then read as empty strings.
        if (remind == null || !remind.has("userId")) {
            return null;
        }
        // Built through the default constructor and filled field by field, so a caller outside
        // this factory gets an action whose user fields are all null.
        UserRedminAction action = new UserRedminAction();
        action.userId = remind.optString("userId");
        action.userName = remind.optString("userName");
        action.userRole = remind.optString("userRole");
        action.groupId = remind.optString("groupId");
        return action;
    }

    public ActionType getType() {
        return type;
    }

    public void setType(ActionType type) {
        this.type = type;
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

    public String getGroupId() {
        return groupId;
    }
}
