// Stand-in server area for the classroom (sskt) SDK: room config, join, hands up/down over HTTP (a live room's
// multi-voice calls, /live/interaction/mv/<call>, are LiveArea's), and the room's push channel as a socket.io (engine.io 3) server over WebSocket. Rooms are the files
// data/classroom/rooms/<roomId>.json; a user joins with a session id the room lists. The push channel sends
// each client the room context when it connects to the room's namespace, a speak context to the room
// whenever a user's hand goes up or down, and the room context again when a user changes role (change_role).
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class ClassroomArea implements StandInServer.Area {
    private StandInServer server;
    private ServerSocket pushServer;
    /** The speak status of each user that joined, per room (0 none, 1 hand raised). */
    private final Map<String, Map<String, Integer>> speak = new ConcurrentHashMap<>();
    /** The roles users changed to over the push channel, per room (a user not here has the room file's role). */
    private final Map<String, Map<String, String>> roles = new ConcurrentHashMap<>();
    private final List<PushClient> clients = new CopyOnWriteArrayList<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("/cloudclass-core-api/api/room/config", this::config);
        server.route("/api/room/join", this::join);
        server.route("/api/user/speak/request", e -> hand(e, 1));
        server.route("/api/user/speak/down", e -> hand(e, 0));
        server.route("/api/user/speak/cancel", e -> hand(e, 0));
    }

    private JSONObject room(String roomId) throws Exception {
        if (roomId == null || !roomId.matches("[A-Za-z0-9_-]+")) {
            return null;
        }
        File file = server.data("classroom/rooms/" + roomId + ".json");
        return file.isFile() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
    }

    private static void fail(HttpExchange exchange, int code, String message) throws IOException {
        StandInServer.json(exchange, "{\"result\":\"FAIL\",\"error\":{\"code\":" + code + ",\"message\":"
                + JSONObject.quote(message) + "}}");
    }

    private static void ok(HttpExchange exchange, Object data) throws IOException {
        StandInServer.json(exchange, "{\"result\":\"OK\",\"data\":" + data + "}");
    }

    private void config(HttpExchange exchange) throws IOException {
        try {
            JSONObject room = room(StandInServer.query(exchange).get("roomId"));
            if (room == null) {
                fail(exchange, 404, "no such room");
                return;
            }
            ok(exchange, room.getJSONObject("config"));
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The join answer: the room's data for the user the session id names, with this server's push address. */
    private void join(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> q = StandInServer.query(exchange);
            String roomId = q.get("roomId");
            JSONObject room = room(roomId);
            JSONObject user = room == null ? null : room.getJSONObject("users").optJSONObject(String.valueOf(q.get("sessionid")));
            if (user == null) {
                fail(exchange, 400, room == null ? "no such room" : "unknown session");
                return;
            }
            speak.computeIfAbsent(roomId, k -> new ConcurrentHashMap<>()).putIfAbsent(user.getString("id"), 0);
            JSONObject data = new JSONObject(room.getJSONObject("join").toString());
            data.put("user", new JSONObject(user.toString()).put("sessionid", q.get("sessionid")));
            data.getJSONObject("room").put("id", roomId);
            data.put("chat_server", new JSONArray().put("http://" + pushAddress()));
            ok(exchange, data);
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** A hand raised (1) or lowered (0): the user's status changes and the room hears the new speak context. */
    private void hand(HttpExchange exchange, int status) throws IOException {
        Map<String, String> q = StandInServer.query(exchange);
        Map<String, Integer> users = speak.get(String.valueOf(q.get("roomid")));
        if (users == null || !users.containsKey(String.valueOf(q.get("userid")))) {
            fail(exchange, 400, "not in the room");
            return;
        }
        users.put(q.get("userid"), status);
        ok(exchange, new JSONObject());
        try {
            String roomId = q.get("roomid");
            push(roomId, "speak_context", context(roomId).toString());
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** The room context: the room's users that joined, with their speak status. */
    private JSONObject context(String roomId) throws Exception {
        JSONObject room = room(roomId);
        JSONArray users = new JSONArray();
        Map<String, Integer> status = speak.getOrDefault(roomId, Map.of());
        JSONObject known = room.getJSONObject("users");
        for (java.util.Iterator<String> sessions = known.keys(); sessions.hasNext(); ) {
            JSONObject user = known.getJSONObject(sessions.next());
            Integer s = status.get(user.getString("id"));
            if (s != null) {
                String role = roles.getOrDefault(roomId, Map.of()).getOrDefault(user.getString("id"), user.getString("role"));
                users.put(new JSONObject(user.toString()).put("lianmai_status", s).put("role", role));
            }
        }
        return new JSONObject().put("time", System.currentTimeMillis())
                .put("live", room.getJSONObject("join").getJSONObject("live")).put("users", users);
    }

    // ---- the push channel: socket.io over WebSocket ----

    private synchronized String pushAddress() throws IOException {
        if (pushServer == null) {
            pushServer = new ServerSocket(0, 50, InetAddress.getByName(System.getProperty("standin.address", "127.0.0.1")));
            Thread accept = new Thread(() -> {
                while (!pushServer.isClosed()) {
                    try {
                        Socket s = pushServer.accept();
                        new Thread(() -> serve(s), "classroom-push").start();
                    } catch (IOException e) {
                        return;
                    }
                }
            }, "classroom-push-accept");
            accept.setDaemon(true);
            accept.start();
        }
        return pushServer.getInetAddress().getHostAddress() + ":" + pushServer.getLocalPort();
    }

    /** Sends an event to every client in the room's namespace. */
    void push(String roomId, String event, String data) {
        for (PushClient c : clients) {
            if (("/" + roomId).equals(c.namespace)) {
                c.send("42/" + roomId + "," + new JSONArray().put(event).put(data));
            }
        }
    }

    private void serve(Socket socket) {
        PushClient client = new PushClient(socket);
        try {
            InputStream in = socket.getInputStream();
            String request = readHead(in);
            String key = null;
            for (String line : request.split("\r\n")) {
                if (line.toLowerCase().startsWith("sec-websocket-key:")) {
                    key = line.substring(line.indexOf(':') + 1).trim();
                }
            }
            java.util.regex.Matcher session = java.util.regex.Pattern.compile("[?&]sessionid=([^&\\s]+)").matcher(request);
            client.sessionId = session.find() ? session.group(1) : null;
            if (key == null || !request.startsWith("GET /socket.io/")) {
                socket.getOutputStream().write("HTTP/1.1 400 Bad Request\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                socket.close();
                return;
            }
            String accept = Base64.getEncoder().encodeToString(MessageDigest.getInstance("SHA-1")
                    .digest((key + acceptMagic()).getBytes(StandardCharsets.US_ASCII)));
            socket.getOutputStream().write(("HTTP/1.1 101 Switching Protocols\r\nUpgrade: websocket\r\nConnection: Upgrade\r\n"
                    + "Sec-WebSocket-Accept: " + accept + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            clients.add(client);
            client.send("0" + new JSONObject().put("sid", Integer.toHexString(System.identityHashCode(client)))
                    .put("upgrades", new JSONArray()).put("pingInterval", 25000).put("pingTimeout", 60000));
            client.send("40");
            String message;
            while ((message = client.read(in)) != null) {
                if (message.equals("2")) {
                    client.send("3");
                } else if (message.startsWith("40/")) {
                    String nsp = message.substring(2).split("[?,]")[0];
                    client.namespace = nsp;
                    client.send("40" + nsp);
                    String roomId = nsp.substring(1);
                    if (room(roomId) != null) {
                        client.send("42" + nsp + "," + new JSONArray().put("room_context").put(context(roomId).toString()));
                    }
                } else if (message.startsWith("42/") && client.namespace != null) {
                    JSONArray event = new JSONArray(message.substring(message.indexOf(',') + 1));
                    if ("change_role".equals(event.optString(0))) {
                        changeRole(client, new JSONObject(event.getString(1)));
                    }
                }
            }
        } catch (Exception | Error e) {
            // the client went away
        } finally {
            clients.remove(client);
            try {
                socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** A user's role change ({"from","to"}): the room hears its new context. */
    private void changeRole(PushClient client, JSONObject change) throws Exception {
        String roomId = client.namespace.substring(1);
        JSONObject room = room(roomId);
        JSONObject user = room == null || client.sessionId == null ? null : room.getJSONObject("users").optJSONObject(client.sessionId);
        String current = user == null ? null
                : roles.getOrDefault(roomId, Map.of()).getOrDefault(user.getString("id"), user.getString("role"));
        if (current == null || !current.equals(change.optString("from")) || change.optString("to").isEmpty()) {
            return;
        }
        roles.computeIfAbsent(roomId, k -> new ConcurrentHashMap<>()).put(user.getString("id"), change.getString("to"));
        push(roomId, "room_context", context(roomId).toString());
    }

    /** The handshake constant of the WebSocket client on the class path (the client checks the answer with it). */
    private static String acceptMagic() {
        try {
            java.lang.reflect.Field magic = Class.forName("okhttp3.internal.ws.WebSocketProtocol").getDeclaredField("ACCEPT_MAGIC");
            magic.setAccessible(true);
            return (String) magic.get(null);
        } catch (ReflectiveOperationException e) {
            return "258EAFA5-E914-47DA-95CA-C5AB0DC11B85";
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            byte[] h = head.toByteArray();
            int n = h.length;
            if (n >= 4 && h[n - 4] == '\r' && h[n - 3] == '\n' && h[n - 2] == '\r' && h[n - 1] == '\n') {
                break;
            }
        }
        return head.toString("US-ASCII");
    }

    private static final class PushClient {
        final Socket socket;
        volatile String namespace;
        /** The session id the client connected with (the user in the room file). */
        volatile String sessionId;

        PushClient(Socket socket) {
            this.socket = socket;
        }

        /** One text frame, unmasked as a server sends it. */
        synchronized void send(String text) {
            try {
                byte[] payload = text.getBytes(StandardCharsets.UTF_8);
                OutputStream out = socket.getOutputStream();
                out.write(0x81);
                if (payload.length < 126) {
                    out.write(payload.length);
                } else if (payload.length < 65536) {
                    out.write(126);
                    out.write(payload.length >> 8);
                    out.write(payload.length & 0xff);
                } else {
                    out.write(127);
                    for (int i = 7; i >= 0; i--) {
                        out.write((int) ((long) payload.length >> (8 * i)) & 0xff);
                    }
                }
                out.write(payload);
                out.flush();
            } catch (IOException ignored) {
                // the client went away
            }
        }

        /** The next text message from the client (frames are masked), or null once it closes. */
        String read(InputStream in) throws IOException {
            while (true) {
                int b0 = in.read();
                int b1 = in.read();
                if (b0 < 0 || b1 < 0) {
                    return null;
                }
                long len = b1 & 0x7f;
                if (len == 126) {
                    len = (in.read() << 8) | in.read();
                } else if (len == 127) {
                    len = 0;
                    for (int i = 0; i < 8; i++) {
                        len = (len << 8) | in.read();
                    }
                }
                byte[] mask = new byte[4];
                if ((b1 & 0x80) != 0 && in.readNBytes(mask, 0, 4) < 4) {
                    return null;
                }
                byte[] payload = in.readNBytes((int) len);
                for (int i = 0; i < payload.length; i++) {
                    payload[i] ^= mask[i % 4];
                }
                int opcode = b0 & 0x0f;
                if (opcode == 8) {
                    return null;
                } else if (opcode == 9) {
                    synchronized (this) {
                        OutputStream out = socket.getOutputStream();
                        out.write(0x8a);
                        out.write(payload.length);
                        out.write(payload);
                        out.flush();
                    }
                } else if (opcode == 1) {
                    return new String(payload, StandardCharsets.UTF_8);
                }
            }
        }
    }
}
