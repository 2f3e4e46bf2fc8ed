package com.bokecc.sdk.mobile.live.replay.local.doc;

import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;

/**
 * The template and room of a downloaded replay, as its folder describes them.
 */
public class ReplayDocumentInfo {
    /**
     * Final, set once in the constructor; nothing here checks either field for null.
     */
    private final TemplateInfo templateInfo;
    private final RoomInfo roomInfo;

    public ReplayDocumentInfo(TemplateInfo templateInfo, RoomInfo roomInfo) {
        this.templateInfo = templateInfo;
        this.roomInfo = roomInfo;
    }

    public TemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public RoomInfo getRoomInfo() {
        return roomInfo;
    }
}
