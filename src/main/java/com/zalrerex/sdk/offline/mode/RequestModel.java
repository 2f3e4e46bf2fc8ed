package com.zalrerex.sdk.offline.mode;

import java.util.Map;

/**
 * A request for a playback resource: its remote address and the request's headers (names in lower case).
 */
public class RequestModel {
    private final String uri;
    private final Map<String, String> header;

    /**
     * The map is kept as given, not copied; LocalWebServer passes its own copy of the session's
     * headers.
     */
    public RequestModel(String uri, Map<String, String> header) {
        this.uri = uri;
        this.header = header;
    }

    public String getUri() {
        return uri;
    }

    public Map<String, String> getHeader() {
        return header;
    }
}
