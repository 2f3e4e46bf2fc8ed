// Stand-in server area: the live-class service the flutter_live_plugin SDK talks to. Its open API (/openapi/...:
// token, live init, lines, votes, sign-in, questions, page commands, playback init / questions / chat), the room's
// socket (a socket.io v2 / engine.io v3 server over HTTP long-polling, at /live-socket/), and the media hosts' live
// stream and playback video heads (/stream/...); for the life product also likes, the invitation list and reports.
// Users, rooms, the rooms' life data (life/) and playbacks come from data/zalrerex/; what happens in a room (chat,
// votes cast, sign-ins, likes, reports, the teacher's commands) is kept in memory while the server runs.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Answers the SDK's HTTP calls from JSON files read on each request, and keeps each room's live
 * state in a Room object cached in `rooms`; API calls and socket events lock that Room while they
 * change it. A socket client gets a Session at handshake, and a room's joined sessions are found
 * by scanning `sessions`, so broadcasts, member counts and question delivery all go through
 * Room.members(). Teacher actions go through relay, which updates the room's state and broadcasts
 * the event; they arrive through console/emit or as unrecognised socket events from an admin.
 * Outgoing socket packets queue in each session's `out` and leave on its next long-poll GET.
 * Sessions silent for longer than SESSION_TIMEOUT_MILLIS are dropped at the start of each socket
 * request.
 */
public class ZalrerexArea implements StandInServer.Area {
    private static final long POLL_SECONDS = 20;
    private static final long SESSION_TIMEOUT_MILLIS = 60_000;
    /** seconds of playback chat in one answer */
    private static final int CHAT_BLOCK = 300;

    private final Gson gson = new Gson();
    private final AtomicInteger ids = new AtomicInteger();
    private final Map<String, Room> rooms = new HashMap<>();
    private final Map<String, Session> sessions = new ConcurrentHashMap<>();
    private StandInServer server;

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("/openapi/", this::api);
        server.route("/live-socket/", this::socket);
        server.route("/stream/", this::media);
        server.route("/board/", this::board);
        for (String stats : new String[]{"/stats/socket.html", "/stats/play.html", "/stats/res.html"}) {
            server.route(stats, exchange -> StandInServer.send(exchange, 200, "text/plain", new byte[0]));
        }
    }

    // ---------------------------------------------------------------- data

    private JsonObject read(String path) throws IOException {
        File file = server.data("zalrerex/" + path);
        if (!file.isFile()) {
            return null;
        }
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** The token's user ({xid, nickname, avatar, role, room | playback}), or null. */
    private JsonObject user(String token) throws IOException {
        JsonObject users = read("users.json");
        if (token == null || users == null || !users.getAsJsonObject("tokens").has(token)) {
            return null;
        }
        return users.getAsJsonObject("tokens").getAsJsonObject(token);
    }

    private synchronized Room room(String id) throws IOException {
        Room room = rooms.get(id);
        if (room == null && id != null && id.matches("[\\w-]+")) {
            JsonObject data = read("rooms/" + id + ".json");
            if (data != null) {
                room = new Room(id, data, read("life/" + id + ".json"));
                rooms.put(id, room);
            }
        }
        return room;
    }

    private JsonObject playback(String id) throws IOException {
        return id != null && id.matches("[\\w-]+") ? read("playbacks/" + id + ".json") : null;
    }

    private static String str(JsonObject object, String key) {
        JsonElement value = object == null ? null : object.get(key);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"xid", "nickname", "avatar", "role"}) {
            out.addProperty(key, str(user, key));
        }
        return out;
    }

    private String nextId(String prefix) {
        return prefix + ids.incrementAndGet();
    }

    private static String now() {
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    /** A room while the server runs: its data file plus what happened in it. */
    private class Room {
        final String id;
        final JsonObject data;
        String liveStatus;
        int page;
        boolean chatDisabledAll;
        final Set<String> chatDisabled = new HashSet<>();
        final Map<String, JsonObject> votes = new LinkedHashMap<>();
        final Map<String, Boolean> voteOpen = new HashMap<>();
        final Map<String, Map<String, List<Integer>>> ballots = new HashMap<>();
        final Map<String, JsonObject> signs = new LinkedHashMap<>();
        final Map<String, Boolean> signOpen = new HashMap<>();
        final Map<String, Set<String>> signedIn = new HashMap<>();
        final List<JsonObject> questions = new ArrayList<>();
        final Map<Integer, JsonArray> commands = new HashMap<>();
        /** the room's life-product data (like total, invitations, life config), or null */
        final JsonObject life;
        int likes;
        final List<JsonObject> reports = new ArrayList<>();

        Room(String id, JsonObject data, JsonObject life) {
            this.id = id;
            this.data = data;
            this.life = life;
            likes = life != null && life.has("likeTotal") ? life.get("likeTotal").getAsInt() : 0;
            liveStatus = str(data, "liveStatus");
            page = data.has("page") ? data.get("page").getAsInt() : -1;
            for (JsonElement vote : data.getAsJsonArray("votes")) {
                String vid = str(vote.getAsJsonObject(), "vid");
                votes.put(vid, vote.getAsJsonObject());
                voteOpen.put(vid, vote.getAsJsonObject().get("open").getAsBoolean());
                ballots.put(vid, new HashMap<>());
            }
            for (JsonElement sign : data.getAsJsonArray("signs")) {
                String signId = str(sign.getAsJsonObject(), "id");
                signs.put(signId, sign.getAsJsonObject());
                signOpen.put(signId, sign.getAsJsonObject().get("open").getAsBoolean());
                signedIn.put(signId, new HashSet<>());
            }
            for (Map.Entry<String, JsonElement> entry : data.getAsJsonObject("commands").entrySet()) {
                commands.put(Integer.parseInt(entry.getKey()), entry.getValue().getAsJsonArray().deepCopy());
            }
        }

        List<Session> members() {
            List<Session> members = new ArrayList<>();
            for (Session session : sessions.values()) {
                if (id.equals(session.roomId) && session.joined) {
                    members.add(session);
                }
            }
            return members;
        }

        void broadcast(String event, JsonObject args) {
            for (Session member : members()) {
                member.emit(event, args);
            }
        }
    }

    // ---------------------------------------------------------------- open API

    private void api(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring("/openapi/".length());
        Map<String, String> params = StandInServer.form(exchange);
        String token = params.get("access_token");
        switch (path) {
            case "live/token": {
                JsonObject users = read("users.json");
                String key = params.get("access_key");
                if (key == null || !users.getAsJsonObject("accessKeys").has(key)) {
                    answer(exchange, error(1001, "invalid access key"));
                } else {
                    JsonObject data = new JsonObject();
                    data.addProperty("access_token", str(users.getAsJsonObject("accessKeys"), key));
                    answer(exchange, ok(data));
                }
                return;
            }
            case "playback/data":
            case "playback/init":
            case "playback/question":
            case "playback/event":
                playbackApi(exchange, path, params, user(token));
                return;
            default:
                break;
        }
        JsonObject user = user(token);
        Room room = user == null ? null : room(str(user, "room"));
        if (room == null) {
            answer(exchange, error(1002, "invalid token"));
            return;
        }
        synchronized (room) {
            answer(exchange, liveApi(path, params, user, room));
        }
    }

    private JsonObject liveApi(String path, Map<String, String> params, JsonObject user, Room room) {
        switch (path) {
            case "live/init":
                return ok(init(user, room));
            case "live/operators":
                return "list".equals(params.get("action")) ? lines(room, params.get("pull_url"))
                        : edgeHosts(room, params.get("operator"), params.get("sign"));
            case "live/vote":
                return "getVoteList".equals(params.get("action")) ? voteDetail(room, user, params.get("vid"))
                        : vote(room, user, params.get("vid"), params.get("option"));
            case "live/sign":
                return signIn(room, user, params.get("sign_id"));
            case "live/interaction":
                if ("report".equals(params.get("action"))) {
                    return report(room, user, params.get("content"));
                }
                return "question".equals(params.get("action")) ? ask(room, user, params.get("content"))
                        : error(1012, "unknown action");
            case "live/like": {
                int count = parseInt(params.get("count"), 0);
                if (count <= 0) {
                    return error(1020, "invalid like count");
                }
                room.likes += count;
                JsonObject data = new JsonObject();
                data.addProperty("total", room.likes);
                return ok(data);
            }
            case "live/invite":
                // a POST with an action answers an invitation to the stage, which this room doesn't hold
                return params.containsKey("action") ? error(1012, "unknown action")
                        : invitations(room, user, parseInt(params.get("page"), 0), parseInt(params.get("size"), 0));
            case "live/question": {
                JsonArray mine = new JsonArray();
                for (JsonObject question : room.questions) {
                    if (str(question, "xid").equals(str(user, "xid")) || isAnswerTo(room, question, str(user, "xid"))) {
                        mine.add(question);
                    }
                }
                JsonObject data = new JsonObject();
                data.add("list", mine);
                return ok(data);
            }
            case "live/command": {
                int page = parseInt(params.get("p"), -1);
                JsonObject data = new JsonObject();
                data.add("list", room.commands.getOrDefault(page, new JsonArray()));
                return ok(data);
            }
            case "live/flower": {
                JsonObject args = new JsonObject();
                args.addProperty("nickname", str(user, "nickname"));
                args.addProperty("total", room.members().size());
                room.broadcast("flower:send", args);
                return ok(null);
            }
            case "console/emit": {
                if (!"admin".equals(str(user, "role"))) {
                    return error(1013, "not a teacher");
                }
                String args = params.get("args");
                return relay(room, user, params.get("event"),
                        args == null || args.isEmpty() ? new JsonObject() : JsonParser.parseString(args).getAsJsonObject());
            }
            default:
                return error(404, "no such API: " + path);
        }
    }

    private JsonObject init(JsonObject user, Room room) {
        JsonObject data = room.data;
        JsonObject out = new JsonObject();
        JsonObject roomInfo = new JsonObject();
        roomInfo.addProperty("roomId", room.id);
        roomInfo.addProperty("title", str(data, "title"));
        roomInfo.addProperty("pptDisplay", data.get("pptDisplay").getAsInt());
        roomInfo.addProperty("memberTotal", room.members().size());
        roomInfo.add("user", publicUser(user));
        out.add("room", roomInfo);
        out.addProperty("liveStatus", room.liveStatus);
        out.addProperty("page", room.page);
        for (String key : new String[]{"course", "moduleConfig", "stream", "hostGroup", "statistics"}) {
            out.add(key, data.get(key));
        }
        for (String key : new String[]{"whiteboardUrl", "socketUrl", "socketPath"}) {
            out.addProperty(key, str(data, key));
        }
        out.addProperty("modeType", data.get("modeType").getAsInt());
        out.addProperty("likeTotal", room.likes);
        if (room.life != null && room.life.has("lifeConfig")) {
            out.add("lifeConfig", room.life.get("lifeConfig"));
        }
        return out;
    }

    /** One page (from 1) of the users the user invited, oldest first. */
    private JsonObject invitations(Room room, JsonObject user, int page, int size) {
        if (page < 1 || size < 1) {
            return error(1021, "invalid page");
        }
        JsonObject all = room.life == null ? null : room.life.getAsJsonObject("invitations");
        JsonArray mine = all == null || !all.has(str(user, "xid")) ? new JsonArray() : all.getAsJsonArray(str(user, "xid"));
        JsonArray items = new JsonArray();
        for (int i = (page - 1) * size; i < mine.size() && i < page * size; i++) {
            items.add(mine.get(i));
        }
        return ok(items);
    }

    /** A complaint about the room, kept with who made it. */
    private JsonObject report(Room room, JsonObject user, String content) {
        if (content == null || content.trim().isEmpty()) {
            return error(1019, "empty report");
        }
        JsonObject report = publicUser(user);
        report.addProperty("id", nextId("r"));
        report.addProperty("content", content);
        report.addProperty("time", now());
        room.reports.add(report);
        return ok(null);
    }

    /** The stream's CDNs and lines, for a pull address of the room's stream (on any of its hosts). */
    private JsonObject lines(Room room, String pullUrl) {
        String streamPath = pathOf(str(room.data.getAsJsonObject("stream"), "url"));
        if (pullUrl == null || !streamPath.equals(pathOf(pullUrl))) {
            return error(1003, "unknown stream");
        }
        JsonObject lines = room.data.getAsJsonObject("lines");
        JsonArray cdns = new JsonArray();
        boolean first = true;
        for (JsonElement element : lines.getAsJsonArray("cdns")) {
            JsonObject cdn = element.getAsJsonObject();
            JsonObject item = new JsonObject();
            item.addProperty("sourceName", str(cdn, "sourceName"));
            item.addProperty("isSelected", first);
            item.add("operators", cdn.get("operators"));
            item.add("stream", room.data.get("stream"));
            cdns.add(item);
            first = false;
        }
        JsonObject out = ok(null);
        out.remove("data");
        out.addProperty("network", str(lines, "network"));
        out.add("data", cdns);
        return out;
    }

    private static String pathOf(String url) {
        try {
            return new java.net.URI(url).getPath();
        } catch (Exception e) {
            return "";
        }
    }

    /** The edge hosts of a line of the stream the sign names. */
    private JsonObject edgeHosts(Room room, String operator, String sign) {
        if (!str(room.data.getAsJsonObject("stream"), "sign").equals(sign)) {
            return error(1003, "unknown stream");
        }
        for (JsonElement element : room.data.getAsJsonObject("lines").getAsJsonArray("cdns")) {
            JsonObject ngb = element.getAsJsonObject().getAsJsonObject("ngb");
            if (operator != null && ngb.has(operator)) {
                JsonObject data = new JsonObject();
                data.add("ngb", ngb.get(operator));
                return ok(data);
            }
        }
        return error(1004, "unknown line");
    }

    private JsonObject vote(Room room, JsonObject user, String vid, String option) {
        JsonObject vote = vid == null ? null : room.votes.get(vid);
        if (vote == null) {
            return error(1010, "no such vote");
        }
        if (!room.voteOpen.get(vid)) {
            return error(1008, "the vote has ended");
        }
        Map<String, List<Integer>> ballots = room.ballots.get(vid);
        if (ballots.containsKey(str(user, "xid"))) {
            return error(1009, "already voted");
        }
        List<Integer> chosen = new ArrayList<>();
        try {
            for (JsonElement element : JsonParser.parseString(option).getAsJsonArray()) {
                chosen.add(element.getAsInt());
            }
        } catch (Exception e) {
            return error(1007, "invalid option");
        }
        int options = vote.getAsJsonArray("options").size();
        boolean single = vote.get("type").getAsInt() == 1;
        if (chosen.isEmpty() || (single && chosen.size() > 1) || new HashSet<>(chosen).size() != chosen.size()) {
            return error(1007, "invalid option");
        }
        for (int index : chosen) {
            if (index < 0 || index >= options) {
                return error(1007, "invalid option");
            }
        }
        ballots.put(str(user, "xid"), chosen);
        return ok(null);
    }

    private JsonArray counts(Room room, String vid) {
        int[] counts = new int[room.votes.get(vid).getAsJsonArray("options").size()];
        for (List<Integer> ballot : room.ballots.get(vid).values()) {
            for (int index : ballot) {
                counts[index]++;
            }
        }
        return gson.toJsonTree(counts).getAsJsonArray();
    }

    private JsonObject voteDetail(Room room, JsonObject user, String vid) {
        JsonObject vote = vid == null ? null : room.votes.get(vid);
        if (vote == null) {
            return error(1010, "no such vote");
        }
        JsonObject data = new JsonObject();
        data.addProperty("vid", vid);
        data.add("title", vote.get("title"));
        data.add("type", vote.get("type"));
        data.add("options", vote.get("options"));
        data.add("counts", counts(room, vid));
        data.add("myOptions", gson.toJsonTree(room.ballots.get(vid).getOrDefault(str(user, "xid"), new ArrayList<>())));
        data.addProperty("status", room.voteOpen.get(vid) ? 1 : 0);
        return ok(data);
    }

    private JsonObject signIn(Room room, JsonObject user, String signId) {
        if (signId == null || !room.signs.containsKey(signId)) {
            return error(1006, "no such sign-in");
        }
        if (!room.signOpen.get(signId)) {
            return error(1006, "the sign-in has ended");
        }
        if (!room.signedIn.get(signId).add(str(user, "xid"))) {
            return error(1005, "already signed in");
        }
        return ok(null);
    }

    private boolean isAnswerTo(Room room, JsonObject question, String xid) {
        String replyId = str(question, "replyId");
        for (JsonObject asked : room.questions) {
            if (!replyId.isEmpty() && str(asked, "id").equals(replyId) && str(asked, "xid").equals(xid)) {
                return true;
            }
        }
        return false;
    }

    /** A question: kept, and shown to the one who asked and to the room's teachers. */
    private JsonObject ask(Room room, JsonObject user, String content) {
        if (content == null || content.trim().isEmpty()) {
            return error(1014, "empty question");
        }
        JsonObject question = publicUser(user);
        question.addProperty("id", nextId("q"));
        question.addProperty("content", content);
        question.addProperty("time", now());
        room.questions.add(question);
        for (Session member : room.members()) {
            if (member.xid().equals(str(user, "xid")) || "admin".equals(str(member.user, "role"))) {
                member.emit("question:ask", question);
            }
        }
        return ok(question);
    }

    /** What a teacher does in the room: the room's state follows, and the room is told. */
    private JsonObject relay(Room room, JsonObject teacher, String event, JsonObject args) {
        if (event == null) {
            return error(1015, "no event");
        }
        JsonObject out = args;
        switch (event) {
            case "live:start":
                room.liveStatus = "start";
                out = new JsonObject();
                out.addProperty("c", str(room.data, "title"));
                break;
            case "live:stop":
                room.liveStatus = "stop";
                break;
            case "vote:new":
            case "vote:pub": {
                String vid = str(args, "vid");
                JsonObject vote = room.votes.get(vid);
                if (vote == null) {
                    return error(1010, "no such vote");
                }
                room.voteOpen.put(vid, event.equals("vote:new"));
                out = new JsonObject();
                out.addProperty("vid", vid);
                out.add("title", vote.get("title"));
                out.add("options", vote.get("options"));
                if (event.equals("vote:new")) {
                    room.ballots.get(vid).clear();
                    out.add("type", vote.get("type"));
                    out.addProperty("nickname", str(teacher, "nickname"));
                    out.addProperty("startTime", System.currentTimeMillis() / 1000);
                } else {
                    out.add("counts", counts(room, vid));
                    out.addProperty("total", room.ballots.get(vid).size());
                }
                break;
            }
            case "sign:new":
            case "sign:end": {
                String signId = str(args, "id");
                if (!room.signs.containsKey(signId)) {
                    return error(1006, "no such sign-in");
                }
                room.signOpen.put(signId, event.equals("sign:new"));
                JsonObject data = room.signs.get(signId).deepCopy();
                data.remove("open");
                data.addProperty("nickname", str(teacher, "nickname"));
                data.addProperty("total", room.signedIn.get(signId).size());
                out = new JsonObject();
                out.add("data", data);
                break;
            }
            case "chat:disable":
                room.chatDisabled.add(str(args, "xid"));
                break;
            case "chat:enable":
                room.chatDisabled.remove(str(args, "xid"));
                break;
            case "chat:disable:all":
                room.chatDisabledAll = args.has("status") && args.get("status").getAsInt() == 1;
                break;
            case "page:cmd": {
                int page = args.has("p") ? args.get("p").getAsInt() : room.page;
                room.page = page;
                room.commands.computeIfAbsent(page, p -> new JsonArray()).add(args);
                break;
            }
            default:
                break;
        }
        room.broadcast(event, out);
        return ok(null);
    }

    private void playbackApi(HttpExchange exchange, String path, Map<String, String> params, JsonObject user)
            throws IOException {
        JsonObject playback = user == null ? null : playback(str(user, "playback"));
        JsonObject result;
        if (playback == null) {
            result = error(1002, "invalid token");
        } else if (path.equals("playback/data")) {
            JsonObject data = new JsonObject();
            data.add("vodLive", playback.get("vodLive"));
            result = "type".equals(params.get("action")) ? ok(data) : error(1012, "unknown action");
        } else if (path.equals("playback/init")) {
            JsonObject data = playback.deepCopy();
            data.remove("chats");
            data.remove("questions");
            result = ok(data);
        } else if (path.equals("playback/question")) {
            boolean answeredOnly = "1".equals(params.get("s"));
            int from = parseInt(params.get("time"), 0);
            JsonArray all = playback.getAsJsonArray("questions");
            Set<String> answered = new HashSet<>();
            for (JsonElement element : all) {
                answered.add(str(element.getAsJsonObject(), "replyId"));
            }
            JsonArray list = new JsonArray();
            for (JsonElement element : all) {
                JsonObject question = element.getAsJsonObject();
                boolean isAnswer = !str(question, "replyId").isEmpty();
                if (Double.parseDouble(str(question, "time")) >= from
                        && (!answeredOnly || isAnswer || answered.contains(str(question, "id")))) {
                    list.add(question);
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            result = ok(data);
        } else if ("chat".equals(params.get("type"))) {
            int from = parseInt(params.get("time"), 0);
            JsonArray list = new JsonArray();
            int next = -1;
            for (JsonElement element : playback.getAsJsonArray("chats")) {
                double time = Double.parseDouble(str(element.getAsJsonObject(), "time"));
                if (time >= from && time < from + CHAT_BLOCK) {
                    list.add(element);
                } else if (time >= from + CHAT_BLOCK) {
                    next = from + CHAT_BLOCK;
                }
            }
            JsonObject data = new JsonObject();
            data.add("list", list);
            data.addProperty("next", next);
            result = ok(data);
        } else {
            result = error(1012, "unknown event type");
        }
        String callback = params.get("callback");
        String json = gson.toJson(result);
        if (callback != null && callback.matches("\\w+")) {
            StandInServer.send(exchange, 200, "application/javascript; charset=utf-8",
                    (callback + "(" + json + ")").getBytes(StandardCharsets.UTF_8));
        } else {
            StandInServer.json(exchange, json);
        }
    }

    private static int parseInt(String value, int fallback) {
        try {
            return Integer.parseInt(value);
        } catch (Exception e) {
            return fallback;
        }
    }

    private static JsonObject ok(JsonElement data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", 0);
        out.addProperty("msg", "");
        out.add("data", data == null ? JsonNull.INSTANCE : data);
        return out;
    }

    private static JsonObject error(int code, String msg) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("msg", msg);
        return out;
    }

    private void answer(HttpExchange exchange, JsonObject result) throws IOException {
        StandInServer.json(exchange, gson.toJson(result));
    }

    // ---------------------------------------------------------------- media

    /** /stream/live/<room>.flv: an FLV head while the room is live; /stream/playback/<id>.mp4: the video's MP4 head. */
    private void media(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        String host = String.valueOf(exchange.getRequestHeaders().getFirst("Host"));
        if (!host.contains("media")) {
            StandInServer.send(exchange, 404, "text/plain", new byte[0]);
            return;
        }
        if (path.startsWith("/stream/live/") && path.endsWith(".flv")) {
            Room room = room(path.substring("/stream/live/".length(), path.length() - 4));
            if (room == null || !"start".equals(room.liveStatus)) {
                StandInServer.send(exchange, 404, "text/plain", "stream not live".getBytes(StandardCharsets.UTF_8));
                return;
            }
            // Only the FLV file header is sent, with no audio or video tags after it, and then the
            // response ends; a live FLV stream keeps sending tags.
            byte[] flvHead = {'F', 'L', 'V', 1, 5, 0, 0, 0, 9, 0, 0, 0, 0};
            StandInServer.send(exchange, 200, "video/x-flv", flvHead);
            return;
        }
        if (path.startsWith("/stream/playback/") && path.endsWith(".mp4")) {
            JsonObject playback = playback(path.substring("/stream/playback/".length(), path.length() - 4));
            if (playback == null) {
                StandInServer.send(exchange, 404, "text/plain", new byte[0]);
                return;
            }
            StandInServer.send(exchange, 200, "video/mp4", mp4Head(playback.get("duration").getAsLong() * 1000,
                    playback.get("width").getAsInt(), playback.get("height").getAsInt()));
            return;
        }
        StandInServer.send(exchange, 404, "text/plain", new byte[0]);
    }

    /** ftyp + moov(mvhd(duration), trak(tkhd(width, height))): what a player reads first. */
    private static byte[] mp4Head(long durationMillis, int width, int height) {
        // The movie has one track holding only a track header, with no media box, sample tables or
        // mdat after it. A player can read the duration and the frame size, but unlike a real MP4
        // file there are no frames to decode.
        byte[] mvhd = new byte[100];
        putInt(mvhd, 12, 1000);
        putInt(mvhd, 16, (int) durationMillis);
        putInt(mvhd, 20, 0x00010000);
        mvhd[24] = 1;
        putInt(mvhd, 96, 2);
        byte[] tkhd = new byte[84];
        tkhd[3] = 3;
        putInt(tkhd, 12, 1);
        putInt(tkhd, 20, (int) durationMillis);
        putInt(tkhd, 76, width << 16);
        putInt(tkhd, 80, height << 16);
        byte[] ftyp = {'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        box(out, "ftyp", ftyp);
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        box(moov, "mvhd", mvhd);
        ByteArrayOutputStream trak = new ByteArrayOutputStream();
        box(trak, "tkhd", tkhd);
        box(moov, "trak", trak.toByteArray());
        box(out, "moov", moov.toByteArray());
        return out.toByteArray();
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] payload) {
        byte[] size = new byte[4];
        putInt(size, 0, payload.length + 8);
        out.write(size, 0, 4);
        out.write(type.getBytes(StandardCharsets.ISO_8859_1), 0, 4);
        out.write(payload, 0, payload.length);
    }

    private static void putInt(byte[] data, int at, int value) {
        data[at] = (byte) (value >>> 24);
        data[at + 1] = (byte) (value >>> 16);
        data[at + 2] = (byte) (value >>> 8);
        data[at + 3] = (byte) value;
    }

    /** The whiteboard page: draws the commands the SDK passes to board.exec. */
    private void board(HttpExchange exchange) throws IOException {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body><div id=\"page\"></div><script>"
                + "var board={exec:function(c){if(c.t===0||c.t===51){document.getElementById('page').textContent="
                + "'page '+c.p+(c.c?': '+c.c:'');}},clear:function(){document.getElementById('page').textContent='';}};"
                + "</script></body></html>";
        StandInServer.send(exchange, 200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- socket (engine.io v3 long-polling, socket.io v2)

    /** One client connection. */
    private class Session {
        final String sid = UUID.randomUUID().toString();
        final LinkedBlockingQueue<String> out = new LinkedBlockingQueue<>();
        final JsonObject user;
        final String roomId;
        volatile boolean joined;
        volatile long lastSeen = System.currentTimeMillis();

        Session(JsonObject user) {
            this.user = user;
            this.roomId = user == null ? null : str(user, "room");
        }

        String xid() {
            return str(user, "xid");
        }

        void emit(String event, JsonObject args) {
            JsonArray packet = new JsonArray();
            packet.add(event);
            JsonObject message = new JsonObject();
            message.addProperty("cmd", event);
            message.add("args", args);
            packet.add(message);
            out.add("42" + gson.toJson(packet));
        }
    }

    private void socket(HttpExchange exchange) throws IOException {
        dropStaleSessions();
        Map<String, String> query = StandInServer.query(exchange);
        String sid = query.get("sid");
        // The EIO and transport query values are not checked, so every request without a sid opens
        // a new polling session. An engine.io v3 server answers an unknown transport with an error
        // instead.
        if (sid == null) {
            handshake(exchange, query.get("access_token"));
            return;
        }
        Session session = sessions.get(sid);
        if (session == null) {
            StandInServer.send(exchange, 400, "application/json",
                    "{\"code\":1,\"message\":\"Session ID unknown\"}".getBytes(StandardCharsets.UTF_8));
            return;
        }
        session.lastSeen = System.currentTimeMillis();
        if ("POST".equals(exchange.getRequestMethod())) {
            for (String packet : decodePayload(new String(StandInServer.body(exchange), StandardCharsets.UTF_8))) {
                onPacket(session, packet);
            }
            StandInServer.send(exchange, 200, "text/html", "ok".getBytes(StandardCharsets.UTF_8));
            return;
        }
        List<String> packets = new ArrayList<>();
        try {
            String first = session.out.poll(POLL_SECONDS, TimeUnit.SECONDS);
            if (first != null) {
                packets.add(first);
                session.out.drainTo(packets);
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        session.lastSeen = System.currentTimeMillis();
        if (packets.isEmpty()) {
            packets.add("6");
        }
        sendPayload(exchange, packets);
    }

    private void handshake(HttpExchange exchange, String token) throws IOException {
        JsonObject user = user(token);
        Room room = user == null ? null : room(str(user, "room"));
        Session session = new Session(room == null ? null : user);
        sessions.put(session.sid, session);
        JsonObject open = new JsonObject();
        open.addProperty("sid", session.sid);
        // No upgrades are offered, so clients stay on HTTP long-polling. An engine.io v3 server
        // with the websocket transport enabled, which is its default, lists "websocket" here.
        open.add("upgrades", new JsonArray());
        open.addProperty("pingInterval", 25000);
        open.addProperty("pingTimeout", 60000);
        List<String> packets = new ArrayList<>();
        packets.add("0" + gson.toJson(open));
        if (room == null) {
            packets.add("44\"invalid token\"");
        } else {
            synchronized (room) {
                for (Session member : room.members()) {
                    if (member.xid().equals(session.xid())) {
                        // the same user entered again: the old connection is told
                        member.emit("member:forceout", new JsonObject());
                    }
                }
                session.joined = true;
                packets.add("40");
                memberChange(room, "member:join", session);
            }
        }
        sendPayload(exchange, packets);
    }

    private void memberChange(Room room, String event, Session session) {
        for (Session member : room.members()) {
            if (member != session) {
                member.emit(event, publicUser(session.user));
            }
        }
        JsonObject total = new JsonObject();
        total.addProperty("total", room.members().size());
        room.broadcast("member:total", total);
    }

    private void leave(Session session) {
        sessions.remove(session.sid);
        if (session.joined) {
            session.joined = false;
            try {
                Room room = room(session.roomId);
                synchronized (room) {
                    memberChange(room, "member:leave", session);
                }
            } catch (IOException ignored) {
                // the room was read when the session joined
            }
        }
    }

    private void dropStaleSessions() {
        long now = System.currentTimeMillis();
        for (Session session : sessions.values()) {
            if (now - session.lastSeen > SESSION_TIMEOUT_MILLIS) {
                leave(session);
            }
        }
    }

    private void onPacket(Session session, String packet) throws IOException {
        if (packet.isEmpty()) {
            return;
        }
        switch (packet.charAt(0)) {
            case '2':
                session.out.add("3" + packet.substring(1));
                return;
            case '1':
                leave(session);
                return;
            case '4':
                break;
            default:
                return;
        }
        String message = packet.substring(1);
        if (message.startsWith("1")) {
            leave(session);
            return;
        }
        // Only plain event packets get an answer; binary events and connect packets for other
        // namespaces are dropped. A socket.io v2 server handles both.
        if (!message.startsWith("2") || !session.joined) {
            return;
        }
        int at = 1;
        while (at < message.length() && Character.isDigit(message.charAt(at))) {
            at++;
        }
        String ackId = message.substring(1, at);
        JsonArray event = JsonParser.parseString(message.substring(at)).getAsJsonArray();
        String name = event.get(0).getAsString();
        JsonElement arg = event.size() > 1 ? event.get(1) : JsonNull.INSTANCE;
        Room room = room(session.roomId);
        JsonObject result;
        synchronized (room) {
            result = onEvent(room, session, name, arg);
        }
        if (!ackId.isEmpty()) {
            JsonArray args = new JsonArray();
            args.add(result);
            session.out.add("43" + ackId + gson.toJson(args));
        }
    }

    private JsonObject onEvent(Room room, Session session, String name, JsonElement arg) {
        JsonObject user = session.user;
        switch (name) {
            case "chat:send": {
                String msg = arg.isJsonPrimitive() ? arg.getAsString() : "";
                if (msg.trim().isEmpty()) {
                    return error(1016, "empty message");
                }
                if (room.chatDisabledAll || room.chatDisabled.contains(session.xid())) {
                    return error(1011, "chat is disabled");
                }
                JsonObject chat = publicUser(user);
                chat.addProperty("id", nextId("m"));
                chat.addProperty("msg", msg);
                chat.addProperty("time", now());
                room.broadcast("chat:send", chat);
                return ok(chat);
            }
            case "chat:private": {
                JsonObject message = arg.isJsonObject() ? arg.getAsJsonObject() : new JsonObject();
                String to = str(message, "toXid");
                List<Session> targets = new ArrayList<>();
                for (Session member : room.members()) {
                    if (member.xid().equals(to)) {
                        targets.add(member);
                    }
                }
                if (targets.isEmpty()) {
                    return error(1017, "the user is not in the room");
                }
                JsonObject chat = publicUser(user);
                chat.addProperty("id", nextId("m"));
                chat.addProperty("msg", str(message, "msg"));
                chat.addProperty("time", now());
                chat.addProperty("toXid", to);
                for (Session target : targets) {
                    target.emit("chat:private", chat);
                }
                return ok(chat);
            }
            case "question:ask":
                return ask(room, user, arg.isJsonPrimitive() ? arg.getAsString() : null);
            case "sign:in":
                return signIn(room, user, arg.isJsonObject() ? str(arg.getAsJsonObject(), "sign_id") : null);
            case "member:list": {
                JsonArray members = new JsonArray();
                for (Session member : room.members()) {
                    members.add(publicUser(member.user));
                }
                return ok(members);
            }
            default:
                if ("admin".equals(str(user, "role"))) {
                    return relay(room, user, name, arg.isJsonObject() ? arg.getAsJsonObject() : new JsonObject());
                }
                return error(1018, "unknown event " + name);
        }
    }

    /** engine.io v3 text payload: "<length>:<packet>" repeated, the length in characters. */
    private static List<String> decodePayload(String payload) {
        List<String> packets = new ArrayList<>();
        int at = 0;
        while (at < payload.length()) {
            int colon = payload.indexOf(':', at);
            if (colon < 0) {
                break;
            }
            int length = Integer.parseInt(payload.substring(at, colon));
            packets.add(payload.substring(colon + 1, colon + 1 + length));
            at = colon + 1 + length;
        }
        return packets;
    }

    /**
     * Payloads are only written in the XHR text framing. The j query parameter, which makes an
     * engine.io v3 server answer in JSONP form, is ignored here.
     */
    private static void sendPayload(HttpExchange exchange, List<String> packets) throws IOException {
        StringBuilder payload = new StringBuilder();
        for (String packet : packets) {
            payload.append(packet.length()).append(':').append(packet);
        }
        StandInServer.send(exchange, 200, "text/plain; charset=UTF-8", payload.toString().getBytes(StandardCharsets.UTF_8));
    }
}
