// Stand-in for the SDK's repackaged copy of socket.io-client (not served under this name): hands on to the served
// io.socket.client.IO (socket.io-client 1.0.2) and wraps the socket it makes.
package com.bokecc.socket.client;

import java.net.URI;
import java.net.URISyntaxException;

public class IO {
    private IO() {
    }

    public static Socket socket(String uri, Options opts) throws URISyntaxException {
        String path = new URI(uri).getPath();
        return new Socket(io.socket.client.IO.socket(uri, opts), path == null || path.isEmpty() ? "/" : path);
    }

    public static class Options extends io.socket.client.IO.Options {
    }
}
