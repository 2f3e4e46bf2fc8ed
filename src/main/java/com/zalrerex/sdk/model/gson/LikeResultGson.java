package com.zalrerex.sdk.model.gson;

/**
 * The answer of a like: the room's like total.
 */
public class LikeResultGson {
    public int code;
    public String msg;
    /**
     * Gson leaves this null when the answer has no data field.
     */
    public Data data;

    public static class Data {
        public int total;
    }
}
