/*
 * An immutable set of video settings (width, height, frame rate and bitrate), given once at
 * construction and read through public final fields.
 */
package com.zalrerex.sdk.rtc.entity;

/**
 * The picture of the live video.
 */
public class VideoProfile {
    public final int width;
    public final int height;
    public final int fps;
    public final int bitrate;

    public VideoProfile(int width, int height, int fps, int bitrate) {
        this.width = width;
        this.height = height;
        this.fps = fps;
        this.bitrate = bitrate;
    }
}
