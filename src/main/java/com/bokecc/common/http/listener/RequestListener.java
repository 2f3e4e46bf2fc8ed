package com.bokecc.common.http.listener;

import org.json.JSONObject;

/**
 * What a request tells its caller. onParserBody runs on the request's worker thread (from parserTask); the other
 * callbacks run on the main thread.
 */
public interface RequestListener {
    /** Turns the reply's body object into the result handed to onRequestSuccess. */
    Object onParserBody(JSONObject body) throws Exception;

    /** Returning true takes over the reply: neither onRequestSuccess nor onRequestFailed is called. */
    boolean onHandleCode(int code, String message, Object result);

    void onRequestSuccess(Object result);

    /**
     * code is a ServiceException2 TYPE_ code, or a service's own code where a subclass passes one.
     */
    void onRequestFailed(int code, String message);

    void onRequestCancel();
}
