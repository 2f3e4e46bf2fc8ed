/*
 * Turns the inherited socket client into one shared instance that sends JSON payloads over the
 * socket and turns incoming socket events into calls on listener objects. Callers set listeners
 * through the setters, and each event handler reads those fields when the event arrives, so an
 * event that comes while its listener is null is dropped. The send methods build a JSON string
 * with buildChatPayload or buildBroadcastPayload, emit it with an acknowledgement on the default
 * channel, and map the Boolean ack to onSuccess or to onFailure with an error code. listenForEvent
 * and setResponseListener register their socket handlers only once the connect listener reports
 * success.
 */
package com.bokecc.sskt.base.im;

import com.bokecc.common.utils.Tools;
import com.bokecc.socket.emitter.Emitter;
import com.bokecc.sskt.base.R;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.im.listener.CCLitterBoardEventListener;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
import com.bokecc.sskt.base.im.listener.CCSocketListener;
import com.bokecc.sskt.base.im.manager.AckCallback;
import com.bokecc.sskt.base.im.manager.MessageListRequest;
import com.bokecc.sskt.base.im.manager.ResponseListener;
import com.bokecc.sskt.base.im.manager.ResultCallback;
import com.bokecc.sskt.base.push.listener.CCReenterListener;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * desc   : IM处理单例类
 */

public class ImManager extends ImSocketClient {

    private static final String TAG = "CCIMManager";
    /**
     * The holder class is loaded on the first getInstance call, so the JVM's class initialization
     * creates the single ImManager exactly once, without explicit locking.
     */
    private static class InstanceHolder {
        private static ImManager instance = new ImManager();
    }

    public static ImManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * These listener fields are read at event time by the handlers below; replacing one takes
     * effect on the next event, and setting it to null silences that group of events.
     */
    private CCSocketListener socketListener;
    private CCPracticeListener practiceListener;
    private CCReenterListener reenterListener;
    private CCLitterBoardEventListener litterBoardListener;

    public void setSocketListener(CCSocketListener listener) {
        this.socketListener = listener;
    }

    public void setPracticeListener(CCPracticeListener practiceListener) {
        this.practiceListener = practiceListener;
    }

    public void setLitterBoardEventListener(CCLitterBoardEventListener litterBoardListener) {
        this.litterBoardListener = litterBoardListener;
    }
    
    //设置断流重连监听
    public void setCcReenterListener(CCReenterListener reenterListener) {
        this.reenterListener = reenterListener;
    }

    /**************************
     * 自定义频道定义在此处
     *  eventPrefix 交互事件接收
     *
     **************************/

    // 默认频道 用于发送带回执的消息
    private String defaultChannel = "default";

    //用于向类find和type的事件（已登录用户）发送消息
    private String generalChannel = "general";

    //蓝牙画笔事件的频道名称
    private String bleDrawEvent = "bluetooth_draw";

    //蓝牙答题器事件的频道名称
    private String blePageChangeEvent = "bluetooth_page_change";

    /**
     * Socket event names that bindInteractEvent registers handlers for; the strings must match the
     * names the server emits.
     */
    private final String whiteboardReleaseEvent = "whiteboard_release";
    private final String whiteboardBackEvent = "whiteboard_back";
    private final String whiteboardPublicEvent = "whiteboard_user_public";
    private final String whiteboardCloseEvent = "whiteboard_close";
    private final String whiteboardRepublishEvent = "whiteboard_republish";
    private final String wheelEvent = "wheel";
    private final String diceStatusEvent = "dice_status";
    private final String diceResultEvent = "dice_result";
    private final String reenterEvent = "reenter";
    /**
     * Socket 状态监听回调
     *
     * @param msg 状态
     */
    @Override
    public void onConnet(String msg) {
        // Connection status is only forwarded; with no socket listener set the message is ignored.
        if (socketListener != null) {
            socketListener.onConnect(msg);
        }
    }

    /**
     * Like onConnet, each of the remaining status callbacks forwards its message only when a
     * socket listener is set.
     */
    @Override
    public void onReconnecting(String msg) {
        if (socketListener != null) {
            socketListener.onReconnecting(msg);
        }
    }

    @Override
    public void onReconnect(String msg) {
        if (socketListener != null) {
            socketListener.onReconnect(msg);
        }
    }

    @Override
    public void onDisconnect(String msg) {
        if (socketListener != null) {
            socketListener.onDisconnect(msg);
        }
    }

    /**
     * 向Socket绑定全部与交互相关的事件
     */
    @Override
    public void bindInteractEvent(){

        //监听画笔事件
        socket.on(bleDrawEvent, mBleDrawEventListener);
        //监听答题器事件
        socket.on(blePageChangeEvent ,mBlePageChangeListener);
        //监听骰子开始事件
        socket.on(diceStatusEvent, mDiceStatusListener);
        // The dice result event, the five whiteboard events and reenter are bound here as well;
        // the whiteboard handlers read a nested JSON string from args[0], while the dice handlers
        // read args[1].
        socket.on(diceResultEvent, mDiceResultListener);
        socket.on(whiteboardReleaseEvent, whiteboardReleaseListener);
        socket.on(whiteboardRepublishEvent, whiteboardReopenListener);
        socket.on(whiteboardBackEvent, whiteboardBackListener);
        socket.on(whiteboardPublicEvent, whiteboardPublicListener);
        socket.on(whiteboardCloseEvent, whiteboardCloseListener);
        socket.on(reenterEvent, reenterEventListener);
    }


    //向直播间内全部已登录用户发送消息
    public void sendGeneralEvent(String eventName,String data){
        // Emits on the general channel without an acknowledgement, so the caller gets no success
        // or failure report.
        emit(generalChannel,eventName,data);
    }

    public void sendChatMessage(String text, final ResultCallback callback) {

        // The payload JSON string is the only argument passed with the acknowledged emit.
        Object[] args = new Object[1];
        // The message id is empty, the app id is used as the live id, there are no recipients, and
        // the inherited eventPrefix serves as the event name.
        String param = buildChatPayload("", getAppId(), null, eventPrefix, text);
        args[0] = param;
        emitWithAck(defaultChannel, new AckCallback(){

            @Override
            public void onResponse(Object response) {
                // The ack value is cast to Boolean and unboxed; true leads to onSuccess and false
                // leads to onFailure.
                boolean result = (Boolean)response;
                handleResult(result);
            }

            protected void handleResult(Boolean result) {
                if(callback != null) {
                    if (result) {
                        callback.onSuccess(result);
                    } else {
                        // Code 40001 marks a failed chat send; sendBroadcastMessage reports the
                        // same code, while the two user-list methods use 40002 and 40003.
                        callback.onFailure(40001, Tools.getString(R.string.cc_im_send_fail));
                    }
                }
            }
        }, args);
    }

    /**
     * 广播消息
     * @param text 字符串消息
     * @param namespace  --> FunctionCode
     * @param callback 包含code msg 与data
     */
    public void sendBroadcastMessage(String text, String liveId,String eventName,String namespace, final ResultCallback callback){
        Object[] args = new Object[1];
        // toStore 0 gives an actionList of ["broadcast"], and the null recipient list leaves
        // toUserIdList out of the JSON.
        String param = buildBroadcastPayload("",0, liveId, null,eventName,namespace, text);
        args[0] = param;
        emitWithAck(defaultChannel, new AckCallback(){

            @Override
            public void onResponse(Object response) {
                boolean result = (Boolean)response;
                handleResult(result);
            }

            protected void handleResult(Boolean result) {
                if(callback != null) {
                    if (result) {
                        callback.onSuccess(result);
                    } else {
                        callback.onFailure(40001, Tools.getString(R.string.cc_im_send_fail));
                    }
                }
            }
        }, args);
    }

    /**
     * 接受方为list的广播
     * @param toUserId 消息的接收方list
     * @param text 字符串消息
     * @param namespace  --> FunctionCode
     * @param callback 包含code msg 与data
     */
    public void sendBroadcastToUsers(final List toUserId,String text, String liveId,String eventName,String namespace, final ResultCallback callback){
        Object[] args = new Object[1];
        // Same as sendBroadcastMessage except that the recipient list is copied into toUserIdList.
        String param = buildBroadcastPayload("",0, liveId, toUserId,eventName,namespace, text);
        args[0] = param;
        emitWithAck(defaultChannel, new AckCallback(){

            @Override
            public void onResponse(Object response) {
                boolean result = (Boolean)response;
                handleResult(result);
            }

            protected void handleResult(Boolean result) {
                if(callback != null) {
                    if (result) {
                        callback.onSuccess(result);
                    } else {
                        // 40002 tells a failed targeted broadcast apart from the 40001 of the
                        // plain broadcast.
                        callback.onFailure(40002, Tools.getString(R.string.cc_im_send_fail));
                    }
                }
            }
        }, args);
    }


    /**
     * 接受人为list的存库事件
     * @param toUserId 消息的接收方list
     * @param text 字符串消息
     * @param namespace  --> FunctionCode
     * @param callback 包含code msg 与data
     */
    public void sendStoredToUsers(final List toUserId,String text, String liveId,String eventName,String namespace, final ResultCallback callback) {
        Object[] args = new Object[1];
        // toStore 1 gives an actionList of ["broadcast", "store"], which is what sets this stored
        // send apart from sendBroadcastToUsers.
        String param = buildBroadcastPayload("", 1, liveId, toUserId, eventName, namespace, text);
        args[0] = param;
        emitWithAck(defaultChannel, new AckCallback(){

            @Override
            public void onResponse(Object response) {
                boolean result = (Boolean)response;
                handleResult(result);
            }

            protected void handleResult(Boolean result) {
                if(callback != null) {
                    if (result) {
                        callback.onSuccess(result);
                    } else {
                        // 40003 identifies a failed stored send.
                        callback.onFailure(40003, Tools.getString(R.string.cc_im_send_fail));
                    }
                }
            }
        }, args);
    }

    /**
     * 构造聊天消息的消息体
     *  msgID（String类型）：消息的编号；
     *  liveId （String类型）：直播间的ID；
     *  toUserIdList（List类型）：消息的接收方，可为null；
     *  eventName（String类型）：消息的具体名称；
     *  data（String类型）：具体的消息类容；
     */
    private String buildChatPayload(String msgID, String liveId, List toUserIdList, String eventName, String data){
        JSONObject payLoad = new JSONObject();
        JSONArray txtArray = new JSONArray();
        // A new formatter is built on each call because SimpleDateFormat keeps mutable state and
        // is not thread-safe to share.
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        // T and Z are quoted literals; setting the zone to UTC on the next line makes the trailing
        // Z match the time that is printed.
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df.setTimeZone(timeZone);
        Date now = new Date();

        try {
            payLoad.put("msgId", msgID);
            // The function code comes from the inherited namespace field, not from a parameter;
            // actionList falls back to an empty array when accessibilityInfo is null.
            payLoad.put("functionCode", namespace);

            if(accessibilityInfo != null){
                payLoad.put("actionList", accessibilityInfo);
            }else{
                payLoad.put("actionList", txtArray);
            }
            payLoad.put("liveId", liveId);
            payLoad.put("localTime", df.format(now));
            // A null list stays null, and org.json's put then drops the toUserIdList key; an empty
            // list gives an empty array; otherwise the entries are copied in order.
            JSONArray toUserIdArray = null;
            if(toUserIdList != null){
                toUserIdArray = new JSONArray();
                for(int i=0;i<toUserIdList.size();i++){
                    toUserIdArray.put(toUserIdList.get(i));
                }
            }
            payLoad.put("toUserIdList", toUserIdArray);
            payLoad.put("eventName", eventName);
            payLoad.put("data", data);
        } catch (JSONException e) {
            // A JSONException is only printed, and the payload built up to that point is still
            // returned.
            e.printStackTrace();
        }

        return payLoad.toString();
    }

    /**
     * 构造广播与存库事件的消息信息
     */
    private String buildBroadcastPayload(String msgId, int toStore, String liveId, List toUserIdList, String eventName, String namespace, String data){
        // Produces the same key set as buildChatPayload, but functionCode comes from the namespace
        // parameter and actionList is built from toStore.
        JSONObject payLoad = new JSONObject();
        JSONArray txtArray = new JSONArray();
        TimeZone timeZone = TimeZone.getTimeZone("UTC");
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        df.setTimeZone(timeZone);
        Date now = new Date();

        try {
            payLoad.put("msgId", msgId);
            payLoad.put("functionCode", namespace);

            // Example: toStore 0 gives ["broadcast"], while 1 or any other non-zero value gives
            // ["broadcast", "store"].
            if (toStore == 0) {
                txtArray.put("broadcast");
                payLoad.put("actionList", txtArray);
            } else {
                txtArray.put("broadcast");
                txtArray.put("store");
                payLoad.put("actionList", txtArray);
            }

            payLoad.put("liveId", liveId);
            payLoad.put("localTime", df.format(now));
            JSONArray toUserIdArray = null;
            // The recipient handling matches buildChatPayload: a null list omits the key and a
            // non-null list is copied element by element.
            if(toUserIdList != null){
                toUserIdArray = new JSONArray();
                for(int i=0;i<toUserIdList.size();i++){
                    toUserIdArray.put(toUserIdList.get(i));
                }
            }
            payLoad.put("toUserIdList", toUserIdArray);
            payLoad.put("eventName", eventName);
            payLoad.put("data", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return payLoad.toString();
    }

    //连接成功后监听eventPrefix事件，收到的消息交给listener处理
    public void setResponseListener(final ResponseListener listener) {
        // The handler is attached only inside the connect listener's onSuccess, so messages on
        // eventPrefix are heard only after a successful connection; args[0] is cast to String.
        setConnectListener(new ConnectListener(){
            @Override
            public void onSuccess() {

                socket.on(eventPrefix, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        if (null != listener) {

                            try {
                                listener.onResponse((String) args[0]);
                            } catch (Exception e) {
                                // Any exception from the cast or from the caller's listener goes
                                // to Tools.handleException, so it does not reach the socket
                                // emitter.
                                Tools.handleException(e);
                            }
                        }
                    }
                });
            }
        });
    }
    //设置一个事件的监听，event表示发出监听的原事件名称，listener用于处理监听到的事件的结果。
    public void listenForEvent(final String event, final ResponseListener listener) {
        // Works like setResponseListener but for any event name; exceptions from the cast or from
        // the listener are not caught here.
        setConnectListener(new ConnectListener(){
            @Override
            public void onSuccess() {

                socket.on(event, new Emitter.Listener() {
                    @Override
                    public void call(Object... args) {
                        if (null != listener) {
                            listener.onResponse((String) args[0]);
                        }
                    }
                });
            }
        });
    }

    //携带token向指定url发起请求，结果通过callback返回
    public void requestAction(final String url, String data, final ResultCallback callback) {
        // The request carries the inherited token; the result is cast to String before it is
        // forwarded, and callback is dereferenced without a null check, so it must be non-null.
        new MessageListRequest(getToken(), url,data, new ResultCallback() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess((String) result);
            }
            @Override
            public void onFailure(int code, String msg) {
                callback.onFailure(code, msg);
            }
        });
    }

    /**
     * The payload is a JSON string whose data field holds another JSON string. For example,
     * {"data":"{\"activityId\":\"a1\",\"duration\":30}"} leads to openLitterBoardEvent("a1", 30).
     * A missing duration becomes 0 through optInt.
     */
    protected Emitter.Listener whiteboardReleaseListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Tools.log(TAG,"onWihteBoardReleaseListener ->" + (String)args[0]);
                if (litterBoardListener != null){
                    // When data is missing, optString gives an empty string, and new JSONObject on
                    // it throws; the catch below prints the error and the listener is not called.
                    String dataStr = new JSONObject((String)args[0]).optString("data");
                    JSONObject data = new JSONObject(dataStr);
                    String activityId = data.optString("activityId");
                    int duration = data.optInt("duration");
                    litterBoardListener.openLitterBoardEvent(activityId,duration);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Same nested parse as the release handler, but only activityId is passed on to
     * reopenWhiteBoardEvent.
     */
    protected Emitter.Listener whiteboardReopenListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Tools.log(TAG, "onWihteBoardReopenListener ->" + (String)args[0]);
                if (litterBoardListener != null){
                    String dataStr = new JSONObject((String)args[0]).optString("data");
                    JSONObject data = new JSONObject(dataStr);
                    String activityId = data.optString("activityId");
                    litterBoardListener.reopenWhiteBoardEvent(activityId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Same nested parse; the activity id goes to collectLitterBoardEvent.
     */
    protected Emitter.Listener whiteboardBackListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Tools.log(TAG,"onWihteBoardBackListener ->" + (String)args[0]);
                if (litterBoardListener != null){
                    String dataStr = new JSONObject((String)args[0]).optString("data");
                    JSONObject data = new JSONObject(dataStr);
                    String activityId = data.optString("activityId");
                    litterBoardListener.collectLitterBoardEvent(activityId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Reads activityId, userId and userName from the nested data; any of them that is missing
     * becomes an empty string through optString.
     */
    protected Emitter.Listener whiteboardPublicListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Tools.log(TAG,"onWihteBoardPublishListener ->" + (String)args[0]);
                if (litterBoardListener != null){
                    String dataStr = new JSONObject((String)args[0]).optString("data");
                    JSONObject data = new JSONObject(dataStr);
                    String activityId = data.optString("activityId");
                    String userId = data.optString("userId");
                    String userName = data.optString("userName");
                    litterBoardListener.publishLitterBoardEvent(activityId,userId,userName);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };


    /**
     * Same nested parse; only activityId is passed to closeWhiteBoardEvent.
     */
    protected Emitter.Listener whiteboardCloseListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Tools.log(TAG,"onWihteBoardCloseListener ->" + (String)args[0]);
                if (litterBoardListener != null) {
                    String dataStr = new JSONObject((String)args[0]).optString("data");
                    JSONObject data = new JSONObject(dataStr);
                    String activityId = data.optString("activityId");
                    litterBoardListener.closeWhiteBoardEvent(activityId);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //断流重连监听
    protected Emitter.Listener reenterEventListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Tools.log(TAG,"mReenterListener ->" + (String)args[0]);
                if (reenterListener != null) {
                    // Unlike the whiteboard events, the reenter payload is flat, so message is
                    // read straight from the outer object.
                    JSONObject data = new JSONObject((String)args[0]);
                    String message = data.optString("message");
                    String delayMs = data.optString("delayMs");
                    reenterListener.reenter(message);
                }
                // The reenter is logged whether or not a reenter listener is set.
                CCYktLogManager.reenter("im");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    //蓝牙画笔事件的监听(Socket收到消息就调用此方法)
    private Emitter.Listener mBleDrawEventListener = new Emitter.Listener() {
        // The pen data arrives in the second socket argument; the length check skips events with
        // fewer than two arguments, and String.valueOf accepts non-string values.
        @Override
        public void call(Object... args) {
            if (practiceListener != null) {
                if (args != null && args.length > 1) {
                    String drawEvent = String.valueOf(args[1]);
                    Tools.log("CCIMManager__mBleDrawEventListener", drawEvent);
                    practiceListener.onDraw(drawEvent);
                }
            }
        }
    };

    //蓝牙答题器事件的监听(Socket收到消息就调用此方法)
    private Emitter.Listener mBlePageChangeListener = new Emitter.Listener() {
        // Same argument handling as the pen handler, forwarded to pageChange.
        @Override
        public void call(Object... args) {
            if (practiceListener != null) {
                if (args != null && args.length > 1) {
                    String pageEvent = String.valueOf(args[1]);
                    Tools.log("CCIMManager__mBlePageChangeListener", pageEvent);
                    practiceListener.pageChange(pageEvent);
                }
            }
        }
    };
    /**
     * args[1] must be a JSON string; with fewer than two arguments or a non-string value the cast
     * throws, and the catch prints it. Missing status or type become 0 through optInt.
     */
    protected Emitter.Listener mDiceStatusListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Tools.log(ImConstants.SOCKETLOG,"mDiceStatusListener ->" + (String)args[1]);
                if (practiceListener != null) {
                    JSONObject data = new JSONObject((String)args[1]);
                    CCDiceInfo diceInfo = new CCDiceInfo();
                    diceInfo.setStatus(data.optInt("status"));
                    diceInfo.setActivityId(data.optString("activityId"));
                    diceInfo.setType(data.optInt("type"));
                    diceInfo.setUsername(data.optString("userName"));
                    practiceListener.onDiceStart(diceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Only dicePoint and userName are set on the CCDiceInfo passed to onDiceResult; a missing
     * dicePoint becomes 0.
     */
    protected Emitter.Listener mDiceResultListener = new Emitter.Listener() {
        @Override
        public void call(Object... args) {
            try {
                Tools.log(ImConstants.SOCKETLOG,"mDiceStatusListener ->" + (String)args[1]);
                if (practiceListener != null) {
                    JSONObject data = new JSONObject((String)args[1]);
                    CCDiceInfo diceInfo = new CCDiceInfo();
                    diceInfo.setDicePoint(data.optInt("dicePoint"));
                    diceInfo.setUsername(data.optString("userName"));

                    practiceListener.onDiceResult(diceInfo);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
