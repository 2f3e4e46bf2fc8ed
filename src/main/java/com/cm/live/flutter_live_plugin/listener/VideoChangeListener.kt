/*
 * Relays classroom video events to Flutter, naming each event after its callback and putting mode
 * values into a small JSON map inside jsonData. Callbacks without parameters send an empty
 * jsonData. Every event is dropped while no Flutter listener is attached.
 */
package com.cm.live.flutter_live_plugin.listener

import com.cm.live.flutter_live_plugin.entity.InteractionEntity
import com.google.gson.Gson
import com.zalrerex.sdk.event.OnVideoChangeListener

class VideoChangeListener : BaseEventStreamHandler(), OnVideoChangeListener {
    /**
     * 教室正常开始时的回调
     *
     * mode：当前视频模式
     */
    override fun onVideoStart(mode: Int) {
        // For mode 2, the sent string is the entity JSON, with jsonData holding the text
        // {"mode":2}.
        val map = mutableMapOf("mode" to mode)
        eventSink?.success(
            Gson().toJson(
                InteractionEntity(
                    "onVideoStart",
                    Gson().toJson(map)
                )
            )
        )
    }

    /**
     * 教室正常停止时的回调
     *
     * mode：当前视频模式
     */
    override fun onVideoStop(mode: Int) {
        val map = mutableMapOf("mode" to mode)
        eventSink?.success(
            Gson().toJson(
                InteractionEntity(
                    "onVideoStop",
                    Gson().toJson(map)
                )
            )
        )
    }

    /**
     * 教室模式改变前调用
     *
     * beforeMode：切换前的模式（旧模式）
     * currentMode：切换后的模式（新模式）
     */
    override fun onVideoModeChanging(beforeMode: Int, currentMode: Int) {
        // For beforeMode 1 and currentMode 3, jsonData holds {"beforeMode":1,"currentMode":3};
        // Gson keeps the map's insertion order.
        val map = mutableMapOf("beforeMode" to beforeMode, "currentMode" to currentMode)
        eventSink?.success(
            Gson().toJson(
                InteractionEntity(
                    "onVideoModeChanging",
                    Gson().toJson(map)
                )
            )
        )
    }

    /**
     * 教室模式改变后调用
     */
    override fun onVideoModeChanged() {
        // jsonData here is an empty string, not an empty JSON object, so a receiver that parses
        // jsonData as JSON must handle the empty case.
        eventSink?.success(Gson().toJson(InteractionEntity("onVideoModeChanged", "")))
    }

    /**
     * 教室必须显示摄像头时调用
     */
    override fun onCameraShow() {
        eventSink?.success(Gson().toJson(InteractionEntity("onCameraShow", "")))
    }

    /**
     * 教室必须隐藏摄像头时调用
     */
    override fun onCameraHide() {
        eventSink?.success(Gson().toJson(InteractionEntity("onCameraHide", "")))
    }
}
