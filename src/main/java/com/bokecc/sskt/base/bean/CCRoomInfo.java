/*
 * Keeps the given JSON object as is, neither copied nor parsed.
 */
package com.bokecc.sskt.base.bean;

import org.json.JSONObject;

/**
 * The room's description.
 */
public class CCRoomInfo {
    private final JSONObject data;

    public CCRoomInfo(JSONObject data) {
        this.data = data;
    }
}
