package com.bokecc.dwlivedemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bokecc.cc_live_flutter_plugin.CcLiveFlutterPlugin;
import com.bokecc.dwlivedemo.R;
import com.bokecc.sdk.mobile.live.DWLive;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;
import server.StandInServer;

/** A draw in the live room (the stand-in's LOTTERY1 runs one once a viewer is in) through the room's popups. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityLotteryTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void leaveRoom() {
        DWLive.getInstance().stop();
    }

    @Test
    public void aDrawShowsTheSlotMachineAndItsResultTheWinners() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BinaryMessenger messenger = new BinaryMessenger();
        CcLiveFlutterPlugin plugin = new CcLiveFlutterPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(host.getApplication(), messenger, new PlatformViewRegistry()));
        plugin.onAttachedToActivity(() -> host);
        Map<String, Object> args = new HashMap<>();
        args.put("roomId", "LOTTERY1");
        args.put("accountId", "A1");
        args.put("viewerName", "小红");
        Object[] answer = new Object[1];
        messenger.invokeMethod("cc_live_flutter_plugin", "loginLandLive", args, new MethodChannel.Result() {
            public void success(Object result) { answer[0] = result; }
            public void error(String code, String message, Object details) { answer[0] = code + ": " + message; }
            public void notImplemented() { answer[0] = "not implemented"; }
        });
        waitFor(() -> answer[0] != null);
        assertEquals(200, new JSONObject((String) answer[0]).getInt("code"));
        Intent intent = shadowOf(host).getNextStartedActivity();
        Robolectric.buildActivity(LivePlayActivity.class, intent).setup();

        // lottery_create: the slot machine spins with the room's viewers
        waitFor(() -> showing(R.id.slotMachineView) != null);
        View start = showing(R.id.slotMachineView);
        assertEquals("练习册", ((TextView) start.findViewById(R.id.prize_name)).getText().toString());
        assertEquals(View.GONE, start.findViewById(R.id.rl_show_reslut).getVisibility());

        // lottery_complete: the viewer's result is fetched and the machine stops; its button opens the winners
        waitFor(() -> start.findViewById(R.id.rl_show_reslut).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.rl_show_reslut).performClick();
        View result = showing(R.id.gridview);
        assertNotNull(result);
        assertEquals(View.VISIBLE, result.findViewById(R.id.lottery_self_header).getVisibility());
        assertEquals(8, ((TextView) result.findViewById(R.id.lotteryNum)).getText().length());
        assertEquals(1, ((GridView) result.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    /** The content of the popup last shown, if it is showing and holds the view. */
    private static View showing(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null
                ? popup.getContentView() : null;
    }

    private static void waitFor(Supplier<Boolean> condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(20);
        while (!condition.get()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50); // the looper's clock keeps pace with the network
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
