package com.bokecc.doc.docsdk.ui.gestures.views.interfaces;

import android.graphics.RectF;

/**
 * <pre>
 * desc   : 裁剪View
 * </pre>
 */
public interface ClipView {

    /**
     * 裁剪范围
     * @param clipRect 裁剪范围
     * @param position 比例
     */
    void clipView(RectF clipRect, float position);

}
