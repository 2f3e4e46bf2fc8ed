/*
 * Creates a PPTView for each Flutter platform view id and ignores the creation arguments; a null
 * context throws NullPointerException.
 */
package com.cm.live.flutter_live_plugin.view.ppt

import android.content.Context

import io.flutter.plugin.common.StandardMessageCodec
import io.flutter.plugin.platform.PlatformView
import io.flutter.plugin.platform.PlatformViewFactory

class PPTViewFactory : PlatformViewFactory(StandardMessageCodec.INSTANCE) {
    override fun create(context: Context?, id: Int, args: Any?): PlatformView =
        PPTView(context!!, id)
}
