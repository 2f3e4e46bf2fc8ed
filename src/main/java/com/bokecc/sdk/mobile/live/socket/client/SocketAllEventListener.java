package com.bokecc.sdk.mobile.live.socket.client;

import com.bokecc.socket.emitter.Emitter;

/**
 * Single listener for any event, with its arguments.
 */
public interface SocketAllEventListener extends Emitter.Listener {
    /**
     * Called whenever a event is fired.
     */
    @Override
    void call(Object... args);
}
