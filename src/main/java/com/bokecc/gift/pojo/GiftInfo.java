package com.bokecc.gift.pojo;

import org.json.JSONObject;

/**
 * One gift that can be sent: an item of the gift list's "data" array.
 */
public class GiftInfo {
    private int id;
    private String name;
    private String img;

    /**
     * Missing keys do not throw: optInt gives 0 and optString gives an empty string.
     */
    public GiftInfo(JSONObject json) {
        id = json.optInt("id");
        name = json.optString("name");
        img = json.optString("img");
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
