/*
 * Reads the room's like total from the config JSON; through optLong, a missing count becomes 0.
 */
package com.bokecc.like.pojo;

import org.json.JSONObject;

/**
 * 点赞配置：{"count":房间点赞总数}
 */
public class LikeConfig {
    private long count;

    public LikeConfig(JSONObject json) {
        count = json.optLong("count");
    }

    public long getCount() {
        return count;
    }
}
