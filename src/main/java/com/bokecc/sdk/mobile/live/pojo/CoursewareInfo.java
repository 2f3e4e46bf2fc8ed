/*
 * Parses a courseware list from JSON. total is kept exactly as the server sends it, while docs
 * holds one DocsDTO per object in the array. So total and docs.size() can differ, for example a
 * page of 10 out of 37. Only an entry's sendStatus can change after parsing.
 */
package com.bokecc.sdk.mobile.live.pojo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 一页课件列表（或一次课件推送）：总数与其中的课件。
 */
public class CoursewareInfo {
    private final int total;
    private final List<DocsDTO> docs = new ArrayList<>();

    /** {total, docs:[{docId, docName, docTotalPage, size, sendStatus}]} */
    public CoursewareInfo(JSONObject info) {
        total = info.optInt("total");
        JSONArray list = info.optJSONArray("docs");
        // A missing docs array leaves the list empty, and entries that are not JSON objects are
        // skipped, not parsed as blanks.
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject doc = list.optJSONObject(i);
            if (doc != null) {
                docs.add(new DocsDTO(doc));
            }
        }
    }

    public int getTotal() {
        return total;
    }

    /**
     * Returns the class's own list, so changes a caller makes to it show in this object.
     */
    public List<DocsDTO> getDocs() {
        return docs;
    }

    /** 一个课件 */
    public static class DocsDTO {
        private final String docId;
        private final String docName;
        private final int docTotalPage;
        private final long size;
        private int sendStatus;

        /**
         * Package-private, so entries are created here or elsewhere in this package. Absent keys
         * yield "" or 0.
         */
        DocsDTO(JSONObject doc) {
            docId = doc.optString("docId");
            docName = doc.optString("docName");
            docTotalPage = doc.optInt("docTotalPage");
            size = doc.optLong("size");
            sendStatus = doc.optInt("sendStatus");
        }

        public String getDocId() {
            return docId;
        }

        public String getDocName() {
            return docName;
        }

        public int getDocTotalPage() {
            return docTotalPage;
        }

        public long getSize() {
            return size;
        }

        /** 1: 已推送给观众 */
        public int getSendStatus() {
            return sendStatus;
        }

        /**
         * The one mutable field, so a doc's push state can be updated in place after parsing.
         */
        public void setSendStatus(int sendStatus) {
            this.sendStatus = sendStatus;
        }
    }
}
