/*
 * Bridges a live-class SDK (HtSdk) to Flutter: init() starts either a live room or a playback
 * session, then registers SDK listeners that turn SDK events into JSON strings pushed through
 * lazily created event-stream handlers. The other public methods serve Flutter method-channel
 * calls: they call the SDK and answer the MethodChannel.Result from the SDK callback. Most event
 * forwarding and several replies are posted to a Handler bound to the looper captured when this
 * object is first initialised, so the Flutter-facing sink and result calls run on that thread.
 * init() must run before the listeners or SDK actions are used.
 */
package com.cm.live.flutter_live_plugin

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.cm.live.flutter_live_plugin.entity.InteractionEntity
import com.cm.live.flutter_live_plugin.listener.BaseEventStreamHandler
import com.cm.live.flutter_live_plugin.listener.ChatMessageListener
import com.cm.live.flutter_live_plugin.listener.LiveRoomTotalEvenHandler
import com.cm.live.flutter_live_plugin.listener.MyPlaybackListener
import com.cm.live.flutter_live_plugin.listener.PlaybackChatListener
import com.cm.live.flutter_live_plugin.listener.QuestionListenerEventHandler
import com.cm.live.flutter_live_plugin.listener.RoomInfoEventHandler
import com.cm.live.flutter_live_plugin.listener.VideoChangeListener
import com.cm.live.flutter_live_plugin.view.ViewManager
import com.google.gson.Gson
import com.zalrerex.sdk.HtSdk
import com.zalrerex.sdk.consts.TFMode
import com.zalrerex.sdk.data.PlaybackDataManage
import com.zalrerex.sdk.event.Callback
import com.zalrerex.sdk.event.HtVoteListener
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback
import com.zalrerex.sdk.event.OnSetNetworkCallback
import com.zalrerex.sdk.module.ChatEntity
import com.zalrerex.sdk.module.NetItem
import com.zalrerex.sdk.module.NetWorkEntity
import com.zalrerex.sdk.module.VoteEntity
import com.zalrerex.sdk.module.VotePubEntity
import io.flutter.plugin.common.MethodChannel
import org.json.JSONObject

object LiveHelp {
    /**
     * Captured once, when LiveHelp is first touched; the !! throws if that thread has no Looper,
     * and every later post lands on that same thread.
     */
    private val handler: Handler = Handler(Looper.myLooper()!!)
    private var htSdk: HtSdk = HtSdk.getInstance()

    /**
     * Each stream handler is built on first access, so the instance handed to the SDK here is the
     * same one reached later through these properties; an event whose handler has no active
     * eventSink is dropped.
     */
    val roomInfoEventHandler: RoomInfoEventHandler by lazy {
        RoomInfoEventHandler()
    }

    val liveVideoModelChangeHandler: VideoChangeListener by lazy {
        VideoChangeListener()
    }

    /**
     * Unlike its neighbours this one is created eagerly and is a var, so reassigning it only
     * affects registrations made after the change.
     */
    var roomMemberTotalEventHandler: LiveRoomTotalEvenHandler = LiveRoomTotalEvenHandler()

    val chatMessageEventHandler: ChatMessageListener by lazy {
        ChatMessageListener()
    }

    val chatMessageDelEventHandler: BaseEventStreamHandler by lazy {
        BaseEventStreamHandler()
    }
    val chatDisableHandler: BaseEventStreamHandler by lazy {
        BaseEventStreamHandler()
    }
    val chatNoticeEventHandler: BaseEventStreamHandler by lazy {
        BaseEventStreamHandler()
    }
    val questionListenerEventHandler: QuestionListenerEventHandler by lazy {
        QuestionListenerEventHandler()
    }
    val questionDeleteEventHandler: BaseEventStreamHandler by lazy {
        BaseEventStreamHandler()
    }
    val signEventHandler: BaseEventStreamHandler by lazy {
        BaseEventStreamHandler()
    }
    val rollAnnounceEventHandler: BaseEventStreamHandler by lazy {
        BaseEventStreamHandler()
    }
    val noticeEventHandler: BaseEventStreamHandler by lazy {
        BaseEventStreamHandler()
    }
    val voteEventHandler: BaseEventStreamHandler by lazy {
        BaseEventStreamHandler()
    }
    val playbackInitEventHandler: MyPlaybackListener by lazy {
        MyPlaybackListener()
    }
    val playTimeEventHandler: BaseEventStreamHandler by lazy {
        BaseEventStreamHandler()
    }
    val playbackVideoChangeEventHandler: BaseEventStreamHandler by lazy {
        BaseEventStreamHandler()
    }
    val playbackChatChangeEventHandler: PlaybackChatListener by lazy {
        PlaybackChatListener()
    }

    /**
     * 加入房间，直播回放初始化
     * [model] 0 直播 1回放
     */
    fun init(context: Context, videoViewId: Int, pptViewId: Int, token: String, model: Int) {
        val pptView = ViewManager.getPPTView(pptViewId)
        val videoView = ViewManager.getVideoView(videoViewId)

        // Any model other than 0 is treated as playback, e.g. model = 2 selects PLAYBACK_NORMAL
        // and the playback listeners.
        val mode = if (model == 0) {
            TFMode.LIVE_NORMAL
        } else {
            TFMode.PLAYBACK_NORMAL
        }

        // The SDK is initialised before its listeners are attached, and onResume is called only
        // after that, so events fired at start-up already find their handlers.
        htSdk = HtSdk.getInstance()
        htSdk.init(context, pptView, videoView, token, mode)
        if (model == 0) {
            initEvent()
        }else{
            initPlayListener()
        }
        htSdk.onResume()
    }

    /**
     * 注册直播监听
     */
    private fun initEvent() {
        htSdk.setLiveListener(roomInfoEventHandler)
        htSdk.setOnVideoChangeListener(liveVideoModelChangeHandler)
        htSdk.setHtDispatchRoomMemberNumListener(roomMemberTotalEventHandler)
        htSdk.setHtDispatchChatMessageListener(chatMessageEventHandler)
        htSdk.setOnDeleteChatMessageListener { s ->
            sendInteractionEvent(chatMessageDelEventHandler, s)
        }
        htSdk.setHtDispatchQuestionListener(questionListenerEventHandler)

        // Each argument is expected to be a JSONObject shaped like {"args":{"qid":"..."}}; only a
        // non-empty qid is sent, as a bare string rather than as JSON.
        htSdk.on("question:delete") { args ->
            for (arg in args) {
                val json = arg as JSONObject
                val qid = json.optJSONObject("args").optString("qid", "")
                if (!TextUtils.isEmpty(qid)) {
                    handler.post {
                        questionDeleteEventHandler.eventSink?.success(qid)
                    }
                }
            }
        }
        htSdk.setHtDispatchNoticeListener { entity ->
            sendInteractionEvent(noticeEventHandler, entity)
        }
        htSdk.setHtBroadcastListener { entity ->
            sendInteractionEvent(chatNoticeEventHandler, entity)
        }
        htSdk.setHtDispatchRollAnnounceListener { entity ->
            sendInteractionEvent(rollAnnounceEventHandler, entity)
        }
        // The event's numeric xid is turned into a string and matched against the current user's
        // xid, so only a ban aimed at this user is forwarded; e.g. xid 42 matches user.xid "42". A
        // missing xid reads as 0.
        htSdk.on("chat:disable") { args ->
            for (arg in args) {
                val json = arg as JSONObject
                val xid = json.optJSONObject("args").optInt("xid")
                val roomInfo = htSdk.roomInfo
                if (roomInfo != null && roomInfo.user != null && roomInfo.user.xid == xid.toString()) {
                    val map = mutableMapOf(
                        "event" to "chat:disable",
                        "state" to 1
                    )
                    // Disable, enable and disable-all all share chatDisableHandler; Flutter tells
                    // them apart by the "event" key, with state 1 for disabled and 0 for enabled
                    // here.
                    sendInteractionEvent(chatDisableHandler, map)
                }
            }
        }
        htSdk.on("chat:enable") { args ->
            for (arg in args) {
                val json = arg as JSONObject
                val xid = json.optJSONObject("args").optInt("xid")
                val roomInfo = htSdk.roomInfo
                if (roomInfo != null && roomInfo.user != null && roomInfo.user.xid == xid.toString()) {
                    val map = mutableMapOf(
                        "event" to "chat:enable",
                        "state" to 0
                    )
                    sendInteractionEvent(chatDisableHandler, map)
                }
            }
        }
        // No user check here: the room-wide status value is passed straight through as "state",
        // and it reads as 0 when "status" is missing.
        htSdk.on("chat:disable:all") { args ->
            for (arg in args) {
                val json = arg as JSONObject
                val xid = json.optJSONObject("args").optInt("status")
                val map = mutableMapOf(
                    "event" to "chat:disable:all",
                    "state" to xid
                )
                sendInteractionEvent(chatDisableHandler, map)
            }
        }
        htSdk.on("sign:new") { args ->
            for (arg in args) {
                val json = arg as JSONObject
                // An argument without args.data is skipped with continue, and the remaining
                // arguments are still processed.
                val data = json.optJSONObject("args")?.optJSONObject("data") ?: continue
                sendInteractionMapEvent(signEventHandler, "sign:new", data.toString())
            }
        }
        htSdk.on("sign:end") { args ->
            args?.let {
                for (arg in args) {
                    val json = arg as JSONObject
                    val data = json.optJSONObject("args")?.optJSONObject("data") ?: continue
                    sendInteractionMapEvent(signEventHandler, "sign:end", data.toString())
                }
            }
        }
        // The vote entity is serialised first and then wrapped, so the outer JSON carries the
        // inner JSON as an escaped string, e.g. {"...":"vote_start","...":"{\"...\":...}"}.
        htSdk.setHtVoteListener(object : HtVoteListener {
            override fun voteStart(voteEntity: VoteEntity) {
                handler.post {
                    val json = Gson().toJson(voteEntity)
                    val data = InteractionEntity("vote_start", json)
                    voteEventHandler.eventSink?.success(Gson().toJson(data))
                }
            }

            override fun voteStop(votePubEntity: VotePubEntity) {
                handler.post {
                    val json = Gson().toJson(votePubEntity)
                    val data = InteractionEntity("vote_stop", json)
                    voteEventHandler.eventSink?.success(Gson().toJson(data))
                }
            }

        })
    }

    private fun initPlayListener() {
        htSdk.setPlaybackListener(playbackInitEventHandler)
        // The status is sent as {"status":<isplaying>} plus "msg" only when a message is present.
        htSdk.setOnVideoStatusChangeListener { isplaying, msg ->
            val map = mutableMapOf<String, Any>()
            map["status"] = isplaying
            msg?.let {
                map["msg"] = it
            }
            playbackVideoChangeEventHandler.eventSink?.success(Gson().toJson(map))
        }
        // The play-time value goes to the sink as it is, with no JSON wrapping.
        htSdk.setUpdatePlayTimeListener {
            playTimeEventHandler.eventSink?.success(it)
        }
        // The playback chat listener is registered on PlaybackDataManage, not on HtSdk.
        PlaybackDataManage.getInstance().setChatListener(playbackChatChangeEventHandler)
    }

    /**
     * Serialises any value with Gson on the handler's thread; the maps built in initEvent become
     * JSON objects such as {"event":"chat:enable","state":0}.
     */
    private fun sendInteractionEvent(eventHandler: BaseEventStreamHandler, entity: Any) {
        handler.post {
            eventHandler.eventSink?.success(Gson().toJson(entity))
        }
    }

    /**
     * dataJson is already JSON text, so it ends up as an escaped string inside the
     * InteractionEntity JSON rather than as a nested object.
     */
    private fun sendInteractionMapEvent(
        eventHandler: BaseEventStreamHandler,
        event: String,
        dataJson: String
    ) {
        handler.post {
            val interact = InteractionEntity(event, dataJson)
            eventHandler.eventSink?.success(Gson().toJson(interact))
        }
    }

    /**
     * 获取当前课程的状态
     */
    fun getInitLiveStatus(result: MethodChannel.Result) {
        // Returns the SDK's current value without waiting for a callback.
        result.success(htSdk.initLiveStatus)
    }

    /**
     * 获取房间信息
     */
    fun getRoomInfo(result: MethodChannel.Result) {
        val roomInfo = htSdk.roomInfo
        // Replies with null when the SDK has no room info yet, otherwise with the room info as
        // JSON.
        result.success(roomInfo?.let { Gson().toJson(it) })
    }

    /**
     * [msg] 发送的消息
     * [methodResult] 是否发生成功的结果回调
     */
    fun sendChatMessage(msg: String, methodResult: MethodChannel.Result) {
        // Both outcomes reply through success: code "1" with an empty message, or code "0" with
        // the SDK's failure text, so the Flutter side must parse the code instead of expecting an
        // error.
        htSdk.emit("chat:send", msg, object : Callback<Any> {
            override fun success(obj: Any?) {
                methodResult.success(Gson().toJson(InteractionEntity("1", "")))
            }

            override fun failed(msg: String) {
                methodResult.success(Gson().toJson(InteractionEntity("0", msg)))
            }
        })
    }

    /**
     * 发送提问
     */
    fun questionAsk(questionAsk: String, methodResult: MethodChannel.Result) {
        // Uses the same "1"/"0" reply shape as sendChatMessage, but posts the reply to the
        // captured handler thread.
        HtSdk.getInstance().emit("question:ask", questionAsk, object : Callback<Any> {
            override fun success(result: Any?) {
                handler.post {
                    methodResult.success(Gson().toJson(InteractionEntity("1", "")))
                }
            }

            override fun failed(failed: String) {
                handler.post {
                    methodResult.success(Gson().toJson(InteractionEntity("0", failed)))
                }
            }
        })
    }

    /**
     * 发送私聊消息
     * @param toXid  私聊目标对象的xid
     * @param msg    消息内容
     */
    fun sendChatPrivate(toXid: Int, msg: String, result: MethodChannel.Result) {
        // Replies with a plain boolean, true on success and false on failure; the returned
        // ChatEntity is not passed back.
        htSdk.sendChatPrivate(toXid, msg, object : Callback<ChatEntity> {
            override fun success(chatResult: ChatEntity?) {
                result.success(true)
            }

            override fun failed(failed: String?) {
                result.success(false)
            }
        })
    }

    /**
     * 签到
     */
    fun signIn(id: String, methodResult: MethodChannel.Result) {
        // The sign id goes to the SDK wrapped as {"sign_id": id}.
        val json = JSONObject()
        json.put("sign_id", id)
        HtSdk.getInstance().emit("sign:in", json, object : Callback<Any> {
            override fun success(result: Any?) {
                handler.post {
                    methodResult.success(true)
                }
            }

            override fun failed(failed: String?) {
                handler.post {
                    methodResult.success(false)
                }
            }
        })
    }

    /**
     * 获取网络
     */
    fun getNetworkList(methodResult: MethodChannel.Result) {
        htSdk.getNetworkList(object : OnGetNetworkChoicesCallback {
            override fun onGetChoicesSuccess(netWorkEntity: NetWorkEntity?) {
                // When the list of CDN items is empty, the result is null, the same as on error. A
                // null netWorkEntity also yields null here, so the !! below never sees null.
                if (netWorkEntity == null || netWorkEntity.cdnItems.isEmpty()) {
                    methodResult.success(null)
                    return
                }
                // Each CDN item is reduced to its operators value, giving a reply like
                // {"network":...,"data":[...]} with one entry per item, in the SDK's order.
                val network = netWorkEntity!!.network
                val cdnItems = netWorkEntity.cdnItems
                val data = cdnItems.map {
                    it.operators
                }.toList()
                val result = mutableMapOf(
                    "network" to network,
                    "data" to data
                )
                methodResult.success(Gson().toJson(result))
            }

            override fun onGetChoicesError(msg: String?) {
                // Errors give the same null reply as the empty case, so the caller cannot tell
                // them apart.
                methodResult.success(null)
            }

        })
    }

    /**
     * linePosition is passed unchanged to the SDK together with a NetItem built from name and key,
     * and the boolean reply is posted to the handler thread.
     */
    fun setNetwork(linePosition: Int, name: String, key: String, methodResult: MethodChannel.Result) {
        val netItem = NetItem().apply {
            this.name = name
            this.key = key
        }
        htSdk.setNetwork(linePosition, netItem, object : OnSetNetworkCallback{
            override fun onSwitchSuccess() {
                handler.post {
                    methodResult.success(true)
                }
            }

            override fun onSwitchError(msg: String?) {
                handler.post {
                    methodResult.success(false)
                }
            }
        })
    }

    fun sendVote(vid: String, opts: String, methodResult: MethodChannel.Result) {
        // vid and opts go to the SDK unchanged, and the reply uses the same "1"/"0"
        // InteractionEntity shape as the chat and question calls.
        htSdk.sendVote(vid, opts, object : Callback<Any> {
            override fun success(result: Any?) {
                handler.post {
                    methodResult.success(Gson().toJson(InteractionEntity("1", "")))
                }
            }

            override fun failed(failed: String) {
                handler.post {
                    methodResult.success(Gson().toJson(InteractionEntity("0", failed)))
                }
            }

        })
    }
}
