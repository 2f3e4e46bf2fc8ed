package com.zalrerex.sdk.module;

/**
 * A message the teacher broadcast into the chat.
 */
public class BroadcastEntity {
    private String message;
    /**
     * A string as received; it is not parsed here.
     */
    private String time;
}
