/*
 * Holds a primary and a secondary stream address read by init. Both stay null until init runs, and
 * keys missing at that point become empty strings.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * RTMP 播放地址：主线路与备用线路。
 */
public class PlayInfo {
    private String primary;
    private String secondary;

    /** {primary, secondary} */
    public void init(JSONObject live) {
        primary = live.optString("primary");
        secondary = live.optString("secondary");
    }

    public String getPrimary() {
        return primary;
    }

    public String getSecondary() {
        return secondary;
    }
}
