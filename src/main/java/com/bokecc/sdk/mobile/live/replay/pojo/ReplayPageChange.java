package com.bokecc.sdk.mobile.live.replay.pojo;

import org.json.JSONObject;

/**
 * A page change of an offline replay's pageChange list: at time (seconds) page pageNum of the document
 * encryptDocId, whose image is url, is shown. toString gives the entry's JSON.
 */
public class ReplayPageChange implements ReplayDrawInterface {
    private final JSONObject json;
    private final int time;
    private final int pageNum;
    private final String url;
    private final String encryptDocId;

    public ReplayPageChange(JSONObject pageChange, boolean unicast) {
        // The object itself is kept, not a copy, so toString shows any later change made to it.
        json = pageChange;
        // A missing time or pageNum reads as 0.
        time = pageChange.optInt("time");
        pageNum = pageChange.optInt("pageNum");
        url = pageChange.optString("url");
        // Falls back to docId when encryptDocId is absent, and to "" when both are absent.
        encryptDocId = pageChange.optString("encryptDocId", pageChange.optString("docId"));
    }

    @Override
    public int getTime() {
        return time;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getUrl() {
        return url;
    }

    public String getEncryptDocId() {
        return encryptDocId;
    }

    @Override
    public String toString() {
        return json.toString();
    }
}
