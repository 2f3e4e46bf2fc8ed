/*
 * Forwards each non-null chat message from the SDK to Flutter as Gson JSON; null messages, and
 * messages that arrive before Flutter listens, are dropped.
 */
package com.cm.live.flutter_live_plugin.listener

import com.google.gson.Gson
import com.zalrerex.sdk.event.HtDispatchChatMessageListener
import com.zalrerex.sdk.module.ChatEntity

/**
 * 聊天内容监听
 * */
class ChatMessageListener() : BaseEventStreamHandler(), HtDispatchChatMessageListener {

    override fun receiveChatMessage(chatEntity: ChatEntity?) {
        chatEntity?.apply {
            val mapToJson = Gson().toJson(this)
            eventSink?.success(mapToJson)
        }
    }
}
