package com.bokecc.sdk.mobile.live.core.event;

/** Posted on the SDK's event bus when the network comes back: the network type and a message. */
public class NetworkChangeEvent {
    /**
     * Both values are set once by the constructor and never change.
     */
    private final int type;
    private final String message;

    public NetworkChangeEvent(int type, String message) {
        this.type = type;
        this.message = message;
    }

    public int getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }
}
