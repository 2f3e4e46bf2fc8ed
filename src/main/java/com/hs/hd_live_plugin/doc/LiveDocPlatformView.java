/*
 * Wraps the shared document container from LiveReplayHelp as a Flutter platform view. The
 * constructor fetches the container, getView returns it, and dispose empties the local reference
 * and the shared field, so the next createDocView call builds a new container.
 */
package com.hs.hd_live_plugin.doc;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.hs.hd_live_plugin.replay.LiveReplayHelp;

import io.flutter.plugin.platform.PlatformView;

public class LiveDocPlatformView implements PlatformView {
    private FrameLayout containerView;

    public LiveDocPlatformView(Context context) {
        containerView = LiveReplayHelp.getInstance().createDocView(context);
    }

    @Override
    public void dispose() {
        if(containerView != null){
            containerView.removeAllViews();
        }
        containerView = null;

        if(LiveReplayHelp.getInstance().docContainerView != null){
            LiveReplayHelp.getInstance().docContainerView.removeAllViews();
            LiveReplayHelp.getInstance().docContainerView = null;
        }
    }

    @Override
    public View getView() {
        return containerView;
    }


    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }
}
