/*
 * Connects Dart code to a native live-streaming and playback SDK through one method channel, a set
 * of event channels and three platform view factories, all registered in onAttachedToEngine. Each
 * method call goes to onMethodCall, which dispatches on the method name to HtSdk, LiveHelp,
 * PlaybackDataManage, PlaybackInfo or ViewManager, and replies through the Result. The event
 * streams are served by handler objects kept in LiveHelp, so native events reach Dart only through
 * those shared handlers. The context field is set only in onAttachedToActivity, so "init" must
 * come after the plugin is attached to an activity. Playback lists and playback info go back to
 * Dart as JSON strings built with Gson.
 */
package com.cm.live.flutter_live_plugin

import android.content.Context
import android.util.Log
import android.view.ViewGroup

import com.cm.live.flutter_live_plugin.view.ViewManager
import com.cm.live.flutter_live_plugin.view.ppt.PPTViewFactory
import com.cm.live.flutter_live_plugin.view.video.VideoViewFactory
import com.cm.live.flutter_live_plugin.view.whiteboard.WhiteboardViewFactory
import com.google.gson.Gson
import com.zalrerex.liblog.ZalreRexLogger
import com.zalrerex.sdk.HtSdk
import com.zalrerex.sdk.data.PlaybackDataManage
import com.zalrerex.sdk.module.PlaybackInfo

import io.flutter.embedding.engine.plugins.FlutterPlugin
import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding
import io.flutter.embedding.engine.plugins.activity.ActivityAware
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding
import io.flutter.plugin.common.EventChannel
import io.flutter.plugin.common.MethodCall
import io.flutter.plugin.common.MethodChannel
import io.flutter.plugin.common.MethodChannel.MethodCallHandler
import io.flutter.plugin.common.MethodChannel.Result

/** FlutterLivePlugin */
class FlutterLivePlugin : FlutterPlugin, MethodCallHandler, ActivityAware {
  /// The MethodChannel that will the communication between Flutter and native Android
  ///
  /// This local reference serves to register the plugin with the Flutter Engine and unregister it
  /// when the Flutter Engine is detached from the Activity
  private lateinit var channel: MethodChannel
  /**
   * Holds the application context captured in onAttachedToActivity and passed to LiveHelp.init.
   * Because it is lateinit, reading it before an activity is attached throws
   * UninitializedPropertyAccessException.
   */
  private lateinit var context:Context

  override fun onAttachedToEngine(flutterPluginBinding: FlutterPluginBinding) {
    // The channel name must match the one the Dart side opens, or calls will never reach
    // onMethodCall.
    channel = MethodChannel(flutterPluginBinding.binaryMessenger, "flutter_live_plugin")
    channel.setMethodCallHandler(this)
    //以下是注册相关
    flutterPluginBinding.platformViewRegistry.registerViewFactory("video_type",
            VideoViewFactory()
    )
    // The view type strings "video_type", "ppt_type" and "whiteboard_type" are the keys Dart uses
    // to create each platform view.
    flutterPluginBinding.platformViewRegistry.registerViewFactory("ppt_type",
            PPTViewFactory()
    )
    flutterPluginBinding.platformViewRegistry.registerViewFactory("whiteboard_type",
            WhiteboardViewFactory()
    )
    // The EventChannel objects are not stored. Each stays alive through its binding, while the
    // handler it streams to lives in LiveHelp and is shared with the code that emits the events.
    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_room_state_event")
            .setStreamHandler(LiveHelp.roomInfoEventHandler)
    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_video_change_event")
            .setStreamHandler(LiveHelp.liveVideoModelChangeHandler)
    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_room_total_event")
            .setStreamHandler(LiveHelp.roomMemberTotalEventHandler)
    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_chat_message_event")
            .setStreamHandler(LiveHelp.chatMessageEventHandler)
    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_chat_message_del_event")
            .setStreamHandler(LiveHelp.chatMessageDelEventHandler)
    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_chat_disable_event")
            .setStreamHandler(LiveHelp.chatDisableHandler)

    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_chat_notice_event")
            .setStreamHandler(LiveHelp.chatNoticeEventHandler)

    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_sign_event")
            .setStreamHandler(LiveHelp.signEventHandler)

    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_roll_announce_event")
            .setStreamHandler(LiveHelp.rollAnnounceEventHandler)

    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_notice_event")
            .setStreamHandler(LiveHelp.noticeEventHandler)

    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_question_event")
            .setStreamHandler(LiveHelp.questionListenerEventHandler)

    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_question_delete_event")
            .setStreamHandler(LiveHelp.questionDeleteEventHandler)

    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_live_vote_event")
            .setStreamHandler(LiveHelp.voteEventHandler)

    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_playback_time_event")
            .setStreamHandler(LiveHelp.playTimeEventHandler)

    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_playback_init_event")
            .setStreamHandler(LiveHelp.playbackInitEventHandler)

    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_playback_video_change_event")
            .setStreamHandler(LiveHelp.playbackVideoChangeEventHandler)


    EventChannel(flutterPluginBinding.binaryMessenger,"flutter_playback_chat_change_event")
            .setStreamHandler(LiveHelp.playbackChatChangeEventHandler)

  }

  /**
   * Every branch that calls result.success or notImplemented answers the call directly. Branches
   * that pass result on to LiveHelp leave the reply to LiveHelp.
   */
  override fun onMethodCall(call: MethodCall, result: Result) {
    when (call.method) {
      "init" -> {
        //进入直播时调用该初始化方法
        val token: String? = call.argument<String>("token")
        // The null check below covers only token and model, so callers must always send both view
        // ids. Otherwise the !! on them throws NullPointerException.
        val videoViewId: Int? = call.argument<Int>("video_view_id")
        val pptViewId: Int? = call.argument<Int>("ppt_view_id")
        // The argument key is "model", not "mode".
        val mode: Int? = call.argument<Int>("model")
        if (token != null && mode != null) {
          LiveHelp.init(context, videoViewId!!, pptViewId!!, token, mode)
          result.success(true)
        } else {
          result.success(false)
        }
      }
      "getToken" -> {
        val inviteCode: String? = call.argument<String>("id")
        val inviteKey: String? = call.argument<String>("pwd")
      }
      "setVideoViewContainer" -> {
        val containerId :Int? = call.argument<Int>("view_id")
        val containerType :String? = call.argument<String>("container_type")

        if (containerId != null){
          var container: ViewGroup? = null
          // Any container_type other than "ppt", including a missing one, selects the video view.
          if (containerType == "ppt"){
             container = ViewManager.getPPTView(containerId)
          }else{
            container = ViewManager.getVideoView(containerId)
          }
          HtSdk.getInstance().setVideoViewContainer(container)
          // The reply is true whenever view_id is present, even if ViewManager returned no view
          // for that id.
          result.success(true)
        }else{
          result.success(false)
        }
      }
      "setVideoScaleMode" -> {
        val videoAspectModel: Int? = call.argument("scale_model")
        // A missing "scale_model" falls back to mode 1. The result is always true on this branch.
        HtSdk.getInstance().setVideoScaleMode(videoAspectModel ?: 1)
        result.success(true)
      }
      "getInitLiveStatus" -> {
        // LiveHelp produces and sends the reply for this call itself.
        LiveHelp.getInitLiveStatus(result)
      }
      "onResume" -> {
        // onResume, onStop, onPause and release are lifecycle calls the Dart side forwards to the
        // SDK singleton.
        HtSdk.getInstance().onResume()
        result.success(true)
      }
      "getRoomInfo" -> {
        LiveHelp.getRoomInfo(result)

      }
      "signIn" -> {
        val signId:String? = call.argument<String>("sign_id")
        if (signId != null){
          LiveHelp.signIn(signId,result)
        }else{
          result.success(false)
        }
      }
      "getNetworkList" -> {
        LiveHelp.getNetworkList(result)
      }
      "setNetwork" -> {
        val linePosition:Int? = call.argument<Int>("linePosition")
        val lineName:String? = call.argument<String>("name")
        val currentLine:String? = call.argument<String>("key")
        if (linePosition != null && lineName != null && currentLine != null){
          // The Dart keys "linePosition", "name" and "key" carry the line index, the line name and
          // the current line identifier.
          LiveHelp.setNetwork(linePosition,lineName,currentLine,result)
        }
      }
      "sendChatMessage" -> {
        val msg:String? = call.argument<String>("msg")
        if (msg != null){
          LiveHelp.sendChatMessage(msg,result)
        }else{
          result.success(false)
        }
      }
      "sendChatPrivate" -> {
        val msg:String? = call.argument<String>("msg")
        val toXid:Int? = call.argument<Int>("toXid")
        if (msg != null && toXid != null){
          LiveHelp.sendChatPrivate(toXid,msg,result)
        }else{
          result.success(false)
        }
      }
      "questionAsk" -> {
        val msg:String? = call.argument<String>("content")
        if (msg != null){
          LiveHelp.questionAsk(msg,result)
        }
      }
      "sendVote" -> {
        val voteId:String? = call.argument<String>("vid")
        val voteOps:String? = call.argument<String>("opts")
        if (voteId != null && voteOps != null){
          // The opts string is wrapped in square brackets before it is sent. For example, opts
          // "1,2" becomes "[1,2]".
          LiveHelp.sendVote(voteId,"[$voteOps]",result)
        }
      }
      "exchangeVideoAndWhiteboard" -> {
        HtSdk.getInstance().exchangeVideoAndWhiteboard()
        result.success(true)
      }
      "setPlaybackPlaySpeed" -> {
        // Speed comes in as a string and is parsed with toFloat. For example, "1.5" becomes 1.5f,
        // while a non-numeric string throws NumberFormatException.
        val speedString :String? = call.argument("speed")
        if(speedString != null){
          val speed :Float = speedString.toFloat()
          HtSdk.getInstance().setPlaybackPlaySpeed(speed)
          result.success(true)
        }else{
          result.success(false)
        }
      }
      "reload" -> {
        HtSdk.getInstance().reload()
        result.success(true)
      }
      "getRawQuestionList" -> {
        // The three playback list calls each serialize a PlaybackDataManage list to a JSON string
        // with a new Gson instance. Dart must decode the string it receives.
        val questionList = PlaybackDataManage.getInstance().rawQuestionList
        val gson = Gson()
        val questionListString = gson.toJson(questionList)
        result.success(questionListString)
      }
      "getPlaybackChat" -> {
        val chatList = PlaybackDataManage.getInstance().chatList
        val gson = Gson()
        val chatListString = gson.toJson(chatList)
        result.success(chatListString)
      }
      "getChapterList" -> {
        val chapterList = PlaybackDataManage.getInstance().chapterList
        val gson = Gson()
        val chapterListString = gson.toJson(chapterList)
        result.success(chapterListString)
      }
      "playbackResume" -> {
        HtSdk.getInstance().playbackResume()
        result.success(true)
      }
      "playbackSeekTo" -> {
        val seekTo : String? = call.argument("duration")
        // The duration string must hold a whole number. For example, "120000" becomes 120000L,
        // while "1.5" makes toLong throw NumberFormatException. A missing argument gives null and
        // a false reply.
        val seekToLong: Long? = seekTo?.toLong()
        if (seekToLong != null){
          HtSdk.getInstance().playbackSeekTo(seekToLong)
          result.success(true)
        }else{
          result.success(false)
        }

      }
      "onStop" -> {
        HtSdk.getInstance().onStop()
        result.success(true)
      }
      "getPlaybackInfo" -> {
        val playBackInfo = PlaybackInfo.getInstance()
        // The five fields are gathered into a map so that Gson emits one JSON object with keys
        // durationLong, isAlbum, currentAlbumIndex, title and liveId.
        val dataMap = mutableMapOf<String,Any>()
        dataMap["durationLong"] = playBackInfo.durationLong
        dataMap["isAlbum"] = playBackInfo.isAlbum
        dataMap["currentAlbumIndex"] = playBackInfo.currentAlbumIndex
        dataMap["title"] = playBackInfo.title
        dataMap["liveId"] = playBackInfo.liveId
        val gson = Gson()
        val jsonString = gson.toJson(dataMap)
        result.success(jsonString)
      }
      "playbackPause" -> {
        HtSdk.getInstance().playbackPause()
        result.success(true)
      }
      "onPause" -> {
        HtSdk.getInstance().onPause()
        result.success(true)
      }
      "release" -> {
        HtSdk.getInstance().release()
        result.success(true)
      }
      "getViewInfo" -> {
        // This call is only diagnostic. It logs the PPT view's height, width and child count. The
        // safe calls log "null" when no view has this id, and the reply is true either way.
        val id :Int? = call.argument("id")
        if (id != null){
          val view= ViewManager.getPPTView(id)
          Log.e("tag","view 高度 = ${view?.height} 宽度 = ${view?.width}  child count = ${view?.childCount}")
          result.success(true)
        }else{
          result.success(false)
        }
      }
      else -> {
        // Unknown method names get notImplemented, which the Dart side receives as a
        // MissingPluginException.
        result.notImplemented()
      }
    }
  }

  /**
   * Only the method handler is cleared here. The event channel handlers in LiveHelp and the view
   * factories registered on attach are left as they are.
   */
  override fun onDetachedFromEngine(binding: FlutterPluginBinding) {
    channel.setMethodCallHandler(null)
  }

  override fun onAttachedToActivity(binding: ActivityPluginBinding) {
    // The application context is stored rather than the activity, so the reference stays valid
    // across activity recreation.
    context = binding.activity.applicationContext
    // Console output for the SDK logger is turned on each time an activity is attached.
    ZalreRexLogger.setConsoleEnable(true)//设置支持命令行日志输出
  }

  /**
   * These callbacks leave context unchanged. Because it holds the application context, it stays
   * usable after a configuration change or detach.
   */
  override fun onDetachedFromActivityForConfigChanges() {

  }

  override fun onReattachedToActivityForConfigChanges(binding: ActivityPluginBinding) {

  }

  override fun onDetachedFromActivity() {

  }
}
