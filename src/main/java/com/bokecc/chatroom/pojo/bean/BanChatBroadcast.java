/*
 * Carries the identity of a user named in a ban broadcast, namely id, name, role, avatar and
 * group, with plain accessors and a readable toString. Nothing here parses JSON; values arrive
 * only through the setters.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class BanChatBroadcast {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String groupId;
    private String userAvatar;
    private String userId;
    private String userName;
    private String userRole;

    public String getGroupId() {
        return groupId;
    }

    public String getUserAvatar() {
        return userAvatar;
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

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    @Override
    public String toString() {
        // Unless the proxy hook supplies a result, lists all five fields in single quotes and
        // prints null for unset ones, e.g. userId='u1', userName='null'.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 63, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "BanChatBroadcast{" +
                "userId='" + userId + '\'' +
                ", userName='" + userName + '\'' +
                ", userRole='" + userRole + '\'' +
                ", userAvatar='" + userAvatar + '\'' +
                ", groupId='" + groupId + '\'' +
                '}';
    }
}
