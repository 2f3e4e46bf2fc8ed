/*
 * Broadcast records parsed by toReplayBroadCastMsg from a replay broadcast file, one per array
 * element. ReplayBroadCastMsg.toReplayBroadCastMsgList then turns them into the form the app
 * receives. The no-argument constructor leaves id and content null and time 0.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放公告记录的一条，字段名即回放公告文件（JSON 数组）的键。
 */
public class ReplayStaticBroadCastMsg implements Serializable {
    private String id;
    private int time;
    private String content;

    public ReplayStaticBroadCastMsg() {
    }

    public ReplayStaticBroadCastMsg(JSONObject msg) {
        id = msg.optString("id");
        time = msg.optInt("time");
        content = msg.optString("content");
    }

    /**
     * Parses a broadcast file, in its order. Throws JSONException when the text is not an array of objects.
     */
    public static ArrayList<ReplayStaticBroadCastMsg> toReplayBroadCastMsg(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        ArrayList<ReplayStaticBroadCastMsg> list = new ArrayList<>();
        // getJSONObject throws JSONException for an element that is not an object, so one bad
        // entry fails the whole file instead of being skipped; "[]" gives an empty list.
        for (int i = 0; i < array.length(); i++) {
            list.add(new ReplayStaticBroadCastMsg(array.getJSONObject(i)));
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
