/*
 * Holds one process-wide set of chat room data: the current chat user, the room ID and the room
 * settings, written through the setters and read back through the single instance returned by
 * getInstance. getInstance and getChatUser first call PatchProxy.proxy with changeQuickRedirect,
 * and when the result reports isSupported they return that result instead of running their own
 * body.
 */
package com.bokecc.chatroom.ui;

import com.bokecc.chatroom.pojo.bean.ChatUserBean;
import com.bokecc.chatroom.pojo.bean.RoomSettingBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 提供聊天室数据信息
 */
public class ChatManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static ChatManager instance;
    private ChatUserBean chatUser;
    private String roomId;
    private RoomSettingBean roomSetting;

    private ChatManager() {
    }

    public synchronized static ChatManager getInstance() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 204, new Class[0], ChatManager.class);
        if (result.isSupported) {
            return (ChatManager) result.result;
        }
        // The instance is created lazily on the first call; every later call returns that same
        // object.
        if (instance == null) {
            synchronized (ChatManager.class) {
                if (instance == null) {
                    instance = new ChatManager();
                }
            }
        }
        return instance;
    }

    public void setUserInfo(ChatUserBean user, String roomId) {
        this.chatUser = user;
        this.roomId = roomId;
    }

    public ChatUserBean getChatUser() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 205, new Class[0], ChatUserBean.class);
        if (result.isSupported) {
            return (ChatUserBean) result.result;
        }
        // 返回空对象防空指针
        if (chatUser == null) chatUser = new ChatUserBean();
        return chatUser;
    }

    public String getRoomId() {
        // Null until setUserInfo is called; unlike getChatUser there is no empty fallback.
        return roomId;
    }

    public void setRoomSetting(RoomSettingBean setting) {
        this.roomSetting = setting;
    }

    public RoomSettingBean getRoomSetting() {
        return roomSetting;
    }
}
