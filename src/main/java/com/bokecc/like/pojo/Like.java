/*
 * Parses a like-count sync message from its JSON string.
 */
package com.bokecc.like.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点赞数同步消息：{"count":房间点赞总数}
 */
public class Like {
    private long count;

    public Like(String data) throws JSONException {
        JSONObject json = new JSONObject(data);
        // getLong throws JSONException when count is missing or not numeric, so a bad message
        // fails construction.
        count = json.getLong("count");
    }

    public long getCount() {
        return count;
    }
}
