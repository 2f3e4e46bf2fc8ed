/*
 * Maps live room lifecycle callbacks to InteractionEntity JSON with event codes "0" to "5",
 * matching LiveStateEvent's init to member_kick values, and sends them through the sink set in
 * onListen.
 */
package com.cm.live.flutter_live_plugin.listener

import android.util.Log
import com.cm.live.flutter_live_plugin.entity.InteractionEntity
import com.google.gson.Gson
import com.zalrerex.sdk.event.LiveInListener

/**
 * 回调接口
 * */
class RoomInfoEventHandler : BaseEventStreamHandler(), LiveInListener {

    /**
     * Replaces the base no-op: it only logs a non-null argument, and the saved sink stays set
     * afterwards.
     */
    override fun onCancel(msg: Any?) {
        if (msg != null) {
            Log.e("tag", " onCancel ============================   " + msg + " ")

        }
    }

    override fun onLaunch() {
        eventSink?.success(Gson().toJson(InteractionEntity("0","")))
    }

    /**
     * Code "2" is the only one that carries data, the SDK's failure message.
     */
    override fun onInitFail(message: String) {
        eventSink?.success(Gson().toJson(InteractionEntity("2",message)))
    }

    override fun onLiveStart() {
        eventSink?.success(Gson().toJson(InteractionEntity("1","")))
    }

    override fun onLiveStop() {
        eventSink?.success(Gson().toJson(InteractionEntity("3","")))
    }

    override fun memberForceout() {
        eventSink?.success(Gson().toJson(InteractionEntity("4","")))

    }

    override fun memberKick() {
        eventSink?.success(Gson().toJson(InteractionEntity("5","")))
    }
}
