/*
 * Holds a list of pinned chat records, each parsed from JSON by the nested Records constructor.
 * The outer bean does no parsing itself; its list stays null until setRecords is called.
 */
package com.bokecc.chatroom.pojo.bean;

import com.bokecc.robust.ChangeQuickRedirect;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class CCChatTopBean {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ArrayList<Records> records;

    public ArrayList<Records> getRecords() {
        return records;
    }

    public void setRecords(ArrayList<Records> records) {
        this.records = records;
    }

    /**
     * One pinned message: its id, content, sender details and a top value.
     */
    public static class Records {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String content;
        private String fromViewerAvatar;
        private String fromViewerGroupId;
        private String fromViewerId;
        private String fromViewerName;
        private int fromViewerRole;
        private String id;
        private long top;

        /**
         * Every key is optional and read with opt methods after a has check, so nothing here
         * throws; a null jsonObject leaves the strings null and both role and top at 0.
         */
        public Records(JSONObject jsonObject) throws JSONException {
            if (jsonObject != null) {
                if (jsonObject.has("id")) {
                    this.id = jsonObject.optString("id");
                }
                if (jsonObject.has("content")) {
                    this.content = jsonObject.optString("content");
                }
                if (jsonObject.has("fromViewerId")) {
                    this.fromViewerId = jsonObject.optString("fromViewerId");
                }
                if (jsonObject.has("fromViewerName")) {
                    this.fromViewerName = jsonObject.optString("fromViewerName");
                }
                if (jsonObject.has("fromViewerAvatar")) {
                    this.fromViewerAvatar = jsonObject.optString("fromViewerAvatar");
                }
                if (jsonObject.has("fromViewerGroupId")) {
                    this.fromViewerGroupId = jsonObject.optString("fromViewerGroupId");
                }
                // When fromViewerRole is absent or not numeric the role stays 0, which reads the
                // same as a real role of 0.
                if (jsonObject.has("fromViewerRole")) {
                    this.fromViewerRole = jsonObject.optInt("fromViewerRole");
                }
                if (jsonObject.has("top")) {
                    this.top = jsonObject.optLong("top");
                }
            }
        }

        public String getContent() {
            return this.content;
        }

        public String getFromViewerAvatar() {
            return this.fromViewerAvatar;
        }

        public String getFromViewerGroupId() {
            return this.fromViewerGroupId;
        }

        public String getFromViewerId() {
            return this.fromViewerId;
        }

        public String getFromViewerName() {
            return this.fromViewerName;
        }

        public int getFromViewerRole() {
            return this.fromViewerRole;
        }

        public String getId() {
            return this.id;
        }
    }
}
