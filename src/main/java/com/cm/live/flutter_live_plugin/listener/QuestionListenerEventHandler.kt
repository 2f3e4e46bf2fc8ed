/*
 * Forwards each non-null question from the SDK to Flutter as Gson JSON, keeping its own sink
 * instead of extending BaseEventStreamHandler.
 */
package com.cm.live.flutter_live_plugin.listener

import com.google.gson.Gson
import com.zalrerex.sdk.event.HtDispatchQuestionListener
import com.zalrerex.sdk.module.QuestionEntity

import io.flutter.plugin.common.EventChannel

/**
 * 问答内容监听
 */
class QuestionListenerEventHandler : HtDispatchQuestionListener, EventChannel.StreamHandler {
    var eventSink: EventChannel.EventSink? = null
        private set


    /**
     * Null questions, and questions that arrive before onListen, are dropped without notice.
     */
    override fun receiveQuestion(questionEntity: QuestionEntity?) {
        questionEntity?.apply {
            val mapToJson = Gson().toJson(this)
            eventSink?.success(mapToJson)
        }
    }

    override fun onListen(o: Any?, eventSink: EventChannel.EventSink?) {
        this.eventSink = eventSink
    }

    override fun onCancel(o: Any?) {

    }

}
