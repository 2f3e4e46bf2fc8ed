/*
 * Stores the sink Flutter hands over in onListen so subclasses can push events; onCancel leaves
 * that sink in place.
 */
package com.cm.live.flutter_live_plugin.listener

import io.flutter.plugin.common.EventChannel

/**
 * 基础类
 * */
open class BaseEventStreamHandler : EventChannel.StreamHandler {
    var eventSink: EventChannel.EventSink? = null
        private set

    override fun onListen(o: Any?, eventSink: EventChannel.EventSink?) {
        this.eventSink = eventSink
    }

    override fun onCancel(o: Any?) {}
}
