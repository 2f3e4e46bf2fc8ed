/*
 * Receives a socket's raw string messages, or an error as code and message.
 */
package com.bokecc.sskt.base.mqtt2;

public interface AtlasSocketHelper {
    void onError(int code, String message);
    void onMessage(String message);
}
