package com.zalrerex.sdk.module;

/**
 * The room's notice.
 */
public class NoticeEntity {
    private String content;
    /**
     * Text as received, not parsed to a date.
     */
    private String time;
}
