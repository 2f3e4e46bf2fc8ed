// Stand-in for the SDK's repackaged copy of socket.io-client: its Ack is the served io.socket one.
package com.bokecc.socket.client;

public interface Ack extends io.socket.client.Ack {
    @Override
    void call(Object... args);
}
