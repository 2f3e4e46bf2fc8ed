package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.util.AttributeSet;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * The zoomable picture of the image details screen.
 */
public class CCPhotoView extends PhotoView {

    public CCPhotoView(Context context) {
        super(context);
    }

    /**
     * This constructor lets the view be inflated from an XML layout.
     */
    public CCPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
