package com.bokecc.common.socket;

import com.bokecc.common.utils.Tools;
import com.bokecc.socket.client.Ack;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import java.util.Arrays;

/**
 * A socket.io connection to one server (the classroom's push channel). init opens it: the subclass binds its
 * events in bindInteractEvent, and the connection's life (connect, disconnect, reconnect...) reaches the on...
 * hooks. release closes it.
 */
public abstract class CCBaseSocket {
    private static final int RECONNECTION_ATTEMPTS = 5;
    private static final int TIMEOUT_MS = 5000;

    private Socket socket;
    private String url;

    /** Closes any earlier connection, then connects to url. */
    public void init(String url) {
        // The old socket is closed first, so its listeners can't fire into this instance after the
        // switch.
        release();
        this.url = url;
        IO.Options options = new IO.Options();
        // forceNew gives this socket its own connection, not one shared with an earlier socket to
        // the same url.
        options.forceNew = true;
        options.reconnection = true;
        // After 5 failed reconnection attempts, onReconnectFailed is called.
        options.reconnectionAttempts = RECONNECTION_ATTEMPTS;
        // 5 s to connect before connect_timeout.
        options.timeout = TIMEOUT_MS;
        // WebSocket only, with no long-polling fallback.
        options.transports = new String[]{"websocket"};
        try {
            socket = IO.socket(url, options);
        } catch (Exception e) {
            Tools.handleException("CCBaseSocket", e);
            onConnectError();
            return;
        }
        // Lifecycle and subclass events are bound before connect, so the first events are not
        // missed.
        bindLifecycle();
        bindInteractEvent();
        socket.connect();
    }

    /** Disconnects and forgets every listener. */
    public void release() {
        if (socket != null) {
            socket.disconnect();
            socket.off();
            socket = null;
        }
    }

    /**
     * Does nothing before init or after release; subclasses call it from bindInteractEvent.
     */
    protected void on(String event, final Listener listener) {
        if (socket == null) {
            return;
        }
        socket.on(event, new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                listener.call(args);
            }
        });
    }

    /**
     * Sends event with args. A CCSocketCallback as the last argument is not sent: it gets the server's
     * acknowledgement. Events sent while disconnected wait for the connection.
     */
    protected void emit(String event, Object... args) {
        if (socket == null) {
            Tools.logw("CCBaseSocket", "emit " + event + " before init");
            return;
        }
        // Only the last argument is checked; a callback in any other position is sent as data.
        if (args.length > 0 && args[args.length - 1] instanceof CCSocketCallback) {
            final CCSocketCallback callback = (CCSocketCallback) args[args.length - 1];
            socket.emit(event, Arrays.copyOf(args, args.length - 1), new Ack() {
                @Override
                public void call(Object... reply) {
                    // Only the acknowledgement's first value reaches the callback; an empty
                    // acknowledgement gives null.
                    callback.onResponse(reply.length > 0 ? reply[0] : null);
                }
            });
        } else {
            socket.emit(event, args);
        }
    }

    private void bindLifecycle() {
        socket.on("connect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnet(url);
            }
        });
        socket.on("connecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnecting();
            }
        });
        socket.on("disconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onDisconnect(first(args));
            }
        });
        socket.on("connect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnectError();
            }
        });
        socket.on("connect_timeout", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onConnectTimeout();
            }
        });
        socket.on("error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onError();
            }
        });
        socket.on("reconnect_attempt", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnectAttempt();
            }
        });
        socket.on("reconnecting", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnecting(first(args));
            }
        });
        socket.on("reconnect", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReconnect(first(args));
            }
        });
        socket.on("reconnect_error", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                onReConnectError();
            }
        });
        socket.on("reconnect_failed", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // url is the address passed to the latest init.
                onReconnectFailed(url);
            }
        });
    }

    private static String first(Object[] args) {
        // A null first argument gives "null"; no arguments gives "".
        return args.length > 0 ? String.valueOf(args[0]) : "";
    }

    /** Connected; data is the server's address. */
    public abstract void onConnet(String data);

    public abstract void onConnecting();

    /** data is the reason. */
    public abstract void onDisconnect(String data);

    public abstract void onConnectError();

    public abstract void onConnectTimeout();

    public abstract void onError();

    public abstract void onReconnectAttempt();

    /** data is the attempt's number. */
    public abstract void onReconnecting(String data);

    /** data is the number of attempts it took. */
    public abstract void onReconnect(String data);

    public abstract void onReConnectError();

    /** Every reconnection attempt failed; data is the server's address. */
    public abstract void onReconnectFailed(String data);

    /** Binds the subclass's events (with on). */
    public abstract void bindInteractEvent();
}
