/*
 * Two callbacks, one for a sign's start and one for its end, each given its JSON object.
 */
package com.zalrerex.sdk.event;

import org.json.JSONObject;

public interface HtDispatchSignListener {
    void signStart(JSONObject sign);

    void signEnd(JSONObject sign);
}
