package com.bokecc.sdk.mobile.drm;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The local server an encrypted replay is played through: the player asks
 * http://127.0.0.1:port/?url=<stream> and the server relays the stream (with the player's Range) from
 * its address. Decrypting the maker's encrypted streams needs its cipher, which this relay does not
 * have: bytes pass through unchanged.
 */
public class DRMServer extends NanoHTTPD {
    /**
     * volatile because serve sets it on a server thread while reset clears it from the caller's
     * thread.
     */
    private volatile HttpURLConnection current;
    /** How many more times a failed connection to the stream is tried. */
    private int requestRetryCount;

    public DRMServer() {
        // Port 0 lets the system pick a free port; read it with getPort after start.
        super("127.0.0.1", 0);
    }

    @Override
    public void start() throws IOException {
        // true runs the listener as a daemon thread, so it does not keep the process alive.
        super.start(SOCKET_READ_TIMEOUT, true);
    }

    public void setRequestRetryCount(int requestRetryCount) {
        this.requestRetryCount = requestRetryCount;
    }

    public int getPort() {
        return getListeningPort();
    }

    /** Before a new encrypted play: drops the stream of the last one. */
    public void resetLocalPlay() {
        disconnectCurrentStream();
    }

    public void disconnectCurrentStream() {
        // Copied to a local so the check and the disconnect act on one connection even if current
        // changes meanwhile.
        HttpURLConnection connection = current;
        if (connection != null) {
            connection.disconnect();
            current = null;
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String url = session.getParms().get("url");
        if (url == null) {
            return newFixedLengthResponse(Response.Status.BAD_REQUEST, MIME_PLAINTEXT, "no url");
        }
        // One attempt plus requestRetryCount retries, so a count of 2 gives three tries. Only
        // IOException is retried.
        for (int attempt = 0; ; attempt++) {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                Map<String, String> headers = session.getHeaders();
                // NanoHTTPD lower-cases header names, which is why "range" is looked up in lower
                // case.
                if (headers.containsKey("range")) {
                    connection.setRequestProperty("Range", headers.get("range"));
                }
                // Stored before the response code is read, so resetLocalPlay can drop a connection
                // that is still opening.
                current = connection;
                int code = connection.getResponseCode();
                // Codes from 400 up keep their body in the error stream, and getInputStream would
                // throw for them.
                InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream();
                Response.IStatus status = Response.Status.lookup(code);
                // Codes that NanoHTTPD has no status for are answered as 500.
                Response.IStatus answer = status == null ? Response.Status.INTERNAL_ERROR : status;
                long length = connection.getContentLengthLong();
                // An unknown length (-1) is relayed chunked. A known length is kept, so ranged
                // replies match the requested bytes.
                Response response = length < 0 ? newChunkedResponse(answer, connection.getContentType(), in)
                        : newFixedLengthResponse(answer, connection.getContentType(), in, length);
                String contentRange = connection.getHeaderField("Content-Range");
                if (contentRange != null) {
                    response.addHeader("Content-Range", contentRange);
                }
                // Sent on every reply so the player knows it may seek with Range.
                response.addHeader("Accept-Ranges", "bytes");
                return response;
            } catch (IOException e) {
                // After the last try, the failure goes back as 503 with the exception text as the
                // body.
                if (attempt >= requestRetryCount) {
                    return newFixedLengthResponse(Response.Status.SERVICE_UNAVAILABLE, MIME_PLAINTEXT, String.valueOf(e));
                }
            }
        }
    }
}
