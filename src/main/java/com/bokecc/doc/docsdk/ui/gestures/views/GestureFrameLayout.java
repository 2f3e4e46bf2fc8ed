/*
 * Draws its first child through a matrix built from the controller's state, and maps touches back
 * through that matrix's inverse so the child sees unzoomed coordinates. Each state change rebuilds
 * both matrices and redraws. Each layout reports the frame's size and its first child's size to
 * the controller. Touches go to the controller first and then, transformed, to the child.
 */
package com.bokecc.doc.docsdk.ui.gestures.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.bokecc.doc.docsdk.ui.gestures.GestureController;
import com.bokecc.doc.docsdk.ui.gestures.State;
import com.bokecc.doc.docsdk.ui.gestures.views.interfaces.GestureView;

/**
 * A frame that shows its child zoomed and moved by its controller's state; the child gets touches
 * in its own (unzoomed) coordinates.
 */
public class GestureFrameLayout extends FrameLayout implements GestureView {

    private final GestureController controller;
    private final Matrix matrix = new Matrix();
    private final Matrix inverse = new Matrix();

    public GestureFrameLayout(Context context) {
        this(context, null);
    }

    public GestureFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        controller = new GestureController(this);
        controller.setOnStateChangeListener(new GestureController.OnStateChangeListener() {
            @Override
            public void onStateChanged(State state) {
                state.get(matrix);
                // The inverse is kept in step with matrix so touch mapping matches what is drawn;
                // until the first state change both stay identity.
                matrix.invert(inverse);
                invalidate();
            }
        });
    }

    @Override
    public GestureController getController() {
        return controller;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only the first child counts as content; with no child the controller gets a 0 × 0
        // content size.
        View child = getChildCount() > 0 ? getChildAt(0) : null;
        controller.onSizesChanged(getWidth(), getHeight(),
                child != null ? child.getWidth() : 0, child != null ? child.getHeight() : 0);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // save and restore confine the zoom to the children's drawing.
        canvas.save();
        canvas.concat(matrix);
        super.dispatchDraw(canvas);
        canvas.restore();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The controller sees the raw viewport coordinates; only a copy is transformed, so the
        // original event is left as the controller got it.
        boolean handled = controller.onTouch(event);
        MotionEvent childEvent = MotionEvent.obtain(event);
        childEvent.transform(inverse);
        // The event counts as handled when either the controller or a child consumed it.
        handled |= super.dispatchTouchEvent(childEvent);
        // The obtained copy belongs to this method and is recycled here; the original belongs to
        // the caller.
        childEvent.recycle();
        return handled;
    }
}
