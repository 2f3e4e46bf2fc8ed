/*
 * Gives Flutter an empty FrameLayout as a whiteboard platform view. getView stores it in
 * ViewManager under the view id and dispose removes it, so lookups return null afterwards.
 */
package com.cm.live.flutter_live_plugin.view.whiteboard

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.cm.live.flutter_live_plugin.view.ViewManager

import io.flutter.plugin.platform.PlatformView

class WhiteboardView(context: Context, id: Int) : PlatformView {

    var id = id
    private val container = FrameLayout(context)
    override fun getView(): View {
        ViewManager.putWhiteboardView(id, container)
        return container
    }

    override fun dispose() {
        ViewManager.removeWhiteboardView(id)
    }
}
