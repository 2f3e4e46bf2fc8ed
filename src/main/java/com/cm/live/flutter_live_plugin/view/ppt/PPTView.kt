/*
 * Gives Flutter a red FrameLayout as a PPT platform view, registered in ViewManager by view id
 * until dispose.
 */
package com.cm.live.flutter_live_plugin.view.ppt

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout

import com.cm.live.flutter_live_plugin.view.ViewManager

import io.flutter.plugin.platform.PlatformView

class PPTView(context: Context, id: Int) : PlatformView {

    private val container = FrameLayout(context).apply {
        setBackgroundColor(Color.RED)
    }

    var id = id

    /**
     * Registration happens here rather than at construction, so getPPTView returns null before
     * Flutter first asks for the view.
     */
    override fun getView(): View {
        ViewManager.putPPTView(id, container)
        return container
    }

    override fun dispose() {
        ViewManager.removePPTView(this.id)
    }
}
