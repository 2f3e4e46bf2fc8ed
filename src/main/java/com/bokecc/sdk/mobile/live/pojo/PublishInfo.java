/*
 * Immutable record of whether the stream is pushed from a mobile device, together with the
 * resolution string it reports.
 */
package com.bokecc.sdk.mobile.live.pojo;

/**
 * 推流端的配置：是否移动端推流，以及推流分辨率。
 */
public class PublishInfo {
    private final boolean isMobile;
    private final String resolution;

    public PublishInfo(boolean isMobile, String resolution) {
        this.isMobile = isMobile;
        this.resolution = resolution;
    }

    public boolean isMobile() {
        return isMobile;
    }

    public String getResolution() {
        return resolution;
    }
}
