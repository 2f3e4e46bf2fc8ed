/*
 * Manages one client socket at a time over a list of at most two server URLs, and moves from the
 * first URL to the second when the library's automatic retries run out. connect() stores the URLs
 * and calls reconnect(), which builds a socket through createSocket(). createSocket() attaches the
 * lifecycle handlers from registerSocketListeners(), and the caller then re-attaches every emitter
 * kept in listeners before connecting. The lifecycle handlers update the shared state field on the
 * socket's event thread and post ConnectionCallback calls to a main-looper Handler, and
 * ListenerEmitter posts incoming messages to the same Handler. registerEvent() and releaseEvent()
 * maintain the emitter map, and releasing the last event destroys the connection.
 */
package com.bokecc.interact.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.pojo.SocketMessage;
import com.bokecc.interact.utils.DateUtils;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.json.JSONArray;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class InteractSocket2 {
    /**
     * Passed to the PatchProxy.proxy guard at the top of each method; whenever that guard reports
     * isSupported, the body is skipped and, for methods with a result, the guard's result is
     * returned instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public because ListenerEmitter logs under its owner's tag.
     */
    public final String tag = "InteractSocketV2";
    private Socket socket;
    /**
     * Filled only by connect(), primary first, so list order is the failover order; destroy()
     * empties it.
     */
    private List<String> urls = new ArrayList<>();
    /**
     * Position in urls of the socket being built: reconnect() resets it to 0, connectNextUrl()
     * advances it, and createSocket() wraps it back to 0 if it runs past the end.
     */
    private int urlIndex = 0;
    /**
     * Holds ConnectionState values; atomic because the socket's event handlers write it on the
     * socket's thread while callers read it through getState() and reconnect().
     */
    private AtomicInteger state = new AtomicInteger(ConnectionState.IDLE);
    /**
     * One emitter per event name, kept across sockets so that each new socket gets every entry
     * re-attached; when it becomes empty, releaseEvent() destroys the connection.
     */
    private Map<String, InteractEmitter> listeners = new HashMap<>();
    /**
     * Bound to the main looper, so ConnectionCallback methods and message dispatches posted here
     * run on the main thread; destroy() clears anything still pending.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * May be null, and destroy() sets it to null; each posted task reads it when it runs, not when
     * it is posted.
     */
    protected ConnectionCallback callback;

    public InteractSocket2(ConnectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Every socket is new (forceNew) and websocket-only. The library retries up to 5 times,
     * starting at a 1000 ms delay and never waiting more than 10000 ms, and each connection
     * attempt times out after 5000 ms.
     */
    private IO.Options createOptions() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 111, new Class[0], IO.Options.class);
        if (proxyResult.isSupported) {
            return (IO.Options) proxyResult.result;
        }
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = true;
        options.reconnectionAttempts = 5;
        options.reconnectionDelay = 1000;
        options.reconnectionDelayMax = 10000;
        options.timeout = 5000;
        options.transports = new String[]{"websocket"};
        return options;
    }

    /**
     * Builds the socket but does not connect it; callers attach the stored emitters and call
     * connect() themselves. With no URLs, it calls onNoServer synchronously on the caller's thread
     * and leaves socket unchanged.
     */
    private void createSocket() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 110, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(tag, "createSocketIO   " + urls.size());
        try {
            if (urls.size() == 0) {
                if (this.callback != null) {
                    this.callback.onNoServer();
                }
                return;
            }
            // For example, with two URLs and urlIndex 2 the index wraps to 0, so the primary URL
            // is used again.
            if (urlIndex > urls.size() - 1) {
                urlIndex = 0;
            }
            socket = IO.socket(urls.get(urlIndex), createOptions());
            registerSocketListeners();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Moves to the next URL and connects a new socket there with every registered event listener.
     * Returns false when no socket could be built for it.
     */
    private boolean connectNextUrl() {
        // Callers reach this only while urlIndex < urls.size() - 1, so with two URLs the index
        // goes from 0 to 1 and the secondary URL is built.
        urlIndex++;
        // Cleared first so that the null check below reflects only this attempt.
        socket = null;
        createSocket();
        if (socket == null) {
            return false;
        }
        state.set(ConnectionState.CONNECTING);
        // Event handlers belong to a single socket, so the stored emitters must be added to each
        // new one; the lifecycle handlers were already added inside createSocket().
        for (Map.Entry<String, InteractEmitter> entry : listeners.entrySet()) {
            socket.on(entry.getKey(), entry.getValue());
        }
        socket.connect();
        return true;
    }

    /**
     * Reached from releaseEvent() once no events remain. Afterwards state is IDLE, urls is empty
     * and callback is null, so later lifecycle events produce no ConnectionCallback calls.
     */
    private void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 120, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(tag, "destroy ");
        state.set(ConnectionState.IDLE);
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
        urls.clear();
        // A null token removes every pending post on this Handler, including queued
        // MessageDispatch tasks, so none of them run after teardown.
        handler.removeCallbacksAndMessages(null);
        callback = null;
    }


    /**
     * True from a connect() call with at least one non-empty URL until destroy() clears the list.
     */
    public boolean hasUrl() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 113, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        return urls.size() > 0;
    }

    /**
     * connect() also calls this. It does nothing while CONNECTING or CONNECTED; from IDLE or
     * FAILED it always starts again at the first URL.
     */
    public void reconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 119, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(tag, "reConnect ");
        if (state.get() != ConnectionState.CONNECTING && state.get() != ConnectionState.CONNECTED) {
            // Set before the socket is built, so a second call made meanwhile falls into the else
            // branch and is ignored.
            state.set(ConnectionState.CONNECTING);
            // Returns to the primary URL even after an earlier failover had moved to the
            // secondary.
            urlIndex = 0;
            createSocket();
            if (socket != null) {
                // re-attach every registered event listener to the new socket
                for (Map.Entry<String, InteractEmitter> entry : listeners.entrySet()) {
                    InteractEmitter value = entry.getValue();
                    String event = entry.getKey();
                    socket.on(event, value);
                }
                socket.connect();
                return;
            }
            // Reached only when no socket exists at all; state is set to FAILED, so a later
            // reconnect() may start over.
            state.set(ConnectionState.FAILED);
            // Posted so that onError runs on the main thread, like the other lifecycle callbacks.
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 131, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });

        } else {
            LogUtils.i(tag, "reConnect  socket is connection or connected");
        }

    }


    /**
     * Replaces the URL list with the non-empty arguments in order; for example ("", "b") gives
     * urls ["b"]. If the state is already CONNECTING or CONNECTED, reconnect() keeps the current
     * socket and only the stored list changes.
     */
    public void connect(String urlPrimary, String urlSecondary) {
        if (PatchProxy.proxy(new Object[]{urlPrimary, urlSecondary}, this, changeQuickRedirect, false, 114, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(tag, "connect ");
        urls.clear();
        if (!TextUtils.isEmpty(urlPrimary)) {
            urls.add(urlPrimary);
        }
        if (!TextUtils.isEmpty(urlSecondary)) {
            urls.add(urlSecondary);
        }
        // With no URLs, onError is posted here, and reconnect() may also reach createSocket(),
        // which calls onNoServer synchronously.
        if (urls.size() <= 0) {
            handler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 122, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (callback != null) {
                        callback.onError();
                    }
                }
            });
        }
        reconnect();
    }

    /**
     * Returns one of the ConnectionState constants.
     */
    public int getState() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 112, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (Integer) proxyResult.result;
        }
        return state.get();
    }

    /**
     * Sends only payload under eventName, and only while the socket is connected; when offline the
     * message is logged and dropped, not queued.
     */
    public void emit(String eventName, String userId, JSONArray data, String payload) {
        if (PatchProxy.proxy(new Object[]{eventName, userId, data, payload}, this, changeQuickRedirect, false, 115, new Class[]{String.class, String.class, JSONArray.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        new SocketMessage.MetaData(userId, DateUtils.currentTimestamp(), eventName, data);
        if (socket != null && socket.connected()) {
            socket.emit(eventName, payload);
        } else {
            Log.i(tag, "emit pusher offline please wait...");
        }
    }


    /**
     * Same connected check as emit(); the args are handed to the socket's emitNoBuffer()
     * unchanged.
     */
    public void emitNoBuffer(String eventName, Object... args) {
        if (PatchProxy.proxy(new Object[]{eventName, args}, this, changeQuickRedirect, false, 116, new Class[]{String.class, Object[].class}, Void.TYPE).isSupported) {
            return;
        } else if (socket == null || !socket.connected()) {
            LogUtils.i(tag, "emitNoBuffer pusher offline please wait....");
        } else {
            socket.emitNoBuffer(eventName, args);
        }
    }

    /**
     * Keeps one emitter per event name. A repeat registration calls setListener() on the existing
     * emitter instead of adding another socket handler. If no socket exists yet, the new emitter
     * is only stored, and reconnect() or connectNextUrl() attaches it later.
     */
    public void registerEvent(String event, InteractListener listener) {
        if (PatchProxy.proxy(new Object[]{event, listener}, this, changeQuickRedirect, false, 117, new Class[]{String.class, InteractListener.class}, Void.TYPE).isSupported) {
            return;
        } else {
            LogUtils.i(tag, "registerEvent " + event);
            if (listeners.get(event) != null) {
                listeners.get(event).setListener(listener);
            } else {
                // The same listener is passed both as the base listener and as the dispatch
                // target.
                InteractEmitter emitter = new ListenerEmitter(InteractSocket2.this, event, listener, listener);
                listeners.put(event, emitter);
                if (socket != null) {
                    socket.on(event, emitter);
                }
            }
        }

    }

    /**
     * Returns true when the map is now empty and the whole connection was destroyed, otherwise
     * false. Releasing an unknown event while the map is already empty still destroys.
     */
    public boolean releaseEvent(String event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 118, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (Boolean) proxyResult.result;
        }
        Log.i(tag, "releaseEvent  " + event);
        if (listeners.get(event) != null) {
            listeners.remove(event);
        }
        try {
            if (socket != null) {
                // off(event) removes every handler for this event name from the current socket.
                socket.off(event);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (listeners.size() <= 0) {
            destroy();
            return true;
        }
        return false;

    }

    /**
     * Called by createSocket() for each new socket; maps lifecycle events to state changes and
     * ConnectionCallback calls.
     */
    public void registerSocketListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 121, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (socket != null) {
            // Registered with once(), so onConnected fires only for this socket's first
            // connection; later automatic reconnections arrive as "reconnect" and produce
            // onReconnect instead.
            socket.once("connect", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 132, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i(tag, "  EVENT_CONNECT");
                    // State changes before the post, so a getState() call made inside onConnected
                    // already sees CONNECTED.
                    state.set(ConnectionState.CONNECTED);
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 133, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (callback != null) {
                                callback.onConnected();
                            }
                        }
                    });
                }
            });
            socket.on("reconnect_failed", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 134, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Fired after the 5 automatic retries in createOptions are used up; the next
                    // URL is tried if there is one, else state leaves CONNECTING so reconnect()
                    // may start over.
                    state.set(ConnectionState.FAILED);
                    LogUtils.i(tag, "  EVENT_RECONNECT_FAILED");
                    // connectNextUrl() runs only when a later URL exists. If it cannot build a
                    // socket, the code falls through and onError is posted with state still
                    // FAILED.
                    if (urlIndex < urls.size() - 1 && connectNextUrl()) {
                        return;
                    }
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 135, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (callback != null) {
                                callback.onError();
                            }
                        }
                    });
                }
            });
            socket.on("connecting", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 136, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i(tag, "  EVENT_CONNECTING");
                    // CONNECTING during attempts makes reconnect() ignore calls until the attempt
                    // resolves.
                    state.set(ConnectionState.CONNECTING);
                }
            });
            socket.on("disconnect", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 137, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i(tag, "  EVENT_DISCONNECT");
                    // Only a disconnect whose first argument is "io server disconnect" marks
                    // FAILED, which lets a later reconnect() build a new socket; any other reason
                    // leaves state as it was.
                    if (args != null && args.length > 0 && "io server disconnect".equals(args[0])) {
                        state.set(ConnectionState.FAILED);
                    }

                }
            });
            // This handler and the connect_error, reconnect_error, reconnect_attempt and error
            // handlers below only log and leave state unchanged.
            socket.on("connect_timeout", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 138, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i(tag, "  EVENT_CONNECT_TIMEOUT");
                }
            });
            socket.on("connect_error", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 139, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i(tag, "  EVENT_CONNECT_ERROR");
                }
            });
            socket.on("reconnecting", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 123, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i(tag, "  EVENT_RECONNECTING");
                    // As with "connecting", this keeps reconnect() from starting a second socket
                    // while the library retries.
                    state.set(ConnectionState.CONNECTING);
                }
            });
            socket.on("reconnect", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 124, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i(tag, "  EVENT_RECONNECT");
                    // State is restored before the post, so getState() already reports CONNECTED
                    // when onReconnect runs.
                    state.set(ConnectionState.CONNECTED);
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 125, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            if (callback != null) {
                                callback.onReconnect();
                            }
                        }
                    });
                }
            });
            socket.on("reconnect_error", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 126, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i(tag, "  EVENT_RECONNECT_ERROR");
                }
            });
            socket.on("reconnect_attempt", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 127, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i(tag, "  EVENT_RECONNECT_ATTEMPT");
                }
            });

            socket.on("error", new Emitter.Listener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Object... args) {
                    if (PatchProxy.proxy(new Object[]{args}, this, changeQuickRedirect, false, 128, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                        return;
                    }
                    LogUtils.i(tag, "  EVENT_ERROR");

                }
            });
        }
    }

    /**
     * Inner, not static, so each emitter is bound to an InteractSocket2 instance, and a subclass
     * declared outside must construct it through owner.super(...). The base call() only logs. Each
     * constructor fills either listener or modelCallback and leaves the other null.
     */
    public abstract class InteractEmitter implements Emitter.Listener {
        public static ChangeQuickRedirect changeQuickRedirect;
        private final String tag = "InteractEmitterV2";
        private InteractListener listener;


        /**
         * Fixed for the emitter's lifetime; it matches the map key it is stored under and is the
         * event name passed to onMessage.
         */
        public final String eventName;
        @Deprecated
        private ModelCallBack modelCallback;

        public InteractEmitter(String eventString, ModelCallBack modelCallback) {
            this.modelCallback = modelCallback;
            this.eventName = eventString;
        }

        @Deprecated
        public void setModelCallBack(ModelCallBack modelCallBack) {
            this.modelCallback = modelCallBack;
        }

        @Override
        public void call(Object... data) {
            if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 140, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                return;
            }
            LogUtils.e(tag, " InteractEmitter  eventString = " + eventName + "  data = " + data);
        }

        public InteractEmitter(String eventString, InteractListener listener) {
            this.listener = listener;
            this.eventName = eventString;
        }

        /**
         * Used by registerEvent() when the event already has an emitter; dispatchListener in
         * ListenerEmitter is final and is not replaced.
         */
        public void setListener(InteractListener listener) {
            this.listener = listener;
        }
    }




}
