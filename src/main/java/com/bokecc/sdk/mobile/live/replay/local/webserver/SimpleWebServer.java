package com.bokecc.sdk.mobile.live.replay.local.webserver;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import fi.iki.elonen.NanoHTTPD;

/**
 * A file server on NanoHTTPD: answers GET requests with the files under its root folder (the pages and
 * animations of an offline replay), optionally with CORS headers for the doc view's pages.
 */
public class SimpleWebServer extends NanoHTTPD {
    private final File root;
    private final boolean cors;

    public SimpleWebServer(String host, int port, File root, boolean cors) {
        super(host, port);
        this.root = root;
        this.cors = cors;
    }

    /**
     * Starts a server from command-line style options (--host, --port, --dir, --cors) and returns it running.
     */
    public static NanoHTTPD startServer(String[] args) throws IOException {
        // Defaults: loopback only, port 8080, the current folder, no CORS headers.
        String host = "127.0.0.1";
        int port = 8080;
        String dir = ".";
        boolean cors = false;
        for (int i = 0; i < args.length; i++) {
            // An option given last without its value is ignored, and unknown options are skipped.
            if ("--host".equals(args[i]) && i + 1 < args.length) {
                host = args[++i];
            } else if ("--port".equals(args[i]) && i + 1 < args.length) {
                // A port that is not a number throws NumberFormatException out of startServer,
                // before anything starts.
                port = Integer.parseInt(args[++i]);
            } else if ("--dir".equals(args[i]) && i + 1 < args.length) {
                dir = args[++i];
            } else if ("--cors".equals(args[i])) {
                cors = true;
            }
        }
        SimpleWebServer server = new SimpleWebServer(host, port, new File(dir), cors);
        // true runs NanoHTTPD's listener as a daemon thread, so it does not keep the process
        // alive; SOCKET_READ_TIMEOUT bounds each socket read.
        server.start(SOCKET_READ_TIMEOUT, true);
        return server;
    }

    @Override
    public Response serve(IHTTPSession session) {
        // Every request method, OPTIONS included, is answered by a file lookup; with cors set, the
        // headers are added to 404 and 500 answers too.
        Response response = serveFile(session.getUri());
        if (cors) {
            response.addHeader("Access-Control-Allow-Origin", "*");
            response.addHeader("Access-Control-Allow-Headers", "origin,accept,content-type");
            response.addHeader("Access-Control-Allow-Methods", "GET, OPTIONS");
        }
        return response;
    }

    private Response serveFile(String uri) {
        try {
            // The canonical form resolves ".." and links before the check below, and that check
            // appends File.separator so a sibling folder whose name starts with the root's name
            // does not pass.
            File file = new File(root, uri).getCanonicalFile();
            // Nothing outside the root folder is served.
            if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
                return newFixedLengthResponse(Response.Status.NOT_FOUND, MIME_PLAINTEXT, "Error 404, file not found.");
            }
            // The MIME type comes from the URI's extension; the file's length makes the answer
            // fixed-length.
            return newFixedLengthResponse(Response.Status.OK, getMimeTypeForFile(uri), new FileInputStream(file), file.length());
        } catch (IOException e) {
            // The exception text becomes the body of the 500 answer.
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_PLAINTEXT, String.valueOf(e));
        }
    }
}
