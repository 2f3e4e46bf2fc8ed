/*
 * A RecyclerView for the goods list. A pull down of more than a fifth of its height, released
 * while the list is at the top, calls onRefresh. A scroll that settles with the last item visible
 * calls onLoadMore. Both are blocked while refreshing is set, and refreshing stays set until the
 * owner calls setRefreshing(false).
 */
package com.bokecc.commerce.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.commerce.view.adapter.CCLinearLayoutManager;

/**
 * The goods list: a pull down at the top asks for a refresh, a scroll that stops on the last item
 * asks for the next page, while no refresh is running.
 */
public class CenterRecyclerView extends RecyclerView {

    public interface PullLoadMoreListener {
        void onRefresh();

        void onLoadMore();
    }

    private PullLoadMoreListener listener;
    /**
     * Set to true here when a pull starts a refresh; only setRefreshing clears it. While it is
     * true, neither refresh nor load-more fires.
     */
    private boolean refreshing;
    /**
     * The y position of the last ACTION_DOWN, used to measure the pull distance on ACTION_UP.
     */
    private float downY;

    public CenterRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CenterRecyclerView(@NonNull Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterRecyclerView(@NonNull Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * 设置布局与加载更多监听
     */
    public void setUp() {
        // setUp must be called before load-more works; the scroll listener is attached only here.
        setLayoutManager(new CCLinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                // Acts only when scrolling settles, so a fling triggers at most one check.
                if (newState != SCROLL_STATE_IDLE || refreshing || listener == null) {
                    return;
                }
                LinearLayoutManager manager = (LinearLayoutManager) getLayoutManager();
                Adapter adapter = getAdapter();
                // With 20 items, a last visible position of 19 meets 19 and loads more. An empty
                // adapter gives -1 on both sides, which also loads more.
                if (manager != null && adapter != null
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    listener.onLoadMore();
                }
            }
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = e.getY();
        } else if (e.getActionMasked() == MotionEvent.ACTION_UP) {
            // For a view 1000 px tall, the finger must travel more than 200 px downward.
            boolean pulledDown = e.getY() - downY > getHeight() / 5f;
            // canScrollVertically(-1) is false only when the list is already at its top.
            if (pulledDown && !canScrollVertically(-1) && !refreshing && listener != null) {
                refreshing = true;
                listener.onRefresh();
            }
        }
        // Every event still goes to the superclass, so normal scrolling is unaffected.
        return super.onTouchEvent(e);
    }

    public void setOnPullLoadMoreListener(PullLoadMoreListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
    }
}
