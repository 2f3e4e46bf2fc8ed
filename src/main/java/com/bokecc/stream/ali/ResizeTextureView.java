/*
 * Sizes the view from the video's dimensions and the chosen VideoType. setVideoSize and
 * setVideoType store new values and request a layout only when something changed; onMeasure then
 * fits the space the parent offers to the video's aspect ratio. With FIX, or while either video
 * dimension is 0, the view takes getDefaultSize for each measure spec.
 */
package com.bokecc.stream.ali;

import android.content.Context;
import android.view.TextureView;

/**
 * A TextureView that sizes itself to the video: whole video inside the space (CENTER), stretched (FIX)
 * or filling it and cropped (FIX_CROP).
 */
public class ResizeTextureView extends TextureView {
    private int videoWidth;
    private int videoHeight;
    private CCBasePlayer.VideoType videoType = CCBasePlayer.VideoType.CENTER;

    public ResizeTextureView(Context context) {
        super(context);
    }

    public void setVideoSize(int width, int height) {
        if (width != videoWidth || height != videoHeight) {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        }
    }

    public void setVideoType(CCBasePlayer.VideoType videoType) {
        if (videoType != null && videoType != this.videoType) {
            this.videoType = videoType;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(videoWidth, widthMeasureSpec);
        int height = getDefaultSize(videoHeight, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0 && videoType != CCBasePlayer.VideoType.FIX) {
            // width/height against videoWidth/videoHeight, compared without division
            boolean wider = (long) videoWidth * height > (long) width * videoHeight;
            // For a 1080x1080 space and a 1920x1080 video, wider is true. CENTER keeps the width
            // and sets height to 1080*1080/1920 = 607. FIX_CROP keeps the height and sets width to
            // 1080*1920/1080 = 1920, wider than the space. Any type other than CENTER or FIX takes
            // the FIX_CROP branch. The long casts keep the products from overflowing int.
            if (wider == (videoType == CCBasePlayer.VideoType.CENTER)) {
                height = (int) ((long) width * videoHeight / videoWidth);
            } else {
                width = (int) ((long) height * videoWidth / videoHeight);
            }
        }
        setMeasuredDimension(width, height);
    }
}
