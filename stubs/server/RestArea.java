// Stand-in server area for the rest of the SDK: the hot-fix patch server (patch list, patch files, event log),
// the document SDK's dp update server, and plain file downloads with byte ranges. Answers come from data/rest/:
// patches/<sdkPackageName>/<sdkVersion>/<id>.jar (none ship, so every patch list is empty), dp/ and download/<file>.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

public class RestArea implements StandInServer.Area {
    private static final String PATCH_HOST = "logger-data.patch-service.example";
    private static final String DP_HOST = "dp-update.docservice.example";
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("/api/patch/infos", this::patchInfos);
        server.route("/api/patch/file/", this::patchFile);
        server.route("/api/patch/event/log", this::patchLog);
        server.route("/download/", this::download);
        server.route("/api/dp/version", this::dpVersion);
        server.route("/dp/", this::dpFile);
    }

    private static boolean host(HttpExchange exchange, String name) {
        String host = exchange.getRequestHeaders().getFirst("Host");
        return host != null && host.split(":")[0].equals(name);
    }

    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        StandInServer.json(exchange, "{\"success\":false,\"error\":{\"code\":" + code + ",\"message\":\"" + message + "\"}}");
    }

    /** GET ?environment&sdkVersion&sdkPackageName: the patches kept for that SDK version. */
    private void patchInfos(HttpExchange exchange) throws IOException {
        if (!host(exchange, PATCH_HOST)) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        Map<String, String> q = StandInServer.query(exchange);
        String pkg = q.get("sdkPackageName");
        String version = q.get("sdkVersion");
        if (pkg == null || pkg.isEmpty() || version == null || version.isEmpty() || pkg.contains("..") || version.contains("..")) {
            error(exchange, 400, "sdkPackageName and sdkVersion are required");
            return;
        }
        File[] files = server.data("rest/patches/" + pkg + "/" + version).listFiles((dir, name) -> name.endsWith(".jar"));
        StringBuilder data = new StringBuilder();
        if (files != null) {
            Arrays.sort(files);
            for (File f : files) {
                String id = f.getName().substring(0, f.getName().length() - 4);
                data.append(data.length() == 0 ? "" : ",").append("{\"id\":\"").append(id)
                        .append("\",\"downloadUrl\":\"https://").append(PATCH_HOST).append("/api/patch/file/")
                        .append(pkg).append('/').append(version).append('/').append(f.getName()).append("\"}");
            }
        }
        StandInServer.json(exchange, "{\"success\":true,\"data\":[" + data + "]}");
    }

    private void patchFile(HttpExchange exchange) throws IOException {
        String rel = exchange.getRequestURI().getPath().substring("/api/patch/file/".length());
        File f = server.data("rest/patches/" + rel);
        if (!host(exchange, PATCH_HOST) || rel.contains("..") || !f.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StandInServer.send(exchange, 200, "application/java-archive", Files.readAllBytes(f.toPath()));
    }

    /** POST a JSON event (sdkPackageName, sdkVersion, patchId, event, status, ...): kept in the log. */
    private void patchLog(HttpExchange exchange) throws IOException {
        String body = new String(StandInServer.body(exchange), StandardCharsets.UTF_8);
        if (!host(exchange, PATCH_HOST) || !"POST".equals(exchange.getRequestMethod()) || !body.contains("\"event\"")) {
            error(exchange, 400, "a JSON event is required");
            return;
        }
        System.out.println("stand-in patch event: " + body);
        StandInServer.json(exchange, "{\"success\":true}");
    }

    /** GET ?deviceType&businessType&deviceVersion&dpVersion: the dp package on offer (data/rest/dp/version.json). */
    private void dpVersion(HttpExchange exchange) throws IOException {
        Map<String, String> q = StandInServer.query(exchange);
        if (!host(exchange, DP_HOST)) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
        } else if (!"2001".equals(q.get("businessType")) || q.get("deviceVersion") == null || q.get("deviceVersion").isEmpty()) {
            error(exchange, 400, "businessType 2001 and deviceVersion are required");
        } else {
            String data = new String(Files.readAllBytes(server.data("rest/dp/version.json").toPath()), StandardCharsets.UTF_8);
            StandInServer.json(exchange, "{\"success\":true,\"data\":" + data.trim() + "}");
        }
    }

    private void dpFile(HttpExchange exchange) throws IOException {
        String name = exchange.getRequestURI().getPath().substring("/dp/".length());
        File f = server.data("rest/dp/" + name);
        if (!host(exchange, DP_HOST) || name.contains("/") || !name.endsWith(".zip") || !f.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        StandInServer.send(exchange, 200, "application/zip", Files.readAllBytes(f.toPath()));
    }

    /** GET a file of data/rest/download/, whole or from the "Range: bytes=N-" offset on. */
    private void download(HttpExchange exchange) throws IOException {
        String rel = exchange.getRequestURI().getPath().substring("/download/".length());
        File f = server.data("rest/download/" + rel);
        if (rel.isEmpty() || rel.contains("..") || !f.isFile()) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        long from = 0;
        String range = exchange.getRequestHeaders().getFirst("Range");
        if (range != null && range.startsWith("bytes=") && range.endsWith("-")) {
            from = Long.parseLong(range.substring(6, range.length() - 1));
            if (from >= f.length()) {
                exchange.getResponseHeaders().set("Content-Range", "bytes */" + f.length());
                StandInServer.send(exchange, 416, null, new byte[0]);
                return;
            }
        }
        byte[] bytes = new byte[(int) (f.length() - from)];
        try (RandomAccessFile raf = new RandomAccessFile(f, "r")) {
            raf.seek(from);
            raf.readFully(bytes);
        }
        if (from > 0) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (f.length() - 1) + "/" + f.length());
        }
        StandInServer.send(exchange, from > 0 ? 206 : 200, "application/octet-stream", bytes);
    }
}
