package com.bokecc.stream.bean;

import com.bokecc.sdk.mobile.live.pojo.HDStreamQuality;

/**
 * Link quality of one stream as the RTC layer measures it: the SDK's HDStreamQuality plus the frame rate.
 */
public class CCStreamQuality extends HDStreamQuality {
    private int fps;

    public int getFps() {
        return fps;
    }
}
