package com.bokecc.interact;

/**
 * Receives the payload of a registered socket event: the event name and its first argument as
 * text, on the main thread.
 */
public interface ModelCallBack {

    /**
     * data is the first argument as text; callers parse it themselves.
     */
    void onResult(String event, String data);
}
