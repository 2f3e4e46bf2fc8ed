/*
 * Base for socket clients. connect builds a websocket-only socket through SocketManager, wires its
 * lifecycle events to abstract hooks and then starts the connection. Subclasses implement the
 * hooks plus onReceive. They send with emit or emitNoBuffer, which drop the message and only log
 * it while offline. Each connect first calls release, so a client holds at most one socket.
 * Listeners added through on must be added again for every new socket, best from onSocketReady.
 */
package com.bokecc.sdk.mobile.live.socket.client;

import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.Exception.ErrorCode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import java.util.Arrays;

/**
 * Socket基类，封装了一些基础方法
 */
public abstract class BaseSocketClient {

    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long TIMEOUT_MS = 5000L;
    /**
     * Used only for reconnectionAttempts in connect. It is separate from
     * SocketUrlHelper.RECONNECTION_ATTEMPTS, so changing one leaves the other unchanged.
     */
    private final int maxReconnectAttempts = 5;

    private static final String TAG = "--socket--";
    protected Socket socket;
    /**
     * Holds the url of the latest connect call; it is set after release runs and is never cleared
     * by release.
     */
    protected String url = "";

    /**
     * 连接server
     * @param url
     * @throws Exception
     */
    public void connect(String url) throws Exception {
        if(PatchProxy.proxy(new Object[]{url}, this, changeQuickRedirect, false, 792, new Class[]{String.class}, Void.TYPE).isSupported){
            return;
        }
        // A null or empty url fails here with DWLiveException before the try, so the caller
        // receives that exception as is. Failures inside the try, including the null-socket
        // DWLiveException, come out as a RuntimeException that carries only the message.
        if (null == url || url.length() == 0)
            throw new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "url == null");
        try {
            // Tears down the previous socket and its listeners so that none of them can fire into
            // this client after the new socket exists.
            release();
            this.url = url;
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            options.reconnectionAttempts = maxReconnectAttempts;
            options.timeout = TIMEOUT_MS;
            // Only the websocket transport is offered.
            options.transports = new String[]{"websocket"};
            // 创建事件监听
            socket = SocketManager.open(url, options, new Emitter.AllEventListener() {
                @Override
                public void call(String ev) {
                    if(PatchProxy.proxy(new Object[]{ev}, this, changeQuickRedirect, false, 799, new Class[]{String.class}, Void.TYPE).isSupported){
                        return;
                    }
                    ELog.i(TAG, "RECEIVE EVENT:" + ev);
                    onReceive(ev);
                }
            });
            // SocketManager.open returns null for an empty url, a malformed URI or a
            // NullPointerException raised inside it.
            if(socket == null) {
                throw new DWLiveException(ErrorCode.CONNECT_SERVICE_FAILED, "CONNECT_SERVICE_FAILED");
            }
            // Register all event listeners per connect
            registerSocketListeners();
            onSocketReady();
            socket.connect();
        } catch (Exception e) {
            throw new RuntimeException(e.getMessage());
        }
    }

    /**
     * Called on every connect, after the built-in lifecycle listeners exist and before the
     * connection starts.
     */
    public abstract void onSocketReady();

    /**
     * 使用emitNoBuffer 发消息
     * @param event
     * @param obj
     */
    public void emitNoBuffer(String event, Object... obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, obj}, this, changeQuickRedirect, false, 795, new Class[]{String.class, Object[].class}, Void.TYPE);
        if(proxyResult.isSupported){
            return;
        }
        // While offline the message is dropped, not queued here; only a debug log line records it.
        if (null != socket && socket.connected())
            socket.emitNoBuffer(event, obj);
        else
            ELog.d(TAG, "emitNoBuffer pusher offline please wait....");
    }

    /**
     * 关闭
     */
    public void release() {
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 798, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        // Disconnects and then removes every listener with off. The field keeps the old socket, so
        // isConnected after release depends on that socket's state.
        if(socket != null){
            socket.disconnect();
        }
        if (socket != null)
            socket.off();
        // closeAll is global: it disconnects and forgets every socket opened through
        // SocketManager, not just this client's.
        SocketManager.closeAll();
        ELog.d(TAG, "release");
    }


    /**
     * 是否是连接状态
     * @return true 连接 false 未连接
     */
    public boolean isConnected() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 797, new Class[]{}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return null != socket && socket.connected();
    }


    /**
     * 使用emit 发消息
     * @param event
     * @param obj
     */
    public void emit(String event, Object... obj) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event, obj}, this, changeQuickRedirect, false, 794, new Class[]{String.class, Object[].class}, Void.TYPE);
        if(proxyResult.isSupported){
            return;
        }
        // Follows the same offline rule as emitNoBuffer, but sends through socket.emit and logs
        // with android.util.Log.
        if (null != socket && socket.connected())
            socket.emit(event, obj);
        else
            Log.d(TAG, "emit pusher offline please wait...");
    }

    /**
     * socket监听器
     * @param event
     * @param listener
     */
    public void on(String event, Emitter.Listener listener) {
        if(PatchProxy.proxy(new Object[]{event, listener}, this, changeQuickRedirect, false, 796, new Class[]{String.class, Emitter.Listener.class}, Void.TYPE).isSupported){
            return;
        }
        // Before the first connect the socket is null, so the listener is dropped with only a log
        // line; register from onSocketReady or later.
        if (null != socket)
            socket.on(event, listener);
        else
            ELog.d(TAG, "on pusher mSocket is null");
    }

    private void registerSocketListeners(){
        if(PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 793, new Class[]{}, Void.TYPE).isSupported){
            return;
        }
        // Registered with once, so onConnect runs at most once per socket because the listener
        // removes itself after the first connect event.
        socket.once("connect", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 803, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG,"EVENT_CONNECT");
                onConnect();
            }
        });
        socket.on("connecting", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 804, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG,"EVENT_CONNECTING");
                onConnecting();
            }
        });

        // The arguments of this event and the next two are logged but not passed on, because the
        // hooks take no parameters.
        socket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 805, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG,"EVENT_DISCONNECT" + Arrays.toString(objects));
                onDisconnect();
            }
        });
        socket.on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 806, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG,"EVENT_CONNECT_TIMEOUT" + Arrays.toString(objects));
                onConnectTimeout();
            }
        });
        socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 807, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG,"EVENT_CONNECT_ERROR:" + Arrays.toString(objects));
                onConnectError();
            }
        });
        socket.on("reconnecting", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 808, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG,"EVENT_RECONNECTING");
                onReconnecting();
            }
        });
        socket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 809, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG,"EVENT_RECONNECT");
                onReconnect();
            }
        });
        socket.on("reconnect_error", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 810, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG,"EVENT_RECONNECT_ERROR");
                onReconnectError();
            }
        });
        socket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 800, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG,"EVENT_RECONNECT_FAILED");
                onReconnectFailed();
            }
        });
        socket.on("reconnect_attempt", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 801, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG, "EVENT_RECONNECT_ATTEMPT");
                onReconnectAttempt();
            }
        });
        socket.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... objects) {
                if(PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 802, new Class[]{Object[].class}, Void.TYPE).isSupported){
                    return;
                }
                ELog.i(TAG, "EVENT_ERROR");
                onError();
            }
        });
    }


    /**
     * Called for every event the socket reports through the all-event listener, with the event
     * name only.
     */
    public abstract void onReceive(String ev);

    public abstract void onReconnectAttempt();

    public abstract void onReconnectFailed();

    public abstract void onReconnect();

    public abstract void onReconnectError();

    public abstract void onReconnecting();

    public abstract void onDisconnect();

    public abstract void onConnectError();

    public abstract void onConnectTimeout();

    public abstract void onConnecting();

    public abstract void onConnect();

    public abstract void onError();

}
