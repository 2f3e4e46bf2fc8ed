/*
 * Lets callers reach the GestureController that handles a view's gestures.
 */
package com.bokecc.doc.docsdk.ui.gestures.views.interfaces;

import com.bokecc.doc.docsdk.ui.gestures.GestureController;

/**
 * <pre>
 * desc   : 核心处理，手势控制器
 * </pre>
 */
public interface GestureView {

    GestureController getController();

}
