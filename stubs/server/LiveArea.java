// Stand-in server area: the live room service the live SDK (DWLive) talks to. It answers login (/live/user/login), the
// room digest (/live/data), the multi-voice info (/live/interaction/mv) and calls (/live/interaction/mv/<call>: a
// viewer asks to speak, is let on while the room's multiVoice seats last, goes on the call, hangs up), the room
// history and Q&A, chat-top and logout from the rooms in stubs/server/data/live/rooms/; a live room's play addresses
// (/api/live/play) and its streams (an FLV head on the pull host while the room is live); the viewer's interactive
// token (/live/interactive/token), issued to the session's viewer in its room and recorded in TOKENS for ModulesArea. It
// runs the room's socket.io channel (Engine.IO 3 over a TLS websocket, as the SDK's socket asks) on which viewers get
// the room's user count, teachers, chat, each viewer's multi-voice state (multivoice_update) and, in a room whose data
// holds a lottery, a draw among its viewers (lottery_create, lottery_complete; /api/lottery/query/own). It answers the
// punch (sign-in) under way in a room whose data holds one (/servlet/punch/viewer) and takes a viewer's commit of it,
// once a session (/servlet/punch/commit). An unknown room, account, session key or punch gets the error shape the SDK's
// requests parse.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveArea implements StandInServer.Area {
    /** The room channel's host (listed in stubs/server/hosts); its port is standin.liveSocketPort. */
    static final String PUSH_HOST = "push.live-room.example";
    /** The host the room's streams are pulled from (listed in stubs/server/hosts). */
    static final String PULL_HOST = "pull.live-room.example";

    /** One channel a JVM: the server may be stopped and started again, the listening socket stays. */
    private static Channel channel;
    /** Logged-in viewers by session key: shared with the channel, which checks each connection's key. */
    private static final Map<String, Session> SESSIONS = new ConcurrentHashMap<>();
    /** The interactive tokens issued, each to its viewer: {roomId,userId,userName,avatar}, read by ModulesArea. */
    static final Map<String, JSONObject> TOKENS = new ConcurrentHashMap<>();
    /** The last multi-voice update of each viewer that asked to speak, by session key ("0" once off again). */
    private static final Map<String, JSONObject> SPEAKERS = new ConcurrentHashMap<>();
    private static final String[] MULTI_VOICE_CALLS = {"request", "request/cancel", "timeout/request", "invite/agree",
            "invite/reject", "notify/on", "notify/off", "notify/reject", "hangup/stu"};

    private StandInServer server;

    /** A logged-in viewer. */
    static final class Session {
        final String accountId;
        final String roomId;
        final String viewerId;
        final String viewerName;
        final String groupId;

        Session(String accountId, String roomId, String viewerId, String viewerName, String groupId) {
            this.accountId = accountId;
            this.roomId = roomId;
            this.viewerId = viewerId;
            this.viewerName = viewerName;
            this.groupId = groupId;
        }
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("/live/user/login", this::login);
        server.route("/live/user/logout", this::logout);
        server.route("/live/data", this::digest);
        server.route("/live/interaction/mv", this::multiVoice);
        for (String call : MULTI_VOICE_CALLS) {
            server.route("/live/interaction/mv/" + call, this::multiVoiceCall);
        }
        server.route("/api/view/info", this::history);
        server.route("/live/interaction/qa", this::qaHistory);
        server.route("/live/interaction/chat/top", this::chatTop);
        server.route("/api/live/play", this::playUrl);
        server.route("/live-stream/", this::stream);
        server.route("/live/interactive/token", this::interactiveToken);
        server.route("/api/lottery/query/own", this::lotteryOwn);
        server.route("/servlet/punch/viewer", this::punchViewer);
        server.route("/servlet/punch/commit", this::punchCommit);
        synchronized (LiveArea.class) {
            if (channel == null) {
                try {
                    channel = new Channel(Integer.getInteger("standin.liveSocketPort", 8917));
                } catch (Exception e) {
                    throw new IllegalStateException("live room channel", e);
                }
            }
        }
    }

    private JSONObject room(String roomId) throws IOException, JSONException {
        if (roomId == null || !roomId.matches("[A-Za-z0-9_-]+")) {
            return null;
        }
        File file = server.data("live/rooms/" + roomId + ".json");
        return file.isFile() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
    }

    // ---------------------------------------------------------------- requests

    /** {"success":false,"error":{"code","message"}}: what both request bases read as a failure. */
    private static void error(HttpExchange exchange, int code, String message) throws IOException {
        try {
            StandInServer.json(exchange, new JSONObject().put("success", false)
                    .put("error", new JSONObject().put("code", code).put("message", message)).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void ok(HttpExchange exchange, Object data) throws IOException {
        try {
            StandInServer.json(exchange, new JSONObject().put("success", true).put("data", data).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** POST /live/user/login: ids in the query, the viewer in a JSON body. */
    private void login(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = StandInServer.query(exchange);
            JSONObject body = new JSONObject(new String(StandInServer.body(exchange), StandardCharsets.UTF_8));
            String roomId = body.optString("roomId", query.get("roomId"));
            String accountId = body.optString("accountId", query.get("accountId"));
            JSONObject room = room(roomId);
            if (room == null || !room.getString("accountId").equals(accountId)) {
                error(exchange, 404, "room not found");
                return;
            }
            String password = room.optString("viewerToken", "");
            if (!password.isEmpty() && !password.equals(body.optString("userToken"))) {
                error(exchange, 401, "viewer token is wrong");
                return;
            }
            String viewerName = body.optString("userName", "");
            if (viewerName.isEmpty()) {
                error(exchange, 400, "viewer name is required");
                return;
            }
            String viewerId = "v" + StandInServer.md5(roomId + "/" + viewerName).substring(0, 12);
            String key = UUID.randomUUID().toString().replace("-", "");
            String groupId = body.optString("groupId", "");
            SESSIONS.put(key, new Session(accountId, roomId, viewerId, viewerName, groupId));
            JSONObject user = new JSONObject().put("id", viewerId).put("name", viewerName).put("key", key)
                    .put("avatar", "").put("groupId", groupId);
            ok(exchange, new JSONObject().put("template", room.getJSONObject("template")).put("user", user)
                    .put("live", new JSONObject().put("status", room.getJSONObject("live").optInt("status"))));
        } catch (JSONException e) {
            error(exchange, 400, "bad request: " + e.getMessage());
        }
    }

    /**
     * The viewer of the request's session key, in that room. A key in the query ("key" or "sessionId") names the
     * session itself; the X-HD-Token header is the SDK's last token, which another SDK part (a replay, a red
     * packet) may have set, so it counts only when the query names none that is valid.
     */
    private static Session session(HttpExchange exchange, String roomId) {
        Map<String, String> query = StandInServer.query(exchange);
        for (String key : new String[]{query.get("key"), query.get("sessionId"),
                exchange.getRequestHeaders().getFirst("X-HD-Token")}) {
            Session session = key == null || key.isEmpty() ? null : SESSIONS.get(key);
            if (session != null && (roomId == null || session.roomId.equals(roomId))) {
                return session;
            }
        }
        return null;
    }

    private void logout(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestHeaders().getFirst("X-HD-Token");
        if (key == null || SESSIONS.remove(key) == null) {
            error(exchange, 401, "not logged in");
            return;
        }
        ok(exchange, new JSONObject());
    }

    /** GET /live/data: the room digest the login and the live start read. */
    private void digest(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = StandInServer.query(exchange);
            Session session = session(exchange, query.get("roomId"));
            JSONObject room = session == null ? null : room(session.roomId);
            if (room == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            JSONObject roomInfo = new JSONObject().put("name", room.getString("name")).put("desc", room.optString("desc"))
                    .put("status", 1).put("settings", room.getJSONObject("settings"));
            JSONObject template = room.getJSONObject("template");
            JSONObject digest = new JSONObject()
                    .put("upId", room.getString("roomId") + "-up")
                    .put("live", room.getJSONObject("live"))
                    .put("room", roomInfo)
                    .put("template", new JSONObject().put("type", template.optInt("type"))
                            .put("chat", template.optInt("chatView")).put("dp", template.optInt("pdfView"))
                            .put("qa", template.optInt("qaView")))
                    .put("meta", new JSONObject().put("announcement", room.optString("announcement")))
                    .put("im", new JSONObject().put("primary", PUSH_HOST + ":" + channel.port)
                            .put("secondary", PUSH_HOST + ":" + channel.port))
                    .put("user", new JSONObject().put("id", session.viewerId).put("name", session.viewerName)
                            .put("groupId", session.groupId));
            ok(exchange, digest);
        } catch (JSONException e) {
            error(exchange, 500, e.getMessage());
        }
    }

    /** GET /live/interaction/mv: the viewer's multi-voice (call) state in the room and who is on the call. */
    private void multiVoice(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestURI().getPath().equals("/live/interaction/mv")) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        try {
            Map<String, String> query = StandInServer.query(exchange);
            Session session = session(exchange, query.get("roomId"));
            JSONObject room = session == null ? null : room(session.roomId);
            if (room == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            JSONObject settings = room.getJSONObject("settings");
            JSONObject mv = room.optJSONObject("multiVoice");
            mv = mv == null ? new JSONObject() : mv;
            JSONObject seats = mv.optJSONObject("scSessions");
            JSONArray interlocutors = new JSONArray();
            for (Map.Entry<String, JSONObject> e : SPEAKERS.entrySet()) {
                Session other = SESSIONS.get(e.getKey());
                if (other != null && other.roomId.equals(session.roomId) && !"0".equals(e.getValue().getString("status"))) {
                    interlocutors.put(e.getValue());
                }
            }
            ok(exchange, new JSONObject().put("auth", settings.optInt("multiVoice")).put("flag", mv.optInt("flag"))
                    .put("type", mv.optInt("type")).put("scRole", mv.optInt("scRole"))
                    .put("scSessionId", seats == null ? "" : seats.optString(session.viewerName))
                    .put("resolution", mv.optInt("resolution")).put("interlocutors", interlocutors));
        } catch (JSONException e) {
            error(exchange, 500, e.getMessage());
        }
    }

    /**
     * POST /live/interaction/mv/<call>: a viewer's multi-voice call. The room hears each change of the viewer's state
     * as multivoice_update: a request reaches the server ("10") and is let on ("30") while the room's seats last;
     * notify/on puts the viewer on the call ("40"); an invited viewer ("20") agrees ("30"); a cancel, timeout,
     * reject or hang-up ends it ("0").
     */
    private void multiVoiceCall(HttpExchange exchange) throws IOException {
        try {
            String call = exchange.getRequestURI().getPath().substring("/live/interaction/mv/".length());
            Session session = session(exchange, StandInServer.query(exchange).get("roomId"));
            JSONObject room = session == null ? null : room(session.roomId);
            if (room == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            JSONObject mv = room.optJSONObject("multiVoice");
            String key = null;
            for (Map.Entry<String, Session> e : SESSIONS.entrySet()) {
                key = e.getValue() == session ? e.getKey() : key;
            }
            JSONObject last = SPEAKERS.get(key);
            String state = last == null ? "0" : last.getString("status");
            String[] next;
            switch (call) {
                case "request":
                    if (room.getJSONObject("settings").optInt("multiVoice") != 1 || mv == null || mv.optInt("flag") != 1) {
                        error(exchange, 20360002, "speaking is not allowed in this room");
                        return;
                    }
                    next = !state.equals("0") ? null
                            : speakers(session.roomId) < mv.optInt("seats") ? new String[]{"10", "30"} : new String[]{"10"};
                    break;
                case "invite/agree":
                    next = state.equals("20") ? new String[]{"30"} : null;
                    break;
                case "notify/on":
                    next = state.equals("30") ? new String[]{"40"} : null;
                    break;
                default:
                    next = state.equals("0") ? null : new String[]{"0"};
            }
            if (next == null) {
                error(exchange, 400, "no " + call + " in multi-voice state " + state);
                return;
            }
            ok(exchange, new JSONObject());
            for (String status : next) {
                JSONObject update = new JSONObject().put("uid", session.viewerId).put("status", status)
                        .put("optTime", System.currentTimeMillis());
                SPEAKERS.put(key, update);
                channel.pushRoom(session.roomId, "multivoice_update", update.toString());
            }
        } catch (Exception e) {
            error(exchange, 500, e.getMessage());
        }
    }

    /** The room's viewers let on or on the call. */
    private static int speakers(String roomId) throws JSONException {
        int n = 0;
        for (Map.Entry<String, JSONObject> e : SPEAKERS.entrySet()) {
            Session s = SESSIONS.get(e.getKey());
            String status = e.getValue().getString("status");
            n += s != null && s.roomId.equals(roomId) && (status.equals("30") || status.equals("40")) ? 1 : 0;
        }
        return n;
    }

    /** GET /api/view/info: what a viewer joining mid-session needs (broadcasts, chat, page...). */
    private void history(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = StandInServer.query(exchange);
            Session session = session(exchange, query.get("roomid"));
            JSONObject room = session == null ? null : room(session.roomId);
            if (room == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            boolean publishing = room.getJSONObject("live").optInt("status") == 1;
            JSONObject meta = new JSONObject().put("isPublishing", publishing ? "1" : "0");
            JSONObject history = room.optJSONObject("history");
            if (publishing && history != null) {
                for (String key : new String[]{"broadcast", "chatLog", "pageChange", "animation", "draw"}) {
                    if (history.has(key)) {
                        meta.put(key, history.get(key));
                    }
                }
            }
            ok(exchange, new JSONObject().put("meta", meta));
        } catch (JSONException e) {
            error(exchange, 500, e.getMessage());
        }
    }

    /** GET /live/interaction/qa: the room's questions and answers so far. */
    private void qaHistory(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = StandInServer.query(exchange);
            Session session = session(exchange, query.get("roomId"));
            JSONObject room = session == null ? null : room(session.roomId);
            if (room == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            JSONObject qa = room.optJSONObject("qa");
            JSONArray questions = qa == null ? new JSONArray() : qa.optJSONArray("questions");
            JSONArray answers = qa == null ? new JSONArray() : qa.optJSONArray("answers");
            ok(exchange, new JSONObject().put("questions", questions).put("answers", answers));
        } catch (JSONException e) {
            error(exchange, 500, e.getMessage());
        }
    }

    /** GET /live/interaction/chat/top: the messages pinned in the room's chat. */
    private void chatTop(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = StandInServer.query(exchange);
            Session session = session(exchange, query.get("roomId"));
            JSONObject room = session == null ? null : room(session.roomId);
            if (room == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            JSONArray top = room.optJSONArray("chatTop");
            ok(exchange, new JSONObject().put("records", top == null ? new JSONArray() : top));
        } catch (JSONException e) {
            error(exchange, 500, e.getMessage());
        }
    }

    /**
     * GET /api/live/play: the stream addresses of a live room, one line list a quality of the room's "stream" record
     * and its audio lines, on the pull host; a room not live has none.
     */
    private void playUrl(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = StandInServer.query(exchange);
            Session session = session(exchange, query.get("roomId"));
            JSONObject room = session == null ? null : room(session.roomId);
            if (room == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            if (room.getJSONObject("live").optInt("status") != 1) {
                error(exchange, 404, "the room is not live");
                return;
            }
            String base = "https://" + PULL_HOST + "/live-stream/" + session.roomId + "/";
            JSONObject stream = room.getJSONObject("stream");
            JSONArray videos = new JSONArray();
            JSONArray qualities = stream.getJSONArray("qualities");
            for (int i = 0; i < qualities.length(); i++) {
                JSONObject quality = qualities.getJSONObject(i);
                JSONArray urls = new JSONArray();
                for (int line = 0; line < quality.getInt("lines"); line++) {
                    urls.put(base + quality.getInt("quality") + "/" + line + ".flv");
                }
                videos.put(new JSONObject().put("quality", quality.getInt("quality")).put("desp", quality.getString("desp"))
                        .put("urls", urls));
            }
            JSONArray audios = new JSONArray();
            for (int line = 0; line < stream.optInt("audioLines"); line++) {
                audios.put(new JSONObject().put("url", base + "audio/" + line + ".flv"));
            }
            ok(exchange, new JSONObject().put("upId", session.roomId + "-up").put("type", "rtmp").put("viewingMode", 0)
                    .put("docDelayTime", room.getJSONObject("settings").optInt("delayTime")).put("video", videos)
                    .put("audio", audios));
        } catch (JSONException e) {
            error(exchange, 500, e.getMessage());
        }
    }

    /** GET /live-stream/<roomId>/...flv on the pull host: an FLV head while the room is live. */
    private void stream(HttpExchange exchange) throws IOException {
        try {
            String path = exchange.getRequestURI().getPath().substring("/live-stream/".length());
            String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
            JSONObject room = host.startsWith(PULL_HOST) && path.endsWith(".flv") && path.indexOf('/') > 0
                    ? room(path.substring(0, path.indexOf('/'))) : null;
            if (room == null || room.getJSONObject("live").optInt("status") != 1) {
                StandInServer.send(exchange, 404, "text/plain", "stream not live".getBytes(StandardCharsets.UTF_8));
                return;
            }
            StandInServer.send(exchange, 200, "video/x-flv", new byte[]{'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0});
        } catch (JSONException e) {
            StandInServer.send(exchange, 500, "text/plain", new byte[0]);
        }
    }

    /**
     * POST /live/interactive/token (the session key in X-HD-Token): the interactive token of this viewer in this
     * room, issued to whoever is logged in and recorded in TOKENS, where the modules' service looks it up.
     */
    private void interactiveToken(HttpExchange exchange) throws IOException {
        try {
            Session session = session(exchange, StandInServer.query(exchange).get("roomId"));
            if (session == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            ok(exchange, new JSONObject().put("token", token(session)));
        } catch (JSONException e) {
            error(exchange, 500, e.getMessage());
        }
    }

    /** The interactive token of the session's viewer in its room, issued and recorded in TOKENS. */
    private static String token(Session session) throws JSONException {
        String token = "it-" + session.roomId + "-" + session.viewerId;
        TOKENS.put(token, new JSONObject().put("roomId", session.roomId).put("userId", session.viewerId)
                .put("userName", session.viewerName).put("avatar", ""));
        return token;
    }

    /** The same token for ModulesArea's chat: issued if the session key is logged into the room with that user id, else null. */
    static String token(String key, String roomId, String userId) throws IOException {
        Session session = key == null ? null : SESSIONS.get(key);
        try {
            return session == null || !session.roomId.equals(roomId) || !session.viewerId.equals(userId) ? null : token(session);
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    // ---------------------------------------------------------------- lottery

    /** The draws made, by lottery id: {roomId, prize, winners}. */
    private static final Map<String, JSONObject> DRAWS = new ConcurrentHashMap<>();
    /** The rooms with a draw under way. */
    private static final java.util.Set<String> DRAWING = ConcurrentHashMap.newKeySet();

    /**
     * A room whose data holds a "lottery" ({"prize":{"name","num"}, "startAfter" ms, "drawAfter" ms}) starts a draw
     * when a viewer comes in and none is under way: lottery_create with the viewers in the room, then, drawAfter
     * later, lottery_complete; the winners are "num" of the viewers in the room by then, picked at random, each
     * with a prize code.
     */
    private void startLottery(String roomId) throws Exception {
        JSONObject room = room(roomId);
        JSONObject lottery = room == null ? null : room.optJSONObject("lottery");
        if (lottery == null || !DRAWING.add(roomId)) {
            return;
        }
        String lotteryId = "lot" + UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        JSONObject prize = lottery.getJSONObject("prize");
        Thread draw = new Thread(() -> {
            try {
                Thread.sleep(lottery.optLong("startAfter", 1000));
                java.util.List<JSONObject> viewers = lotteryViewers(roomId);
                channel.pushRoom(roomId, "lottery_create", new JSONObject().put("lotteryId", lotteryId)
                        .put("lotteryType", lottery.optInt("type")).put("prize", prize)
                        .put("onlineNumber", String.valueOf(viewers.size())).put("users", new JSONArray(viewers)).toString());
                Thread.sleep(lottery.optLong("drawAfter", 3000));
                viewers = lotteryViewers(roomId);
                java.util.Collections.shuffle(viewers);
                JSONArray winners = new JSONArray();
                for (JSONObject viewer : viewers.subList(0, Math.min(prize.optInt("num", 1), viewers.size()))) {
                    winners.put(viewer.put("prizeCode", StandInServer.md5(lotteryId + "/" + viewer.getString("userId")).substring(0, 8)));
                }
                DRAWS.put(lotteryId, new JSONObject().put("roomId", roomId).put("prize", prize).put("winners", winners));
                channel.pushRoom(roomId, "lottery_complete", new JSONObject().put("lotteryId", lotteryId)
                        .put("roomId", roomId).toString());
            } catch (Exception e) {
                // the draw ends with the room's channel
            } finally {
                DRAWING.remove(roomId);
            }
        }, "live-room-lottery");
        draw.setDaemon(true);
        draw.start();
    }

    /** The viewers connected to the room, once each: {userId, userName, userAvatar}. */
    private static java.util.List<JSONObject> lotteryViewers(String roomId) throws JSONException {
        Map<String, JSONObject> viewers = new java.util.LinkedHashMap<>();
        for (Client c : channel.clients) {
            if (roomId.equals(c.session.roomId)) {
                viewers.put(c.session.viewerId, new JSONObject().put("userId", c.session.viewerId)
                        .put("userName", c.session.viewerName).put("userAvatar", ""));
            }
        }
        return new java.util.ArrayList<>(viewers.values());
    }

    /** GET /api/lottery/query/own: the viewer's result of a draw in its room, with the draw's winners. */
    private void lotteryOwn(HttpExchange exchange) throws IOException {
        try {
            Map<String, String> query = StandInServer.query(exchange);
            Session session = session(exchange, query.get("roomId"));
            JSONObject draw = query.get("lotteryId") == null ? null : DRAWS.get(query.get("lotteryId"));
            if (session == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            if (draw == null || !draw.getString("roomId").equals(session.roomId)) {
                error(exchange, 404, "lottery not found");
                return;
            }
            JSONArray winners = draw.getJSONArray("winners");
            JSONObject own = null;
            for (int i = 0; i < winners.length(); i++) {
                own = winners.getJSONObject(i).getString("userId").equals(session.viewerId) ? winners.getJSONObject(i) : own;
            }
            JSONObject result = new JSONObject().put("isWinner", own != null).put("prize", draw.getJSONObject("prize"))
                    .put("userInfos", winners);
            ok(exchange, own == null ? result : result.put("ownUserInfo", own));
        } catch (JSONException e) {
            error(exchange, 500, e.getMessage());
        }
    }

    // ---------------------------------------------------------------- punch

    /** When each room's punch opened: the first time a viewer of the room asked for it. */
    private static final Map<String, Long> PUNCH_OPENED = new ConcurrentHashMap<>();
    /** The punch ids each viewer session has committed. */
    private static final Map<Session, java.util.Set<String>> PUNCHED = new ConcurrentHashMap<>();

    /**
     * The punch under way in the session's room, or null: a room whose data holds a "punch" ({"id", "tips",
     * "duration" s}) opens it when a viewer first asks and keeps it open "duration" seconds; "remainDuration" is
     * what is left of them.
     */
    private JSONObject punch(Session session) throws IOException, JSONException {
        JSONObject room = room(session.roomId);
        JSONObject punch = room == null ? null : room.optJSONObject("punch");
        if (punch == null) {
            return null;
        }
        long opened = PUNCH_OPENED.computeIfAbsent(session.roomId, r -> System.currentTimeMillis());
        long expires = opened + punch.getLong("duration") * 1000;
        long remain = (expires - System.currentTimeMillis()) / 1000;
        return remain <= 0 ? null : new JSONObject().put("id", punch.getString("id")).put("tips", punch.optString("tips"))
                .put("remainDuration", remain)
                .put("expireTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new java.util.Date(expires)));
    }

    /** GET /servlet/punch/viewer (the session key in "sessionId"): the punch under way in the room, if any. */
    private void punchViewer(HttpExchange exchange) throws IOException {
        try {
            Session session = session(exchange, null);
            if (session == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            JSONObject punch = punch(session);
            ok(exchange, punch == null ? new JSONObject().put("isExists", false)
                    : new JSONObject().put("isExists", true).put("punch", punch));
        } catch (JSONException e) {
            error(exchange, 500, e.getMessage());
        }
    }

    /** GET /servlet/punch/commit ("sessionId", "punchId"): the viewer's commit of the punch under way, once a session. */
    private void punchCommit(HttpExchange exchange) throws IOException {
        try {
            Session session = session(exchange, null);
            if (session == null) {
                error(exchange, 401, "session is invalid");
                return;
            }
            String punchId = StandInServer.query(exchange).get("punchId");
            JSONObject punch = punch(session);
            if (punch == null || !punch.getString("id").equals(punchId)) {
                error(exchange, 404, "no punch " + punchId + " under way");
                return;
            }
            if (!PUNCHED.computeIfAbsent(session, s -> ConcurrentHashMap.newKeySet()).add(punchId)) {
                error(exchange, 409, "punch " + punchId + " is already committed");
                return;
            }
            ok(exchange, new JSONObject().put("isRepeat", false));
        } catch (JSONException e) {
            error(exchange, 500, e.getMessage());
        }
    }

    // ---------------------------------------------------------------- the room channel

    /**
     * socket.io 2 (Engine.IO 3) over websocket, on TLS with the stand-in's certificate. A connection gives its
     * session key (sessionid) in the query and joins the namespace "/<roomId>" of its session's room. The server
     * answers room_user_count (the room's connections, also pushed to the room on every join), room_teachers (from
     * the room's data) and chat_message (sent to the whole room, stamped with the sender).
     */
    final class Channel {
        final int port;
        private final java.util.List<Client> clients = new CopyOnWriteArrayList<>();

        Channel(int port) throws Exception {
            this.port = port;
            WebSocket.listen(port, true, "live-room", this::serve);
        }

        private void serve(Socket socket) {
            Client client = null;
            try {
                InputStream in = socket.getInputStream();
                Map<String, String> headers = new java.util.HashMap<>();
                String requestLine = WebSocket.readRequest(in, headers);
                OutputStream out = socket.getOutputStream();
                Map<String, String> query = WebSocket.query(requestLine);
                Session session = query.get("sessionid") == null ? null : SESSIONS.get(query.get("sessionid"));
                String wsKey = headers.get("sec-websocket-key");
                boolean socketIo = requestLine != null && requestLine.startsWith("GET /socket.io/")
                        && "websocket".equals(query.get("transport"));
                if (!WebSocket.answer(out, socketIo ? wsKey : null)) {
                    return;
                }
                client = new Client(out, session);
                client.send("0" + new JSONObject().put("sid", UUID.randomUUID().toString()).put("upgrades", new JSONArray())
                        .put("pingInterval", 25000).put("pingTimeout", 60000));
                client.send("40");
                for (String frame = WebSocket.read(in, out); frame != null; frame = WebSocket.read(in, out)) {
                    onPacket(client, frame);
                }
            } catch (Exception e) {
                // the connection ends
            } finally {
                try {
                    if (client != null && clients.remove(client) && client.namespace != null) {
                        pushUserCount(client.session.roomId);
                    }
                    socket.close();
                } catch (Exception ignored) {
                    // the others are told on their next count
                }
            }
        }

        /** One Engine.IO packet from a client. */
        private void onPacket(Client client, String packet) throws Exception {
            if (packet.startsWith("2")) {
                client.send("3" + packet.substring(1));
            } else if (packet.startsWith("40/")) {
                // namespace connect: "40/<nsp>[?query]," -- a room the session is in, or an error
                String nsp = packet.substring(2).replaceAll("[?,].*$", "");
                if (client.session == null || !nsp.equals("/" + client.session.roomId)) {
                    client.send("44" + nsp + ",\"not authorized\"");
                    return;
                }
                client.namespace = nsp;
                clients.add(client);
                client.send("40" + nsp + ",");
                pushUserCount(client.session.roomId);
                startLottery(client.session.roomId);
            } else if (packet.startsWith("42/") && client.namespace != null) {
                int comma = packet.indexOf(',');
                JSONArray event = new JSONArray(packet.substring(comma + 1));
                onEvent(client, event.getString(0), event);
            } else if (packet.startsWith("41/")) {
                if (clients.remove(client) && client.namespace != null) {
                    pushUserCount(client.session.roomId);
                }
                client.namespace = null;
            }
        }

        private void onEvent(Client client, String name, JSONArray event) throws Exception {
            String roomId = client.session.roomId;
            switch (name) {
                case "room_user_count":
                    client.emit(name, String.valueOf(count(roomId)));
                    break;
                case "room_teachers": {
                    JSONObject room = room(roomId);
                    JSONArray teachers = room == null ? new JSONArray() : room.optJSONArray("teachers");
                    client.emit(name, new JSONObject().put("teachers", teachers == null ? new JSONArray() : teachers)
                            .toString());
                    break;
                }
                case "chat_message": {
                    JSONObject message = new JSONObject()
                            .put("chatId", UUID.randomUUID().toString().substring(0, 8))
                            .put("userid", client.session.viewerId).put("username", client.session.viewerName)
                            .put("userrole", "student").put("useravatar", "").put("groupId", client.session.groupId)
                            .put("msg", event.optString(1)).put("status", "0")
                            .put("time", liveSeconds(room(roomId)));
                    for (Client other : clients) {
                        if (roomId.equals(other.session.roomId)) {
                            other.emit(name, message.toString());
                        }
                    }
                    break;
                }
                default:
                    // other room events are not answered by this stand-in
            }
        }

        /** Seconds since the room's live started (0 before it starts). */
        private long liveSeconds(JSONObject room) {
            JSONObject live = room == null ? null : room.optJSONObject("live");
            long start = live == null ? 0 : live.optLong("startTime");
            return start > 0 ? (System.currentTimeMillis() - start) / 1000 : 0;
        }

        private int count(String roomId) {
            int n = 0;
            for (Client c : clients) {
                if (roomId.equals(c.session.roomId)) {
                    n++;
                }
            }
            return n;
        }

        /** An event to every connection in the room. */
        void pushRoom(String roomId, String event, String data) throws IOException {
            for (Client c : clients) {
                if (roomId.equals(c.session.roomId)) {
                    c.emit(event, data);
                }
            }
        }

        private void pushUserCount(String roomId) throws Exception {
            String count = String.valueOf(count(roomId));
            for (Client c : clients) {
                if (roomId.equals(c.session.roomId)) {
                    c.emit("room_user_count", count);
                }
            }
        }
    }

    /** One websocket connection. */
    static final class Client {
        private final OutputStream out;
        final Session session;
        volatile String namespace;

        Client(OutputStream out, Session session) {
            this.out = out;
            this.session = session;
        }

        void emit(String event, String data) throws IOException {
            send("42" + namespace + "," + new JSONArray().put(event).put(data));
        }

        void send(String text) throws IOException {
            WebSocket.send(out, text);
        }
    }
}
