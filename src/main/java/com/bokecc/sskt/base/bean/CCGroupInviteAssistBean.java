package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * A group's request for the assistant's help.
 */
public class CCGroupInviteAssistBean {
    private final JSONObject data;

    /**
     * Keeps the object as given, unparsed.
     */
    public CCGroupInviteAssistBean(JSONObject data) {
        this.data = data;
    }
}
