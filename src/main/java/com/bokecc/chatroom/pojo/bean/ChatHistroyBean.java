/*
 * Models one page of chat history: a Pagination block with page counters and a list of Records,
 * where each record carries its sender as a User, a list of At entries and an optional Reply.
 * Every type here is a plain holder filled through setters after the no-argument constructor, so
 * any field not set stays null or 0. The only logic is toString. In each class it first calls
 * PatchProxy.proxy and otherwise builds the text itself. The outer toString pulls in the nested
 * ones, so one call prints the whole tree.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.util.ArrayList;

public class ChatHistroyBean {
    /**
     * Static, so one value is shared by every ChatHistroyBean and passed to PatchProxy.proxy in
     * toString. Each nested class keeps its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Pagination pagination;
    /**
     * Null until setRecords runs. getRecords hands back this same list, so a caller that adds or
     * removes entries changes the bean.
     */
    private ArrayList<Records> records;

    public ArrayList<Records> getRecords() {
        return records;
    }

    public Pagination getPagination() {
        return pagination;
    }

    public void setPagination(Pagination pagination) {
        this.pagination = pagination;
    }

    public void setRecords(ArrayList<Records> records) {
        this.records = records;
    }

    /**
     * When the PatchProxyResult reports isSupported, its result is cast to String and returned
     * instead of the built text. Otherwise the text embeds pagination and records.
     * ArrayList.toString calls each Records.toString, giving records=[Records{...}, Records{...}],
     * and a field that was never set prints as null.
     */
    public String toString() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 74, new Class[0], String.class);
        return proxy.isSupported ? (String) proxy.result : "ChatHistroyBean{pagination=" + this.pagination + ", records=" + this.records + "}";
    }

    /**
     * Page counters are stored exactly as given, with no checks between them. A totalCount of 45
     * with pageSize 20 does not make pageCount 3 unless the caller sets it so. All four read 0
     * until set.
     */
    public static class Pagination {
        public static ChangeQuickRedirect changeQuickRedirect;
        private int pageCount;
        private int pageNo;
        private int pageSize;
        private int totalCount;

        public int getPageCount() {
            return this.pageCount;
        }

        public int getPageNo() {
            return this.pageNo;
        }

        public int getPageSize() {
            return this.pageSize;
        }

        public int getTotalCount() {
            return this.totalCount;
        }

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setPageNo(int pageNo) {
            this.pageNo = pageNo;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setTotalCount(int totalCount) {
            this.totalCount = totalCount;
        }

        /**
         * Lists pageNo first and totalCount last, which is not the order the fields are declared
         * in.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 76, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "Pagination{pageNo=" + this.pageNo + ", pageSize=" + this.pageSize + ", pageCount=" + this.pageCount + ", totalCount=" + this.totalCount + "}";
        }
    }

    /**
     * One history entry. The three int statuses read 0, and user, at and reply read null until
     * set, so code reading a record must allow for a missing sender, mention list or reply.
     */
    public static class Records {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * List of At entries, each a uid and name pair. getAt returns this list itself, not a
         * copy.
         */
        private ArrayList<At> at;
        private int checkStatus;
        private String content;
        private int filterStatus;
        private String id;
        /**
         * Holds a Reply with a cid and content, or null when setReply was never called.
         */
        private Reply reply;
        private int status;
        private String time;
        private User user;

        public String getId() {
            return this.id;
        }

        public String getTime() {
            return this.time;
        }

        public String getContent() {
            return this.content;
        }

        public int getStatus() {
            return this.status;
        }

        public int getCheckStatus() {
            return this.checkStatus;
        }

        public int getFilterStatus() {
            return this.filterStatus;
        }

        public User getUser() {
            return this.user;
        }

        public ArrayList<At> getAt() {
            return this.at;
        }

        public Reply getReply() {
            return this.reply;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setTime(String time) {
            this.time = time;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setCheckStatus(int checkStatus) {
            this.checkStatus = checkStatus;
        }

        public void setFilterStatus(int filterStatus) {
            this.filterStatus = filterStatus;
        }

        public void setUser(User user) {
            this.user = user;
        }

        public void setAt(ArrayList<At> at) {
            this.at = at;
        }

        public void setReply(Reply reply) {
            this.reply = reply;
        }

        /**
         * Delegates to the toString methods of user, of each At in the at list, and of reply, so
         * one record prints as a single nested line. Text fields are wrapped in single quotes, and
         * a missing one prints as 'null'.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 77, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "Records{id='" + this.id + "', time='" + this.time + "', content='" + this.content + "', status=" + this.status + ", checkStatus=" + this.checkStatus + ", filterStatus=" + this.filterStatus + ", user=" + this.user + ", at=" + this.at + ", reply=" + this.reply + "}";
        }
    }

    /**
     * A uid and name pair carried in a record's at list. Both stay null until their setters run.
     */
    public static class At {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String name;
        private String uid;

        public String getUid() {
            return this.uid;
        }

        public String getName() {
            return this.name;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "At{uid='" + this.uid + "', name='" + this.name + "'}";
        }
    }

    /**
     * Holds a cid and a content string for a record's reply. Both stay null until set.
     */
    public static class Reply {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String cid;
        private String content;

        public String getCid() {
            return this.cid;
        }

        public String getContent() {
            return this.content;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "Reply{cid='" + this.cid + "', content='" + this.content + "'}";
        }
    }

    /**
     * Sender of a record, kept as six strings. role is a String here rather than a RoleConstrant,
     * so no mapping to role codes happens in this class.
     */
    public static class User {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String avatar;
        private String customMark;
        private String groupId;
        private String id;
        private String name;
        private String role;

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getRole() {
            return this.role;
        }

        public String getAvatar() {
            return this.avatar;
        }

        public String getGroupId() {
            return this.groupId;
        }

        public String getCustomMark() {
            return this.customMark;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRole(String role) {
            this.role = role;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setCustomMark(String customMark) {
            this.customMark = customMark;
        }

        /**
         * Quotes each of the six strings in declaration order except that role comes before
         * avatar, so an unset one prints as 'null'.
         */
        public String toString() {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0], String.class);
            return proxy.isSupported ? (String) proxy.result : "User{id='" + this.id + "', name='" + this.name + "', role='" + this.role + "', avatar='" + this.avatar + "', groupId='" + this.groupId + "', customMark='" + this.customMark + "'}";
        }
    }
}
