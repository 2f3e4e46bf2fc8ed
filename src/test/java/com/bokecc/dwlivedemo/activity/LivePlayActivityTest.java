/*
 * Robolectric tests that log in through the Flutter plug-in's method channel against a server
 * started once per class, then build the screen the login started and poll with waitFor until the
 * stream, vote, chat or lottery appears. openLiveRoom and waitFor are shared with ScreenWalkTest.
 * Every screen openLiveRoom builds is recorded in SCREENS, so the @After hook can destroy it and
 * stop DWLive before the next test logs in. waitFor runs the main looper between checks, so
 * callbacks the SDK posts to the main thread run while a test waits.
 */
package com.bokecc.dwlivedemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.ui.CCChatView;
import com.bokecc.chatroom.ui.chat.adapter.MessageAdapter;

import com.bokecc.cc_live_flutter_plugin.CcLiveFlutterPlugin;
import com.bokecc.dwlivedemo.R;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;
import com.bokecc.stream.ali.CCBasePlayer;
import com.bokecc.vote.ui.VoteMainLayout;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;
import server.StandInServer;

/**
 * A live room opened through the plug-in: its stream plays in the video container, its vote module starts and opens the
 * vote under way; a draw in the room shows the lottery popups; the vertical screen's chat works for a new viewer.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {

    /**
     * Every login in openLiveRoom reaches this server, so it must be running before any test.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /** The live screens a test opened, closed after it so that their modules leave the room's channels. */
    static final List<ActivityController<? extends LivePlayActivity>> SCREENS = new CopyOnWriteArrayList<>();

    @After
    public void leaveRoom() {
        // Destroying each screen runs LivePlayActivity.onDestroy, which releases its modules and
        // DWLive. DWLive is then stopped before the next test logs in.
        SCREENS.forEach(screen -> screen.pause().stop().destroy());
        SCREENS.clear();
        DWLive.getInstance().stop();
    }

    @Test
    public void aLiveRoomPlaysItsStreamListsItsVotesAndChats() throws Exception {
        // The player listener is set in beforeScreen, after the login and before the screen is
        // built, so states from the first playback are recorded.
        List<CCBasePlayer.CCPlayerStatus> states = new CopyOnWriteArrayList<>();
        // a viewer no data file names: the live service issues its interactive token on login
        Activity screen = openLiveRoom(LivePlayActivity.class, "room1", "Lin", null, () -> DWLive.getInstance().setPublishStreamListener(new LiveRtmpPlayerCallBack() {
            @Override
            public void onPlayStateChange(CCBasePlayer.CCPlayerStatus status) {
                states.add(status);
            }
        }));
        ViewGroup video = screen.findViewById(R.id.live_main);
        // Passes once the stream view is the first child of live_main, the video's area here, and
        // the player has reported PLAYING.
        waitFor(() -> video.getChildAt(0) instanceof HDMediaView && states.contains(CCBasePlayer.CCPlayerStatus.PLAYING));
        // the vote module, started with the room's interactive token, lists the room's votes, and the vote under way
        // opens its panel when its start event arrives on joining the room's channel
        VoteMainLayout voteView = screen.findViewById(R.id.live_vote);
        RecyclerView votes = voteView.findViewById(com.bokecc.vote.R.id.rv_vote_list);
        View votePanel = voteView.findViewById(com.bokecc.vote.R.id.rl_vote_detail);
        // Waits for exactly two votes in the list together with the detail panel shown; the vote
        // view itself is shown by onVoteStart in the screen.
        waitFor(() -> votes.getAdapter() != null && votes.getAdapter().getItemCount() == 2 && votePanel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, voteView.getVisibility());
        assertEquals("Which topic next?", ((TextView) voteView.findViewById(com.bokecc.vote.R.id.tv_vote_detail_title)).getText().toString());
        // a chat message goes out on the room's channel and comes back to the room's chat as its event
        CCChatView chat = screen.findViewById(R.id.live_chat);
        ((EditText) chat.findViewById(com.bokecc.chatroom.R.id.cc_chat_id_push_chat_input)).setText("老师好");
        // The send is checked only by the message coming back into the chat adapter, matched on
        // its extra.
        chat.findViewById(com.bokecc.chatroom.R.id.cc_chat_id_push_chat_send).performClick();
        RecyclerView messages = chat.findViewById(com.bokecc.chatroom.R.id.cc_chat_chat_container);
        waitFor(() -> ((MessageAdapter) messages.getAdapter()).getItems().stream().anyMatch(m -> "老师好".equals(m.getExtra())));
    }

    /** LIVE2 switches no interaction on: the chat still gets its token for a viewer no data file names. */
    @Test
    public void aVerticalLiveRoomChatsForANewViewer() throws Exception {
        // The vertical screen uses the vertical login, and this viewer passes a viewer token.
        Activity screen = openLiveRoom(VerticalLiveActivity.class, "LIVE2", "Lin", "2468", () -> { });
        // the chat logs its token on initialising, or onInitFailure if it gets none
        waitFor(() -> logged("onGetInteractToken") || logged("onInitFailure"));
        // The wait above ends on either log line, so this tells the success case from the failure
        // case.
        assertFalse(logged("onInitFailure"));
        waitFor(() -> LiveSession.getInstance().isConnected()); // the room's channel carries the chat's messages
        CCChatView chat = screen.findViewById(R.id.live_chat);
        ((EditText) chat.findViewById(com.bokecc.chatroom.R.id.cc_chat_id_push_chat_input)).setText("你好");
        chat.findViewById(com.bokecc.chatroom.R.id.cc_chat_id_push_chat_send).performClick();
        RecyclerView messages = chat.findViewById(com.bokecc.chatroom.R.id.cc_chat_chat_container);
        waitFor(() -> ((MessageAdapter) messages.getAdapter()).getItems().stream().anyMatch(m -> "你好".equals(m.getExtra())));
    }

    /** A draw in the live room (the stand-in's LOTTERY1 runs one once a viewer is in) through the room's popups. */
    @Test
    public void aDrawShowsTheSlotMachineAndItsResultTheWinners() throws Exception {
        // Nothing runs before the screen, and the popups come only from the draw the room runs.
        openLiveRoom(LivePlayActivity.class, "LOTTERY1", "小红", null, () -> { });
        // lottery_create: the slot machine spins with the room's viewers
        waitFor(() -> showing(R.id.slotMachineView) != null);
        // The popup must be the latest one the application showed, and it must hold
        // slotMachineView.
        View start = showing(R.id.slotMachineView);
        assertEquals("练习册", ((TextView) start.findViewById(R.id.prize_name)).getText().toString());
        // The result button stays hidden while the machine spins.
        assertEquals(View.GONE, start.findViewById(R.id.rl_show_reslut).getVisibility());

        // lottery_complete: the viewer's result is fetched and the machine stops; its button opens the winners
        waitFor(() -> start.findViewById(R.id.rl_show_reslut).getVisibility() == View.VISIBLE);
        start.findViewById(R.id.rl_show_reslut).performClick();
        // The click shows the result popup, which becomes the latest popup, so
        // showing(R.id.gridview) finds it.
        View result = showing(R.id.gridview);
        assertNotNull(result);
        assertEquals(View.VISIBLE, result.findViewById(R.id.lottery_self_header).getVisibility());
        // The viewer's number shows eight characters, and a single winner fills the grid.
        assertEquals(8, ((TextView) result.findViewById(R.id.lotteryNum)).getText().length());
        assertEquals(1, ((GridView) result.findViewById(R.id.gridview)).getAdapter().getCount());
    }

    /**
     * Logs in to the room through the plug-in's channel (the vertical login for the vertical screen) and builds the live
     * screen it opens; beforeScreen runs between.
     */
    static Activity openLiveRoom(Class<? extends LivePlayActivity> screen, String roomId, String viewerName,
                                         String viewerToken, Runnable beforeScreen) throws Exception {
        // A plain host Activity receives the plug-in's startActivity. Storage permissions are
        // granted on its application before the login.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The messenger goes into the plug-in's binding and then carries the login call on the
        // cc_live_flutter_plugin channel.
        BinaryMessenger messenger = new BinaryMessenger();
        CcLiveFlutterPlugin plugin = new CcLiveFlutterPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(host.getApplication(), messenger, new PlatformViewRegistry()));
        plugin.onAttachedToActivity(() -> host);
        Map<String, Object> args = new HashMap<>();
        args.put("roomId", roomId);
        args.put("accountId", "A1");
        args.put("viewerName", viewerName);
        args.put("viewerToken", viewerToken);
        // A one-element array lets the anonymous Result write its answer. success stores the JSON
        // string and error stores the error code, while notImplemented stores nothing, so waitFor
        // then times out.
        Object[] answer = new Object[1];
        // Only VerticalLiveActivity uses the vertical login; every other screen class uses the
        // land login.
        String login = screen == VerticalLiveActivity.class ? "loginVerticalLive" : "loginLandLive";
        messenger.invokeMethod("cc_live_flutter_plugin", login, args, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                answer[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                answer[0] = errorCode;
            }

            @Override
            public void notImplemented() {
            }
        });
        waitFor(() -> answer[0] != null);
        // The answer must be JSON with code 200. An error code that is not JSON makes the
        // JSONObject constructor throw here.
        assertEquals(200, new JSONObject((String) answer[0]).getInt("code"));
        // beforeScreen runs after the login but before the screen exists, so listeners it sets on
        // DWLive are in place when onCreate starts playback.
        beforeScreen.run();
        // The login must have started the expected screen class. Its intent, with the plug-in's
        // extras, builds the screen, and setup runs create, start and resume.
        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        ActivityController<? extends LivePlayActivity> controller = Robolectric.buildActivity(screen, intent).setup();
        // Recorded so that the @After hook destroys it.
        SCREENS.add(controller);
        return controller.get();
    }

    /** The content of the popup last shown, if it is showing and holds the view. */
    private static View showing(int id) {
        // Only the latest popup is checked, so an earlier popup that is still open is not seen.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() && popup.getContentView().findViewById(id) != null
                ? popup.getContentView() : null;
    }

    private static boolean logged(String text) {
        // Searches every message ShadowLog has recorded so far, including those from earlier steps
        // of the test.
        return ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(text));
    }

    interface Condition {
        boolean holds() throws Exception;
    }

    /**
     * Polls every 50 ms for up to 30 s. Each round sleeps in real time and then runs the
     * main-looper tasks due in the next 50 ms. An exception thrown by the condition ends the wait
     * at once.
     */
    static void waitFor(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50); // the looper's clock keeps pace with the network
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
