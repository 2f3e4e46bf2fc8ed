/*
 * Builds one chat entry from a JSON object, copying the message id and text and the sender's id,
 * name, avatar, group id and role into fields that the getters then expose read-only. Each key is
 * copied only when it is present, so the only checking done is the type coercion of optString and
 * optInt.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

public class CCChatTopBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String content;
    private String fromViewerAvatar;
    private String fromViewerGroupId;
    private String fromViewerId;
    private String fromViewerName;
    private int fromViewerRole;

    private String id;

    /**
     * A null object returns at once and leaves every field unset: the strings stay null and the
     * role stays 0. Checking has() before each optString keeps a missing key as null rather than
     * the empty string optString would return for it.
     */
    public CCChatTopBean(JSONObject jsonObject) throws JSONException {
        if (jsonObject == null) {
            return;
        }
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

        // optInt yields 0 when the value is present but not numeric, so a role of 0 can mean
        // either missing or unreadable.
        if (jsonObject.has("fromViewerRole")) {
            this.fromViewerRole = jsonObject.optInt("fromViewerRole");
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
