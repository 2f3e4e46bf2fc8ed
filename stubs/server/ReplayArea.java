// Stand-in server area: the online replay service (login, digest, play addresses, marks, metadata and its files,
// logout, custom emoji), the replay media and the replay's socket.io channel (Engine.IO 3 over a TLS websocket on its
// own port, which the digest names: a session of a known record joins the namespace /replay of its room, any other
// gets the namespace's error; the replay listens to no event on it). Each replay is a folder data/replay/<recordId>/
// holding record.json and the metadata files it lists; a login opens a session whose key every later call carries as
// its token.
package server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;
import java.util.UUID;
import javax.imageio.ImageIO;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReplayArea implements StandInServer.Area {
    /** the host of the metadata, resource and media files, and of the replay channel */
    private static final String RES = "https://replay-res.streaming.example";

    /** One channel a JVM: the server may be stopped and started again, the listening socket stays. */
    private static Channel channel;

    private StandInServer server;
    /** session key → the replay it was opened for (shared with the channel, which checks each connection's key) */
    private static final Map<String, Session> sessions = new ConcurrentHashMap<>();

    private static class Session {
        final String recordId;
        final String viewerId;
        final String viewerName;

        Session(String recordId, String viewerId, String viewerName) {
            this.recordId = recordId;
            this.viewerId = viewerId;
            this.viewerName = viewerName;
        }
    }

    private interface Handler {
        void handle(HttpExchange exchange) throws IOException, JSONException;
    }

    @Override
    public void register(StandInServer server) {
        this.server = server;
        route("/replay/user/login", this::login);
        route("/replay/user/logout", this::logout);
        route("/replay/data/meta", this::digest);
        route("/replay/chat/emoji", this::emoji);
        route("/api/record/vod", this::vod);
        route("/api/replay/mark/search", this::marks);
        route("/api/replay/rule", this::ruleAddress);
        route("/replay/meta/", this::rule);
        route("/replay/res/", this::resource);
        route("/replay/media/", this::media);
        route("/replay/download/", this::download);
        synchronized (ReplayArea.class) {
            if (channel == null) {
                try {
                    channel = new Channel(Integer.getInteger("standin.replaySocketPort", 8918));
                } catch (Exception e) {
                    throw new IllegalStateException("replay channel", e);
                }
            }
        }
    }

    private void route(String path, Handler handler) {
        server.route(path, exchange -> {
            try {
                handler.handle(exchange);
            } catch (JSONException e) {
                throw new IOException(e);
            }
        });
    }

    /** The replay's record, or null for an unknown id. */
    private JSONObject record(String recordId) throws IOException, JSONException {
        if (recordId == null || !recordId.matches("[A-Za-z0-9_-]+")) {
            return null;
        }
        File file = server.data("replay/" + recordId + "/record.json");
        return file.isFile() ? new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8)) : null;
    }

    /** The request's own token counts before the SDK's shared X-HD-Token header, which another SDK part may have left. */
    private Session session(HttpExchange exchange, Map<String, String> params) {
        for (String token : new String[]{params.get("token"), exchange.getRequestHeaders().getFirst("X-HD-Token")}) {
            Session session = token == null ? null : sessions.get(token);
            if (session != null) {
                return session;
            }
        }
        return null;
    }

    private static void ok(HttpExchange exchange, Object data) throws IOException, JSONException {
        StandInServer.json(exchange, new JSONObject().put("success", true).put("datas", data).toString());
    }

    private static void fail(HttpExchange exchange, int code, String message) throws IOException, JSONException {
        StandInServer.json(exchange, new JSONObject().put("success", false)
                .put("error", new JSONObject().put("code", code).put("message", message)).toString());
    }

    /** POST: account and replay in the query, room and viewer as a JSON body. */
    private void login(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = StandInServer.query(exchange);
        byte[] body = StandInServer.body(exchange);
        JSONObject viewer = body.length == 0 ? new JSONObject() : new JSONObject(new String(body, StandardCharsets.UTF_8));
        JSONObject record = record(query.get("replayId"));
        if (record == null || !record.getString("accountId").equals(query.get("accountId"))) {
            fail(exchange, 404, "回放不存在");
            return;
        }
        if (!record.getString("roomId").equals(viewer.optString("roomId"))) {
            fail(exchange, 404, "房间不存在");
            return;
        }
        String name = viewer.optString("userName", "游客");
        String key = UUID.randomUUID().toString().replace("-", "");
        Session session = new Session(query.get("replayId"), "v" + Integer.toHexString(name.hashCode()), name);
        sessions.put(key, session);
        ok(exchange, new JSONObject()
                .put("room", new JSONObject().put("id", record.getString("roomId")).put("name", record.getString("name"))
                        .put("desc", record.getString("desc")).put("watermark", record.getJSONObject("settings").optInt("watermark")))
                .put("template", record.getJSONObject("template"))
                .put("user", user(session, key)));
    }

    private static JSONObject user(Session session, String key) throws JSONException {
        return new JSONObject().put("id", session.viewerId).put("name", session.viewerName).put("key", key);
    }

    private void logout(HttpExchange exchange) throws IOException, JSONException {
        String token = exchange.getRequestHeaders().getFirst("X-HD-Token");
        if (token == null || sessions.remove(token) == null) {
            fail(exchange, 401, "未登录");
            return;
        }
        ok(exchange, new JSONObject());
    }

    /** The replay's digest: its text, template, settings, socket addresses and where its metadata is. */
    private void digest(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = StandInServer.query(exchange);
        Session session = session(exchange, query);
        if (session == null || !session.recordId.equals(query.get("replayId"))) {
            fail(exchange, 401, "未登录");
            return;
        }
        JSONObject record = record(session.recordId);
        String key = exchange.getRequestHeaders().getFirst("X-HD-Token");
        StandInServer.json(exchange, new JSONObject().put("success", true).put("data", new JSONObject()
                .put("upId", record.getString("roomId"))
                .put("template", record.getJSONObject("template"))
                .put("replay", new JSONObject().put("name", record.getString("name")).put("desc", record.getString("desc"))
                        .put("startTime", record.getString("startTime")).put("endTime", record.getString("endTime"))
                        .put("settings", record.getJSONObject("settings")))
                .put("user", user(session, key))
                .put("im", new JSONObject().put("primary", RES.substring("https://".length()) + ":" + channel.port).put("secondary", ""))
                .put("meta", new JSONObject()
                        .put("indexes", new JSONArray().put(RES + "/replay/meta/" + session.recordId + "/rule.json"))
                        .put("resources", new JSONArray().put(RES + "/replay/res/")))).toString());
    }

    private void emoji(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = StandInServer.query(exchange);
        Session session = session(exchange, query);
        if (session == null) {
            fail(exchange, 401, "未登录");
            return;
        }
        ok(exchange, new JSONObject().put("customEmoji", record(session.recordId).getJSONArray("emoji")));
    }

    /** The play addresses: every line of every video quality, and the audio lines. */
    private void vod(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = StandInServer.query(exchange);
        Session session = session(exchange, query);
        if (session == null || !session.recordId.equals(query.get("recordId"))) {
            fail(exchange, 401, "未登录");
            return;
        }
        JSONObject media = record(session.recordId).getJSONObject("media");
        String base = RES + "/replay/media/" + session.recordId;
        JSONArray videos = new JSONArray();
        JSONArray qualities = media.getJSONArray("video");
        for (int i = 0; i < qualities.length(); i++) {
            JSONObject quality = qualities.getJSONObject(i);
            JSONArray urls = new JSONArray();
            for (int line = 0; line < quality.getInt("lines"); line++) {
                urls.put(base + "/v/" + quality.getInt("quality") + "/" + line + ".mp4");
            }
            videos.put(new JSONObject().put("quality", quality.getInt("quality")).put("desp", quality.getString("desp")).put("urls", urls));
        }
        JSONArray audios = new JSONArray();
        for (int line = 0; line < media.getInt("audioLines"); line++) {
            audios.put(base + "/a/" + line + ".mp4");
        }
        ok(exchange, new JSONObject().put("video", videos).put("audio", audios)
                .put("defaultQuality", qualities.getJSONObject(0).getInt("quality")).put("pcmToken", "").put("trialDuration", 0));
    }

    private void marks(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = StandInServer.query(exchange);
        Session session = session(exchange, query);
        if (session == null || !session.recordId.equals(query.get("replayId"))) {
            fail(exchange, 401, "未登录");
            return;
        }
        ok(exchange, new JSONObject().put("points", record(session.recordId).getJSONArray("dots")));
    }

    private void ruleAddress(HttpExchange exchange) throws IOException, JSONException {
        Map<String, String> query = StandInServer.query(exchange);
        Session session = session(exchange, query);
        if (session == null || !session.recordId.equals(query.get("recordId"))) {
            fail(exchange, 401, "未登录");
            return;
        }
        ok(exchange, new JSONObject()
                .put("indexes", new JSONArray().put(RES + "/replay/meta/" + session.recordId + "/rule.json"))
                .put("resources", new JSONArray().put(RES + "/replay/res/")));
    }

    /** /replay/meta/<recordId>/rule.json: which file holds each kind of metadata, each covering the whole replay. */
    private void rule(HttpExchange exchange) throws IOException, JSONException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JSONObject record = parts.length == 5 && parts[4].equals("rule.json") ? record(parts[3]) : null;
        if (record == null) {
            StandInServer.send(exchange, 404, "text/plain", "no such replay".getBytes(StandardCharsets.UTF_8));
            return;
        }
        int end = record.getJSONObject("media").getInt("duration") / 1000;
        JSONObject meta = record.getJSONObject("meta");
        JSONObject rule = new JSONObject().put("prefix", parts[3] + "/").put("draw", meta.getJSONObject("draw"));
        for (String kind : new String[]{"chat", "qa", "broadcast", "page", "animation", "practice", "docZoom"}) {
            JSONArray files = meta.optJSONArray(kind);
            if (files != null) {
                JSONArray entries = new JSONArray();
                for (int i = 0; i < files.length(); i++) {
                    entries.put(new JSONObject().put("start", 0).put("end", end).put("filename", files.getString(i)));
                }
                rule.put(kind, entries);
            }
        }
        StandInServer.json(exchange, rule.toString());
    }

    /** /replay/res/<recordId>/<file>: a metadata file of the replay. */
    private void resource(HttpExchange exchange) throws IOException {
        // Repeated slashes count as one, as on a web server (the doc SDK joins mirror and prefix with "/").
        String path = exchange.getRequestURI().getPath().substring("/replay/res/".length()).replaceAll("^/+", "");
        File file = path.matches("[A-Za-z0-9_-]+/[A-Za-z0-9_.${}-]+") ? server.data("replay/" + path) : null;
        if (file == null || !file.isFile() || file.getName().equals("record.json")) {
            StandInServer.send(exchange, 404, "text/plain", "no such file".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(exchange, 200, "application/json; charset=utf-8", Files.readAllBytes(file.toPath()));
    }

    /**
     * /replay/media/<recordId>/v/<quality>/<line>.mp4 or /a/<line>.mp4: the replay's media as an MP4 whose
     * header carries the record's duration (and, for video, its picture size). No frames: the players here
     * decode nothing.
     */
    private void media(HttpExchange exchange) throws IOException, JSONException {
        String[] parts = exchange.getRequestURI().getPath().split("/");
        JSONObject record = parts.length >= 6 ? record(parts[3]) : null;
        JSONObject media = record == null ? null : record.getJSONObject("media");
        boolean video = parts.length == 7 && parts[4].equals("v");
        boolean known = media != null && (video ? lineExists(media, parts[5], parts[6]) : parts.length == 6 && parts[4].equals("a")
                && parts[5].matches("\\d+\\.mp4") && Integer.parseInt(parts[5].replace(".mp4", "")) < media.getInt("audioLines"));
        if (!known) {
            StandInServer.send(exchange, 404, "text/plain", "no such media".getBytes(StandardCharsets.UTF_8));
            return;
        }
        StandInServer.send(exchange, 200, "video/mp4",
                mp4(media.getInt("duration"), video ? media.getInt("width") : 0, video ? media.getInt("height") : 0));
    }

    private static boolean lineExists(JSONObject media, String quality, String file) throws JSONException {
        if (!quality.matches("\\d+") || !file.matches("\\d+\\.mp4")) {
            return false;
        }
        JSONArray qualities = media.getJSONArray("video");
        for (int i = 0; i < qualities.length(); i++) {
            if (qualities.getJSONObject(i).getInt("quality") == Integer.parseInt(quality)) {
                return Integer.parseInt(file.replace(".mp4", "")) < qualities.getJSONObject(i).getInt("lines");
            }
        }
        return false;
    }

    /** ftyp + moov(mvhd[, trak(tkhd)]): the header of an MP4 of that length (ms) and picture size. */
    static byte[] mp4(int durationMs, int width, int height) throws IOException {
        ByteArrayOutputStream mvhd = new ByteArrayOutputStream();
        DataOutputStream m = new DataOutputStream(mvhd);
        m.writeInt(0); // version 0, no flags
        m.writeInt(0);
        m.writeInt(0); // creation, modification
        m.writeInt(1000); // timescale: ms
        m.writeInt(durationMs);
        m.writeInt(0x00010000); // rate 1.0
        m.writeShort(0x0100); // volume 1.0
        m.write(new byte[10]);
        writeMatrix(m);
        m.write(new byte[24]);
        m.writeInt(2); // next track id
        ByteArrayOutputStream moov = new ByteArrayOutputStream();
        box(moov, "mvhd", mvhd.toByteArray());
        // The trak holds only a tkhd, without the mdia box that an MP4 track requires. An audio
        // file (width 0) gets no trak at all, so the header gives a length and a picture size but
        // no codec or sample tables.
        if (width > 0) {
            ByteArrayOutputStream tkhd = new ByteArrayOutputStream();
            DataOutputStream t = new DataOutputStream(tkhd);
            t.writeInt(3); // version 0, enabled | in movie
            t.writeInt(0);
            t.writeInt(0);
            t.writeInt(1); // track id
            t.writeInt(0);
            t.writeInt(durationMs);
            t.write(new byte[8]);
            t.writeShort(0); // layer
            t.writeShort(0); // alternate group
            t.writeShort(0); // volume: video
            t.writeShort(0);
            writeMatrix(t);
            t.writeInt(width << 16); // 16.16 fixed point
            t.writeInt(height << 16);
            ByteArrayOutputStream trak = new ByteArrayOutputStream();
            box(trak, "tkhd", tkhd.toByteArray());
            box(moov, "trak", trak.toByteArray());
        }
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        box(file, "ftyp", "isom\0\0\2\0isomiso2mp41".getBytes(StandardCharsets.ISO_8859_1));
        box(file, "moov", moov.toByteArray());
        return file.toByteArray();
    }

    private static void writeMatrix(DataOutputStream out) throws IOException {
        int[] unity = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int value : unity) {
            out.writeInt(value);
        }
    }

    private static void box(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(8 + body.length);
        d.writeBytes(type);
        d.write(body);
    }

    /**
     * /replay/download/<recordId>.ccr: the replay for offline play, a zip of the folder the offline player
     * reads (format 2): version.json, replay.json (title, description, display mode, template), c.mp4 (the
     * media), meta/rule.json with the metadata files it names, and image/<docId>/<file> for each page. Made from
     * the record on each request, with fixed entry times, so a "Range: bytes=N-" resume gets the same bytes.
     */
    private void download(HttpExchange exchange) throws IOException, JSONException {
        String name = exchange.getRequestURI().getPath().substring("/replay/download/".length());
        String recordId = name.endsWith(".ccr") ? name.substring(0, name.length() - 4) : null;
        JSONObject record = record(recordId);
        if (record == null) {
            StandInServer.send(exchange, 404, "text/plain", "no such replay".getBytes(StandardCharsets.UTF_8));
            return;
        }
        JSONObject template = record.getJSONObject("template");
        JSONObject media = record.getJSONObject("media");
        JSONObject meta = record.getJSONObject("meta");
        JSONObject rule = new JSONObject().put("draw", meta.getJSONObject("draw"));
        for (String kind : new String[]{"chat", "qa", "broadcast", "page", "animation", "practice", "docZoom"}) {
            JSONArray files = meta.optJSONArray(kind);
            for (int i = 0; files != null && i < files.length(); i++) {
                rule.append(kind, new JSONObject().put("start", 0).put("end", media.getInt("duration") / 1000)
                        .put("filename", files.getString(i)));
            }
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            entry(zip, "version.json", new JSONObject().put("version", "2.0").toString().getBytes(StandardCharsets.UTF_8));
            entry(zip, "replay.json", new JSONObject().put("title", record.getString("name")).put("description", record.getString("desc"))
                    .put("documentDisplayMode", record.getJSONObject("settings").optInt("documentDisplayMode", 1))
                    .put("template", new JSONObject().put("chat", template.optString("chatView", "0")).put("qa", template.optString("qaView", "0"))
                            .put("dp", template.optString("pdfView", "0")).put("type", template.optString("type", "1")))
                    .toString().getBytes(StandardCharsets.UTF_8));
            entry(zip, "c.mp4", mp4(media.getInt("duration"), media.getInt("width"), media.getInt("height")));
            entry(zip, "meta/rule.json", rule.toString().getBytes(StandardCharsets.UTF_8));
            File[] files = server.data("replay/" + recordId).listFiles();
            java.util.Arrays.sort(files);
            for (File file : files) {
                if (file.isFile() && !file.getName().equals("record.json")) {
                    entry(zip, "meta/" + file.getName(), Files.readAllBytes(file.toPath()));
                }
            }
            JSONArray pages = meta.optJSONArray("page");
            for (int i = 0; pages != null && i < pages.length(); i++) {
                JSONArray list = new JSONArray(new String(Files.readAllBytes(server.data("replay/" + recordId + "/" + pages.getString(i)).toPath()),
                        StandardCharsets.UTF_8));
                for (int p = 0; p < list.length(); p++) {
                    JSONObject page = list.getJSONObject(p);
                    String url = page.getString("url");
                    entry(zip, "image/" + page.getString("docId") + url.substring(url.lastIndexOf('/')), png(page.optInt("pageNum")));
                }
            }
        }
        byte[] ccr = bytes.toByteArray();
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = range != null && range.matches("bytes=\\d+-") ? Integer.parseInt(range.substring(6, range.length() - 1)) : 0;
        // Only the open form bytes=N- is honoured. Any other Range, a start of 0, or a start at or
        // past the end gets the whole file with 200, where an HTTP server answers a start past the
        // end with 416.
        if (from > 0 && from < ccr.length) {
            exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (ccr.length - 1) + "/" + ccr.length);
            StandInServer.send(exchange, 206, "application/octet-stream", java.util.Arrays.copyOfRange(ccr, from, ccr.length));
        } else {
            StandInServer.send(exchange, 200, "application/octet-stream", ccr);
        }
    }

    private static void entry(ZipOutputStream zip, String name, byte[] content) throws IOException {
        ZipEntry entry = new ZipEntry(name);
        entry.setTime(0);
        zip.putNextEntry(entry);
        zip.write(content);
        zip.closeEntry();
    }

    /** A page image: a 32x18 PNG of one colour, a different one for each page number. */
    private static byte[] png(int pageNum) throws IOException {
        BufferedImage image = new BufferedImage(32, 18, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics2D g = image.createGraphics();
        g.setColor(Color.getHSBColor(pageNum * 0.3f, 0.5f, 0.9f));
        g.fillRect(0, 0, 32, 18);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- the replay channel

    /**
     * socket.io 2 (Engine.IO 3) over websocket, on TLS with the stand-in's certificate, as the replay's socket asks
     * (SocketUrlHelper.buildReplayUrl): the session key (sessionid) and the room (roomid) in the query, the namespace
     * "/replay". A session of a known record in that room joins it; any other gets "44/replay" with an error, which
     * the socket reports as an error. Pings are answered; a replay listens to no event here, so nothing more is sent.
     */
    final class Channel {
        final int port;

        Channel(int port) throws Exception {
            this.port = port;
            WebSocket.listen(port, true, "replay-channel", this::serve);
        }

        private void serve(Socket socket) {
            try (socket) {
                InputStream in = socket.getInputStream();
                OutputStream out = socket.getOutputStream();
                Map<String, String> headers = new java.util.HashMap<>();
                String requestLine = WebSocket.readRequest(in, headers);
                Map<String, String> query = WebSocket.query(requestLine);
                boolean socketIo = requestLine != null && requestLine.startsWith("GET /socket.io/")
                        && "websocket".equals(query.get("transport"));
                if (!WebSocket.answer(out, socketIo ? headers.get("sec-websocket-key") : null)) {
                    return;
                }
                Session session = query.get("sessionid") == null ? null : sessions.get(query.get("sessionid"));
                JSONObject record = session == null ? null : record(session.recordId);
                boolean known = record != null && record.getString("roomId").equals(query.get("roomid"));
                WebSocket.send(out, "0" + new JSONObject().put("sid", UUID.randomUUID().toString())
                        .put("upgrades", new JSONArray()).put("pingInterval", 25000).put("pingTimeout", 60000));
                WebSocket.send(out, "40");
                for (String packet = WebSocket.read(in, out); packet != null; packet = WebSocket.read(in, out)) {
                    if (packet.startsWith("2")) {
                        WebSocket.send(out, "3" + packet.substring(1));
                    } else if (packet.startsWith("40/")) {
                        String nsp = packet.substring(2).replaceAll("[?,].*$", "");
                        WebSocket.send(out, known && nsp.equals("/replay") ? "40" + nsp + "," : "44" + nsp + ",\"not authorized\"");
                    }
                }
            } catch (Exception e) {
                // the connection ends
            }
        }
    }
}
