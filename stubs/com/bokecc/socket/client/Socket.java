// Stand-in for the SDK's repackaged copy of socket.io-client (not served under this name): hands on to a served
// io.socket.client.Socket, plus the SDK's two extras: emitNoBuffer (send only while connected, never queue) and
// setAllEventListener (told the name of every event packet the socket's manager decodes for this namespace).
package com.bokecc.socket.client;

import com.bokecc.socket.emitter.Emitter;

import io.socket.parser.Packet;
import io.socket.parser.Parser;

import org.json.JSONArray;

public class Socket {
    private final io.socket.client.Socket socket;
    private final String nsp;
    private Emitter.AllEventListener allEventListener;

    Socket(io.socket.client.Socket socket, String nsp) {
        this.socket = socket;
        this.nsp = nsp;
    }

    public Socket connect() {
        socket.connect();
        return this;
    }

    public Socket disconnect() {
        socket.disconnect();
        return this;
    }

    public boolean connected() {
        return socket.connected();
    }

    public boolean isConnected() {
        return socket.connected();
    }

    public Socket on(String event, Emitter.Listener fn) {
        socket.on(event, fn);
        return this;
    }

    public Socket once(String event, Emitter.Listener fn) {
        socket.once(event, fn);
        return this;
    }

    public Socket off() {
        socket.off();
        return this;
    }

    public Socket off(String event) {
        socket.off(event);
        return this;
    }

    public Socket emit(String event, Object... args) {
        socket.emit(event, args);
        return this;
    }

    public Socket emit(String event, Object[] args, Ack ack) {
        socket.emit(event, args, ack);
        return this;
    }

    /** Sends only while connected; unlike emit, nothing is queued for the next connection. */
    public Socket emitNoBuffer(String event, Object... args) {
        if (socket.connected()) {
            socket.emit(event, args);
        }
        return this;
    }

    public void setAllEventListener(Emitter.AllEventListener listener) {
        if (allEventListener == null) {
            socket.io().on(io.socket.client.Manager.EVENT_PACKET, args -> {
                Emitter.AllEventListener l = allEventListener;
                Packet<?> packet = (Packet<?>) args[0];
                if (l != null && nsp.equals(packet.nsp)
                        && (packet.type == Parser.EVENT || packet.type == Parser.BINARY_EVENT)
                        && packet.data instanceof JSONArray) {
                    l.call(((JSONArray) packet.data).optString(0));
                }
            });
        }
        allEventListener = listener;
    }

    public io.socket.client.Manager io() {
        return socket.io();
    }
}
