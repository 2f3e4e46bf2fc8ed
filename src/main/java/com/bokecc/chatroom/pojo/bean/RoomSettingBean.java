/*
 * Carries room settings in three parts: an Account of character limits and switches, a Room of
 * feature switches, and a User whose BanChat holds the ban switch. All values are ints set through
 * setters. The only derived value is Account.getChatCharLimit, which turns an unset 0 into 300.
 * Each toString first calls PatchProxy.proxy and otherwise builds its own text, with the outer one
 * nesting room, account and user in that order.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.io.Serializable;

/**
 * Room configuration grouped into account limits, room switches and per-user ban state. It is
 * Serializable, and the nested classes implement Serializable as well.
 */
public class RoomSettingBean implements Serializable {
    /**
     * Static fields are not written by Java serialization, so this value never travels with a
     * serialized RoomSettingBean.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Account account;
    private Room room;
    private User user;

    /**
     * No serialVersionUID is declared here or in the other Serializable classes. Java therefore
     * derives one from each class's structure, and adding or removing a field changes it, making
     * earlier serialized data unreadable.
     */
    public static class Account implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int announceCharNum;
        private int broadcastCharNum;
        private int chatCharLimit;
        private int emojiSwitch;
        private int liveChatNum;
        private int superEmojiSwitch;

        public int getAnnounceCharNum() {
            return this.announceCharNum;
        }

        public int getBroadcastCharNum() {
            return this.broadcastCharNum;
        }

        /**
         * Treats 0 as unset and returns 300 instead. A stored 0, whether never set or set
         * explicitly, gives 300, while 150 gives 150 and a negative value is returned as it is.
         */
        public int getChatCharLimit() {
            int chatCharLimit = this.chatCharLimit;
            return chatCharLimit == 0 ? 300 : chatCharLimit;
        }

        public int getEmojiSwitch() {
            return this.emojiSwitch;
        }

        public int getLiveChatNum() {
            return this.liveChatNum;
        }

        public int getSuperEmojiSwitch() {
            return this.superEmojiSwitch;
        }

        public void setAnnounceCharNum(int announceCharNum) {
            this.announceCharNum = announceCharNum;
        }

        public void setBroadcastCharNum(int broadcastCharNum) {
            this.broadcastCharNum = broadcastCharNum;
        }

        public void setChatCharLimit(int chatCharLimit) {
            this.chatCharLimit = chatCharLimit;
        }

        public void setEmojiSwitch(int emojiSwitch) {
            this.emojiSwitch = emojiSwitch;
        }

        public void setLiveChatNum(int liveChatNum) {
            this.liveChatNum = liveChatNum;
        }

        public void setSuperEmojiSwitch(int superEmojiSwitch) {
            this.superEmojiSwitch = superEmojiSwitch;
        }

        /**
         * Prints the raw chatCharLimit field, so an unset limit shows as 0 here even though
         * getChatCharLimit reports 300.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 87, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "Account{announceCharNum=" + this.announceCharNum + ", chatCharLimit=" + this.chatCharLimit + ", liveChatNum=" + this.liveChatNum + ", emojiSwitch=" + this.emojiSwitch + ", superEmojiSwitch=" + this.superEmojiSwitch + ", broadcastCharNum=" + this.broadcastCharNum + "}";
        }
    }

    /**
     * Holds one int, roomSwitch. It is reached through User.getBanChat, which is null until
     * setBanChat runs.
     */
    public static class BanChat implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int roomSwitch;

        public int getRoomSwitch() {
            return this.roomSwitch;
        }

        public void setRoomSwitch(int roomSwitch) {
            this.roomSwitch = roomSwitch;
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 88, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "BanChat{roomSwitch=" + this.roomSwitch + "}";
        }
    }

    /**
     * Five switches and a history mode are stored as given, each 0 until set. No default is
     * substituted here, unlike the character limit in Account.
     */
    public static class Room implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int assistantChatReviewSwitch;
        private int chatHistoryMode;
        private int privateChatSwitch;
        private int stuSendPicSwitch;
        private int translateSwitch;
        private int virtualChatSwitch;

        public int getAssistantChatReviewSwitch() {
            return this.assistantChatReviewSwitch;
        }

        public int getChatHistoryMode() {
            return this.chatHistoryMode;
        }

        public int getPrivateChatSwitch() {
            return this.privateChatSwitch;
        }

        public int getStuSendPicSwitch() {
            return this.stuSendPicSwitch;
        }

        public int getTranslateSwitch() {
            return this.translateSwitch;
        }

        public int getVirtualChatSwitch() {
            return this.virtualChatSwitch;
        }

        public void setAssistantChatReviewSwitch(int assistantChatReviewSwitch) {
            this.assistantChatReviewSwitch = assistantChatReviewSwitch;
        }

        public void setChatHistoryMode(int chatHistoryMode) {
            this.chatHistoryMode = chatHistoryMode;
        }

        public void setPrivateChatSwitch(int privateChatSwitch) {
            this.privateChatSwitch = privateChatSwitch;
        }

        public void setStuSendPicSwitch(int stuSendPicSwitch) {
            this.stuSendPicSwitch = stuSendPicSwitch;
        }

        public void setTranslateSwitch(int translateSwitch) {
            this.translateSwitch = translateSwitch;
        }

        public void setVirtualChatSwitch(int virtualChatSwitch) {
            this.virtualChatSwitch = virtualChatSwitch;
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "Room{assistantChatReviewSwitch=" + this.assistantChatReviewSwitch + ", stuSendPicSwitch=" + this.stuSendPicSwitch + ", virtualChatSwitch=" + this.virtualChatSwitch + ", privateChatSwitch=" + this.privateChatSwitch + ", translateSwitch=" + this.translateSwitch + ", chatHistoryMode=" + this.chatHistoryMode + "}";
        }
    }

    /**
     * Shares the name User with the nested class in ChatHistroyBean in the same package, so
     * outside this class it is written as RoomSettingBean.User.
     */
    public static class User implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private BanChat banChat;

        public BanChat getBanChat() {
            return this.banChat;
        }

        public void setBanChat(BanChat banChat) {
            this.banChat = banChat;
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 90, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "User{banChat=" + this.banChat + "}";
        }
    }

    /**
     * room, account and user are null until set, so a chain such as
     * getUser().getBanChat().getRoomSwitch() must handle missing parts.
     */
    public Room getRoom() {
        return this.room;
    }

    public void setRoom(Room room) {
        this.room = room;
    }

    public Account getAccount() {
        return this.account;
    }

    public void setAccount(Account account) {
        this.account = account;
    }

    public User getUser() {
        return this.user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    /**
     * Prints room, then account, then user through their own toString methods. A part that was
     * never set prints as null.
     */
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 86, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "RoomSettingBean{room=" + this.room + ", account=" + this.account + ", user=" + this.user + "}";
    }
}
