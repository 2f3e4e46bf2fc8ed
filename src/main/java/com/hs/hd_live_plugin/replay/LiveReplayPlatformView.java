/*
 * Exposes the container from LiveReplayHelp.createVideoReplayView as a Flutter platform view. Each
 * construction replaces the helper's video container, so the newest view receives the media view
 * when playback is prepared. dispose removes the container's children but keeps the reference, and
 * the remaining overrides defer to the interface defaults.
 */
package com.hs.hd_live_plugin.replay;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import io.flutter.plugin.platform.PlatformView;

public class LiveReplayPlatformView implements PlatformView {
    private final FrameLayout videoView;

    public LiveReplayPlatformView(Context context) {
        videoView = LiveReplayHelp.getInstance().createVideoReplayView(context);
    }

    @Override
    public void dispose() {
        if (videoView != null) {
            videoView.removeAllViews();
        }
    }

    @Override
    public View getView() {
        return videoView;
    }

    @Override
    public void onFlutterViewAttached(View flutterView) {
        PlatformView.super.onFlutterViewAttached(flutterView);
    }

    @Override
    public void onFlutterViewDetached() {
        PlatformView.super.onFlutterViewDetached();
    }

    @Override
    public void onInputConnectionLocked() {
        PlatformView.super.onInputConnectionLocked();
    }

    @Override
    public void onInputConnectionUnlocked() {
        PlatformView.super.onInputConnectionUnlocked();
    }
}
