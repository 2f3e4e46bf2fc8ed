/*
 * Creates a VideoView for each platform view id Flutter requests and leaves args unused; the !!
 * makes a null context throw NullPointerException.
 */
package com.cm.live.flutter_live_plugin.view.video

import android.content.Context

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class VideoViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, id: Int, args: Any?): PlatformView {
        return VideoView(context!!, id)
    }
}
