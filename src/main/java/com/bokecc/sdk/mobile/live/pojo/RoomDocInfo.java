/*
 * Parses one room document from its JSON into final fields, then reads its page array into Page
 * objects indexed by each page's own pageIndex rather than by its place in the array. Missing text
 * keys read as empty strings and missing numbers as 0.
 */
package com.bokecc.sdk.mobile.live.pojo;

import android.util.SparseArray;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 直播间的一个文档：名称、类型、水印标记与各页（按页码）。
 */
public class RoomDocInfo {
    private final String docId;
    private final String docName;
    private final int mode;
    private final int sign;
    private final int docTotalPage;
    /**
     * Keyed by pageIndex, so a document whose pages are numbered 1..3 has keys 1, 2 and 3, not
     * 0..2; gaps in the numbering leave gaps in the keys.
     */
    private final SparseArray<Page> pages = new SparseArray<>();

    /** {docId, docName, mode, sign, docTotalPage, pages:[{pageIndex, src, title}]} */
    public RoomDocInfo(JSONObject doc) {
        docId = doc.optString("docId");
        docName = doc.optString("docName");
        mode = doc.optInt("mode");
        sign = doc.optInt("sign");
        docTotalPage = doc.optInt("docTotalPage");
        JSONArray list = doc.optJSONArray("pages");
        // Checking list for null in the loop condition lets a document with no pages array end
        // with no pages instead of throwing; array entries that are not objects are skipped.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject page = list.optJSONObject(i);
            if (page != null) {
                Page p = new Page(page);
                // If two pages share a pageIndex, the later one replaces the earlier; a page
                // without pageIndex lands at key 0.
                pages.put(p.pageIndex, p);
            }
        }
    }

    public String getDocId() {
        return docId;
    }

    public String getDocName() {
        return docName;
    }

    public int getMode() {
        return mode;
    }

    public int getSign() {
        return sign;
    }

    public int getDocTotalPage() {
        return docTotalPage;
    }

    /**
     * Returns the field itself, so changes a caller makes to it are seen by every later reader of
     * this document.
     */
    public SparseArray<Page> getPages() {
        return pages;
    }

    /** 文档的一页 */
    public static class Page {
        private final int pageIndex;
        private final String src;
        private final String title;

        Page(JSONObject page) {
            pageIndex = page.optInt("pageIndex");
            src = page.optString("src");
            title = page.optString("title");
        }

        public int getPageIndex() {
            return pageIndex;
        }

        public String getSrc() {
            return src;
        }

        public String getTitle() {
            return title;
        }
    }
}
