/*
 * Collects chat-session settings through chainable setters and reports whether they are
 * incomplete. User id, room id, account id, business line, seminar flag and chat client are stored
 * here, while nickname, avatar, session id and role go into the ChatUserBean created with the
 * config. invalid checks the required subset once the setters have run.
 */
package com.bokecc.chatroom.pojo.bean;

import android.text.TextUtils;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.chatclient.IChatClient;

public class ChatConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String userId;
    private String roomId;
    private String accountId;
    /**
     * Defaults to 0 and is not checked by invalid.
     */
    private int isSeminar = 0;
    private String businessLine;
    /**
     * Created eagerly so the delegating setters never see a null bean; no setter replaces it.
     */
    private ChatUserBean chatUserBean = new ChatUserBean();
    private IChatClient chatClient;

    public String getAccountId() {
        return this.accountId;
    }

    public String getBusinessLine() {
        return this.businessLine;
    }

    public IChatClient getChatClient() {
        return this.chatClient;
    }

    public ChatUserBean getChatUserBean() {
        return this.chatUserBean;
    }

    public int getIsSeminar() {
        return this.isSeminar;
    }

    public String getRoomId() {
        return this.roomId;
    }

    public String getUserId() {
        return this.userId;
    }

    /**
     * Returns true when anything required is missing: a null or empty user id, room id, account
     * id, business line, nickname or session id, or a null role. Avatar, seminar flag and chat
     * client are not checked. For example, with every string set but nickName "", it returns true;
     * once the nickname is "a", it returns false.
     */
    public boolean invalid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 72, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        } else if (!TextUtils.isEmpty(this.userId) && !TextUtils.isEmpty(this.roomId) && !TextUtils.isEmpty(this.accountId) && !TextUtils.isEmpty(this.businessLine) && this.chatUserBean != null && !TextUtils.isEmpty(this.chatUserBean.getNickName()) && !TextUtils.isEmpty(this.chatUserBean.getSessionId()) && this.chatUserBean.getRole() != null) {
            return false;
        } else {
            return true;
        }
    }

    public ChatConfig setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    /**
     * Writes into the ChatUserBean instead of a field of its own; the nickname, role and
     * session-id setters work the same way.
     */
    public ChatConfig setAvatar(String avatar) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{avatar}, this, changeQuickRedirect, false, 68, new Class[]{String.class}, ChatConfig.class);
        if (proxy.isSupported) {
            return (ChatConfig) proxy.result;
        }
        this.chatUserBean.setAvatar(avatar);
        return this;
    }

    public ChatConfig setBusinessLine(String businessLine) {
        this.businessLine = businessLine;
        return this;
    }

    public ChatConfig setChatClient(IChatClient chatClient) {
        this.chatClient = chatClient;
        return this;
    }

    public ChatConfig setIsSeminar(int isSeminar) {
        this.isSeminar = isSeminar;
        return this;
    }

    public ChatConfig setNickName(String nickName) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{nickName}, this, changeQuickRedirect, false, 69, new Class[]{String.class}, ChatConfig.class);
        if (proxy.isSupported) {
            return (ChatConfig) proxy.result;
        }
        this.chatUserBean.setNickName(nickName);
        return this;
    }

    public ChatConfig setRole(RoleConstrant role) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{role}, this, changeQuickRedirect, false, 71, new Class[]{RoleConstrant.class}, ChatConfig.class);
        if (proxy.isSupported) {
            return (ChatConfig) proxy.result;
        }
        this.chatUserBean.setRole(role);
        return this;
    }

    public ChatConfig setRoomId(String roomId) {
        this.roomId = roomId;
        return this;
    }

    public ChatConfig setSessionId(String sessionId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{sessionId}, this, changeQuickRedirect, false, 70, new Class[]{String.class}, ChatConfig.class);
        if (proxy.isSupported) {
            return (ChatConfig) proxy.result;
        }
        this.chatUserBean.setSessionId(sessionId);
        return this;
    }

    public ChatConfig setUserId(String userId) {
        this.userId = userId;
        return this;
    }

    /**
     * Prints only the user bean, user id and room id; account id, business line, seminar flag and
     * client are left out.
     */
    @Override
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 73, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        return "ChatConfig{" +
                "chatUserBean=" + this.chatUserBean +
                ", userId='" + this.userId + '\'' +
                ", roomId='" + this.roomId + '\'' +
                '}';
    }
}
