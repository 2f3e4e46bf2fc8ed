package com.bokecc.doc.docsdk.ui.gestures.views.interfaces;

import android.graphics.RectF;

/**
 * <pre>
 * desc   : 裁剪Bound
 * </pre>
 */
public interface ClipBounds {

    /**
     * Clips drawing to the given bounds, in this view's coordinates.
     */
    void clipBounds(RectF bounds);

}
