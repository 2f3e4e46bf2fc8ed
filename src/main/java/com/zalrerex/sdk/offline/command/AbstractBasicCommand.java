/*
 * Template for commands that turn a request into a response model: the entry method stores the
 * request in a shared field, runs the optional extraSetting hook, and then asks the subclass for
 * the result.
 */
package com.zalrerex.sdk.offline.command;

import com.zalrerex.sdk.offline.mode.RequestModel;
import com.zalrerex.sdk.offline.mode.ResponseModel;

/**
 * 描述:
 * 抽象类,抽取所有模块的共通部分.
 */
public abstract class AbstractBasicCommand implements GetServerResponseCommand{
    private static final String TAG = "AbstractBasicCommand";
    protected RequestModel requestModel = null;

    @Override
    public ResponseModel getServerResponse(RequestModel request) {
        // Each call overwrites the field, so both the hook and getResponseModel always read the
        // request passed to this call.
        this.requestModel = request;
        this.extraSetting();
        return getResponseModel();
    }

    /**
     *  提供request的参数分配
     */
    void extraSetting() {
        return;
    }

    abstract ResponseModel getResponseModel();
}
