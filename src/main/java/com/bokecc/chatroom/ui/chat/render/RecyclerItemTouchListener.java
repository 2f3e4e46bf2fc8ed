/*
 * Touch listener for a RecyclerView that turns raw touches and detected gestures into
 * ChatItemCallback calls on the view holder under the finger. onInterceptTouchEvent reports press
 * start and release itself and feeds every event to a GestureDetectorCompat, which reports single
 * taps and long presses. Interception always returns false unless PatchProxy supplies a result, so
 * scrolling and the item views' own touch handling carry on.
 */
package com.bokecc.chatroom.ui.chat.render;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

public class RecyclerItemTouchListener extends RecyclerView.SimpleOnItemTouchListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ChatItemCallback listener;
    private RecyclerView recyclerView;
    private static final String TAG = "a";
    /**
     * pressedView holds the child under the last ACTION_DOWN until the matching ACTION_UP reports
     * it.
     */
    private View pressedView = null, tappedView = null;
    private GestureDetectorCompat gestureDetector;

    /**
     * 触摸事件处理类。
     *
     * @param recyclerView 处理的recyclerView。
     * @param listener     回调接口。
     */
    public RecyclerItemTouchListener(final RecyclerView recyclerView, ChatItemCallback listener) {
        super();
        this.recyclerView = recyclerView;
        this.listener = listener;
        // The detector is built once with the list's context and only sees events that
        // onInterceptTouchEvent hands it.
        gestureDetector = new GestureDetectorCompat(this.recyclerView.getContext(), new
                GestureDetector.SimpleOnGestureListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    /**
                     * 监听长按事件。
                     *
                     * @param e 长按事件。
                     */
                    @Override
                    public void onLongPress(MotionEvent e) {
                        if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 569, new Class[]{MotionEvent.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A long press over empty space between items finds no child and calls
                        // nothing.
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null && listener != null)
                            listener.onItemDetached(recyclerView.getChildViewHolder(child));
                    }

                    /**
                     * 监听单击事件。
                     *
                     * @param e 单击事件。
                     * @return true 消费者消费，false不消费。
                     */
                    @Override
                    public boolean onSingleTapUp(MotionEvent e) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 570, new Class[]{MotionEvent.class}, Boolean.TYPE);
                        if (proxy.isSupported) {
                            return ((Boolean) proxy.result).booleanValue();
                        }
                        // For a tap the order is onItemRecycled on down, onItemAttached on up,
                        // then onItemBound from here; after a long press the detector skips this
                        // call, so only onItemDetached fires between down and up.
                        View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                        if (child != null && listener != null)
                            listener.onItemBound(recyclerView.getChildViewHolder(child));
                        tappedView = child;
                        return true;
                    }
                });
    }

    /**
     * Holder lookups use the RecyclerView given to the constructor, not this parameter, so the
     * listener must be added to that same list.
     */
    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{recyclerView, motionEvent}, this, changeQuickRedirect, false, 567, new Class[]{RecyclerView.class, MotionEvent.class}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The up branch runs before the detector sees the event, which is why onItemAttached comes
        // before onItemBound on a tap.
        if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
            if (pressedView != null && listener != null) {
                listener.onItemAttached(this.recyclerView.getChildViewHolder(pressedView));
                pressedView = null;
            }
        }
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            View child = this.recyclerView.findChildViewUnder(motionEvent.getX(), motionEvent.getY());
            pressedView = child;
            if (child != null && listener != null)
                listener.onItemRecycled(this.recyclerView.getChildViewHolder(child));
        }
        gestureDetector.onTouchEvent(motionEvent);
        // Returning false keeps RecyclerView from routing later events to onTouchEvent below, so
        // gestures are fed from here.
        return false;
    }

    /**
     * 触摸事件监听
     */
    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        if (PatchProxy.proxy(new Object[]{rv, e}, this, changeQuickRedirect, false, 568, new Class[]{RecyclerView.class, MotionEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        gestureDetector.onTouchEvent(e);
    }
}
