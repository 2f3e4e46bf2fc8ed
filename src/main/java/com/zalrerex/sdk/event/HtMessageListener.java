package com.zalrerex.sdk.event;

import org.json.JSONObject;

/** One socket message, its payload under "args". */
public interface HtMessageListener {
    /**
     * Read the payload from message's "args" key, not the top level.
     */
    void receiveMessage(String cmd, JSONObject message);
}
