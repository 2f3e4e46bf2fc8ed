package com.zalrerex.sdk.event;

import org.json.JSONObject;

/** What the live manager tells its SDK object. */
public interface LiveOperatorsDispatcher {
    /**
     * Only liveStart carries data: the start message's JSON.
     */
    void liveStart(JSONObject jsonObject);

    void liveStop();

    void onInitSuccess();

    void onInitFail(String msg);
}
