package com.bokecc.doc.docsdk.ui.gestures.transition.tracker;

/**
 * <pre>
 * desc   : {@link #getViewById} 给定id获取view
 *          {@link #getPositionById} 给定id, 获取view对应的位置索引
 * </pre>
 */
public interface FromTracker<ID> extends AbstractTracker<ID> {
}
