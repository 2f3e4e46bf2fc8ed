package com.zalrerex.sdk.model.gson;

import com.google.gson.JsonArray;

/**
 * The answer of an invitation list page: the page's items as JSON.
 */
public class GetInviteListGson {
    public int code;
    public String msg;
    /**
     * The items are kept as raw JSON, not mapped here.
     */
    public JsonArray data;
}
