package com.bokecc.dwlivedemo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.chatroom.ui.CCChatView;
import com.bokecc.chatroom.ui.chat.adapter.MessageAdapter;

import com.bokecc.cc_live_flutter_plugin.CcLiveFlutterPlugin;
import com.bokecc.dwlivedemo.R;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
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
import org.robolectric.shadows.ShadowLooper;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformViewRegistry;
import server.StandInServer;

/** A live room opened through the plug-in: its stream plays in the video container, its vote module starts and opens the vote under way. */
@RunWith(RobolectricTestRunner.class)
public class LivePlayActivityTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @After
    public void leaveRoom() {
        DWLive.getInstance().stop();
    }

    @Test
    public void aLiveRoomPlaysItsStreamListsItsVotesAndChats() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(host.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        BinaryMessenger messenger = new BinaryMessenger();
        CcLiveFlutterPlugin plugin = new CcLiveFlutterPlugin();
        plugin.onAttachedToEngine(new FlutterPlugin.FlutterPluginBinding(host.getApplication(), messenger, new PlatformViewRegistry()));
        plugin.onAttachedToActivity(() -> host);
        Map<String, Object> args = new HashMap<>();
        args.put("roomId", "room1");
        args.put("accountId", "A1");
        args.put("viewerName", "小明");
        Object[] answer = new Object[1];
        messenger.invokeMethod("cc_live_flutter_plugin", "loginLandLive", args, new MethodChannel.Result() {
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
        assertEquals(200, new JSONObject((String) answer[0]).getInt("code"));
        List<CCBasePlayer.CCPlayerStatus> states = new CopyOnWriteArrayList<>();
        DWLive.getInstance().setPublishStreamListener(new LiveRtmpPlayerCallBack() {
            @Override
            public void onPlayStateChange(CCBasePlayer.CCPlayerStatus status) {
                states.add(status);
            }
        });

        Intent intent = shadowOf(host).getNextStartedActivity();
        assertEquals(LivePlayActivity.class.getName(), intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(LivePlayActivity.class, intent).setup().get();
        ViewGroup video = screen.findViewById(R.id.live_main);
        waitFor(() -> video.getChildAt(0) instanceof HDMediaView && states.contains(CCBasePlayer.CCPlayerStatus.PLAYING));
        // the vote module, started with the room's interactive token, lists the room's votes, and the vote under way
        // opens its panel when its start event arrives on joining the room's channel
        VoteMainLayout voteView = screen.findViewById(R.id.live_vote);
        RecyclerView votes = voteView.findViewById(com.bokecc.vote.R.id.rv_vote_list);
        View votePanel = voteView.findViewById(com.bokecc.vote.R.id.rl_vote_detail);
        waitFor(() -> votes.getAdapter() != null && votes.getAdapter().getItemCount() == 2 && votePanel.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, voteView.getVisibility());
        assertEquals("Which topic next?", ((TextView) voteView.findViewById(com.bokecc.vote.R.id.tv_vote_detail_title)).getText().toString());
        // a chat message goes out on the room's channel and comes back to the room's chat as its event
        CCChatView chat = screen.findViewById(R.id.live_chat);
        ((EditText) chat.findViewById(com.bokecc.chatroom.R.id.cc_chat_id_push_chat_input)).setText("老师好");
        chat.findViewById(com.bokecc.chatroom.R.id.cc_chat_id_push_chat_send).performClick();
        RecyclerView messages = chat.findViewById(com.bokecc.chatroom.R.id.cc_chat_chat_container);
        waitFor(() -> ((MessageAdapter) messages.getAdapter()).getItems().stream().anyMatch(m -> "老师好".equals(m.getExtra())));
    }

    private interface Condition {
        boolean holds() throws Exception;
    }

    private static void waitFor(Condition condition) throws Exception {
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.holds()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50); // the looper's clock keeps pace with the network
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }
}
