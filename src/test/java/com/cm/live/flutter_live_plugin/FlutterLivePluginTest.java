/*
 * Exercises FlutterLivePlugin through the "flutter_live_plugin" method channel and its event
 * channels, using a BinaryMessenger, PlatformViewRegistry and binding built by the test. Before
 * each test, attach binds the plug-in to an activity, creates the video and PPT views, and records
 * every event channel into its own list; after each test, release must answer true. Tests enter
 * live (model 0) or playback (model 1) through init. They then use call for methods and await for
 * events, and both drive the main looper, where answers and events arrive. Most results are JSON
 * strings parsed with Gson.
 */
package com.cm.live.flutter_live_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;
import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class FlutterLivePluginTest {
    /**
     * Shared by the plug-in binding and by call, so method calls and event listeners reach the
     * same registered handlers.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    /**
     * Keyed by event channel name, each list in arrival order; errors are stored as AssertionError
     * objects rather than thrown, so a test that parses one as JSON fails on the String cast.
     */
    private final Map<String, List<Object>> events = new HashMap<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void attach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PlatformViewRegistry views = new PlatformViewRegistry();
        FlutterLivePlugin plugin = new FlutterLivePlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplicationContext(), messenger, views));
        plugin.onAttachedToActivity(() -> activity);
        // what the host does when Dart shows the plug-in's views
        views.createView(activity, "video_type", 1, null).getView();
        views.createView(activity, "ppt_type", 2, null).getView();
        // Runs after the plug-in and its views are set up, so it listens on every channel
        // registered by then; each gets its list up front, so events.get(name) is never null and
        // isEmpty checks work before the first event.
        for (String channel : messenger.eventChannels()) {
            List<Object> received = new ArrayList<>();
            events.put(channel, received);
            messenger.listen(channel, null, new EventChannel.EventSink() {
                @Override
                public void success(Object event) {
                    received.add(event);
                }

                @Override
                public void error(String errorCode, String errorMessage, Object errorDetails) {
                    received.add(new AssertionError(errorCode + ": " + errorMessage));
                }

                @Override
                public void endOfStream() {
                }
            });
        }
    }

    @After
    public void release() {
        // Runs after every test, so each test must leave the plug-in in a state where release
        // answers true.
        assertEquals(true, call("release", null));
    }

    @Test
    public void liveInitEntersTheRoomAndAChatMessageComesBackOnItsChannel() {
        initLive();
        assertEquals("start", call("getInitLiveStatus", null));
        JsonObject room = json(call("getRoomInfo", null));
        assertEquals("1001", room.getAsJsonObject("user").get("xid").getAsString());
        assertEquals(true, call("setVideoScaleMode", args("scale_model", 2)));

        // The reply only confirms the send with event "1"; the message text and sender xid are
        // checked on the chat event channel.
        JsonObject sent = json(call("sendChatMessage", args("msg", "hello teacher")));
        assertEquals("1", sent.get("event").getAsString());
        await(() -> !events.get("flutter_chat_message_event").isEmpty());
        JsonObject chat = json(events.get("flutter_chat_message_event").get(0));
        assertEquals("hello teacher", chat.get("msg").getAsString());
        assertEquals("1001", chat.get("xid").getAsString());
    }

    @Test
    public void aQuestionIsAnsweredAndShownToTheOneWhoAsked() {
        initLive();
        JsonObject asked = json(call("questionAsk", args("content", "what is a fraction?")));
        assertEquals("1", asked.get("event").getAsString());
        await(() -> !events.get("flutter_live_question_event").isEmpty());
        assertEquals("what is a fraction?", json(events.get("flutter_live_question_event").get(0)).get("content").getAsString());
    }

    @Test
    public void aVoteCountsOncePerUser() {
        initLive();
        // The first vote on v1 is accepted. A second vote on the same vid with a different option
        // is refused with event "0" and "already voted", so the limit is per vote, not per option.
        assertEquals("1", json(call("sendVote", args("vid", "v1", "opts", "1"))).get("event").getAsString());
        JsonObject again = json(call("sendVote", args("vid", "v1", "opts", "2")));
        assertEquals("0", again.get("event").getAsString());
        assertEquals("already voted", again.get("jsonData").getAsString());
    }

    @Test
    public void signInSucceedsOnlyWhileTheSignInIsOpen() {
        initLive();
        // Only the open sign-in id s1 is accepted; s0 answers false.
        assertEquals(true, call("signIn", args("sign_id", "s1")));
        assertEquals(false, call("signIn", args("sign_id", "s0")));
    }

    @Test
    public void networkLinesAreListedAndOneIsChosen() {
        initLive();
        JsonObject lines = json(call("getNetworkList", null));
        assertEquals("China Telecom", lines.get("network").getAsString());
        JsonArray operators = lines.getAsJsonArray("data").get(0).getAsJsonArray();
        assertEquals("cu", operators.get(1).getAsJsonObject().get("key").getAsString());
        assertEquals(true, call("setNetwork", args("linePosition", 0, "name", "Unicom", "key", "cu")));
    }

    @Test
    public void playbackInitLoadsTheInfoAndItsLists() {
        initPlayback();
        JsonObject info = json(call("getPlaybackInfo", null));
        assertEquals(600, info.get("durationLong").getAsLong());
        assertEquals("p501", info.get("liveId").getAsString());
        assertEquals(2, JsonParser.parseString((String) call("getChapterList", null)).getAsJsonArray().size());
        // The question and chat lists fill asynchronously, so their sizes are polled through
        // repeated calls rather than read once.
        await(() -> JsonParser.parseString((String) call("getRawQuestionList", null)).getAsJsonArray().size() == 3);
        await(() -> JsonParser.parseString((String) call("getPlaybackChat", null)).getAsJsonArray().size() == 4);
        JsonArray chat = JsonParser.parseString((String) call("getPlaybackChat", null)).getAsJsonArray();
        assertEquals("Hello teacher", chat.get(0).getAsJsonObject().get("msg").getAsString());
        // the list is filled off the main thread; its event follows on the main looper
        await(() -> !events.get("flutter_playback_chat_change_event").isEmpty());
    }

    @Test
    public void playbackSeeksPlaysFasterAndPauses() {
        initPlayback();
        // Waits for the first time report so playback is running before the seek.
        await(() -> lastTime() >= 1);
        assertEquals(true, call("playbackSeekTo", args("duration", "30")));
        assertEquals(30, lastTime());

        assertEquals(true, call("setPlaybackPlaySpeed", args("speed", "2.0")));
        // Advances the looper clock by 4 s to drive the per-second reports; at speed 2 that gives
        // 3 × 2 = 6 to 4 × 2 = 8 s of progress past 30.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        int played = lastTime() - 30;
        // reported once a second: the last report comes 3 to 4 s after the change
        assertTrue("played " + played + " s in 4 s at speed 2", played >= 6 && played <= 8);

        assertEquals(true, call("playbackPause", null));
        // One second lets any report already queued before the pause arrive; pausedAt is read
        // after it, and three more seconds must leave it unchanged.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        int pausedAt = lastTime();
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(pausedAt, lastTime());
    }

    @Test
    public void playbackResumedAfterAPauseReportsPlaying() {
        initPlayback();
        await(() -> lastTime() >= 1);
        List<Object> states = events.get("flutter_playback_video_change_event");
        assertEquals(true, call("playbackPause", null));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Reads only the latest state event, so earlier PLAYING events do not matter.
        assertEquals(2, json(states.get(states.size() - 1)).get("status").getAsInt()); // PAUSED
        assertEquals(true, call("playbackResume", null));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, json(states.get(states.size() - 1)).get("status").getAsInt()); // PLAYING
    }

    private void initLive() {
        // Model 0 selects live; the room state events must then arrive as "0" then "1", in that
        // order.
        assertEquals(true, call("init", args("token", "tk-live-1001", "video_view_id", 1, "ppt_view_id", 2, "model", 0)));
        // launched, then the class (already on) starts for this user
        await(() -> events.get("flutter_live_room_state_event").size() >= 2);
        assertEquals("0", json(events.get("flutter_live_room_state_event").get(0)).get("event").getAsString());
        assertEquals("1", json(events.get("flutter_live_room_state_event").get(1)).get("event").getAsString());
    }

    private void initPlayback() {
        // Model 1 selects playback; the first playback init event must carry "1".
        assertEquals(true, call("init", args("token", "tk-playback-1001", "video_view_id", 1, "ppt_view_id", 2, "model", 1)));
        await(() -> !events.get("flutter_playback_init_event").isEmpty());
        assertEquals("1", json(events.get("flutter_playback_init_event").get(0)).get("event").getAsString());
    }

    private int lastTime() {
        List<Object> times = events.get("flutter_playback_time_event");
        // Answers -1 before any time report, so a condition such as lastTime() >= 1 keeps waiting;
        // reports arrive as Integer values.
        return times.isEmpty() ? -1 : (Integer) times.get(times.size() - 1);
    }

    private static JsonObject json(Object text) {
        return JsonParser.parseString((String) text).getAsJsonObject();
    }

    /**
     * Pairs are read as key, value in order, keys cast to String; for example args("vid", "v1",
     * "opts", "1") gives {vid=v1, opts=1}. A repeated key keeps its last value, and an odd count
     * throws on pairs[i + 1].
     */
    private static Map<String, Object> args(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** Runs the main looper (its clock included) until the condition holds. */
    private static void await(BooleanSupplier condition) {
        // 30 s of wall time; each pass advances the main looper 10 ms of its clock, then sleeps 5
        // ms so background threads can post results.
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** Calls the plug-in through its channel and waits for the answer. */
    private Object call(String method, Object arguments) {
        // One-element arrays let the anonymous Result write values that this method reads after
        // await.
        final Object[] answer = new Object[1];
        final boolean[] done = new boolean[1];
        messenger.invokeMethod("flutter_live_plugin", method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
                done[0] = true;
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
        // The callback may be posted to the main looper, so await idles it until one of the three
        // callbacks sets done.
        await(() -> done[0]);
        // Errors and notImplemented are turned into AssertionError and thrown here, so a failing
        // call fails the test at its call site.
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        return answer[0];
    }
}
