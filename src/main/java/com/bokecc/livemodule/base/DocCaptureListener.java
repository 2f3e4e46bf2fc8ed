package com.bokecc.livemodule.base;

import android.graphics.Bitmap;

/** Receives a capture of the doc area; the bitmap is null when the area has no size yet. */
public interface DocCaptureListener {
    /**
     * Called on the UI thread with a freshly drawn bitmap, which the receiver owns.
     */
    void onBitmap(Bitmap bitmap);
}
