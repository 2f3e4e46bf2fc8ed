/*
 * Reads the live status object into a status code and a live id. Missing keys become 0 and the
 * empty string, because optInt and optString are used.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 直播的播放状态：是否在直播，以及本场编号。
 */
public class LivePlayStatusInfo {
    private int status;
    private String liveId;

    /** {status, liveId} */
    public static LivePlayStatusInfo toLivePlayStatusInfo(JSONObject result) {
        LivePlayStatusInfo info = new LivePlayStatusInfo();
        info.status = result.optInt("status");
        info.liveId = result.optString("liveId");
        return info;
    }

    public int getStatus() {
        return status;
    }

    public String getLiveId() {
        return liveId;
    }
}
