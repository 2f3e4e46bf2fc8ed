/*
 * Lets callers reach a view's ViewPositionAnimator to drive its position animation.
 */
package com.bokecc.doc.docsdk.ui.gestures.views.interfaces;

import com.bokecc.doc.docsdk.ui.gestures.animation.ViewPositionAnimator;

/**
 * <pre>
 * desc   : 位置动画控制器
 * </pre>
 */
public interface AnimatorView {

    ViewPositionAnimator getPositionAnimator();

}
