package com.bokecc.sskt.base.common.network.net;

/**
 * The server's answer to one EasyCall: its body.
 */
public class EasyResponse<T> {
    private final String body;

    EasyResponse(String body) {
        this.body = body;
    }

    /**
     * The body was read in full already, so this can be called more than once.
     */
    public String string() {
        return body;
    }
}
