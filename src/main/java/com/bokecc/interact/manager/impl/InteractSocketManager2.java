/*
 * Routes named events for one room over a single shared InteractSocket and passes connection
 * status on to listeners keyed by event name. registEvent stores the app, user and room ids,
 * creates the socket on first use and records the listener. When the socket is unconnected and has
 * no URLs yet, it starts an ImInitRequest; that request's success callback builds master and
 * backup URLs from the stored ids and connects. The socket reports back through the
 * ConnectionCallback methods, which notify every stored listener. setToken removes one event and,
 * when socket.releaseEvent returns true, drops all listeners, any pending request and the socket,
 * so the next registEvent starts from scratch.
 */
package com.bokecc.interact.manager.impl;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.manager.InteractManagerClient;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.common.pojo.SocketUrlBean;
import com.bokecc.interact.socket.request.ImInitRequest;
import com.bokecc.interact.socket.ConnectionCallback;
import com.bokecc.interact.socket.InteractSocket;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.json.JSONArray;

import java.util.HashMap;
import java.util.Map;

@Deprecated
public class InteractSocketManager2 implements InteractManagerClient, ConnectionCallback {

    /**
     * Keyed by event name, so registering the same name again replaces the earlier listener.
     */
    private Map<String, InteractListener> listeners = new HashMap<>();
    private InteractSocket socket;
    private static final String TAG = "InteractSocketmanager";

    /**
     * The pending URL lookup. It is null when no lookup is running and is reset on success, so
     * registEvent can tell whether to start a new one.
     */
    private ImInitRequest request;

    /**
     * userId, roomId and appId come from the latest registEvent call and are read later by
     * requestSocketUrl and buildSocketUrl.
     */
    private String userId;

    private String roomId;

    private String appId;

    /**
     * Forwards to the socket as is; when no socket exists the message is dropped without any
     * notice.
     */
    @Override
    public void emit(String eventName, String msg, JSONArray args,
                     String callback) {
        if (socket != null) {
            socket.emit(eventName, msg, args, callback);
        }

    }

    @Override
    public void getInteractToken(String userId, String nickName,
                                 String extraX, String extraY, String extraZ, String interactId, int offset, int size,
                                 InteractListener callBack) {

    }

    @Override
    public void onConnected() {
        LogUtils.i(TAG, "onConnect " + listeners.size());
        for (Map.Entry<String, InteractListener> e : listeners.entrySet()) {
            e.getValue().onConnect();// 通知client端已经连接服务器成功
        }
    }

    @Override
    public void onReconnect() {
        LogUtils.i(TAG, "onReConnect " + listeners.size());
        for (Map.Entry<String, InteractListener> e : listeners.entrySet()) {
            e.getValue().onReConnect();// 通知client端正在重新连接服务器
        }

    }

    /**
     * Also called by the URL lookup's onFailure, so listeners get onConnectFailure both for socket
     * errors and for a failed host lookup.
     */
    @Override
    public void onError() {
        LogUtils.i(TAG, "onConnect " + listeners.size());
        for (Map.Entry<String, InteractListener> e : listeners.entrySet()) {
            e.getValue().onConnectFailure();// 通知client端连接服务器失败
        }
    }

    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        // Before registEvent, or after setToken has dropped the socket, nothing is done.
        if (socket != null) {
            socket.reconnect();
        }
    }

    /**
     * Joins the query parameters in buildSocketUrl.
     */
    private final String paramSeparator = "&";

    @Override
    @Deprecated
    public void registerEvent(String eventName, String appId, String userId,
                              String roomId, String groupId,
                              String token, String coreURL,
                              int clientType, InteractListener callBack) {

    }

    @Override
    public void registerEvent(String eventName, String appId, String userId,
                              String roomId, String token, String coreURL,
                              String coreIM,
                              String pptPerm, String wbPerm,
                              int clientType, InteractListener callBack) {

    }

    @Override
    public void registerEvent(String eventName, String appId, String[] urls,
                              String userId, String roomId, String customId,
                              String token, String pptPerm, String wbPerm,
                              int clientType, InteractListener callBack) {

    }

    @Override
    public void registEvent(String eventName, String appId, String userId,
                            String roomId, InteractListener callBack, ModelCallBack modelCallBack) {
        this.appId = appId;
        this.userId = userId;
        this.roomId = roomId;
        // One socket is shared by all registrations, with this manager as its connection callback.
        if (socket == null) {
            socket = new InteractSocket(this);
        }
        LogUtils.i(TAG, "registEvent " + eventName + "  status = "
                + socket.getState());
        listeners.put(eventName, callBack);
        socket.registerEvent(eventName, modelCallBack);

        // State 0 is unconnected. If the socket already holds URLs, no lookup is started;
        // otherwise a new lookup starts only when none is loading, so repeated calls never run two
        // lookups at once.
        if (socket.getState() == 0) {// 未建立连接
            LogUtils.i(TAG, hashCode() + "  registEvent socket is visible = "+socket.hasUrls()
                    +"request is null = "+(request == null)
                    +"  request is running = "+(request != null && request.isLoading()));
            if (socket.hasUrls()) {
                return;
            }
            if (request == null || !request.isLoading()) {
                requestSocketUrl();
            }

        }
        else if (socket.getState() == 3) {// 连接中断
            if (callBack != null)
                callBack.onConnectFailure();
        }
        else if (socket.getState() == 2) {// 已连接
            if (callBack != null)
                callBack.onConnect();
        }

    }

    private void requestSocketUrl() {
        LogUtils.i(TAG, "getIM ");
        InteractRequestCallback<SocketUrlBean> model = new InteractRequestCallback<SocketUrlBean>() {

            public void onSuccess(SocketUrlBean data) {
                LogUtils.i(TAG, "getIM onSuccess:"
                        + (data != null ? data.toString() : ""));
                // Cleared before connecting, so a later unconnected registEvent can start a fresh
                // lookup.
                request = null;
                // Master and backup both use the token from the lookup response, not from the
                // caller.
                socket.connect(buildSocketUrl(data.getMaster(), data.getToken()),
                        buildSocketUrl(data.getBackup(), data.getToken()));
            }

            public void onFailure(String code, String msg) {
                LogUtils.e(TAG, "getIM onFailure:" + code + "," + msg);
                onError();
            }
        };
        // Uses the appId stored by the most recent registEvent.
        request = new ImInitRequest(appId, model);

    }

    @Override
    public void setToken(String token) {
        LogUtils.i(TAG, "releaseEvent " + token);
        // The listener is removed even when no socket exists.
        listeners.remove(token);
        if (socket != null && socket.releaseEvent(token)) {

            listeners.clear();

            // A lookup still running is cancelled and forgotten together with the socket.
            if(request != null) {
                request.cancleRequest();
                request = null;
            }
            socket = null;
        }
    }

    private String buildSocketUrl(String host,String token) {
        StringBuffer url = new StringBuffer("https://");
        url.append(host)
                .append("?")
                .append("userId=")
                .append(userId)
                .append(paramSeparator)
                .append("roomId=")
                .append(roomId)
                .append(paramSeparator)
                .append("token=")
                .append(token)
                .append(paramSeparator)
                .append("clientType=ANDROID")
                .append(paramSeparator)
                .append("clientVersion=")
                .append("1.2.7");
        LogUtils.i(TAG, "getUrl:" + url.toString());
        return url.toString();
    }

    @Override
    public void onNoServer() {

    }
}
