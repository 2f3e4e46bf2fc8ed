/*
 * A frame layout that sizes itself to the call video's aspect ratio once setVideoSize gives a
 * size; until then it measures like a plain FrameLayout.
 */
package com.bokecc.sdk.mobile.live.stream.live.rtc;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * 连麦画面的容器：按视频的宽高比排布其中的画面。
 */
public class CCRTCRender extends FrameLayout {
    private int videoWidth;
    private int videoHeight;

    public CCRTCRender(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // Only positive video sizes and a bounded width give a ratio; for example, width 1080 with
        // a 640x480 video gives height 810, and the given height spec is ignored.
        if (videoWidth > 0 && videoHeight > 0 && MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED) {
            int height = width * videoHeight / videoWidth;
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
