/*
 * Holds one emoji's name and image as immutable strings. The values come either straight from the
 * caller or from a JSON object.
 */
package com.bokecc.sdk.mobile.live.common.network.model;

import org.json.JSONObject;

/**
 * 自定义表情：名称和图片（服务端给的是地址，下载后是本地路径，下载失败为空）。
 */
public class CustomEmoji {
    private final String name;
    private final String img;

    public CustomEmoji(String name, String img) {
        this.name = name;
        this.img = img;
    }

    /**
     * optString turns a missing key into an empty string, not null. A null emoji throws
     * NullPointerException.
     */
    public CustomEmoji(JSONObject emoji) {
        name = emoji.optString("name");
        img = emoji.optString("img");
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }
}
