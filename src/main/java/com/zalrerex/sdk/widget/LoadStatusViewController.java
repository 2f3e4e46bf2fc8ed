/*
 * Keeps a loading view and a load-failed view, centered and wrap-sized, in one container. Showing
 * the failed view hides the loading one, but showing the loading view leaves a failed view in
 * place. When no view was set and a context exists, defaults are made on first show: a
 * ProgressBar, or a centered TextView. The static hide is shared with LiveStatusViewController and
 * detaches a view from whatever ViewGroup holds it.
 */
package com.zalrerex.sdk.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Shows a loading view and a load-failed view over the container (a spinner and a line of text unless the app
 * gives its own).
 */
public class LoadStatusViewController {
    private final Context context;
    private final ViewGroup container;
    private View loadingView;
    private View loadFailView;

    public LoadStatusViewController(Context context, ViewGroup container) {
        this.context = context;
        this.container = container;
    }

    public void setLoadingView(View view) {
        // Read before hiding, so swapping views while shown puts the new one up at once; with
        // null, a default is made.
        boolean shown = loadingView != null && loadingView.getParent() != null;
        hideLoadingView();
        loadingView = view;
        if (shown) {
            showLoadingView();
        }
    }

    public void setLoadFailView(View view) {
        boolean shown = loadFailView != null && loadFailView.getParent() != null;
        hideLoadFailView();
        loadFailView = view;
        if (shown) {
            showLoadFailView();
        }
    }

    public void showLoadingView() {
        if (loadingView == null && context != null) {
            // Made once and reused; without a context nothing is made and nothing shows.
            loadingView = new ProgressBar(context);
        }
        show(loadingView);
    }

    public void hideLoadingView() {
        hide(loadingView);
    }

    public void showLoadFailView() {
        // Loading is over when it fails, so the spinner is taken down first.
        hideLoadingView();
        if (loadFailView == null && context != null) {
            TextView text = new TextView(context);
            text.setText("加载失败");
            text.setGravity(Gravity.CENTER);
            loadFailView = text;
        }
        show(loadFailView);
    }

    public void hideLoadFailView() {
        hide(loadFailView);
    }

    private void show(View view) {
        // A view already in this container is left as it is; one in another parent is detached
        // first, since Android allows one parent per view.
        if (container == null || view == null || view.getParent() == container) {
            return;
        }
        hide(view);
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * Null views and views not held by a ViewGroup are ignored.
     */
    static void hide(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
