/*
 * Holds one group-chat participant's room, user and session identifiers and a numeric role. The
 * values are filled either one by one through the setters or all at once from a JSON object by
 * parseQuery, which turns the role text into its number via getRoleStr.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

import org.json.JSONObject;

public class CCGroupUser implements Serializable {
    private String roomId;
    private String userId;
    private String sessionId;
    private int role;

    /**
     * Reads each key with optString, so a missing key yields an empty string instead of an
     * exception or null. The role text then goes through getRoleStr, which cannot fail, because
     * any unmatched text takes the default branch.
     */
    public void parseQuery(JSONObject query) {
        this.roomId = query.optString("roomId");
        this.userId = query.optString("userId");
        this.sessionId = query.optString("sessionId");
        this.role = getRoleStr(query.optString("role"));
    }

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

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    @Override
    public String toString() {
        return "CCGroupUser{" +
                "roomId='" + roomId + '\'' +
                ", userId='" + userId + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", role='" + role + '\'' +
                '}';
    }

    // Maps the group role string to the numeric user role
    private int getRoleStr(String role) {
        // Example: "inspector" gives 3 and "auh" gives 9. Matching is exact and case-sensitive, so
        // "Presenter" falls to the default and gives 1.
        int rKeyRole;
        switch (role) {
            case "presenter": // 组聊主持人
                rKeyRole = 0;
                break;
            case "assistant": // 组聊助教
                rKeyRole = 4;
                break;
            case "auditor":
                rKeyRole = 2;
                break;
            case "inspector": // 组聊巡检助教
                rKeyRole = 3;
                break;
            case "auh":
                rKeyRole = 9;
                break;
            case "aul":
                rKeyRole = 7;
                break;
            case "aum":
                rKeyRole = 8;
                break;
            default: // 组聊学生
                rKeyRole = 1;
        }
        return rKeyRole;
    }

}
