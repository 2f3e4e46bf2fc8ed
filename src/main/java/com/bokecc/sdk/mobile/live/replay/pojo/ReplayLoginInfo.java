/*
 * Login parameters for a replay, filled through setters and read back through getters. Nothing
 * here checks or defaults a field, so an unset string stays null and secondaryVerify stays 0.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

/**
 * 回放登录信息：账号（userId）、房间、回放（recordId）和观看者的资料。
 */
public class ReplayLoginInfo {
    private String roomId;
    private String userId;
    private String recordId;
    private String liveId;
    private String viewerName;
    private String viewerToken;
    /**
     * viewerCustomUa and viewerCustomInfo are free text carried as given; nothing here limits
     * their length or format.
     */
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

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public String getLiveId() {
        return liveId;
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

    public int getSecondaryVerify() {
        return secondaryVerify;
    }

    public void setSecondaryVerify(int secondaryVerify) {
        this.secondaryVerify = secondaryVerify;
    }

    /**
     * Prints roomId, userId, recordId, liveId, viewerName, groupId and secondaryVerify, and leaves
     * viewerToken, viewerCustomUa and viewerCustomInfo out. A null field prints as the word null,
     * e.g. roomId='null'.
     */
    @Override
    public String toString() {
        return "ReplayLoginInfo{roomId='" + roomId + "', userId='" + userId + "', recordId='" + recordId
                + "', liveId='" + liveId + "', viewerName='" + viewerName + "', groupId='" + groupId
                + "', secondaryVerify=" + secondaryVerify + '}';
    }
}
