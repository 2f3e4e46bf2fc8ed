/*
 * Manages two full-size overlays in one container, a wait view and an over view; each show method
 * hides the other first, so these methods show at most one of them. When the app has set no view,
 * a centered TextView with a fixed line is made on first show and kept. Detaching a view from its
 * parent goes through LoadStatusViewController.hide.
 */
package com.zalrerex.sdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Shows over the container that the class has not started (wait view) or has ended (over view): a line of text
 * unless the app gives its own view.
 */
public class LiveStatusViewController {
    private final Context context;
    private final ViewGroup container;
    private View waitView;
    private View overView;

    public LiveStatusViewController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void setLiveWaitView(View view) {
        // Whether the old view is on screen is read before it is hidden, so a replacement takes
        // its place at once; with null, the default text is shown instead.
        boolean shown = waitView != null && waitView.getParent() != null;
        hideLiveWaitView();
        waitView = view;
        if (shown) {
            showLiveWaitView();
        }
    }

    public void setLiveOverView(View view) {
        boolean shown = overView != null && overView.getParent() != null;
        hideLiveOverView();
        overView = view;
        if (shown) {
            showLiveOverView();
        }
    }

    public void showLiveWaitView() {
        hideLiveOverView();
        if (waitView == null) {
            // Made once and reused; null when there is no context, and then nothing shows.
            waitView = text("直播未开始");
        }
        show(waitView);
    }

    public void hideLiveWaitView() {
        LoadStatusViewController.hide(waitView);
    }

    public void showLiveOverView() {
        hideLiveWaitView();
        if (overView == null) {
            overView = text("直播已结束");
        }
        show(overView);
    }

    public void hideLiveOverView() {
        LoadStatusViewController.hide(overView);
    }

    private View text(String line) {
        if (context == null) {
            return null;
        }
        TextView text = new TextView(context);
        text.setText(line);
        text.setGravity(Gravity.CENTER);
        return text;
    }

    private void show(View view) {
        // A view already in this container is left as it is; one in another parent is taken out
        // first, since a view can have only one parent.
        if (container == null || view == null || view.getParent() == container) {
            return;
        }
        LoadStatusViewController.hide(view);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }
}
