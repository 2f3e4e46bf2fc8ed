/*
 * Creates a new LiveReplayPlatformView for each replay video platform view that Flutter requests,
 * ignoring the view id and the creation arguments.
 */
package com.hs.hd_live_plugin.replay;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class LiveReplayPlatformFactory extends PlatformViewFactory {
    public LiveReplayPlatformFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object o) {
        return  new LiveReplayPlatformView(context);
    }
}
