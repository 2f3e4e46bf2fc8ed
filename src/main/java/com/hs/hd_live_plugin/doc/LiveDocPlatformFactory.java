/*
 * Creates a LiveDocPlatformView for each document platform view that Flutter requests, ignoring
 * the view id and the creation arguments, which StandardMessageCodec would decode.
 */
package com.hs.hd_live_plugin.doc;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

public class LiveDocPlatformFactory extends PlatformViewFactory {
    public LiveDocPlatformFactory() {
        super(StandardMessageCodec.INSTANCE);
    }

    @Override
    public PlatformView create(Context context, int viewId, Object o) {
        return new LiveDocPlatformView(context);
    }
}
