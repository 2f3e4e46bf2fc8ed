package com.zalrerex.sdk.offline.command;

import com.zalrerex.sdk.offline.mode.RequestModel;
import com.zalrerex.sdk.offline.mode.ResponseModel;

/**
 * Answers a resource request from the device's store; null when the store can't.
 */
public interface GetServerResponseCommand {
    /**
     * A null answer, or one with no stream, makes LocalWebServer answer 404.
     */
    ResponseModel getServerResponse(RequestModel request);
}
