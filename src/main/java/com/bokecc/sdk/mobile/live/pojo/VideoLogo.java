/*
 * Reads a video logo's image address and corner from JSON into final fields; a missing position
 * reads as 0, which is none of the four listed corners.
 */
package com.bokecc.sdk.mobile.live.pojo;

import org.json.JSONObject;

/**
 * 视频上的 logo：图片地址和位置（1 左上，2 右上，3 左下，4 右下）。
 */
public class VideoLogo {
    private final String img;
    private final int position;

    public VideoLogo(JSONObject logo) {
        img = logo.optString("img");
        position = logo.optInt("position");
    }

    public String getImg() {
        return img;
    }

    public int getPosition() {
        return position;
    }
}
