/*
 * Tests DocManagerImpl in two setups. The first sends method-channel calls to HdLivePlugin to init
 * and log into an online playback. It then wraps DWLiveReplay in an IDocClient, so the manager
 * loads the logged-in replay's docs, and checks the page list and the page chosen for a playback
 * time. The second passes a client that fires onLoadDp as soon as a listener is set, which happens
 * before prepare. Both tests run the main looper while waiting, because answers are delivered on
 * it.
 */
package com.bokecc.doc.docsdk.core.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;

import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.doc.docsdk.core.DocErrorCode;
import com.bokecc.doc.docsdk.core.IDocManagerListener;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.IDocClient;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.hs.hd_live_plugin.HdLivePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;
import server.StandInServer;

/** The doc manager on a logged-in replay (record R1 of the stand-in's data). */
@RunWith(RobolectricTestRunner.class)
public class DocManagerImplTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** The record's pages reach the listener, and a playback time shows the page due at that time. */
    @Test
    public void showsThePageOfTheRecordAtTheTime() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted on the application's shadow before the plugin attaches, so permission checks
        // made later through the app see these permissions as held.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO);
        // call() sends every plugin method through this messenger on the channel named
        // hd_live_plugin.
        BinaryMessenger messenger = new BinaryMessenger();
        HdLivePlugin plugin = new HdLivePlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(activity.getApplication(), messenger, new PlatformViewRegistry()));
        plugin.onAttachedToActivity(() -> activity);
        // init_live must answer before the login call. A null success result comes back from
        // call() as Boolean.TRUE.
        call(messenger, "init_live", null);
        Map<String, Object> login = new HashMap<>();
        login.put("roomId", "ROOM1");
        login.put("accountId", "A1");
        login.put("recordId", "R1");
        login.put("viewerName", "小红");
        // The answer is a JSON string. Using it as the assert message shows the whole reply if
        // code isn't 200.
        String answer = (String) call(messenger, "loginOnlinePlayback", login);
        assertEquals(answer, 200, new JSONObject(answer).getInt("code"));

        final List<String> shown = new ArrayList<>();
        final List<ReplayPageInfo> pages = new ArrayList<>();
        // A one-element array so the anonymous listener can set the flag from inside an
        // effectively final capture.
        final boolean[] loaded = new boolean[1];
        final DWLiveReplay replay = DWLiveReplay.getInstance();
        // Every query goes to the replay singleton. Only onDocPageChange is intercepted, and it
        // records each shown page as docId/pageIndex/totalPage.
        IDocClient client = new IDocClient() {
            public SceneType getSceneType() { return replay.getSceneType(); }
            public DocBusinessInfo getDocUrlInfo() { return replay.getDocUrlInfo(); }
            public boolean isEnableX5() { return replay.isEnableX5(); }
            public boolean loadDpAuto() { return replay.loadDpAuto(); }
            public void setDocListener(DocListener docListener) { replay.setDocListener(docListener); }
            public void onDocPageChange(String docId, String docName, int width, int height, int pageIndex, int totalPage) {
                shown.add(docId + "/" + pageIndex + "/" + totalPage);
            }
        };
        DocManagerImpl manager = new DocManagerImpl(activity, new IDocManagerListener() {
            public void onPrepared() { }
            public void onPageInfoList(ArrayList<ReplayPageInfo> list) { pages.addAll(list); }
            public void onMetaDataLoadSuccess() { loaded[0] = true; }
            public void onError(DocErrorCode errorCode, String message) { }
        }, client);
        manager.prepare();
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        // Waits for both signals, metadata and page list, because they arrive as separate
        // callbacks. Each round advances the main looper by 50 ms, and the test fails after 30 s
        // of wall time.
        while (!loaded[0] || pages.isEmpty()) {
            assertTrue("no replay doc data", System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        assertEquals(2, pages.size());
        assertEquals("练习", pages.get(1).getPageTitle());

        // Playback time is in milliseconds: 61000 ms is 61 s. The expected output is exactly one
        // page change, D1 page index 1 of 2, which is the record's second page.
        manager.onDocUpdate(61000);
        ShadowLooper.idleMainLooper();
        assertEquals("[D1/1/2]", shown.toString());
        // Releases the manager so the listener it set on the replay singleton does not outlive
        // this test.
        manager.release();
    }

    /** A client whose doc is loaded already (a local replay, once its media info is read) tells a new manager before prepare. */
    @Test
    public void aDocLoadedBeforePrepareIsTakenWithoutFailing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IDocClient client = new IDocClient() {
            public SceneType getSceneType() { return SceneType.REPLAY; }
            public DocBusinessInfo getDocUrlInfo() { return null; }
            public boolean isEnableX5() { return false; }
            public boolean loadDpAuto() { return false; }
            // Calls back while DocManagerImpl is still being constructed, since the constructor is
            // what sets the listener.
            public void setDocListener(DocListener docListener) { docListener.onLoadDp(); }
            public void onDocPageChange(String docId, String docName, int width, int height, int pageIndex, int totalPage) { }
        };
        // The manager listener is null and nothing is asserted: the test passes if construction
        // and release throw nothing.
        new DocManagerImpl(activity, null, client).release();
    }

    /**
     * Waits for one method-channel call to finish and returns its result. A null success is turned
     * into Boolean.TRUE so the loop can tell "answered" from "pending". error and notImplemented
     * are stored as AssertionErrors and rethrown here on the test thread. For example,
     * error("500", "x") fails the test with "500: x". The loop advances the looper 50 ms at a time
     * and gives up after 30 s.
     */
    private static Object call(BinaryMessenger messenger, String method, Object args) {
        final Object[] out = new Object[1];
        messenger.invokeMethod("hd_live_plugin", method, args, new MethodChannel.Result() {
            public void success(Object result) { out[0] = result == null ? Boolean.TRUE : result; }
            public void error(String code, String message, Object details) { out[0] = new AssertionError(code + ": " + message); }
            public void notImplemented() { out[0] = new AssertionError("not implemented: " + method); }
        });
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (out[0] == null) {
            assertTrue("no answer to " + method, System.currentTimeMillis() < deadline);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
        if (out[0] instanceof AssertionError) {
            throw (AssertionError) out[0];
        }
        return out[0];
    }
}
