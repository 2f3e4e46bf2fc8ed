/*
 * One row of the invitation leaderboard: a user's id, name, head image URL, a count, and whether
 * the row belongs to the current user. It is built either from a JSON object, copying each present
 * key, or empty through the no-argument constructor and then filled by setters.
 */
package com.bokecc.invitationcard.pojo;

import com.bokecc.robust.ChangeQuickRedirect;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * description 排行榜每项的数据类
 */
public class InvitationCardRankBean {
    public static ChangeQuickRedirect changeQuickRedirect;

    private String fromUserId;

    private String fromUsername;

    private String fromHeadUrl;

    private int count;

    /**
     * 是否是自己
     */
    private boolean isSelf;

    public int getCount() {
        return count;
    }

    public String getFromHeadUrl() {
        return fromHeadUrl;
    }

    public String getFromUserId() {
        return fromUserId;
    }

    public String getFromUsername() {
        return fromUsername;
    }

    public boolean isSelf() {
        return isSelf;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public void setFromHeadUrl(String fromHeadUrl) {
        this.fromHeadUrl = fromHeadUrl;
    }

    public void setFromUserId(String fromUserId) {
        this.fromUserId = fromUserId;
    }

    public void setFromUsername(String fromUsername) {
        this.fromUsername = fromUsername;
    }

    public void setSelf(boolean self) {
        isSelf = self;
    }

    public InvitationCardRankBean(JSONObject dataJson) throws JSONException {
        if (dataJson != null) {
            if (dataJson.has("fromUserId")) {
                fromUserId = dataJson.optString("fromUserId");
            }
            if (dataJson.has("fromUsername")) {
                fromUsername = dataJson.optString("fromUsername");
            }
            if (dataJson.has("fromHeadUrl")) {
                fromHeadUrl = dataJson.optString("fromHeadUrl");
            }
            if (dataJson.has("count")) {
                // Stays 0 when the key is absent, and optInt also gives 0 for a non-numeric value.
                count = dataJson.optInt("count");
            }
            // The JSON key is self, not isSelf; optBoolean gives true for a boolean true or the
            // string true in any letter case, and false otherwise.
            if (dataJson.has("self")) {
                isSelf = dataJson.optBoolean("self");
            }
        }
    }

    /**
     * Leaves the strings null, count 0 and isSelf false until the setters run.
     */
    public InvitationCardRankBean() {
    }
}
