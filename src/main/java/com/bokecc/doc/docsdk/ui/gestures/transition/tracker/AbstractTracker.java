package com.bokecc.doc.docsdk.ui.gestures.transition.tracker;

import android.view.View;

/**
 * <pre>
 * desc   : 追踪抽象接口
 * </pre>
 */
public interface AbstractTracker<ID> {

    /** 位置不存在 */
    public static final int NO_POSITION = -1;

    /**
     * 通过id获取View
     * @param id id
     * @return id对应的view
     */
    View getViewById(ID id);

    /**
     * 通过id获取位置
     * @param id id
     * @return 位置
     */
    int getPositionById(ID id);

}
