// Stand-in server (the services the code calls can't be had here): one program on this machine that answers
// every area's paths over HTTPS (443) and HTTP (80) at the stand-in address, from the data folder beside it.
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
    /** What each area's handler file implements. */
    public interface Area {
        void register(StandInServer server);
    }

    private static final String[] AREAS = {"OssArea", "BaseArea", "LiveArea", "ReplayArea", "ClassroomArea",
            "ModulesArea", "ZalrerexArea", "RestArea"};
    private static StandInServer running;

    private final TreeMap<String, HttpHandler> routes = new TreeMap<>();
    private final File dataDir;
    private HttpServer http;
    private HttpsServer https;

    private StandInServer(File dataDir) {
        this.dataDir = dataDir;
    }

    /** Starts the server once per JVM, at the address and with the key store the build sets. */
    public static synchronized StandInServer start() throws Exception {
        if (StandInServer.class.getClassLoader() != ClassLoader.getSystemClassLoader()) {
            // a test sandbox's copy of this class (each graphics mode has its own): the JVM's one server runs in the
            // system class loader, whose ports and channels every sandbox shares
            ClassLoader.getSystemClassLoader().loadClass(StandInServer.class.getName()).getMethod("start").invoke(null);
            return null;
        }
        if (running != null) {
            return running;
        }
        String base = System.getProperty("standin.dir", "stubs/server");
        StandInServer server = new StandInServer(new File(base, "data"));
        for (String name : AREAS) {
            Class<?> area;
            try {
                area = Class.forName("server." + name);
            } catch (ClassNotFoundException notYetWritten) {
                continue;
            }
            ((Area) area.getDeclaredConstructor().newInstance()).register(server);
        }
        InetAddress address = InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1"));
        server.http = HttpServer.create(new InetSocketAddress(address, Integer.getInteger("standin.httpPort", 80)), 50);
        server.https = HttpsServer.create(new InetSocketAddress(address, Integer.getInteger("standin.httpsPort", 443)), 50);
        server.https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer s : new HttpServer[]{server.http, server.https}) {
            s.createContext("/", server::dispatch);
            s.setExecutor(Executors.newCachedThreadPool());
            s.start();
        }
        running = server;
        return server;
    }

    public static synchronized void stop() {
        if (StandInServer.class.getClassLoader() != ClassLoader.getSystemClassLoader()) {
            try {
                ClassLoader.getSystemClassLoader().loadClass(StandInServer.class.getName()).getMethod("stop").invoke(null);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
            return;
        }
        if (running != null) {
            running.http.stop(0);
            running.https.stop(0);
            running = null;
        }
    }

    /** The TLS context with the stand-in's certificate (also the websocket channels'). */
    static SSLContext sslContext() throws Exception {
        char[] password = System.getProperty("standin.keyStorePassword", "standin").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keyStore", "target/standin/server.p12"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    /** Routes requests whose path starts with pathPrefix to handler; the longest matching prefix wins. */
    public void route(String pathPrefix, HttpHandler handler) {
        if (routes.putIfAbsent(pathPrefix, handler) != null) {
            throw new IllegalStateException("two areas route " + pathPrefix);
        }
    }

    /** A file of the data folder. */
    public File data(String relativePath) {
        return new File(dataDir, relativePath);
    }

    private void dispatch(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        try {
            for (Map.Entry<String, HttpHandler> e = routes.floorEntry(path); e != null; e = routes.lowerEntry(e.getKey())) {
                if (path.startsWith(e.getKey())) {
                    e.getValue().handle(exchange);
                    return;
                }
            }
            send(exchange, 404, "text/plain", ("no route for " + path).getBytes(StandardCharsets.UTF_8));
        } catch (Exception e) {
            e.printStackTrace();
            send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            exchange.close();
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        InputStream in = exchange.getRequestBody();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** The query string's parameters. */
    public static Map<String, String> query(HttpExchange exchange) {
        return parse(exchange.getRequestURI().getRawQuery());
    }

    /** The query's parameters and, for a url-encoded body, the body's. */
    public static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> params = query(exchange);
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        if (type == null || type.contains("x-www-form-urlencoded")) {
            params.putAll(parse(new String(body(exchange), StandardCharsets.UTF_8)));
        }
        return params;
    }

    static Map<String, String> parse(String encoded) {
        Map<String, String> params = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return params;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return params;
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] bytes) throws IOException {
        if (contentType != null) {
            exchange.getResponseHeaders().set("Content-Type", contentType);
        }
        boolean head = "HEAD".equals(exchange.getRequestMethod());
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        }
    }

    public static void json(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    /** The MD5 of s's UTF-8 bytes, in lower-case hex. */
    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
