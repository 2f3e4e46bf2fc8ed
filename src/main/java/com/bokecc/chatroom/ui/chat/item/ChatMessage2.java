/*
 * Serializable chat message record carrying sender, content, display flags, an optional gift and
 * room identity. Each of its fifteen fields has a setter, and equals is the only method with
 * logic. Two messages count as the same when both carry a non-empty messageId and the ids match;
 * otherwise they are compared by object identity.
 */
package com.bokecc.chatroom.ui.chat.item;

import android.text.TextUtils;

import com.bokecc.chatroom.pojo.bean.GiftBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.Serializable;

public class ChatMessage2 implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String avatarUrl;
    private String content;
    private boolean pinned;
    private String time;
    private boolean selfSent;
    private boolean hidden;
    private String msgType;
    private String userName;
    private String tips;
    private GiftBean gift;
    /**
     * Held as a String, not a number, and defaults to "0", so getCount returns null only after
     * setCount(null).
     */
    private String count = "0";
    private String extra;
    private String roomId;
    private String roomName;
    /**
     * Identity key for equals; when it is empty or null on either side, equality drops back to
     * object identity.
     */
    private String messageId;

    public String getMessageId() {
        return messageId;
    }

    public GiftBean getGift() {
        return gift;
    }

    public void setSelfSent(boolean selfSent) {
        this.selfSent = selfSent;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getRoomId() {
        return roomId;
    }

    @Override
    public boolean equals(Object obj) {
        // If PatchProxy.proxy reports isSupported, its Boolean result is returned and none of the
        // checks below run.
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 561, new Class[]{Object.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The instanceof test comes first, so null and foreign types return false before any field
        // is read.
        if (!(obj instanceof ChatMessage2)) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        ChatMessage2 that = (ChatMessage2) obj;
        // Ids decide only when both are non-empty: two instances with messageId "m1" are equal
        // even if their content differs, while "m1" against null is not compared by id.
        if (!TextUtils.isEmpty(messageId) && !TextUtils.isEmpty(that.messageId)) {
            return that.messageId.equals(messageId);
        }
        // Object.equals is identity, which was already tested above, so reaching here yields
        // false; two distinct messages without ids never match.
        return super.equals(obj);
    }

    public String getRoomName() {
        return roomName;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getTime() {
        return time;
    }

    public boolean isPinned() {
        return pinned;
    }

    public boolean isHidden() {
        return hidden;
    }

    public boolean isSelfSent() {
        return selfSent;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
    }

    public void setMsgType(String msgType) {
        this.msgType = msgType;
    }

    public String getMsgType() {
        return msgType;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    public String getTips() {
        return tips;
    }

    public String getCount() {
        return count;
    }

    public String getContent() {
        return content;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setPinned(boolean pinned) {
        this.pinned = pinned;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public String getExtra() {
        return extra;
    }

    public void setGift(GiftBean gift) {
        this.gift = gift;
    }
}
