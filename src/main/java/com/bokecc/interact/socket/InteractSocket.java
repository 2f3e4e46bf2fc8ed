/*
 * Manages one Socket.IO-style connection over a primary and an optional backup URL, tracks its
 * lifecycle in an atomic state, and reports changes to a ConnectionCallback on the main thread.
 * connect stores the URLs and calls reconnect, which has createSocket build a socket for the first
 * URL, binds every emitter in listeners and connects. registerSocketListeners ties library events
 * to state changes; once retries on one URL run out, the next URL is tried before onError is
 * reported. Registered events stay in listeners so each new socket gets them again, and releasing
 * the last one destroys the connection.
 */
package com.bokecc.interact.socket;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.utils.LogUtils;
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

public class InteractSocket {
    /**
     * Checked by PatchProxy.proxy at the start of most methods; when the proxy reports
     * isSupported, the method returns at once or returns the proxy's result and skips its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public final String tag = "InteractSocket";
    /**
     * Holds the primary URL, then the backup, in that order; urlIndex selects the one createSocket
     * uses.
     */
    private List<String> urls = new ArrayList<>();
    private int urlIndex = 0;//当前连接的使用地址
    private Socket socket;
    /**
     * Set inside socket event listeners as well as by public methods; reconnect treats 1 and 2 as
     * busy and returns.
     */
    private AtomicInteger state = new AtomicInteger(0); // 0 默认 1连接中 2已连接上 3连接失败
    /**
     * Maps event name to emitter; every new socket gets each entry bound again, so registrations
     * survive reconnects and URL switches.
     */
    private Map<String, InteractEmitter> listeners = new HashMap<>();
    /**
     * Callbacks triggered by socket events are posted here so they run on the main looper; destroy
     * drops any that are still pending.
     */
    Handler mainHandler = new Handler(Looper.getMainLooper());
    protected ConnectionCallback callback;

    public InteractSocket(ConnectionCallback callback) {
        this.callback = callback;
    }

    /**
     * Base listener bound to the socket for each registered event. Its call only logs the event
     * name, and CallbackEmitter calls it first before doing its own dispatch.
     */
    public abstract class InteractEmitter implements Emitter.Listener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final String eventName;
        private InteractListener listener;

        @Deprecated
        private ModelCallBack callBack;

        public InteractEmitter(String eventName, ModelCallBack callBack) {
            this.callBack = callBack;
            this.eventName = eventName;
        }

        @Deprecated
        public void setCallBack(ModelCallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        public void call(Object... args) {
            if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 109, new Class[] { Object[].class }, Void.TYPE).isSupported)
                return;
            final String tag = "InteractEmitter";

            LogUtils.e(tag, " InteractEmitter  eventString = " + eventName);
        }

        public void setListener(InteractListener listener) {
            this.listener = listener;
        }

        public InteractEmitter(String eventName, InteractListener listener) {
            this.listener = listener;
            this.eventName = eventName;
        }
    }

    /**
     * Asks for a fresh connection per socket, up to 5 reconnection attempts with a delay starting
     * at 1000 ms and capped at 10000 ms, a 5000 ms connect timeout, and the websocket transport
     * only.
     */
    private IO.Options createOptions() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 81, new Class[0], IO.Options.class);
        if (result.isSupported) {
            return (IO.Options) result.result;
        }
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = true;
        options.reconnectionAttempts = 5;
        options.reconnectionDelay = 1000;
        options.reconnectionDelayMax = 10000;
        options.timeout = 5000;
        options.transports = new String[] { "websocket" };
        return options;
    }

    /**
     * Builds the socket for urls[urlIndex] and attaches the lifecycle handlers, but neither binds
     * event emitters nor connects; callers do both when socket is non-null.
     */
    private void createSocket() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 80, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(tag, "createSocketIO " + "  " + urls.size());
        try {
            // With no URLs, onNoServer is called here and state moves to 3, so a later connect()
            // may retry.
            if (urls.size() == 0) {
                state.set(3);
                if (callback != null)
                    callback.onNoServer();
                return;
            }
            // Wraps an out-of-range index back to the primary, e.g. with two URLs an index of 2
            // becomes 0.
            if (urlIndex > urls.size() - 1) {
                urlIndex = 0;
            }
            String url = urls.get(urlIndex);
            // A URISyntaxException clears socket and moves state to 3, so reconnect() reports
            // onError.
            socket = IO.socket(url, createOptions());
            // Attached before any connect call, so the first connect event reaches the once
            // handler.
            registerSocketListeners();
        } catch (URISyntaxException e) {
            e.printStackTrace();
            socket = null;
            state.set(3);
        }
    }

    /**
     * Moves to the next URL and connects a new socket there with every registered event emitter.
     * Returns false when no socket could be built for it.
     */
    private boolean connectNextUrl() {
        // Clearing socket first means a null after createSocket signals that the next URL could
        // not be parsed.
        urlIndex++;
        socket = null;
        createSocket();
        if (socket == null) {
            return false;
        }
        // Back to connecting only when a socket exists; otherwise createSocket has already set 3.
        state.set(1);
        // The new socket starts without event bindings, so every registered emitter is attached
        // before connect.
        for (Map.Entry<String, InteractEmitter> entry : listeners.entrySet()) {
            socket.on(entry.getKey(), entry.getValue());
        }
        socket.connect();
        return true;
    }

    /**
     * Runs when the last event is released: disconnects, forgets URLs and queued main-thread
     * posts, and drops callback, which this class never assigns again, so later state changes
     * reach no callback.
     */
    private void destroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 89, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(tag, "destroy ");
        state.set(0);
        if (socket != null) {
            socket.disconnect();
            socket = null;
        }
        urls.clear();
        // A null token removes every queued Runnable on this handler, including EventDispatchers
        // that have not run yet.
        mainHandler.removeCallbacksAndMessages(null);
        callback = null;
    }

    public boolean hasUrls() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 83, new Class[0], Boolean.TYPE);
        return result.isSupported ? ((Boolean) result.result).booleanValue() : (urls.size() > 0);
    }

    /**
     * Starts from scratch unless a connection is in progress or up. Setting state 1 before
     * building means a second call made meanwhile returns early.
     */
    public void reconnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 88, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(tag, "reConnect ");
        if (state.get() == 1 || state.get() == 2) {
            LogUtils.i(tag, "reConnect " + " socket is connection or connected");
            return;
        }
        state.set(1);
        // Always restarts from the primary URL, even if the backup was used last.
        urlIndex = 0;
        createSocket();
        if (socket != null) {
            for (Map.Entry<String, InteractEmitter> entry : listeners.entrySet()) {
                InteractEmitter emitter = entry.getValue();
                String event = entry.getKey();
                socket.on(event, emitter);
            }
            socket.connect();
        } else {
            // A null socket means there were no URLs or the URL failed to parse; onError is posted
            // here, and with no URLs createSocket has already called onNoServer directly.
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 100, new Class[0], Void.TYPE).isSupported && callback != null)
                        callback.onError();
                }
            });
        }
    }

    /**
     * Replaces the stored URLs with the non-empty arguments, primary first, then calls reconnect.
     * If state is 1 or 2, the new URLs are stored but the current socket is kept.
     */
    public void connect(String url, String backupUrl) {
        if (PatchProxy.proxy(new Object[] { url, backupUrl }, this, changeQuickRedirect, false, 84, new Class[] { String.class, String.class }, Void.TYPE).isSupported) {
            return;
        }
        LogUtils.i(tag, "connect ");
        urls.clear();
        if (!TextUtils.isEmpty(url))
            urls.add(url);
        if (!TextUtils.isEmpty(backupUrl))
            urls.add(backupUrl);
        // With both URLs empty, onError is posted here; reconnect still runs and, unless a
        // connection is busy, calls onNoServer and posts its own onError.
        if (urls.size() <= 0) {
            mainHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 91, new Class[0], Void.TYPE).isSupported && callback != null)
                        callback.onError();
                }
            });
        }
        reconnect();
    }

    /**
     * After destroy this reads 0 again, the same as an instance that never connected.
     */
    public int getState() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 82, new Class[0], Integer.TYPE);
        return result.isSupported ? ((Integer) result.result).intValue() : state.get();
    }

    /**
     * Sends only while the socket reports connected; otherwise the call is only logged and nothing
     * is kept for later.
     */
    public void emitNoBuffer(String action, Object... args) {
        if (PatchProxy.proxy(new Object[] { action, args }, this, changeQuickRedirect, false, 86, new Class[] { String.class, Object[].class }, Void.TYPE).isSupported) {
            return;
        }
        if (socket != null && socket.connected()) {
            socket.emitNoBuffer(action, args);
        } else {
            LogUtils.i(tag, "emitNoBuffer pusher offline please wait....");
        }
    }

    /**
     * Uses the same connected check as emitNoBuffer but the socket's regular emit; offline calls
     * are only logged.
     */
    public void emit(String action, Object... args) {
        if (PatchProxy.proxy(new Object[] { action, args }, this, changeQuickRedirect, false, 85, new Class[] { String.class, Object[].class }, Void.TYPE).isSupported) {
            return;
        }
        if (socket != null && socket.connected()) {
            socket.emit(action, args);
        } else {
            Log.i(tag, "emit pusher offline please wait...");
        }
    }

    /**
     * A second registration for the same name only calls setCallBack on the stored emitter and
     * keeps its existing socket binding.
     */
    @Deprecated
    public void registerEvent(final String event, final ModelCallBack modelCallBack) {
        LogUtils.i(tag, "registerEvent " + event);
        if (listeners.get(event) != null) {
            listeners.get(event).setCallBack(modelCallBack);
            return;
        }
        // The same callback fills both constructor slots: the base emitter's and the one
        // CallbackEmitter dispatches to.
        InteractEmitter emitter = new CallbackEmitter(this, event, modelCallBack, modelCallBack);
        listeners.put(event, emitter);
        // Without a socket, the emitter waits in listeners until reconnect or connectNextUrl binds
        // it.
        if (socket != null)
            socket.on(event, emitter);
    }

    /**
     * Returns true only when this call left no registered events and destroyed the instance.
     */
    public boolean releaseEvent(String event) {
        PatchProxyResult result = PatchProxy.proxy(new Object[] { event }, this, changeQuickRedirect, false, 87, new Class[] { String.class }, Boolean.TYPE);
        if (result.isSupported)
            return ((Boolean) result.result).booleanValue();
        Log.i(tag, "releaseEvent  " + event);
        // An unknown name is still passed to off; if the map is already empty, the call destroys
        // and returns true.
        if (listeners.get(event) != null)
            listeners.remove(event);
        // Any exception from off is caught, so the emptiness check below still runs.
        try {
            if (socket != null)
                this.socket.off(event);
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
     * createSocket calls this for each new socket; with a null socket nothing is attached.
     */
    public void registerSocketListeners() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 90, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (socket == null)
            return;
        // once means only the first connect of this socket reports onConnected; later successful
        // retries come through reconnect and report onReconnect.
        socket.once("connect", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 101, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                LogUtils.i(tag, "  EVENT_CONNECT");
                state.set(2);
                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 102, new Class[0], Void.TYPE).isSupported && callback != null)
                            callback.onConnected();
                    }
                });
            }
        });
        // Fires when retries on the current URL run out. With urls [primary, backup] and urlIndex
        // 0, the check 0 < 1 moves to the backup; at index 1, 1 < 1 is false and onError is
        // posted.
        socket.on("reconnect_failed", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 103, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                // Set to 3 first; connectNextUrl puts it back to 1 if the backup socket is built.
                state.set(3);
                LogUtils.i(tag, "  EVENT_RECONNECT_FAILED");
                // The next URL is tried if there is one; otherwise the failure is reported.
                if (urlIndex < urls.size() - 1 && connectNextUrl())
                    return;
                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 104, new Class[0], Void.TYPE).isSupported && callback != null)
                            callback.onError();
                    }
                });
            }
        });
        // Both connecting and reconnecting mark state 1, so reconnect will not start a second
        // socket meanwhile.
        socket.on("connecting", new Emitter.Listener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 105, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                LogUtils.i(tag, "  EVENT_CONNECTING");
                state.set(1);
            }
        });
        socket.on("disconnect", new Emitter.Listener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 106, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                LogUtils.i(tag, "  EVENT_DISCONNECT");
                // Only a server-initiated disconnect marks failure; other reasons leave the state
                // as it is, and the reconnecting and reconnect handlers update it if the client
                // retries.
                if (args.length > 0 && "io server disconnect".equals(args[0]))
                    state.set(3);
            }
        });
        // This handler and those for connect_error, reconnect_error, reconnect_attempt and error
        // only log; they change neither state nor the URL choice.
        socket.on("connect_timeout", new Emitter.Listener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 107, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                LogUtils.i(tag, "  EVENT_CONNECT_TIMEOUT");
            }
        });
        socket.on("connect_error", new Emitter.Listener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 108, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                LogUtils.i(tag, "  EVENT_CONNECT_ERROR");
            }
        });

        socket.on("reconnecting", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 92, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                LogUtils.i(tag, "  EVENT_RECONNECTING");
                state.set(1);
            }
        });
        // A successful retry sets state 2 and reports onReconnect on the main thread, not
        // onConnected.
        socket.on("reconnect", new Emitter.Listener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 93, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                LogUtils.i(tag, "  EVENT_RECONNECT");
                state.set(2);
                mainHandler.post(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 94, new Class[0], Void.TYPE).isSupported && callback != null)
                            callback.onReconnect();
                    }
                });
            }
        });
        socket.on("reconnect_error", new Emitter.Listener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 95, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                LogUtils.i(tag, "  EVENT_RECONNECT_ERROR");
            }
        });

        socket.on("reconnect_attempt", new Emitter.Listener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 96, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                LogUtils.i(tag, "  EVENT_RECONNECT_ATTEMPT");
            }
        });
        socket.on("error", new Emitter.Listener() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... args) {
                if (PatchProxy.proxy(new Object[] { args }, this, changeQuickRedirect, false, 97, new Class[] { Object[].class }, Void.TYPE).isSupported)
                    return;
                LogUtils.i(tag, "  EVENT_ERROR");
            }
        });
    }
}
