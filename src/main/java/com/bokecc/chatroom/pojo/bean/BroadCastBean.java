/*
 * Holds the broadcast history reply: a list of records, each with an id, content and time.
 */
package com.bokecc.chatroom.pojo.bean;

import java.util.List;

/**
 * 历史广播（/api/v2/broadcast 的返回）：records 为广播列表，time 为毫秒时间戳
 */
public class BroadCastBean {
    private List<Records> records;

    public List<Records> getRecords() {
        return records;
    }

    public static class Records {
        private String id;
        private String content;
        /**
         * The millisecond timestamp is kept as a string, so callers must parse it themselves.
         */
        private String time;

        public String getId() {
            return id;
        }

        public String getContent() {
            return content;
        }

        public String getTime() {
            return time;
        }
    }
}
