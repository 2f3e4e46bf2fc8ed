package com.bokecc.doc.docsdk.ui.gestures.transition.tracker;

/**
 * <pre>
 * desc   : {@link #getViewById} 给定id获取view
 *          {@link #getPositionById} 给定id, 获取view的位置索引
 *          {@link #getIdByPosition} 给定位置索引，获取对应view的id
 * </pre>
 */
public interface IntoTracker<ID> extends AbstractTracker<ID> {

    /**
     * Inverse of getPositionById; the returned id must map back to the same position.
     */
    ID getIdByPosition(int position);

}
