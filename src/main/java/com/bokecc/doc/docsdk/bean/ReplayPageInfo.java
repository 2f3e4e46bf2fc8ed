/*
 * Holds one page of a replay document, built either from a JSON object or through its setters. The
 * JSON constructor insists on "encryptDocId", fills the other keys it finds, and gives docNotes
 * and sign explicit defaults.
 */
package com.bokecc.doc.docsdk.bean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回放页面信息
 */
public class ReplayPageInfo {
    /**
     * 文档ID
     * 必须
     */
    private String encryptDocId;
    /**
     * 文档名称
     */
    private String docName;
    /**
     * 文档页码
     */
    private int    pageNum;
    /**
     * 时间
     */
    private int    time;
    /**
     * 页面的显示URL
     */
    private String url;
    /**
     * 文档标题
     * 可空
     */
    private String pageTitle;
    /**
     * 页面状态标记
     * 可空,默认为0
     */
    private int    sign;
    /**
     * 文档备注
     * 可空,默认为空字符串
     */
    private String docNotes;

    public String getDocName() {
        return docName;
    }

    public String getDocNotes() {
        return docNotes;
    }

    public String getEncryptDocId() {
        return encryptDocId;
    }

    public int getPageNum() {
        return pageNum;
    }

    public String getPageTitle() {
        return pageTitle;
    }

    public int getSign() {
        return sign;
    }

    public int getTime() {
        return time;
    }

    public String getUrl() {
        return url;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setDocNotes(String docNotes) {
        this.docNotes = docNotes;
    }

    public void setEncryptDocId(String encryptId) {
        this.encryptDocId = encryptId;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setPageTitle(String pageTitle) {
        this.pageTitle = pageTitle;
    }

    public void setSign(int sign) {
        this.sign = sign;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ReplayPageInfo(JSONObject obj) throws JSONException {
        // getString throws when "encryptDocId" is absent, so such an object cannot be built at
        // all.
        encryptDocId = obj.getString("encryptDocId");
        if (obj.has("docName")) {
            docName = obj.getString("docName");
        }
        if (obj.has("url")) {
            url = obj.getString("url");
        }
        if (obj.has("pageTitle")) {
            pageTitle = obj.getString("pageTitle");
        }
        // A missing "time" leaves 0. pageNum is never read from JSON here, so it stays 0 unless
        // setPageNum is called.
        if (obj.has("time")) {
            time = obj.getInt("time");
        }
        if (obj.has("docNotes")) {
            docNotes = obj.getString("docNotes");
        } else {
            // An empty string rather than null, so readers of a JSON-built page get non-null
            // notes.
            docNotes = "";
        }
        if (obj.has("sign")) {
            sign = obj.getInt("sign");
        } else {
            sign = 0;
        }
    }

    /**
     * Leaves every field at its Java default, so docNotes is null here, unlike the empty string
     * the JSON constructor sets.
     */
    public ReplayPageInfo() {

    }
}
