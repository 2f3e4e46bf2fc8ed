/*
 * Keeps one process-wide socket.io client for the live room. Listeners registered through on are
 * stored per event, attached to the current socket at once and copied onto each socket that
 * connect later creates. connect builds a fresh socket with the token as a query parameter, wires
 * connection events to the SocketStatistical reporter and to the OnSocketConnectListeners, then
 * connects. disconnect drops the socket and its handlers; release also forgets every listener and
 * the singleton, so the next getInstance makes a new manager.
 */
package com.zalrerex.sdk.socket;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.event.OnSocketConnectListener;
import com.zalrerex.sdk.http.SocketStatistical;

import io.socket.client.Ack;
import io.socket.client.IO;
import io.socket.client.Socket;
import io.socket.emitter.Emitter;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The live room's socket.io connection. Listeners may be added before the connection exists: they are kept here
 * and put on every socket this manager opens.
 */
public class SocketManager {
    private static SocketManager instance;
    /**
     * Concurrent map and lists, so on and off can run while connect iterates over them.
     */
    private final Map<String, List<Emitter.Listener>> listeners = new ConcurrentHashMap<>();
    private final List<OnSocketConnectListener> connectListeners = new CopyOnWriteArrayList<>();
    private Socket socket;
    /**
     * Address of the last connect, used in statistics reports; empty before any connect.
     */
    private String url = "";

    public static synchronized SocketManager getInstance() {
        if (instance == null) {
            instance = new SocketManager();
        }
        return instance;
    }

    /** Opens a connection to the room's socket server (at url, under path) as the token's user, closing the one open. */
    public synchronized void connect(String url, String path, String token) {
        // The earlier socket is closed and its handlers removed first, so its late events no
        // longer reach the listeners.
        disconnect();
        this.url = url;
        IO.Options options = new IO.Options();
        // forceNew asks for a new connection rather than a shared one; reconnection lets socket.io
        // retry by itself, which is reported through EVENT_RECONNECTING.
        options.forceNew = true;
        options.reconnection = true;
        options.query = "access_token=" + token;
        options.path = path;
        try {
            socket = IO.socket(url, options);
        } catch (Exception e) {
            ZalreRexLogger.e("socket address " + url + ": " + e);
            notifyFailed(String.valueOf(e.getMessage()));
            return;
        }
        // Stored listeners are attached before connect() so none misses an early event.
        for (Map.Entry<String, List<Emitter.Listener>> entry : listeners.entrySet()) {
            for (Emitter.Listener listener : entry.getValue()) {
                socket.on(entry.getKey(), listener);
            }
        }
        // Captured so each handler reports the id of the socket it belongs to, even after
        // this.socket has been replaced.
        final Socket opened = socket;
        opened.on(Socket.EVENT_CONNECT, args -> {
            ZalreRexLogger.i("socket connected");
            SocketStatistical.getInstance().startSendStatistical(this.url, opened.id(), SocketStatistical.Status.CONNECT);
            for (OnSocketConnectListener listener : connectListeners) {
                listener.onConnect();
            }
        });
        opened.on(Socket.EVENT_RECONNECTING, args -> {
            SocketStatistical.getInstance().startSendStatistical(this.url, opened.id(), SocketStatistical.Status.RECONNECTING);
            for (OnSocketConnectListener listener : connectListeners) {
                listener.onReconnecting();
            }
        });
        // The disconnect reason, if any, goes to statistics only; connect listeners are not told.
        opened.on(Socket.EVENT_DISCONNECT, args -> SocketStatistical.getInstance().startSendStatistical(this.url,
                opened.id(), SocketStatistical.Status.DISCONNECT, args.length > 0 ? String.valueOf(args[0]) : ""));
        // Connection errors and general errors both reach notifyFailed, with a fallback text when
        // the event carries no arguments.
        opened.on(Socket.EVENT_CONNECT_ERROR, args -> notifyFailed(args.length > 0 ? String.valueOf(args[0]) : "connect error"));
        opened.on(Socket.EVENT_ERROR, args -> notifyFailed(args.length > 0 ? String.valueOf(args[0]) : "error"));
        opened.connect();
    }

    private void notifyFailed(String reason) {
        ZalreRexLogger.e("socket: " + reason);
        // The id is empty when no socket exists, as after a failed IO.socket call.
        SocketStatistical.getInstance().startSendStatistical(url, socket == null ? "" : socket.id(), SocketStatistical.Status.ERROR, reason);
        for (OnSocketConnectListener listener : connectListeners) {
            listener.onConnectFailed(reason);
        }
    }

    public boolean isConnected() {
        Socket current = socket;
        return current != null && current.connected();
    }

    public void on(String event, Emitter.Listener listener) {
        List<Emitter.Listener> list = listeners.get(event);
        // The first listener for an event creates that event's list.
        if (list == null) {
            list = new CopyOnWriteArrayList<>();
            listeners.put(event, list);
        }
        list.add(listener);
        Socket current = socket;
        // Also attached to the live socket, so it takes effect without reconnecting.
        if (current != null) {
            current.on(event, listener);
        }
    }

    public void off(String event, Emitter.Listener listener) {
        List<Emitter.Listener> list = listeners.get(event);
        if (list != null) {
            list.remove(listener);
        }
        Socket current = socket;
        if (current != null) {
            current.off(event, listener);
        }
    }

    /** Removes every listener of the event. */
    public void off(String event) {
        // Removed from the map first; only listeners this manager stored are taken off the socket,
        // not the connection handlers set in connect.
        List<Emitter.Listener> list = listeners.remove(event);
        Socket current = socket;
        if (current != null && list != null) {
            for (Emitter.Listener listener : list) {
                current.off(event, listener);
            }
        }
    }

    /** Removes every listener. */
    public void off() {
        // Iterating the concurrent map's key view while off(event) removes entries from it is
        // allowed.
        for (String event : listeners.keySet()) {
            off(event);
        }
    }

    /** False when no connection was opened: the message is not sent. While connecting, it waits to be sent. */
    public boolean emit(String event, Object message, Ack ack) {
        Socket current = socket;
        if (current == null) {
            return false;
        }
        // The message goes as a one-element argument array, with the ack, if any, for the server's
        // reply.
        current.emit(event, new Object[]{message}, ack);
        return true;
    }

    public void addOnSocketConnectionListener(OnSocketConnectListener listener) {
        // Null and duplicates are ignored, so each listener is told once per event.
        if (listener != null && !connectListeners.contains(listener)) {
            connectListeners.add(listener);
        }
    }

    public void removeOnSocketConnectionListener(OnSocketConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void clearOnSocketConnectionListener() {
        connectListeners.clear();
    }

    public synchronized void disconnect() {
        if (socket != null) {
            // off() removes every handler from the old socket before it disconnects, so that
            // disconnect is not reported.
            socket.off();
            socket.disconnect();
            socket = null;
        }
    }

    /** Closes the connection and forgets every listener. */
    public void release() {
        // Listeners are cleared after disconnect; the instance is reset under the class lock that
        // the static synchronized getInstance also takes.
        disconnect();
        listeners.clear();
        connectListeners.clear();
        synchronized (SocketManager.class) {
            instance = null;
        }
    }
}
