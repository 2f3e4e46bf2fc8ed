// Stand-in server area: the interaction modules' services (IM channel, votes, likes, gifts, invitation cards,
// red packets, goods) answered from stubs/server/data/modules/, plus a small socket.io (Engine.IO 3, websocket
// only) channel on which each room's events go out; a viewer joining it gets the start event of each item its room's
// data marks as under way (a vote of status 1, a pushed form or red packet, a product with push 1). Every request names its viewer by the interactive token,
// looked up in tokens.json and among those LiveArea issued to the viewers logged into a live room (LiveArea.TOKENS); an
// unknown token gets {"code":"401",...}, the error shape the module requests handle.
package server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ModulesArea implements StandInServer.Area {
    private static final Gson GSON = new Gson();
    /** The IM host the channel answers on (listed in stubs/server/hosts). */
    static final String IM_HOST = "im.interact.example";

    private StandInServer server;
    /** One channel a JVM: the server may be stopped and started again, the listening socket stays. */
    private static Channel channel;
    /** Per-run state: votes cast, likes, gifts sent, packets grabbed. */
    private final Map<String, Map<Integer, List<String>>> ballots = new HashMap<>();
    private final Map<String, Long> likes = new HashMap<>();
    private final Map<String, JsonArray> giftHistory = new HashMap<>();
    private final Map<String, List<JsonObject>> grabs = new HashMap<>();
    /** When the channel last pushed each packet to each viewer ("packetId userId"): the packet's send time. */
    private final Map<String, Long> pushedAt = new java.util.concurrent.ConcurrentHashMap<>();
    private final Map<String, JsonObject> answers = new HashMap<>();

    @Override
    public void register(StandInServer server) {
        this.server = server;
        server.route("/imInit", this::imInit);
        server.route("/vote/api/view/", this::vote);
        server.route("/like/", this::like);
        server.route("/v1/gift/", this::gift);
        server.route("/invite/view/", this::invite);
        server.route("/red/api/activity/", this::redPacket);
        server.route("/room/products", this::goods);
        server.route("/product/", this::goods);
        server.route("/v2/pusher/nodes", this::pusherNodes);
        server.route("/v2/token", this::pusherNodes);
        server.route("/api/v2/", this::chat);
        server.route("/form/", this::form);
        synchronized (ModulesArea.class) {
            if (channel == null) {
                try {
                    channel = new Channel(Integer.getInteger("standin.modulesSocketPort", 8916));
                } catch (Exception e) {
                    throw new IllegalStateException("IM channel", e);
                }
            }
            channel.startEvents = this::startEvents;
        }
    }

    /**
     * The start events a viewer joining the room's channel gets, one for each item the room's module data marks as
     * under way: VoteStartEvent (the vote's id), form_push (the form and the viewer's user code), start_red (the
     * packet's id, its push to the viewer noted as the packet's send time), live_commerce_push (the product); each
     * carries its payload in "data" as the module reads it.
     */
    private List<JsonArray> startEvents(String roomId, String userId) throws IOException {
        List<JsonArray> events = new ArrayList<>();
        JsonObject votes = read("votes.json").getAsJsonObject().getAsJsonObject(roomId);
        for (JsonElement e : votes == null ? new JsonArray() : votes.getAsJsonArray("votes")) {
            if (e.getAsJsonObject().get("status").getAsInt() == 1) {
                events.add(event("VoteStartEvent", e.getAsJsonObject().get("activityId").getAsString()));
            }
        }
        JsonObject forms = read("forms.json").getAsJsonObject().getAsJsonObject(roomId);
        for (JsonElement e : forms == null ? new JsonArray() : forms.getAsJsonArray("forms")) {
            if (e.getAsJsonObject().has("pushed") && e.getAsJsonObject().get("pushed").getAsBoolean()) {
                JsonObject data = new JsonObject();
                data.addProperty("userCode", userId);
                data.add("formCode", e.getAsJsonObject().get("formCode"));
                events.add(event("form_push", data.toString()));
            }
        }
        JsonObject packets = read("redpackets.json").getAsJsonObject().getAsJsonObject(roomId);
        for (JsonElement e : packets == null ? new JsonArray() : packets.getAsJsonArray("packets")) {
            if (e.getAsJsonObject().has("pushed") && e.getAsJsonObject().get("pushed").getAsBoolean()) {
                JsonObject data = new JsonObject();
                data.add("redActivityId", e.getAsJsonObject().get("redActivityId"));
                events.add(event("start_red", data.toString()));
                pushedAt.put(e.getAsJsonObject().get("redActivityId").getAsString() + " " + userId, System.currentTimeMillis());
            }
        }
        JsonObject goods = read("goods.json").getAsJsonObject().getAsJsonObject(roomId);
        for (JsonElement e : goods == null ? new JsonArray() : goods.getAsJsonArray("products")) {
            if (e.getAsJsonObject().get("push").getAsInt() == 1) {
                events.add(event("live_commerce_push", e.toString()));
            }
        }
        return events;
    }

    private static JsonArray event(String name, String data) {
        JsonObject payload = new JsonObject();
        payload.addProperty("data", data);
        JsonArray event = new JsonArray();
        event.add(name);
        event.add(payload);
        return event;
    }

    // ---------------------------------------------------------------- viewers and data

    /** The viewer of the request's interactive token, or null after answering the error. */
    private JsonObject viewer(HttpExchange exchange) throws IOException {
        String token = exchange.getRequestHeaders().getFirst("interactive-token");
        JsonObject tokens = tokens();
        if (token == null || !tokens.has(token)) {
            error(exchange, "401", "invalid interactive token");
            return null;
        }
        return tokens.getAsJsonObject(token);
    }

    /** The interactive tokens, each with its viewer: those tokens.json lists and those LiveArea issued. */
    private JsonObject tokens() throws IOException {
        JsonObject tokens = read("tokens.json").getAsJsonObject();
        LiveArea.TOKENS.forEach((token, viewer) -> tokens.add(token, JsonParser.parseString(viewer.toString())));
        return tokens;
    }

    private JsonElement read(String name) throws IOException {
        File file = server.data("modules/" + name);
        return JsonParser.parseString(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
    }

    /** The room's record in a data file keyed by room id, or null after answering the error. */
    private JsonObject room(HttpExchange exchange, String file, JsonObject viewer) throws IOException {
        JsonObject rooms = read(file).getAsJsonObject();
        String roomId = viewer.get("roomId").getAsString();
        if (!rooms.has(roomId)) {
            error(exchange, "404", "no such room");
            return null;
        }
        return rooms.getAsJsonObject(roomId);
    }

    private static void error(HttpExchange exchange, String code, String message) throws IOException {
        JsonObject body = new JsonObject();
        body.addProperty("code", code);
        body.addProperty("message", message);
        StandInServer.json(exchange, body.toString());
    }

    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (e.getAsJsonObject().has(key) && e.getAsJsonObject().get(key).getAsString().equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String sub(HttpExchange exchange, String prefix) {
        return exchange.getRequestURI().getPath().substring(prefix.length());
    }

    // ---------------------------------------------------------------- IM channel address

    private void imInit(HttpExchange exchange) throws IOException {
        JsonObject viewer = viewer(exchange);
        if (viewer == null) {
            return;
        }
        JsonObject body = new JsonObject();
        body.addProperty("token", exchange.getRequestHeaders().getFirst("interactive-token"));
        body.addProperty("master", IM_HOST + ":" + channel.port);
        body.addProperty("backup", "");
        StandInServer.json(exchange, body.toString());
    }

    // ---------------------------------------------------------------- votes

    private void vote(HttpExchange exchange) throws IOException {
        JsonObject viewer = viewer(exchange);
        if (viewer == null) {
            return;
        }
        JsonObject room = room(exchange, "votes.json", viewer);
        if (room == null) {
            return;
        }
        JsonArray votes = room.getAsJsonArray("votes");
        Map<String, String> form = StandInServer.form(exchange);
        String userId = viewer.get("userId").getAsString();
        switch (sub(exchange, "/vote/api/view/")) {
            case "list": {
                JsonArray list = new JsonArray();
                for (JsonElement e : votes) {
                    JsonObject vote = e.getAsJsonObject();
                    JsonObject item = new JsonObject();
                    for (String key : new String[]{"activityId", "title", "createTime", "status"}) {
                        item.add(key, vote.get(key));
                    }
                    list.add(item);
                }
                JsonObject body = new JsonObject();
                body.add("data", list);
                StandInServer.json(exchange, body.toString());
                return;
            }
            case "voting":
                for (JsonElement e : votes) {
                    if (e.getAsJsonObject().get("status").getAsInt() == 1) {
                        StandInServer.json(exchange, voteDetail(e.getAsJsonObject(), userId).toString());
                        return;
                    }
                }
                error(exchange, "404", "no vote in progress");
                return;
            case "detail": {
                JsonObject vote = find(votes, "activityId", String.valueOf(form.get("activityId")));
                if (vote == null) {
                    error(exchange, "404", "no such vote");
                } else {
                    StandInServer.json(exchange, voteDetail(vote, userId).toString());
                }
                return;
            }
            case "submit": {
                JsonObject vote = find(votes, "activityId", String.valueOf(form.get("activityId")));
                String optionIds = form.get("optionIds");
                if (vote == null || vote.get("status").getAsInt() != 1 || optionIds == null || optionIds.isEmpty()) {
                    error(exchange, "400", "vote closed or no option");
                    return;
                }
                synchronized (ballots) {
                    Map<Integer, List<String>> cast = ballots.computeIfAbsent(vote.get("activityId").getAsString(), k -> new HashMap<>());
                    for (List<String> voters : cast.values()) {
                        if (voters.contains(userId)) {
                            error(exchange, "409", "already voted");
                            return;
                        }
                    }
                    for (String id : optionIds.split(",")) {
                        cast.computeIfAbsent(Integer.parseInt(id.trim()), k -> new ArrayList<>()).add(userId);
                    }
                }
                StandInServer.json(exchange, "{\"result\":\"OK\"}");
                return;
            }
            default:
                error(exchange, "404", "no such path");
        }
    }

    /** A vote with each option's count and share taken from the ballots cast so far. */
    private JsonObject voteDetail(JsonObject vote, String userId) {
        JsonObject detail = vote.deepCopy();
        Map<Integer, List<String>> cast;
        synchronized (ballots) {
            cast = new HashMap<>(ballots.getOrDefault(vote.get("activityId").getAsString(), new HashMap<>()));
        }
        int total = 0;
        boolean submitted = false;
        for (List<String> voters : cast.values()) {
            total += voters.size();
            submitted |= voters.contains(userId);
        }
        for (JsonElement e : detail.getAsJsonArray("voteOptions")) {
            JsonObject option = e.getAsJsonObject();
            List<String> voters = cast.getOrDefault(option.get("id").getAsInt(), new ArrayList<>());
            option.addProperty("count", voters.size());
            option.addProperty("probability", total == 0 ? 0 : voters.size() * 100 / total);
            option.addProperty("selected", voters.contains(userId));
        }
        detail.addProperty("submit", submitted);
        detail.addProperty("allowVote", vote.get("status").getAsInt() == 1);
        return detail;
    }

    // ---------------------------------------------------------------- likes

    private void like(HttpExchange exchange) throws IOException {
        JsonObject viewer = viewer(exchange);
        if (viewer == null) {
            return;
        }
        JsonObject room = room(exchange, "likes.json", viewer);
        if (room == null) {
            return;
        }
        String roomId = viewer.get("roomId").getAsString();
        String path = sub(exchange, "/like/");
        long count;
        synchronized (likes) {
            count = likes.getOrDefault(roomId, room.get("count").getAsLong());
            if (path.startsWith("add/")) {
                count += Long.parseLong(path.substring("add/".length()));
                likes.put(roomId, count);
            } else if (!path.equals("config")) {
                error(exchange, "404", "no such path");
                return;
            }
        }
        JsonObject body = new JsonObject();
        body.addProperty("count", count);
        StandInServer.json(exchange, body.toString());
        if (path.startsWith("add/")) {
            channel.broadcast(roomId, "LikeCountSyncEvent", body);
        }
    }

    // ---------------------------------------------------------------- gifts

    private void gift(HttpExchange exchange) throws IOException {
        JsonObject viewer = viewer(exchange);
        if (viewer == null) {
            return;
        }
        JsonObject room = room(exchange, "gifts.json", viewer);
        if (room == null) {
            return;
        }
        String roomId = viewer.get("roomId").getAsString();
        JsonArray gifts = room.getAsJsonArray("gifts");
        switch (sub(exchange, "/v1/gift/")) {
            case "room/list":
            case "account/list": {
                Map<String, String> query = StandInServer.query(exchange);
                int pageNo = Integer.parseInt(query.getOrDefault("pageNo", "1"));
                int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "20"));
                JsonArray page = new JsonArray();
                for (int i = (pageNo - 1) * pageSize; i < Math.min(gifts.size(), pageNo * pageSize); i++) {
                    page.add(gifts.get(i));
                }
                JsonObject pagination = new JsonObject();
                pagination.addProperty("pageNo", pageNo);
                pagination.addProperty("pageSize", pageSize);
                pagination.addProperty("total", gifts.size());
                JsonObject body = new JsonObject();
                body.add("data", page);
                body.add("pagination", pagination);
                StandInServer.json(exchange, body.toString());
                return;
            }
            case "account/send": {
                JsonObject request = JsonParser.parseString(new String(StandInServer.body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
                JsonObject gift = find(gifts, "id", request.get("giftId").getAsString());
                if (gift == null) {
                    error(exchange, "404", "no such gift");
                    return;
                }
                JsonObject sent = new JsonObject();
                sent.add("fromUser", viewer.get("userName"));
                sent.add("fromUserId", viewer.get("userId"));
                sent.add("avatar", viewer.get("avatar"));
                sent.add("img", gift.get("img"));
                sent.add("name", gift.get("name"));
                sent.addProperty("num", request.get("giftNum").getAsString());
                synchronized (giftHistory) {
                    giftHistory.computeIfAbsent(roomId, k -> new JsonArray()).add(sent);
                }
                StandInServer.json(exchange, "{\"result\":\"OK\"}");
                JsonObject event = new JsonObject();
                event.addProperty("data", sent.toString());
                channel.broadcast(roomId, "ReceiveGiftEvent", event);
                return;
            }
            case "account/history":
                synchronized (giftHistory) {
                    StandInServer.json(exchange, giftHistory.getOrDefault(roomId, new JsonArray()).toString());
                }
                return;
            default:
                error(exchange, "404", "no such path");
        }
    }

    // ---------------------------------------------------------------- invitation cards

    private void invite(HttpExchange exchange) throws IOException {
        JsonObject viewer = viewer(exchange);
        if (viewer == null) {
            return;
        }
        JsonObject room = room(exchange, "invite.json", viewer);
        if (room == null) {
            return;
        }
        String userId = viewer.get("userId").getAsString();
        switch (sub(exchange, "/invite/view/")) {
            case "config":
                StandInServer.json(exchange, room.get("config").toString());
                return;
            case "invitationCard/list":
                StandInServer.json(exchange, room.get("cards").toString());
                return;
            case "rank": {
                // most invitations first; the viewer's own line is marked
                List<JsonObject> rank = new ArrayList<>();
                for (JsonElement e : room.getAsJsonArray("invitations")) {
                    JsonObject line = e.getAsJsonObject().deepCopy();
                    line.addProperty("self", line.get("fromUserId").getAsString().equals(userId));
                    rank.add(line);
                }
                rank.sort((a, b) -> b.get("count").getAsInt() - a.get("count").getAsInt());
                JsonArray body = new JsonArray();
                rank.forEach(body::add);
                StandInServer.json(exchange, body.toString());
                return;
            }
            case "shortUrl": {
                String origin = StandInServer.query(exchange).get("originUrl");
                if (origin == null || origin.isEmpty()) {
                    error(exchange, "400", "originUrl is required");
                    return;
                }
                StandInServer.send(exchange, 200, "text/plain", ("https://" + IM_HOST + "/s/" + StandInServer.md5(origin).substring(0, 8))
                        .getBytes(StandardCharsets.UTF_8));
                return;
            }
            default:
                error(exchange, "404", "no such path");
        }
    }

    // ---------------------------------------------------------------- red packets

    private void redPacket(HttpExchange exchange) throws IOException {
        JsonObject viewer = viewer(exchange);
        if (viewer == null) {
            return;
        }
        JsonObject room = room(exchange, "redpackets.json", viewer);
        if (room == null) {
            return;
        }
        Map<String, String> query = StandInServer.query(exchange);
        String userId = viewer.get("userId").getAsString();
        String path = sub(exchange, "/red/api/activity/");
        if (path.equals("style")) {
            StandInServer.json(exchange, room.get("style").toString());
            return;
        }
        if (path.equals("user/records")) {
            JsonArray records = new JsonArray();
            long total = 0;
            synchronized (grabs) {
                for (List<JsonObject> list : grabs.values()) {
                    for (JsonObject grab : list) {
                        if (grab.get("userId").getAsString().equals(userId)) {
                            records.add(grab);
                            total += grab.get("winPrice").getAsLong();
                        }
                    }
                }
            }
            JsonObject body = new JsonObject();
            body.add("records", records);
            body.addProperty("userId", userId);
            body.add("userName", viewer.get("userName"));
            body.addProperty("total", records.size());
            body.addProperty("totalPrice", String.valueOf(total));
            StandInServer.json(exchange, body.toString());
            return;
        }
        JsonObject packet = find(room.getAsJsonArray("packets"), "redActivityId", String.valueOf(query.get("redActivityId")));
        if (packet == null) {
            error(exchange, "404", "no such red packet");
            return;
        }
        String id = packet.get("redActivityId").getAsString();
        switch (path) {
            case "detail": {
                // the stand-in's clock, and the packet sent when the channel pushed it to the viewer (else now)
                long now = System.currentTimeMillis();
                packet.addProperty("serverTime", now);
                packet.addProperty("redSendTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss")
                        .format(new java.util.Date(pushedAt.getOrDefault(id + " " + userId, now))));
                StandInServer.json(exchange, packet.toString());
                return;
            }
            case "rob": {
                JsonObject body = new JsonObject();
                synchronized (grabs) {
                    List<JsonObject> list = grabs.computeIfAbsent(id, k -> new ArrayList<>());
                    boolean already = false;
                    for (JsonObject grab : list) {
                        already |= grab.get("userId").getAsString().equals(userId);
                    }
                    // one grab a viewer, while packets are left
                    boolean won = !already && list.size() < packet.get("redNumber").getAsInt();
                    if (won) {
                        JsonObject grab = new JsonObject();
                        grab.addProperty("redActivityId", id);
                        grab.addProperty("userId", userId);
                        grab.add("userName", viewer.get("userName"));
                        grab.add("redName", packet.get("redName"));
                        grab.addProperty("winPrice", packet.get("redPrice").getAsLong() / packet.get("redNumber").getAsInt());
                        list.add(grab);
                    }
                    body.addProperty("robResult", won ? 1 : 0);
                }
                StandInServer.json(exchange, body.toString());
                return;
            }
            case "win/rank": {
                JsonArray records = new JsonArray();
                long mine = 0;
                synchronized (grabs) {
                    for (JsonObject grab : grabs.getOrDefault(id, new ArrayList<>())) {
                        records.add(grab);
                        if (grab.get("userId").getAsString().equals(userId)) {
                            mine += grab.get("winPrice").getAsLong();
                        }
                    }
                }
                JsonObject body = new JsonObject();
                body.add("records", records);
                body.addProperty("userId", userId);
                body.addProperty("totalPrice", mine);
                body.addProperty("win", mine > 0 ? "1" : "0");
                body.add("redKind", packet.get("redKind"));
                StandInServer.json(exchange, body.toString());
                return;
            }
            default:
                error(exchange, "404", "no such path");
        }
    }

    // ---------------------------------------------------------------- goods

    private void goods(HttpExchange exchange) throws IOException {
        JsonObject viewer = viewer(exchange);
        if (viewer == null) {
            return;
        }
        JsonObject room = room(exchange, "goods.json", viewer);
        if (room == null) {
            return;
        }
        JsonArray products = room.getAsJsonArray("products");
        Map<String, String> query = StandInServer.query(exchange);
        String path = exchange.getRequestURI().getPath();
        if (path.equals("/room/products")) {
            int pageNo = Integer.parseInt(query.getOrDefault("pageNo", "1"));
            int pageSize = Integer.parseInt(query.getOrDefault("pageSize", "10"));
            JsonArray records = new JsonArray();
            for (int i = (pageNo - 1) * pageSize; i < Math.min(products.size(), pageNo * pageSize); i++) {
                records.add(products.get(i));
            }
            JsonObject pagination = new JsonObject();
            pagination.addProperty("pageNo", pageNo);
            pagination.addProperty("pageSize", pageSize);
            pagination.addProperty("totalCount", products.size());
            pagination.addProperty("pageCount", (products.size() + pageSize - 1) / pageSize);
            JsonObject body = new JsonObject();
            body.add("pagination", pagination);
            body.add("records", records);
            StandInServer.json(exchange, body.toString());
            return;
        }
        String id = path.equals("/product/link") ? query.get("productId") : path.substring("/product/".length());
        JsonObject product = find(products, "id", String.valueOf(id));
        if (product == null) {
            error(exchange, "404", "no such product");
        } else if (path.equals("/product/link")) {
            JsonObject body = new JsonObject();
            body.add("link", product.get("link"));
            StandInServer.json(exchange, body.toString());
        } else {
            StandInServer.json(exchange, product.toString());
        }
    }

    // ---------------------------------------------------------------- chat room

    /** The chat channel's address and token for the viewer the body names (its room and user id). */
    private void pusherNodes(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(new String(StandInServer.body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
        String roomId = request.has("roomId") ? request.get("roomId").getAsString() : "";
        String userId = request.has("userId") ? request.get("userId").getAsString() : "";
        for (Map.Entry<String, JsonElement> e : tokens().entrySet()) {
            JsonObject viewer = e.getValue().getAsJsonObject();
            if (viewer.get("roomId").getAsString().equals(roomId) && viewer.get("userId").getAsString().equals(userId)) {
                JsonObject body = new JsonObject();
                body.addProperty("token", e.getKey());
                body.addProperty("master", IM_HOST + ":" + channel.port);
                body.addProperty("backup", "");
                StandInServer.json(exchange, body.toString());
                return;
            }
        }
        StandInServer.send(exchange, 403, "application/json", "{\"code\":\"403\",\"message\":\"unknown viewer\"}".getBytes(StandardCharsets.UTF_8));
    }

    /** Room setting, history, top messages, announcement, broadcasts and emoji of the viewer's room. */
    private void chat(HttpExchange exchange) throws IOException {
        JsonObject viewer = viewer(exchange);
        if (viewer == null) {
            return;
        }
        JsonObject room = room(exchange, "chat.json", viewer);
        if (room == null) {
            return;
        }
        String key = sub(exchange, "/api/v2/").replace('/', '_');
        if (!room.has(key)) {
            error(exchange, "404", "no such path");
            return;
        }
        StandInServer.json(exchange, room.get(key).toString());
    }

    // ---------------------------------------------------------------- questionnaires

    private void form(HttpExchange exchange) throws IOException {
        JsonObject viewer = viewer(exchange);
        if (viewer == null) {
            return;
        }
        JsonObject room = room(exchange, "forms.json", viewer);
        if (room == null) {
            return;
        }
        String userId = viewer.get("userId").getAsString();
        Map<String, String> query = StandInServer.query(exchange);
        JsonArray forms = room.getAsJsonArray("forms");
        switch (sub(exchange, "/form/")) {
            case "user/code": {
                JsonObject body = new JsonObject();
                body.addProperty("userCode", userId);
                StandInServer.json(exchange, body.toString());
                return;
            }
            case "push/list": {
                JsonArray data = new JsonArray();
                for (JsonElement e : forms) {
                    data.add(formFor(e.getAsJsonObject(), userId));
                }
                JsonObject body = new JsonObject();
                body.add("data", data);
                StandInServer.json(exchange, body.toString());
                return;
            }
            case "detail":
            case "existence": {
                JsonObject form = find(forms, "formCode", String.valueOf(query.get("formCode")));
                if (form == null) {
                    error(exchange, "404", "no such questionnaire");
                    return;
                }
                JsonObject detail = formFor(form, userId);
                if (sub(exchange, "/form/").equals("existence")) {
                    JsonObject body = new JsonObject();
                    body.add("existence", detail.get("existence"));
                    StandInServer.json(exchange, body.toString());
                } else {
                    StandInServer.json(exchange, detail.toString());
                }
                return;
            }
            case "submit": {
                JsonObject request = JsonParser.parseString(new String(StandInServer.body(exchange), StandardCharsets.UTF_8)).getAsJsonObject();
                String formCode = request.has("formCode") ? request.get("formCode").getAsString() : "";
                if (find(forms, "formCode", formCode) == null || !request.has("formContent")) {
                    error(exchange, "400", "no such questionnaire or no answers");
                    return;
                }
                synchronized (answers) {
                    answers.put(formCode + "/" + userId, request);
                }
                StandInServer.json(exchange, "{}");
                return;
            }
            case "sts":
                StandInServer.json(exchange, room.get("sts").toString());
                return;
            default:
                error(exchange, "404", "no such path");
        }
    }

    /** A questionnaire as the viewer sees it: existence 1 once the viewer's answers are in. */
    private JsonObject formFor(JsonObject form, String userId) {
        JsonObject copy = form.deepCopy();
        copy.addProperty("userCode", userId);
        synchronized (answers) {
            copy.addProperty("existence", answers.containsKey(form.get("formCode").getAsString() + "/" + userId) ? 1 : 0);
        }
        return copy;
    }

    // ---------------------------------------------------------------- the IM channel

    /**
     * socket.io over websocket (Engine.IO 3), on TLS with the stand-in's certificate: each connection names its
     * room in the query string; events are sent to every connection of a room.
     */
    static class Channel {
        final int port;
        private final List<Client> clients = new CopyOnWriteArrayList<>();
        /** The events a viewer (room id, user id) gets on joining; set by the area that serves the data. */
        volatile StartEvents startEvents;

        interface StartEvents {
            List<JsonArray> of(String roomId, String userId) throws IOException;
        }

        Channel(int port) throws Exception {
            this.port = port;
            WebSocket.listen(port, true, "im-channel", this::serve);
        }

        void broadcast(String roomId, String event, JsonElement data) {
            JsonArray packet = new JsonArray();
            packet.add(event);
            packet.add(data);
            for (Client client : clients) {
                if (roomId.equals(client.query.get("roomId"))) {
                    client.send("42" + packet);
                }
            }
        }

        private void serve(Socket socket) {
            Client client = null;
            try {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                Map<String, String> headers = new HashMap<>();
                String requestLine = WebSocket.readRequest(in, headers);
                if (!WebSocket.answer(out, headers.get("sec-websocket-key"))) {
                    return;
                }
                client = new Client(out, WebSocket.query(requestLine));
                clients.add(client);
                client.send("0{\"sid\":\"" + Integer.toHexString(System.identityHashCode(client))
                        + "\",\"upgrades\":[],\"pingInterval\":25000,\"pingTimeout\":60000}");
                client.send("40");
                String roomId = client.query.get("roomId");
                if (roomId != null && startEvents != null) {
                    for (JsonArray event : startEvents.of(roomId, client.query.get("userId"))) {
                        client.send("42" + event);
                    }
                }
                while (true) {
                    String message = WebSocket.read(in, out);
                    if (message == null) {
                        return;
                    }
                    if (message.equals("2")) {
                        client.send("3");
                    } else if (message.startsWith("41") || message.equals("1")) {
                        return;
                    }
                }
            } catch (Exception e) {
                // connection ended
            } finally {
                if (client != null) {
                    clients.remove(client);
                }
                try {
                    socket.close();
                } catch (IOException ignored) {
                }
            }
        }

        static class Client {
            final OutputStream out;
            final Map<String, String> query;

            Client(OutputStream out, Map<String, String> query) {
                this.out = out;
                this.query = query;
            }

            void send(String text) {
                try {
                    WebSocket.send(out, text);
                } catch (IOException ignored) {
                    // the client has gone
                }
            }
        }
    }
}
