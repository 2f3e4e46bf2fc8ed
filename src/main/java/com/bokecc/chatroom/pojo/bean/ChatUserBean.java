/*
 * Describes a chat participant by session id, nickname, avatar and a RoleConstrant role, and only
 * stores and returns these values. Each constructor leaves unset strings empty, but role is null
 * unless one is passed.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class ChatUserBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String avatar;
    private String nickName;
    private RoleConstrant role;
    private String sessionId;

    /**
     * The three strings start empty rather than null, but role stays null.
     */
    public ChatUserBean() {
        this.sessionId = "";
        this.nickName = "";
        this.avatar = "";
    }

    /**
     * avatar defaults to an empty string. The other three values are stored as given, null
     * included.
     */
    public ChatUserBean(String sessionId, String nickName, RoleConstrant role) {
        this.avatar = "";
        this.sessionId = sessionId;
        this.nickName = nickName;
        this.role = role;
    }

    public ChatUserBean(String sessionId, String nickName, String avatar, RoleConstrant role) {
        this.sessionId = sessionId;
        this.nickName = nickName;
        this.avatar = avatar;
        this.role = role;
    }

    /**
     * role is concatenated through the enum's name, so a teacher prints as role='teacher' and a
     * missing role as role='null'.
     */
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 83, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "ChatUserBean{sessionId='" + this.sessionId + "', nickName='" + this.nickName + "', avatar='" + this.avatar + "', role='" + this.role + "'}";
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getNickName() {
        return this.nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return this.avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public RoleConstrant getRole() {
        return this.role;
    }

    public void setRole(RoleConstrant role) {
        this.role = role;
    }
}
