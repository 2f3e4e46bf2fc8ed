package com.bokecc.sdk.mobile.live.replay.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放文档动画的一步（time 秒时 docId 第 pageNum 页走到第 step 步），取自回放动画文件（JSON 数组）。
 */
public class ReplayStaticPageAnimation implements Serializable {
    private int time;
    private String docId;
    private String docName;
    private int pageNum;
    private int docTotalPage;
    private int step;
    private String url;

    public ReplayStaticPageAnimation() {
    }

    /**
     * A missing key reads as an empty string or 0, so a missing pageNum or step becomes 0.
     */
    public ReplayStaticPageAnimation(JSONObject animation) {
        time = animation.optInt("time");
        docId = animation.optString("docId");
        docName = animation.optString("docName");
        pageNum = animation.optInt("pageNum");
        docTotalPage = animation.optInt("docTotalPage");
        step = animation.optInt("step");
        url = animation.optString("url");
    }

    /** Parses an animation file, in its order. Throws JSONException when the text is not an array of objects. */
    public static List<ReplayStaticPageAnimation> toList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ReplayStaticPageAnimation> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            list.add(new ReplayStaticPageAnimation(array.getJSONObject(i)));
        }
        return list;
    }

    /** The step as the doc framework's animationChange reads it. */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            // After the no-argument constructor the strings are null, and org.json's put with a
            // null value leaves that key out of the output.
            json.put("time", time).put("docId", docId).put("docName", docName).put("pageNum", pageNum)
                    .put("docTotalPage", docTotalPage).put("step", step).put("url", url);
        } catch (JSONException e) {
            // put fails only for non-finite numbers, which there are none of here
        }
        return json.toString();
    }

    public int getTime() {
        return time;
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getDocTotalPage() {
        return docTotalPage;
    }

    public int getStep() {
        return step;
    }

    public String getUrl() {
        return url;
    }
}
