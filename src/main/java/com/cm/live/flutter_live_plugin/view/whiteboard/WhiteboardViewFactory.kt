/*
 * Creates a WhiteboardView for each platform view id Flutter requests and ignores the creation
 * arguments; a null context throws NullPointerException.
 */
package com.cm.live.flutter_live_plugin.view.whiteboard

import android.content.Context

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class WhiteboardViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, id: Int, args: Any?): PlatformView =
        WhiteboardView(context!!, id)
}
