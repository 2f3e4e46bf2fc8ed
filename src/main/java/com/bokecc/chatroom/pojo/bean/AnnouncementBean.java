/*
 * Holds the room announcement text read from the reply.
 */
package com.bokecc.chatroom.pojo.bean;

/**
 * 房间公告（/api/v2/announcement 的返回）
 */
public class AnnouncementBean {
    private String content;

    public String getContent() {
        return content;
    }
}
