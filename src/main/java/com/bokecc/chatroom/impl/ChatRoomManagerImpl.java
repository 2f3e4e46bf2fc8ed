/*
 * Declares the chat-room manager contract: one shared instance obtained through getInstance, plus
 * abstract operations for setup, reconnect, release, sending public and private messages, and
 * fetching the announcement, broadcasts, history, room settings, pinned chat and emoji. The fetch
 * operations hand their result to an InteractRequestCallbackV2 instead of returning it, while
 * getEmoji returns its list directly. As an InteractListener it receives connect events, and it
 * also acts as the emoji-download callback.
 */
package com.bokecc.chatroom.impl;

import android.content.Context;

import com.bokecc.chatroom.callback.CCChatListener;
import com.bokecc.chatroom.pojo.bean.AnnouncementBean;
import com.bokecc.chatroom.pojo.bean.BroadCastBean;
import com.bokecc.chatroom.pojo.bean.CCChatTopBean;
import com.bokecc.chatroom.pojo.bean.ChatHistroyBean;
import com.bokecc.chatroom.pojo.bean.ChatUserBean;
import com.bokecc.chatroom.pojo.bean.EmojiBean;
import com.bokecc.chatroom.pojo.bean.RoomSettingBean;
import com.bokecc.chatroom.ui.chat.ChatEventListener;
import com.bokecc.chatroom.ui.chat.emoji.CustomEmojiManager;
import com.bokecc.chatroom.ui.listener.IChatRoomListener;
import com.bokecc.interact.InteractListener;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.chatclient.IChatClient;

import java.util.List;

public abstract class ChatRoomManagerImpl extends InteractListener implements CustomEmojiManager.EmojiDownloadCallback {
    /**
     * Hook that PatchProxy consults in getInstance; when the proxy reports a supported result,
     * that result replaces the normal body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached manager returned by getInstance after the first call.
     */
    private static ChatRoomManagerImpl instance;

    /**
     * Returns the cached manager, filling the cache on first use from ChatRoomManager.getInstance;
     * later calls reuse that object without asking ChatRoomManager again.
     */
    public static ChatRoomManagerImpl getInstance() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 58, new Class[0], ChatRoomManagerImpl.class);
        if (proxy.isSupported) {
            return (ChatRoomManagerImpl) proxy.result;
        }
        if (instance == null) {
            instance = ChatRoomManager.getInstance();
        }
        return instance;
    }

    /**
     * Connect and connect-failure events do nothing at this level; a subclass has to override them
     * to react.
     */
    @Override
    public void onConnect() {

    }

    @Override
    public void onConnectFailure() {

    }

    public abstract void getAnnouncement(InteractRequestCallbackV2<AnnouncementBean> interactRequestCallback);

    /**
     * Requests one page of broadcasts, pageNum selecting the page and pageSize its length, with
     * the result passed to the callback.
     */
    public abstract void getBroadCast(int pageNum, int pageSize, InteractRequestCallbackV2<BroadCastBean> interactRequestCallback);

    public abstract List<EmojiBean.EmojiDetail> getEmoji();

    /**
     * Loads a page of pageSize history entries relative to the given id and passes the result to
     * the callback.
     */
    public abstract void getHistroyChat(int pageSize, String id, InteractRequestCallbackV2<ChatHistroyBean> interactRequestCallback);

    public abstract void getRoomSetting(InteractRequestCallbackV2<RoomSettingBean> interactRequestCallback);

    public abstract void getTopChat(InteractRequestCallbackV2<CCChatTopBean> interactRequestCallback);

    public abstract void init(Context context, String roomId, String userId, String sessionId, String businessLine, IChatClient chatClient, ChatUserBean userBean, int source, CCChatListener ccListener);

    public abstract void reConnect();

    public abstract void release();

    public abstract void sendPrivateMsg(String id, String name, String msg);


    public abstract void sendPublicMsg(String msg);

    public abstract void setEmojiBack(ChatRoomManager.EmojiBack emojiBack);

    public abstract void setImListener(ChatEventListener chatEventListener);

    public abstract void setListener(IChatRoomListener listener);
}
