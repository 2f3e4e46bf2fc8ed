/*
 * Reports playback setup to Flutter: event "1" with empty data on success, or event "0" with the
 * SDK's message on failure.
 */
package com.cm.live.flutter_live_plugin.listener

import com.cm.live.flutter_live_plugin.entity.InteractionEntity
import com.google.gson.Gson
import com.zalrerex.sdk.event.PlaybackListener

/**
 * 回放的监听
 * */
class MyPlaybackListener : BaseEventStreamHandler(),PlaybackListener{

    override fun initSuccess() {
        eventSink?.success(Gson().toJson(InteractionEntity("1","")))
    }

    override fun onInitFail(msg: String) {
        eventSink?.success(Gson().toJson(InteractionEntity("0",msg)))
    }
}
