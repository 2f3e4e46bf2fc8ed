/*
 * Makes a LinearLayoutManager behave like a pager. A PagerSnapHelper, attached together with the
 * RecyclerView, settles scrolls on a single item. When scrolling comes to rest, the snapped
 * position is reported with first and last flags to an optional OnPageChangeListener. A
 * scrollEnabled switch can block user scrolling in both directions.
 */
package com.bokecc.chatroom.ui.chat;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * 功能：ViewPager布局管理器
 */
public class PagerLayoutManager extends LinearLayoutManager {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in the constructor, but attached to a RecyclerView only when this manager is
     * attached to its window.
     */
    private PagerSnapHelper snapHelper;
    private OnPageChangeListener pageListener;
    /**
     * When false, both canScroll checks return false, so the RecyclerView ignores drag and fling
     * in either axis.
     */
    private boolean scrollEnabled = true;

    public PagerLayoutManager(Context context, int orientation) {
        // reverseLayout is false, so position 0 sits at the start edge.
        super(context, orientation, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 410, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public boolean canScrollHorizontally() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 415, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        // Both the switch and the base orientation check must allow it; a horizontal manager still
        // refuses vertical scrolling.
        return scrollEnabled && super.canScrollHorizontally();
    }

    @Override
    public boolean canScrollVertically() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 414, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (boolean) proxy.result;
        }
        return scrollEnabled && super.canScrollVertically();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 411, new Class[]{RecyclerView.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onAttachedToWindow(view);
        // Snapping to whole items begins only once the helper is attached here.
        snapHelper.attachToRecyclerView(view);
        if (pageListener != null) {
            // Reports page 0 as selected on attach, flagged first and not last, even when the list
            // has one item or none.
            pageListener.onPageSelected(0, true, false);
        }
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        if (PatchProxy.proxy(new Object[]{recycler, state}, this, changeQuickRedirect, false, 412, new Class[]{RecyclerView.Recycler.class, RecyclerView.State.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onLayoutChildren(recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 413, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Pages are reported only when scrolling comes to rest, not during drag or settling, so
        // the listener gets one call each time scrolling stops.
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                int pos = getPosition(snapView);
                if (pageListener != null) {
                    // The flags come from the snapped position: with 5 items, position 0 gives (0,
                    // true, false) and position 4 gives (4, false, true); a single item gives (0,
                    // true, true).
                    pageListener.onPageSelected(pos, pos == 0, pos == getItemCount() - 1);
                }
            }
        }
    }

    /**
     * Holds one listener at a time: a new call replaces the old one, and null stops reporting.
     */
    public void setPageListener(OnPageChangeListener toastPageChangeListener) {
        this.pageListener = toastPageChangeListener;
    }

    /**
     * 设置滚动是否可用，默认可用
     */
    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    public interface OnPageChangeListener {
        void onPageSelected(int position, boolean isFirst, boolean isLast);
    }
}
