/*
 * Pushes the room's member total to Flutter as a plain integer, not as JSON, through the sink
 * saved in onListen.
 */
package com.cm.live.flutter_live_plugin.listener

import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener

import io.flutter.plugin.common.EventChannel

/**
 * 房间人数监听
 * */
class LiveRoomTotalEvenHandler : EventChannel.StreamHandler, HtDispatchRoomMemberNumListener {
    var eventSink: EventChannel.EventSink? = null
        private set

    override fun onListen(o: Any?, eventSink: EventChannel.EventSink?) {
        this.eventSink = eventSink
    }

    override fun onCancel(o: Any?) {

    }

    /**
     * Nothing is sent until Flutter has started listening.
     */
    override fun updateMemberTotal(total: Int) {
        eventSink?.success(total)
    }

}
