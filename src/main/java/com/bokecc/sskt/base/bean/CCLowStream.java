/*
 * Keeps all four stream values as the strings they were set to, with no parsing or validation.
 * Only width has a getter.
 */
package com.bokecc.sskt.base.bean;

import java.io.Serializable;

/**
 * The low-quality stream's size, frame rate and bitrate.
 */
public class CCLowStream implements Serializable {
    private String width;
    private String height;
    private String fps;
    private String bitrate;

    public void setWidth(String width) {
        this.width = width;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setFps(String fps) {
        this.fps = fps;
    }

    public void setBitrate(String bitrate) {
        this.bitrate = bitrate;
    }

    public String getWidth() {
        return width;
    }
}

