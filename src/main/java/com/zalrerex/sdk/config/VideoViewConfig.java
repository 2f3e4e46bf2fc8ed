package com.zalrerex.sdk.config;

/**
 * How a video view is laid out in its container.
 */
public class VideoViewConfig {
    /** 1 fit the container, 2 fill it */
    public int scaleMode = 1;
    /**
     * ARGB with alpha ff, so opaque black.
     */
    public int backgroundColor = 0xff000000;
}
