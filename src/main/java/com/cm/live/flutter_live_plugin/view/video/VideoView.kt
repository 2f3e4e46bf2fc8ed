/*
 * Gives Flutter an empty FrameLayout as a video platform view and keeps it in ViewManager under
 * the view id while the view is live.
 */
package com.cm.live.flutter_live_plugin.view.video

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.cm.live.flutter_live_plugin.view.ViewManager

import io.flutter.plugin.platform.PlatformView

class VideoView(context: Context, id: Int) : PlatformView {
    var context = context
    var id = id
    private val container = FrameLayout(this.context)
    /**
     * Repeat calls overwrite the same map entry with the same container.
     */
    override fun getView(): View {
        ViewManager.putVideoView(id, container)
        return container
    }

    override fun dispose() {
        ViewManager.removeVideoView(id)
    }
}
