/*
 * Holds the identity of one user named in a ban notice: id, name, role, avatar and group. These
 * are plain fields set and read through accessors, and each stays null until its setter runs.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 某用户被禁言的通知。
 */
public class BanChatBroadcast {
    private String userId;
    private String userName;
    private String userRole;
    private String userAvatar;
    private String groupId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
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
}
