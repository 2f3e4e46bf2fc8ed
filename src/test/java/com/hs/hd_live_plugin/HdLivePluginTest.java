/*
 * Drives HdLivePlugin through a BinaryMessenger and a PlatformViewRegistry. Tests send method
 * calls on the hd_live_plugin channel and collect the replay state and chat events that come back.
 * attach() builds an activity, grants media read permissions, attaches the plugin, subscribes the
 * two event sinks and checks init_live. destroy() calls replayDestroy after each test. Most tests
 * go through start(), which creates the playback view, logs in to record R1 and starts the replay,
 * and then poll call results with waitFor. Two tests skip the channel and feed the SDK's metadata
 * classes directly with files from the local stub data folder.
 */
package com.hs.hd_live_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import com.bokecc.sdk.mobile.live.common.engine.ReplayMetaDataApi;
import com.bokecc.sdk.mobile.live.common.network.model.CCReplayMetaDataRuleAddress;
import com.bokecc.sdk.mobile.live.replay.pages.ReplayDrawDataRequest;
import com.bokecc.sdk.mobile.live.replay.pages.ReplayPageListLoader;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;
import server.StandInServer;

/** Every job of the hd_live_plugin channel against the stand-in replay service (record R1 of its data). */
@RunWith(RobolectricTestRunner.class)
public class HdLivePluginTest {
    /**
     * The plugin registers its channel handlers on this messenger when attached, and call and
     * listen reach the plugin through it.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * The plugin registers its view factories here, and tests create views by type string and view
     * id.
     */
    private final PlatformViewRegistry views = new PlatformViewRegistry();
    /**
     * Replay state events in arrival order, with any error stored as an AssertionError entry.
     */
    private final List<Object> states = new ArrayList<>();
    /**
     * Chat events; the chat test reads each one as a JSON string.
     */
    private final List<Object> chats = new ArrayList<>();
    private Activity activity;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void attach() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The media read permissions are granted on the application before the plugin attaches.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        HdLivePlugin plugin = new HdLivePlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplication(), messenger, views));
        // The activity binding is given as a lambda that returns the test's activity.
        plugin.onAttachedToActivity(() -> activity);
        // Both subscriptions pass null arguments and are set up before init_live, so no early
        // event is missed.
        messenger.listen("hd_live_replay_event", null, sink(states));
        messenger.listen("hd_live_replay_chat_msg_event", null, sink(chats));
        // Every test starts from a plugin that answered init_live with true.
        assertEquals(true, call("init_live", null));
    }

    @After
    public void destroy() {
        // Runs after every test, including those that never started a replay.
        call("replayDestroy", null);
    }

    @Test
    public void loginIsRefusedForAnUnknownReplay() throws Exception {
        JSONObject answer = new JSONObject((String) call("loginOnlinePlayback", login("R404")));
        // The code is read from the JSON text the login call returns.
        assertEquals(404, answer.getInt("code"));
        // An empty record id answers with code -1.
        assertEquals(-1, new JSONObject((String) call("loginOnlinePlayback", login(""))).getInt("code"));
    }

    @Test
    public void startShowsTheVideoAndReportsPlaying() throws Exception {
        ViewGroup video = start();
        assertEquals(1, video.getChildCount());
        // 3 is the state after which isReplayPlaying reports true, as checked just below.
        waitFor(() -> states.contains(3));
        assertEquals(3, call("getPlayerState", null));
        assertEquals(true, call("isReplayPlaying", null));
        assertEquals(true, call("hasDocView", null));
    }

    @Test
    public void controlsAndGetters() throws Exception {
        start();
        // Waits until getPlayerState reaches 3 before reading the duration.
        waitFor(() -> Integer.valueOf(3).equals(call("getPlayerState", null)));
        // The replay of R1 lasts 120000 ms, two minutes.
        assertEquals(120000L, call("getReplayDuration", null));
        call("seekTo", 60000);
        waitFor(() -> Integer.valueOf(10).equals(call("getPlayerState", null))); // SEEKED
        // After the seek, the position is at least the 60000 ms target.
        assertTrue((Long) call("getCurrentPosition", null) >= 60000L);
        call("setSpeed", 2.0);
        call("replayPause", null);
        // Read with no wait, so pause must already show as state 4 when its call returns.
        assertEquals(4, call("getPlayerState", null));
        assertEquals(false, call("isReplayPlaying", null));
        long paused = (Long) call("getCurrentPosition", null);
        // 500 ms pass both in real time and on the looper clock.
        idle(500);
        Map<?, ?> both = (Map<?, ?>) call("getReplayDurationAndCurrentPosition", null);
        // The position must not move while paused; the map's currentPosition is compared as a
        // Long.
        assertEquals(paused, both.get("currentPosition"));
        call("replayResume", null);
        assertEquals(true, call("isReplayPlaying", null));
        // The last position is set just before stopping.
        call("setLastPosition", 1000);
        call("replayStop", null);
        // After stop, the duration also reads 0.
        assertEquals(0, call("getPlayerState", null)); // stop releases the player
        assertEquals(0L, call("getReplayDuration", null));
    }

    @Test
    public void linesCanBeSwitched() throws Exception {
        start();
        waitFor(() -> Integer.valueOf(3).equals(call("getPlayerState", null)));
        // getLines answers with JSON holding a lines array and currentLineIndex.
        JSONObject lines = new JSONObject((String) call("getLines", null));
        assertEquals(2, lines.getJSONArray("lines").length());
        assertEquals(0, lines.getInt("currentLineIndex"));
        assertEquals(true, call("setReplayLine", 1));
        assertEquals(1, new JSONObject((String) call("getLines", null)).getInt("currentLineIndex"));
        // No time passes between the two switches, so the second one falls inside the window.
        assertEquals(false, call("setReplayLine", 0)); // within 3 s of the last switch
    }

    @Test
    public void roomInfoComesFromTheDigest() throws Exception {
        // Logging in is enough; the room info is read without starting the replay.
        JSONObject login = new JSONObject((String) call("loginOnlinePlayback", login("R1")));
        assertEquals(200, login.getInt("code"));
        JSONObject room = new JSONObject((String) call("getReplayRoomInfo", null));
        assertEquals("第一课：分数的意义", room.getString("title"));
        assertEquals("四年级数学回放", room.getString("description"));
    }

    @Test
    public void docAndVideoSwap() throws Exception {
        ViewGroup video = start();
        // The doc view is created with id 2, next to playback view 1.
        ViewGroup doc = (ViewGroup) views.createView(activity, "com.hd.live.doc", 2, null).getView();
        View player = video.getChildAt(0);
        View docView = doc.getChildAt(0);
        // The swap exchanges the first child of each container, and assertSame checks that the
        // same view instances moved.
        call("replaySwitchDocAnVideo", null);
        assertSame(docView, video.getChildAt(0));
        assertSame(player, doc.getChildAt(0));
    }

    @Test
    public void chatOfTheRecordReachesTheChatChannelBesideTheDoc() throws Exception {
        // The doc view is created before login and start.
        views.createView(activity, "com.hd.live.doc", 2, null);
        start();
        waitFor(() -> !chats.isEmpty());
        String json = (String) chats.get(0);
        // The first chat event is one JSON string holding both messages, and the earlier message
        // must come first in it.
        assertTrue(json, json.contains("老师好") && json.indexOf("老师好") < json.indexOf("大家好，开始上课"));
    }

    @Test
    public void drawShardsRequestedAgainFinishTheLoadAgain() throws Exception {
        // Builds ReplayMetaDataApi directly, with an index rule address and a resource base under
        // RES.
        ReplayLoginInfo info = new ReplayLoginInfo();
        info.setUserId("A1");
        CCReplayMetaDataRuleAddress address = new CCReplayMetaDataRuleAddress();
        address.setIndexes(Collections.singletonList(RES + "/replay/meta/R1/rule.json"));
        address.setResources(Collections.singletonList(RES + "/replay/res/"));
        // The chain is: fetch the rule, then the page list, then the draw data, with each
        // successful full load counted in onMetaLoadSuccess.
        ReplayMetaDataApi api = new ReplayMetaDataApi(info, activity, address);
        AtomicInteger loads = new AtomicInteger();
        api.setRequestCallBack(new ReplayMetaDataApi.RequestCallBack() {
            @Override
            public void onMetaLoadSuccess() {
                loads.incrementAndGet();
            }

            @Override
            public void onResult(int loadCode, boolean loadsuccess) {
            }
        });
        AtomicBoolean ruled = new AtomicBoolean();
        // The rule fetch is awaited through its isSuccess flag before pages are requested.
        api.acquireReplayMetaRule(response -> ruled.set(response.isSuccess));
        waitFor(ruled::get);
        // The draw request is made from the page list's callback, so the draw data follows the
        // pages.
        api.acquireReplayPages(response -> api.acquireReplayDraw());
        waitFor(() -> loads.get() == 1);
        api.acquireReplayDraw(); // both shards of page 0 are downloaded already
        // The count reaching 2 shows that a repeated draw request, answered from shards already
        // downloaded, still finishes the load.
        waitFor(() -> loads.get() == 2);
    }

    @Test
    public void pageListAndDrawDataAreReadFromTheReplayReply() throws Exception {
        // parserTask is fed a reply string built from the stub file, so no request is made; the
        // URL only goes to the constructor.
        List<?> pages = (List<?>) new ReplayPageListLoader(RES + "/replay/res/R1/page.json", ignored()).parserTask(reply("page.json"));
        assertEquals(2, pages.size());
        List<?> draws = (List<?>) new ReplayDrawDataRequest(RES + "/replay/res/R1/draw_D1_0_0.json", ignored()).parserTask(reply("draw_D1_0_0.json"));
        // The page list has two pages and the draw file one entry.
        assertEquals(1, draws.size());
    }

    /**
     * The common base of the index and resource addresses that the metadata tests build.
     */
    private static final String RES = "https://replay-res.streaming.example";

    /** The replay service's reply carrying a metadata file of R1 as its "datas". */
    private static String reply(String file) throws Exception {
        // The path is resolved against the working directory of the test run.
        byte[] data = Files.readAllBytes(new File("stubs/server/data/replay/R1/" + file).toPath());
        // The file's text is pasted in unparsed as the value of "datas", so the file must hold
        // valid JSON.
        return "{\"success\":true,\"datas\":" + new String(data, StandardCharsets.UTF_8) + "}";
    }

    /**
     * The results are dropped because the tests check parserTask's return value directly.
     */
    private static <T> RequestCallback<T> ignored() {
        return new RequestCallback<T>() {
            @Override
            public void onSuccess(T response) {
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
            }
        };
    }

    /** Creates the playback view, logs in to R1 and starts the replay; the view holding the video. */
    private ViewGroup start() throws Exception {
        // Type "com.hd.live.playback" with view id 1 and no arguments; the returned view is the
        // container for the player.
        ViewGroup video = (ViewGroup) views.createView(activity, "com.hd.live.playback", 1, null).getView();
        assertNotNull(video);
        // Login and start each answer with JSON text whose code must be 200.
        assertEquals(200, new JSONObject((String) call("loginOnlinePlayback", login("R1"))).getInt("code"));
        assertEquals(200, new JSONObject((String) call("startReplay", null)).getInt("code"));
        return video;
    }

    /**
     * Only the record id changes between logins; the room, account and viewer name stay fixed.
     */
    private static Map<String, Object> login(String recordId) {
        Map<String, Object> args = new HashMap<>();
        args.put("roomId", "ROOM1");
        args.put("accountId", "A1");
        args.put("recordId", recordId);
        args.put("viewerName", "小红");
        return args;
    }

    private static EventChannel.EventSink sink(List<Object> events) {
        // Errors go into the same list as AssertionError objects instead of being thrown, and
        // endOfStream is ignored.
        return new EventChannel.EventSink() {
            @Override
            public void success(Object event) {
                events.add(event);
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                events.add(new AssertionError(errorCode + ": " + errorMessage));
            }

            @Override
            public void endOfStream() {
            }
        };
    }

    /**
     * Lets waitFor conditions throw checked exceptions, such as the JSONException thrown when
     * parsing a call's answer.
     */
    private interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Checks first, then fails once 30 s have passed, else idles 50 ms and checks again.
     */
    private static void waitFor(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            idle(50);
        }
    }

    /** Lets the time pass for real and on the main looper's clock, so timeouts keep pace with the network. */
    private static void idle(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // The interrupt is rethrown unchecked, so idle and its callers need no throws clause.
            throw new AssertionError(e);
        }
        // The looper is advanced by the same amount of time that was slept, so looper timeouts
        // keep pace with real network delays.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    /** Calls the plug-in through its channel and waits (running the main looper) for the answer. */
    private Object call(String method, Object arguments) {
        // Arrays let the anonymous Result write values that the waiting loop reads.
        final Object[] answer = new Object[1];
        final boolean[] done = new boolean[1];
        messenger.invokeMethod("hd_live_plugin", method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                // Only the first success is kept; a later success cannot overwrite it.
                if (!done[0]) {
                    answer[0] = result;
                    done[0] = true;
                }
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = new AssertionError(errorCode + ": " + errorMessage);
                done[0] = true;
            }

            @Override
            public void notImplemented() {
                answer[0] = new AssertionError("not implemented");
                done[0] = true;
            }
        });
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        // Polls every 10 ms for up to 30 s, running the main looper so the plugin can answer.
        while (!done[0] && System.currentTimeMillis() < deadline) {
            idle(10);
        }
        assertTrue("no answer to " + method, done[0]);
        // Error and notImplemented answers are carried back as AssertionError values and thrown
        // here, so they fail the test at the call site.
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        return answer[0];
    }
}
