// Stand-in server area for the classroom (sskt) SDK: room config, join, hands up/down over HTTP (a live room's
// multi-voice calls, /live/interaction/mv/<call>, are LiveArea's), and the room's push channel as a socket.io (engine.io 3) server over WebSocket. Rooms are the files
// data/classroom/rooms/<roomId>.json; a user joins with a session id the room lists. The push channel sends
// each client the room context when it connects to the room's namespace, a speak context to the room
// whenever a user's hand goes up or down, and the room context again when a user changes role (change_role).
package server;

import com.sun.net.httpserver.HttpExchange;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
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

    private synchronized String pushAddress() throws Exception {
        if (pushServer == null) {
            pushServer = WebSocket.listen(0, false, "classroom-push", this::serve);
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
            Map<String, String> headers = new java.util.HashMap<>();
            String request = WebSocket.readRequest(in, headers);
            client.sessionId = WebSocket.query(request).get("sessionid");
            boolean socketIo = request != null && request.startsWith("GET /socket.io/");
            if (!WebSocket.answer(socket.getOutputStream(), socketIo ? headers.get("sec-websocket-key") : null)) {
                return;
            }
            clients.add(client);
            client.send("0" + new JSONObject().put("sid", Integer.toHexString(System.identityHashCode(client)))
                    .put("upgrades", new JSONArray()).put("pingInterval", 25000).put("pingTimeout", 60000));
            client.send("40");
            String message;
            while ((message = WebSocket.read(in, socket.getOutputStream())) != null) {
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

    private static final class PushClient {
        final Socket socket;
        volatile String namespace;
        /** The session id the client connected with (the user in the room file). */
        volatile String sessionId;

        PushClient(Socket socket) {
            this.socket = socket;
        }

        /** One text frame, unmasked as a server sends it. */
        void send(String text) {
            try {
                WebSocket.send(socket.getOutputStream(), text);
            } catch (IOException ignored) {
                // the client went away
            }
        }
    }
}
