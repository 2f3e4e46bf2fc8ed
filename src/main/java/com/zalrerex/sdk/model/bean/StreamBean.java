package com.zalrerex.sdk.model.bean;

import java.util.List;

/**
 * A live stream: where to pull it, its back-up addresses and its picture.
 */
public class StreamBean {
    /**
     * MediaUrlConfig tries this first, then backupUrls in order. A null or empty url gives no
     * addresses at all.
     */
    private String url;
    private List<String> backupUrls;
    /** signs the request for the line's edge hosts */
    private String sign;
    private int width;
    private int height;
    private int fps;
    private int bitrate;

    public String getUrl() {
        return url;
    }

    public List<String> getBackupUrls() {
        return backupUrls;
    }

    public String getSign() {
        return sign;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getFps() {
        return fps;
    }

    public int getBitrate() {
        return bitrate;
    }
}
