/*
 * Gathers a replay login response into room, template and viewer objects plus a watermark value.
 * An instance is either created empty and filled through the setters, or parsed from JSON by the
 * second constructor.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

public class CCReplayLoginInfo {
    public static ChangeQuickRedirect changeQuickRedirect;

    private RoomInfo roomInfo;
    private TemplateInfo templateInfo;
    private Viewer viewer;
    private int waterMark;

    public CCReplayLoginInfo() {
    }

    public RoomInfo getRoomInfo() {
        return this.roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return this.templateInfo;
    }

    public Viewer getViewer() {
        return this.viewer;
    }

    public void setRoomInfo(RoomInfo roomInfo) {
        this.roomInfo = roomInfo;
    }

    public void setTemplateInfo(TemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
    }

    /**
     * Needs a non-null object. optJSONObject gives null for a missing or non-object key, so each
     * part is optional and its field stays null otherwise. The watermark is read only from inside
     * room and stays 0 otherwise; for example, {"room":{"watermark":1}} sets 1.
     */
    public CCReplayLoginInfo(JSONObject jsonObject) throws JSONException {
        JSONObject roomObject = jsonObject.optJSONObject("room");
        if (roomObject != null) {
            this.roomInfo = new RoomInfo(roomObject);
            if (roomObject.has("watermark")) {
                this.waterMark = roomObject.optInt("watermark");
            }
        }
        JSONObject templateObject = jsonObject.optJSONObject("template");
        if (templateObject != null) {
            this.templateInfo = new TemplateInfo(templateObject);
        }
        JSONObject userObject = jsonObject.optJSONObject("user");
        if (userObject != null) {
            this.viewer = new Viewer(userObject);
        }
        jsonObject.optJSONObject("pusherNode");
    }
}
