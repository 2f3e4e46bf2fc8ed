// Stand-in server area: the log service the SDK's base library (com.bokecc.common) reports to. Log records and
// crash reports (JSON objects) are appended, one a line, to <standin.storage>/logs/<kind>.jsonl; an uploaded log
// file is kept as <standin.storage>/logs/files/<name>. Answers: {"result":"OK"}, or
// {"result":"FAIL","error":{"code":400,"message":...}} for a body that is not what the path takes.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

public class BaseArea implements StandInServer.Area {
    private final File logs = new File(System.getProperty("standin.storage", "target/standin/storage"), "logs");

    @Override
    public void register(StandInServer server) {
        server.route("/api/log/live", exchange -> record(exchange, "live"));
        server.route("/api/log/player", exchange -> record(exchange, "player"));
        server.route("/api/log/class", exchange -> record(exchange, "class"));
        server.route("/api/crash", exchange -> record(exchange, "crash"));
        server.route("/event/", exchange -> record(exchange, "event"));
        server.route("/api/log/file", this::file);
    }

    private void record(HttpExchange exchange, String kind) throws IOException {
        String body = new String(StandInServer.body(exchange), StandardCharsets.UTF_8);
        JsonElement record;
        try {
            record = JsonParser.parseString(body);
        } catch (Exception e) {
            record = null;
        }
        if (record == null || !record.isJsonObject()) {
            fail(exchange, "not a JSON object");
            return;
        }
        logs.mkdirs();
        synchronized (this) {
            try (OutputStream out = new FileOutputStream(new File(logs, kind + ".jsonl"), true)) {
                out.write((record.toString() + "\n").getBytes(StandardCharsets.UTF_8));
            }
        }
        StandInServer.json(exchange, "{\"result\":\"OK\"}");
    }

    /** multipart/form-data with a "name" field and a "file" part. */
    private void file(HttpExchange exchange) throws IOException {
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.indexOf("boundary=");
        if (at < 0) {
            fail(exchange, "multipart/form-data expected");
            return;
        }
        String boundary = "--" + type.substring(at + "boundary=".length()).replace("\"", "");
        String body = new String(StandInServer.body(exchange), StandardCharsets.ISO_8859_1);
        String name = null;
        String content = null;
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String value = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            if (headers.contains("name=\"name\"")) {
                name = new String(value.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            } else if (headers.contains("name=\"file\"")) {
                content = value;
            }
        }
        if (name == null || name.isEmpty() || name.contains("/") || name.startsWith(".")) {
            fail(exchange, "a file name is required");
            return;
        }
        File dir = new File(logs, "files");
        dir.mkdirs();
        Files.write(new File(dir, name).toPath(),
                (content == null ? "" : content).getBytes(StandardCharsets.ISO_8859_1));
        StandInServer.json(exchange, "{\"result\":\"OK\"}");
    }

    private static void fail(HttpExchange exchange, String message) throws IOException {
        StandInServer.json(exchange, "{\"result\":\"FAIL\",\"error\":{\"code\":400,\"message\":"
                + new com.google.gson.JsonPrimitive(message) + "}}");
    }
}
