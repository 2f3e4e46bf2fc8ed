// Stand-in server area: the object storage (OSS) the upload plug-in talks to. Objects are kept under
// <standin.storage>/<bucket>/<key>; a PUT stores the body, a GET (plain or with a signed URL) returns it.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Map;

public class OssArea implements StandInServer.Area {
    private final File storage = new File(System.getProperty("standin.storage", "target/standin/storage"));

    @Override
    public void register(StandInServer server) {
        server.route("/", this::handle);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = exchange.getRequestHeaders().getFirst("Host");
        String bucket;
        String key;
        if (host != null && !Character.isDigit(host.charAt(0)) && host.indexOf('.') > 0) {
            // virtual-hosted style: <bucket>.<endpoint>/<key>
            bucket = host.substring(0, host.indexOf('.'));
            key = path.substring(1);
        } else {
            // path style (an endpoint given as an address): /<bucket>/<key>
            int slash = path.indexOf('/', 1);
            bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
            key = slash < 0 ? "" : path.substring(slash + 1);
        }
        // Any bucket name is taken without a NoSuchBucket answer and becomes a folder under the
        // storage root on its first PUT.
        if (bucket.isEmpty() || key.isEmpty()) {
            error(exchange, 400, "InvalidObjectName", "bucket and key are required");
            return;
        }
        File object = new File(new File(storage, bucket), key);
        switch (exchange.getRequestMethod()) {
            // A PUT is stored without any check of an Authorization header, which a real object
            // store verifies before it writes.
            case "PUT":
                byte[] content = StandInServer.body(exchange);
                object.getParentFile().mkdirs();
                Files.write(object.toPath(), content);
                exchange.getResponseHeaders().set("ETag", "\"" + md5(content) + "\"");
                StandInServer.send(exchange, 200, null, new byte[0]);
                break;
            case "GET":
            case "HEAD":
                Map<String, String> query = StandInServer.query(exchange);
                String expires = query.get("Expires");
                // Only the Expires parameter of a signed URL is looked at; its access key and
                // signature go unchecked, so a URL with any signature is served until it expires.
                if (expires != null && Long.parseLong(expires) < System.currentTimeMillis() / 1000) {
                    error(exchange, 403, "AccessDenied", "Request has expired.");
                } else if (!object.isFile()) {
                    error(exchange, 404, "NoSuchKey", "The specified key does not exist.");
                } else {
                    StandInServer.send(exchange, 200, "application/octet-stream", Files.readAllBytes(object.toPath()));
                }
                break;
            default:
                error(exchange, 405, "MethodNotAllowed", exchange.getRequestMethod());
        }
    }

    private static void error(HttpExchange exchange, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code + "</Code><Message>" + message
                + "</Message><RequestId>standin</RequestId><HostId>standin</HostId></Error>";
        StandInServer.send(exchange, status, "application/xml", xml.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(byte[] content) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(content)) {
                hex.append(String.format("%02X", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
