/*
 * Broadcast notices for the app, built either from a JSON object or, through
 * toReplayBroadCastMsgList, from parsed ReplayStaticBroadCastMsg records whose id, time and
 * content are copied over field by field.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 交给应用的回放公告。
 */
public class ReplayBroadCastMsg {
    private String id;
    private int time;
    private String content;

    /**
     * A missing key leaves "" in id or content and 0 in time, because optString and optInt give
     * those defaults.
     */
    public ReplayBroadCastMsg(JSONObject msg) {
        id = msg.optString("id");
        time = msg.optInt("time");
        content = msg.optString("content");
    }

    private ReplayBroadCastMsg(ReplayStaticBroadCastMsg msg) {
        id = msg.getId();
        time = msg.getTime();
        content = msg.getContent();
    }

    public static ArrayList<ReplayBroadCastMsg> toReplayBroadCastMsgList(List<ReplayStaticBroadCastMsg> msgs) {
        ArrayList<ReplayBroadCastMsg> list = new ArrayList<>();
        for (ReplayStaticBroadCastMsg msg : msgs) {
            list.add(new ReplayBroadCastMsg(msg));
        }
        return list;
    }

    public String getId() {
        return id;
    }

    public int getTime() {
        return time;
    }

    public String getContent() {
        return content;
    }
}
