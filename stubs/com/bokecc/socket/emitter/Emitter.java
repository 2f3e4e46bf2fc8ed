// Stand-in for the SDK's repackaged copy of socket.io-client (not served under this name): its listeners are the
// served io.socket listeners, plus the SDK's extra AllEventListener (told the name of every event a socket receives).
package com.bokecc.socket.emitter;

public class Emitter {
    public interface Listener extends io.socket.emitter.Emitter.Listener {
        @Override
        void call(Object... args);
    }

    public interface AllEventListener {
        void call(String event);
    }
}
