/*
 * Page changes of a replay page file, parsed by toList in file order and then used in two ways.
 * toReplayPageInfoList builds the app's ReplayPageInfo list from some of the fields, and an
 * optional PageWatermarker may then rewrite each entry. toJsonString writes the entry back out as
 * JSON for the doc framework. The setters for docName, url, mode and pageTitle change what both of
 * these produce, so call them first.
 */
package com.bokecc.sdk.mobile.live.replay.pojo;

import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.watermark.PageWatermarker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放文档的一次翻页（time 秒时翻到 docId 的第 pageNum 页），取自回放翻页文件（JSON 数组）。
 * toJsonString 给文档框架的 changePage。
 */
public class ReplayStaticPageInfo implements Serializable {
    private int time;
    private long serverTime;
    private String docId;
    private String encryptDocId;
    private String docName;
    private int pageNum;
    private int docTotalPage;
    private int width;
    private int height;
    private String url;
    private int mode;
    private int sign;
    private String pageTitle;
    private String docNotes;
    /**
     * Read from the file and exposed by its getter, but neither toJsonString nor
     * toReplayPageInfoList passes it on.
     */
    private int drawShardCount;

    public ReplayStaticPageInfo(JSONObject page) {
        time = page.optInt("time");
        serverTime = page.optLong("serverTime");
        docId = page.optString("docId");
        // When the file has no encryptDocId key, docId is used, so {"docId":"d1"} gives
        // encryptDocId "d1". If docId is also missing, both are "".
        encryptDocId = page.optString("encryptDocId", docId);
        docName = page.optString("docName");
        pageNum = page.optInt("pageNum");
        docTotalPage = page.optInt("docTotalPage");
        width = page.optInt("width");
        height = page.optInt("height");
        url = page.optString("url");
        mode = page.optInt("mode");
        sign = page.optInt("sign");
        pageTitle = page.optString("pageTitle");
        docNotes = page.optString("docNotes");
        drawShardCount = page.optInt("drawShardCount");
    }

    /** Parses a page file, in its order. Throws JSONException when the text is not an array of objects. */
    public static List<ReplayStaticPageInfo> toList(String json) throws JSONException {
        JSONArray array = new JSONArray(json);
        List<ReplayStaticPageInfo> list = new ArrayList<>();
        // getJSONObject throws JSONException on an element that is not an object, so the file
        // parses whole or not at all; "[]" gives an empty list.
        for (int i = 0; i < array.length(); i++) {
            list.add(new ReplayStaticPageInfo(array.getJSONObject(i)));
        }
        return list;
    }

    /** The pages as the app sees them, with the watermark applied to each page's image address. */
    public static ArrayList<ReplayPageInfo> toReplayPageInfoList(List<ReplayStaticPageInfo> pages, PageWatermarker watermarker) {
        ArrayList<ReplayPageInfo> list = new ArrayList<>();
        for (ReplayStaticPageInfo page : pages) {
            // Only encryptDocId, docName, pageNum, time, url, pageTitle, sign and docNotes reach
            // the app. docId, serverTime, width, height, mode and docTotalPage do not.
            ReplayPageInfo info = new ReplayPageInfo();
            info.setEncryptDocId(page.encryptDocId);
            info.setDocName(page.docName);
            info.setPageNum(page.pageNum);
            info.setTime(page.time);
            info.setUrl(page.url);
            info.setPageTitle(page.pageTitle);
            info.setSign(page.sign);
            info.setDocNotes(page.docNotes);
            // The watermark is applied after all fields are set, so it sees the final url. With a
            // null watermarker the entries come out exactly as copied.
            if (watermarker != null) {
                watermarker.applyWatermark(info);
            }
            list.add(info);
        }
        return list;
    }

    /** The page change as the doc framework reads it. */
    public String toJsonString() {
        JSONObject json = new JSONObject();
        try {
            // Writes every field except drawShardCount. A string set to null through a setter is
            // dropped from the output by put rather than written as null.
            json.put("time", time).put("serverTime", serverTime).put("docId", docId).put("encryptDocId", encryptDocId)
                    .put("docName", docName).put("pageNum", pageNum).put("docTotalPage", docTotalPage)
                    .put("width", width).put("height", height).put("url", url).put("mode", mode).put("sign", sign)
                    .put("pageTitle", pageTitle).put("docNotes", docNotes);
        } catch (JSONException e) {
            // put fails only for non-finite numbers, which there are none of here
        }
        return json.toString();
    }

    public int getTime() {
        return time;
    }

    public long getServerTime() {
        return serverTime;
    }

    public String getDocId() {
        return docId;
    }

    public String getEncryptDocId() {
        return encryptDocId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getDocTotalPage() {
        return docTotalPage;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public int getSign() {
        return sign;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public int getDrawShardCount() {
        return drawShardCount;
    }
}
