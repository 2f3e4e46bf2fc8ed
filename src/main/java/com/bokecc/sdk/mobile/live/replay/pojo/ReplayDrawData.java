package com.bokecc.sdk.mobile.live.replay.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放画笔的一笔：time 秒（timeMills 毫秒）时在 docId 第 pageNum 页上画的 data（文档框架的画笔指令）。
 * 字段名即画笔文件（JSON 数组）的键。
 */
public class ReplayDrawData implements Serializable {
    private int time;
    private long timeMills;
    private String docId;
    private int pageNum;
    private String data;
    private String id;
    private String drawData;

    public ReplayDrawData() {
    }

    public ReplayDrawData(JSONObject draw) {
        time = draw.optInt("time");
        // Without timeMills, the time in seconds is scaled: time 12 gives 12000. 1000L keeps the
        // product a long.
        timeMills = draw.optLong("timeMills", time * 1000L);
        docId = draw.optString("docId");
        pageNum = draw.optInt("pageNum");
        data = draw.optString("data");
        id = draw.optString("id");
        drawData = draw.optString("drawData");
    }

    /** Parses a draw shard file. Throws JSONException when the text is not an array of objects. */
    public static List<ReplayDrawData> toDrawList(String json) throws JSONException {
        // Invalid text, or an element that is not an object, throws JSONException; an empty array
        // gives an empty list.
        JSONArray array = new JSONArray(json);
        List<ReplayDrawData> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new ReplayDrawData(array.getJSONObject(i)));
        }
        return list;
    }

    /** Parses the global draw file (strokes not bound to one page), in the same form as a shard. */
    public static List<ReplayDrawData> toGlobalList(String json) throws JSONException {
        return toDrawList(json);
    }

    /** A batch of strokes as the doc framework's cacheHistoryDraws reads it: a JSON array. */
    public static String listToJsonString(List<ReplayDrawData> list) {
        JSONArray array = new JSONArray();
        for (ReplayDrawData draw : list) {
            // Only time, timeMills, docId, pageNum and data are written. id and drawData are left
            // out, so parsing this output back gives "" for both.
            JSONObject json = new JSONObject();
            try {
                json.put("time", draw.time).put("timeMills", draw.timeMills).put("docId", draw.docId)
                        .put("pageNum", draw.pageNum).put("data", draw.data);
            } catch (JSONException e) {
                // put fails only for non-finite numbers, which there are none of here
            }
            array.put(json);
        }
        return array.toString();
    }

    public int getTime() {
        return time;
    }

    public long getTimeMills() {
        return timeMills;
    }

    public String getDocId() {
        return docId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getData() {
        return data;
    }

    public String getId() {
        return id;
    }

    public String getDrawData() {
        return drawData;
    }
}
