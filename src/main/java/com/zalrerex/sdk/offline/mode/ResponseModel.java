/*
 * Holds the local server's answer for one resource: status, MIME type, body stream and extra
 * headers. Each is set through its setter, and only the status has a default.
 */
package com.zalrerex.sdk.offline.mode;

import java.io.InputStream;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The answer for a resource served from the device.
 */
public class ResponseModel {
    /**
     * Stays OK unless setStatusCode changes it, so a model given only a stream and a MIME type
     * answers with status 200.
     */
    private NanoHTTPD.Response.Status statusCode = NanoHTTPD.Response.Status.OK;
    private String mime;
    private InputStream inputStream;
    private Map<String, String> header;

    public NanoHTTPD.Response.Status getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(NanoHTTPD.Response.Status statusCode) {
        this.statusCode = statusCode;
    }

    public String getMime() {
        return mime;
    }

    public void setMime(String mime) {
        this.mime = mime;
    }

    public InputStream getInputStream() {
        return inputStream;
    }

    public void setInputStream(InputStream inputStream) {
        this.inputStream = inputStream;
    }

    public Map<String, String> getHeader() {
        return header;
    }

    public void setHeader(Map<String, String> header) {
        this.header = header;
    }
}
