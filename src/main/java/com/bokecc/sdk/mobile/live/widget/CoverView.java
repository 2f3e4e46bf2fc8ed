package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * The doc page's image, shown over the doc web view while the web view has nothing to show (before the
 * doc framework is loaded, or for pages the framework does not draw).
 */
public class CoverView extends ImageView {
    private int pageWidth;
    private int pageHeight;
    private boolean docFitWidth;

    public CoverView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    /**
     * Loads the page image; width and height are the page's size, which fit-width mode keeps the ratio of.
     * May be called off the main thread (the replay's timer shows pages): the view is updated on its own thread.
     */
    public void loadCover(final String url, final int width, final int height) {
        // Posting runs the size change, layout and image load on the view's own thread, whatever
        // thread the caller is on.
        post(new Runnable() {
            @Override
            public void run() {
                pageWidth = width;
                pageHeight = height;
                requestLayout();
                // An empty url still applies the new page size but keeps the image already shown.
                if (!TextUtils.isEmpty(url)) {
                    Glide.with(getContext().getApplicationContext()).load(url).into(CoverView.this);
                }
            }
        });
    }

    /** Fit-width: the view is as wide as its parent and as tall as the page's ratio makes it. */
    public void setDocFitWidth(boolean docFitWidth) {
        this.docFitWidth = docFitWidth;
        requestLayout();
    }

    /** 1 whole page inside the view, 2 stretched to the view, 3 filling the view and cropped. */
    public void setScaleType(int type) {
        // Any other value, 1 included, falls back to FIT_CENTER, the constructor's default.
        setScaleType(type == 2 ? ScaleType.FIT_XY : type == 3 ? ScaleType.CENTER_CROP : ScaleType.FIT_CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Outside fit-width, or while either page dimension is unknown or zero, the view keeps the
        // size its parent measured.
        if (docFitWidth && pageWidth > 0 && pageHeight > 0) {
            int width = getMeasuredWidth();
            // The long product avoids int overflow. For example, width 1080 and a 1600×900 page
            // give 1080 × 900 / 1600 = 607.
            setMeasuredDimension(width, (int) ((long) width * pageHeight / pageWidth));
        }
    }
}
