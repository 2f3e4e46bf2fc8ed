/*
 * Holds one document page, filled either from a page_change socket event or from a page-history
 * entry. The two sources name the same values differently: docid and docId, fileName and docName,
 * page and pageNum, totalPage and docTotalPage. createPageJsonObject goes the other way and builds
 * a page_change message from page values. jsonString is set only through its setter.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 文档的一页：所在文档、页码、尺寸、图片地址，以及翻页消息原文（jsonString）。
 */
public class PageInfo {
    private String docId;
    private String docName;
    private int width;
    private int height;
    private int pageIndex;
    private int totalPage;
    private String pageUrl;
    private int mode;
    private int sign;
    private String pageTitle;
    private String jsonString;

    /**
     * Empty page for callers that fill it through setHistoryPageInfo or the setters.
     */
    public PageInfo() {
    }

    /**
     * A page_change socket event: {"action":"page_change","value":{docid, fileName, width, height,
     * page, totalPage, url, mode, sign, pageTitle}}.
     */
    public PageInfo(String pageChange, boolean unicast) throws JSONException {
        // getJSONObject throws JSONException when the text is not JSON or has no value object. The
        // other fields use opt getters, so missing ones become 0 or the empty string.
        JSONObject value = new JSONObject(pageChange).getJSONObject("value");
        docId = value.optString("docid");
        docName = value.optString("fileName");
        width = value.optInt("width");
        height = value.optInt("height");
        pageIndex = value.optInt("page");
        totalPage = value.optInt("totalPage");
        pageUrl = value.optString("url");
        mode = value.optInt("mode");
        sign = value.optInt("sign");
        pageTitle = value.optString("pageTitle");
    }

    /** An entry of the room's page history: {docId, docName, width, height, pageNum, docTotalPage, url, mode, sign, pageTitle}. */
    public void setHistoryPageInfo(JSONObject page, boolean unicast) {
        docId = page.optString("docId");
        docName = page.optString("docName");
        width = page.optInt("width");
        height = page.optInt("height");
        // pageNum here fills the same pageIndex that "page" fills in the event form.
        pageIndex = page.optInt("pageNum");
        totalPage = page.optInt("docTotalPage");
        pageUrl = page.optString("url");
        mode = page.optInt("mode");
        sign = page.optInt("sign");
        pageTitle = page.optString("pageTitle");
    }

    /** The page_change message that shows page of a room document (free paging). */
    public static JSONObject createPageJsonObject(String docId, String docName, String url, int page, int mode,
                                                  int sign, int totalPage) {
        try {
            JSONObject value = new JSONObject();
            value.put("docid", docId);
            value.put("fileName", docName);
            value.put("page", page);
            value.put("url", url);
            value.put("mode", mode);
            value.put("sign", sign);
            value.put("totalPage", totalPage);
            value.put("useSDK", false);
            JSONObject pageChange = new JSONObject();
            pageChange.put("action", "page_change");
            pageChange.put("value", value);
            return pageChange;
        } catch (JSONException e) {
            // Callers get null, not an exception, if any put fails.
            return null;
        }
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public void setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getPageUrl() {
        return pageUrl;
    }

    public void setPageUrl(String pageUrl) {
        this.pageUrl = pageUrl;
    }

    /** 0: 图片文档 */
    public int getMode() {
        return mode;
    }

    /** 非 0 时页面图片带水印 */
    public int getSign() {
        return sign;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public String getJsonString() {
        return jsonString;
    }

    public void setJsonString(String jsonString) {
        this.jsonString = jsonString;
    }
}
