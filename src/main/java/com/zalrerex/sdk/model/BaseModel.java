/*
 * Holds the subclass's latest HTTP request so release() can dispose it and clear the reference.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.http.HttpRequest;

public class BaseModel {

    protected HttpRequest request;

    /**
     * 释放http请求资源
     */
    public void release() {
        if (request != null) {
            request.dispose();
        }
        request = null;
    }
}
