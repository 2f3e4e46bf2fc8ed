/*
 * Robolectric tests drive CcLiveFlutterPlugin through its method channel on a BinaryMessenger.
 * They send login, playback and local-playback calls, which the plugin answers against
 * StandInServer, started once per class, and check which screen each call starts and what that
 * screen shows. Each test attaches the plugin to a fresh blank activity. open() takes the intent
 * the plugin started, builds that screen and records it, so leaveRoom tears it down and stops
 * DWLive after the test. send() puts the answer into a one-slot array, and waitFor pumps the main
 * looper alongside real time until an asynchronous answer or view appears, failing after 30
 * seconds.
 */
package com.bokecc.cc_live_flutter_plugin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.bokecc.chatroom.ui.CCChatView;
import com.bokecc.dwlivedemo.DWApplication;
import com.bokecc.dwlivedemo.R;
import com.bokecc.dwlivedemo.activity.DownloadListActivity;
import com.bokecc.dwlivedemo.activity.LivePlayActivity;
import com.bokecc.dwlivedemo.activity.VerticalLiveActivity;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.sdk.mobile.live.widget.DocView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;
import server.StandInServer;

/** The cc_live_flutter_plugin channel against the stand-in live and replay services, and the screens it opens. */
@RunWith(RobolectricTestRunner.class)
public class CcLiveFlutterPluginTest {
    /**
     * Given to the plugin at attach, so invokeMethod here reaches the plugin's handler.
     */
    private final BinaryMessenger messenger = new BinaryMessenger();
    private Activity activity;
    private CcLiveFlutterPlugin plugin;
    /** The screens a test opened, closed after it: the replay screen's replay ticks on otherwise, feeding its play time to a later test's doc listener. */
    private final List<ActivityController<? extends Activity>> screens = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @Before
    public void attach() {
        // A blank activity the plugin starts its screens from; storage permissions are granted by
        // default, and the local-playback test denies them itself.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        plugin = new CcLiveFlutterPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplication(), messenger, new PlatformViewRegistry()));
        // Intents the plugin starts are read later from this activity's shadow.
        plugin.onAttachedToActivity(() -> activity);
    }

    @After
    public void leaveRoom() {
        screens.forEach(screen -> screen.pause().stop().destroy());
        // DWLive is a shared instance, so the room a login joined is left here before the next
        // test.
        DWLive.getInstance().stop();
    }

    @Test
    public void platformVersion() throws Exception {
        // This answer is the bare string, not a JSON answer like the logins give.
        assertEquals("Android " + Build.VERSION.RELEASE, call("getPlatformVersion", null));
    }

    @Test
    public void landLiveOpensTheRoomWithVideoDocAndChat() throws Exception {
        // A good login answers code 200 and starts LivePlayActivity, which open() checks.
        assertEquals(200, code(call("loginLandLive", live("LIVE1", null))));
        Activity screen = open(LivePlayActivity.class);
        // the room's video goes into live_main once its teacher streams (the stand-in's rooms don't)
        assertTrue(screen.findViewById(R.id.live_main) instanceof ViewGroup);
        // The doc view is the first child of live_small.
        assertTrue(((ViewGroup) screen.findViewById(R.id.live_small)).getChildAt(0) instanceof DocView);
        assertTrue(screen.findViewById(R.id.live_chat) instanceof CCChatView);
    }

    @Test
    public void verticalLiveIsRefusedOrNeedsItsArguments() throws Exception {
        // Token 1357 is refused: the JSON answer carries 401 and the server's message.
        JSONObject refused = new JSONObject((String) call("loginVerticalLive", live("LIVE2", "1357")));
        assertEquals(401, refused.getInt("code"));
        assertEquals("viewer token is wrong", refused.getString("msg"));
        // Missing arguments or an empty roomId answer -1, and the next check shows that no screen
        // was started.
        assertEquals(-1, code(call("loginVerticalLive", null)));
        assertEquals(-1, code(call("loginLandLive", live("", null))));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // Token 2468 is accepted and starts VerticalLiveActivity.
        assertEquals(200, code(call("loginVerticalLive", live("LIVE2", "2468"))));
        open(VerticalLiveActivity.class);
    }

    @Test
    public void aLoginAfterTheActivityIsRecreatedIsAnswered() throws Exception {
        // Acts out a configuration change: the plugin is detached and then reattached to a new
        // activity, and a login afterwards still gets an answer, 401 here for the refused token.
        activity.finish();
        plugin.onDetachedFromActivityForConfigChanges();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        plugin.onReattachedToActivityForConfigChanges(() -> activity);
        assertEquals(401, code(call("loginVerticalLive", live("LIVE2", "1357"))));
    }

    @Test
    public void onlinePlaybackOpensTheReplayWithVideoDocAndChat() throws Exception {
        // Online playback needs a recordId on top of the live arguments.
        Map<String, Object> args = live("ROOM1", null);
        args.put("recordId", "R1");
        assertEquals(200, code(call("loginOnlinePlayback", args)));
        Activity screen = open(MyReplayActivity.class);
        ViewGroup video = screen.findViewById(R.id.replay_main);
        assertTrue(((ViewGroup) screen.findViewById(R.id.replay_small)).getChildAt(0) instanceof DocView);
        ListView chat = screen.findViewById(R.id.replay_chat);
        // The replay's video and chat arrive asynchronously, so the test waits for both; the first
        // chat row reads name：content.
        waitFor(() -> video.getChildAt(0) instanceof HDMediaView);
        waitFor(() -> chat.getAdapter().getCount() > 0);
        assertEquals("小明：老师好", chat.getAdapter().getItem(0));
    }

    @Test
    public void localPlaybackNeedsStorageThenOpensTheDownloadList() throws Exception {
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Denied first, so the plugin has to ask; the permission screen's result is then fed back
        // by hand with read denied and write granted.
        shadowOf(activity.getApplication()).denyPermissions(storage);
        Object[] answer = send("enterLocalPlayback", null);
        // Lets the plugin's permission request start before its intent is read.
        ShadowLooper.idleMainLooper();
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivity(), Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, storage)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED}));
        waitFor(() -> answer[0] != null);
        // A partly denied request is answered with -2.
        assertEquals(-2, code(answer[0]));

        shadowOf(activity.getApplication()).grantPermissions(storage);
        // With both permissions granted, the call answers 200 and opens the download list.
        assertEquals(200, code(call("enterLocalPlayback", null)));
        Activity list = open(DownloadListActivity.class);
        ((EditText) list.findViewById(R.id.download_url)).setText("http://" + System.getProperty("standin.address") + "/download/replay-sample.txt");
        list.findViewById(R.id.download_add).performClick();
        ListView items = list.findViewById(R.id.download_items);
        File replay = new File(list.getExternalFilesDir(null), "download/replay-sample.txt.ccr");
        // The list holds one row both while downloading and after, so the file's existence is what
        // marks completion.
        waitFor(() -> replay.exists() && items.getAdapter().getCount() == 1);
        assertEquals("replay-sample.txt.ccr", items.getAdapter().getItem(0));
    }

    @Test
    public void aGoodsMessageOpensTheGoodsPageOnTheCachedEngine() throws Exception {
        // The plugin opens goods pages on the engine cached as cc_live_engine; the navigation
        // channel handler records each route pushed to it.
        FlutterEngine engine = new FlutterEngine();
        FlutterEngineCache.getInstance().put("cc_live_engine", engine);
        List<Object> routes = new ArrayList<>();
        new MethodChannel(engine.getDartExecutor(), "flutter/navigation").setMethodCallHandler((call, result) -> routes.add(call.arguments));
        assertEquals(200, code(call("loginLandLive", live("LIVE1", null))));
        // Takes the live screen's intent, so the next one read is the goods page.
        shadowOf(activity).getNextStartedActivity();

        // A channel message with an id opens the goods page; id 7 comes back as the string "7",
        // together with the room's id.
        DWApplication.getInstance().sendChannelMessage("{\"id\":7}");
        Intent goods = shadowOf(activity).getNextStartedActivity();
        assertEquals(FlutterActivity.class.getName(), goods.getComponent().getClassName());
        assertEquals("cc_live_engine", goods.getStringExtra(FlutterActivity.EXTRA_CACHED_ENGINE_ID));
        // the goods page gets the goods JSON after "?" in its route
        assertEquals(1, routes.size());
        String route = (String) routes.get(0);
        assertTrue(route.startsWith("/goods_detail?"));
        JSONObject goodsInfo = new JSONObject(route.substring("/goods_detail?".length()));
        assertEquals("7", goodsInfo.getString("goodsId"));
        assertEquals("LIVE1", goodsInfo.getString("roomId"));
        // Clears the cache entry so later tests don't find this engine.
        FlutterEngineCache.getInstance().put("cc_live_engine", null);
    }

    private Activity open(Class<? extends Activity> screen) {
        // Fails the test if the plugin started a different screen than expected.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    /**
     * Shared login arguments; viewerToken is added only when one is given.
     */
    private static Map<String, Object> live(String roomId, String token) {
        Map<String, Object> args = new HashMap<>();
        args.put("roomId", roomId);
        args.put("accountId", "A1");
        args.put("viewerName", "小明");
        if (token != null) {
            args.put("viewerToken", token);
        }
        return args;
    }

    private static int code(Object answer) throws Exception {
        // Every login answer is a JSON string with a numeric code.
        return new JSONObject((String) answer).getInt("code");
    }

    /** Calls the plug-in through its channel and runs the main looper until it answers. */
    private Object call(String method, Object arguments) throws Exception {
        Object[] answer = send(method, arguments);
        waitFor(() -> answer[0] != null);
        // Channel errors and notImplemented arrive as an AssertionError, which is rethrown so the
        // test fails with the plugin's code and message.
        if (answer[0] instanceof AssertionError) {
            throw (AssertionError) answer[0];
        }
        return answer[0];
    }

    /** Calls the plug-in through its channel; the answer lands in the array's one slot. */
    private Object[] send(String method, Object arguments) {
        // The slot stays null until the plugin answers, which may happen later on the looper;
        // callers poll it.
        Object[] answer = new Object[1];
        messenger.invokeMethod("cc_live_flutter_plugin", method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = new AssertionError(errorCode + ": " + errorMessage);
            }

            @Override
            public void notImplemented() {
                answer[0] = new AssertionError("not implemented");
            }
        });
        return answer;
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    /** Runs the main looper until the condition holds, letting its clock keep pace with real time (and the network). */
    private static void waitFor(Condition condition) throws Exception {
        // The condition is checked before any idling, so one that already holds returns at once.
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            // Sleeping 50 ms and then advancing the looper by 50 ms keeps its clock close to real
            // time while network replies arrive.
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
