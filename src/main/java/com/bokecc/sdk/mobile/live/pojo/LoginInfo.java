/*
 * Mutable holder for the parameters of a room login: the room and account ids, the viewer's name,
 * token, custom user-agent and info strings, and a group id. It does no checking or parsing. Every
 * string starts as null, and secondaryVerify starts as 0, until its setter runs.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 登录直播间的参数：直播间、账号与观看者。
 */
public class LoginInfo {
    private String roomId;
    private String userId;
    private String viewerName;
    private String viewerToken;
    private String viewerCustomUa;
    private String viewerCustomInfo;
    private String groupId;
    private int secondaryVerify;

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getViewerName() {
        return viewerName;
    }

    public void setViewerName(String viewerName) {
        this.viewerName = viewerName;
    }

    public String getViewerToken() {
        return viewerToken;
    }

    public void setViewerToken(String viewerToken) {
        this.viewerToken = viewerToken;
    }

    public String getViewerCustomUa() {
        return viewerCustomUa;
    }

    public void setViewerCustomUa(String viewerCustomUa) {
        this.viewerCustomUa = viewerCustomUa;
    }

    public String getViewerCustomInfo() {
        return viewerCustomInfo;
    }

    public void setViewerCustomInfo(String viewerCustomInfo) {
        this.viewerCustomInfo = viewerCustomInfo;
    }

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    /** 1: the room asks a second verification of the viewer token. */
    public int getSecondaryVerify() {
        return secondaryVerify;
    }

    /**
     * Stores any int unchanged. Only 1 carries the meaning described on the getter, and the
     * default 0 applies when this setter is never called.
     */
    public void setSecondaryVerify(int secondaryVerify) {
        this.secondaryVerify = secondaryVerify;
    }
}
