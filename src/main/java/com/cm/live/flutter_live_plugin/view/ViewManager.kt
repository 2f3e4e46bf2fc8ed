/*
 * Holds a separate map per kind (video, PPT, whiteboard) from Flutter platform view id to that
 * view's container layout. Each view adds its container in getView and drops it in dispose, so
 * other code can fetch the container by id.
 */
package com.cm.live.flutter_live_plugin.view

import android.view.ViewGroup

object ViewManager {
    private val videoMap: MutableMap<Int, ViewGroup> = mutableMapOf()
    private val pptMap: MutableMap<Int, ViewGroup> = mutableMapOf()
    private val whiteboardViewMap: MutableMap<Int, ViewGroup> = mutableMapOf()

    /**
     * A second put with the same id replaces the earlier container.
     */
    fun putVideoView(id: Int, view: ViewGroup) {
        videoMap[id] = view
    }

    fun removeVideoView(id: Int) {
        videoMap.remove(id)
    }

    fun getVideoView(id: Int): ViewGroup? {
        return videoMap[id]
    }

    fun putPPTView(id: Int, view: ViewGroup) {
        pptMap[id] = view
    }

    fun getPPTView(id: Int): ViewGroup? {
        return pptMap[id]
    }

    fun removePPTView(id: Int) {
        pptMap.remove(id)
    }


    fun putWhiteboardView(id: Int, view: ViewGroup) {
        whiteboardViewMap[id] = view
    }

    fun getWhiteboardView(id: Int): ViewGroup? {
        return whiteboardViewMap[id]
    }

    fun removeWhiteboardView(id: Int) {
        whiteboardViewMap.remove(id)
    }
}
