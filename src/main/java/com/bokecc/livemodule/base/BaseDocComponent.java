package com.bokecc.livemodule.base;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.FrameLayout;

import com.bokecc.sdk.mobile.live.widget.DocView;

/**
 * A doc area: a frame holding the DocView that the live or the replay draws its pages into.
 */
public abstract class BaseDocComponent extends FrameLayout {
    protected final DocView docView;

    public BaseDocComponent(Context context) {
        super(context);
        docView = new DocView(context);
        addView(docView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Captures what the doc area shows now, on the UI thread. */
    public void getDocBitmap(final DocCaptureListener listener) {
        // Posted so that the size is read after layout, and the listener is called on the UI
        // thread.
        post(new Runnable() {
            @Override
            public void run() {
                int width = docView.getWidth();
                int height = docView.getHeight();
                // Before the first layout the view has no size, and createBitmap would throw on a
                // zero side, so null is reported instead.
                if (width <= 0 || height <= 0) {
                    listener.onBitmap(null);
                    return;
                }
                // ARGB_8888 takes 4 bytes per pixel, so 1080×720 needs about 3.1 MB for each
                // capture.
                Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                docView.draw(new Canvas(bitmap));
                listener.onBitmap(bitmap);
            }
        });
    }
}
