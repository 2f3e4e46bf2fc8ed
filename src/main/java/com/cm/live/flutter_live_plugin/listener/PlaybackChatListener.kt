/*
 * Sends the whole playback chat list to Flutter once the SDK reports that messages have loaded, or
 * sends the error text on failure.
 */
package com.cm.live.flutter_live_plugin.listener

import com.cm.live.flutter_live_plugin.entity.InteractionEntity
import com.google.gson.Gson
import com.zalrerex.sdk.data.PlaybackDataManage
import com.zalrerex.sdk.event.HtDispatchPlaybackMsgListener

/**
 * 回放消息的监听（一次性回放全部消息）
 * */
class PlaybackChatListener() : BaseEventStreamHandler(),HtDispatchPlaybackMsgListener{

    override fun getPlaybackMsgSuccess(position: Int) {
        val chartList = PlaybackDataManage.getInstance().chatList
        val gson = Gson()
        // The list is encoded twice: first to JSON, then that text becomes the jsonData string
        // inside the outer entity JSON.
        eventSink?.success(gson.toJson(InteractionEntity("success",gson.toJson(chartList))))
    }

    override fun getPlaybackMsgFail(error: String) {
        eventSink?.success(Gson().toJson(InteractionEntity("fail",error)))
    }
}
