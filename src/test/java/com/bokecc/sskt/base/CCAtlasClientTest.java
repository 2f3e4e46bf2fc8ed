package com.bokecc.sskt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.StreamLibFactory;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.sskt.ClassRtcClient;
import com.bokecc.sdk.mobile.live.stream.sskt.ClassStreamLib;
import com.bokecc.sdk.mobile.live.stream.sskt.RtcStreamListener;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCRoomConfig;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.common.network.CCGetRoomConfigRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.NetConfig;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The classroom RTC client against the stand-in classroom server, as a live room with multi-voice reaches it:
 * the join through the stream library a multi-voice login builds, the room's push socket, and the hand raised and
 * lowered through the classroom RTC client.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CCAtlasClientTest {
    /** What the mic-status listener heard, one "method:argument" a call. */
    private static final List<String> maiEvents = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out; mic status heard: " + maiEvents, done.getAsBoolean());
    }

    static void listen() {
        DWLiveEngine.init((Application) ApplicationProvider.getApplicationContext(), false, false);
        CCAtlasClient.getInstance().setOnNotifyMaiStatusLisnter(recorder(OnNotifyMaiStatusLisnter.class, maiEvents));
    }

    @SuppressWarnings("unchecked")
    static <T> T recorder(Class<T> type, List<String> events) {
        return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            events.add(method.getName() + ":" + (args == null ? "" : args[0] instanceof ArrayList
                    ? ((ArrayList<?>) args[0]).size() + " users" : args[0]));
            return null;
        });
    }

    /** The mic status the room's speak context last gave the user (-1 while the user is not in the room's list). */
    static int lianmai(String userId) {
        CCUser user = CCAtlasClient.getInstance().getUser(userId);
        return user == null ? -1 : user.getLianmaiStatus();
    }

    /** What a login to a multi-voice live room does: its stream library joins the classroom the session names. */
    static void multiVoiceJoin() throws Exception {
        listen();
        BaseStreamLib lib = StreamLibFactory.createStreamLib(true);
        assertTrue(lib instanceof ClassStreamLib);
        Viewer viewer = new Viewer(new JSONObject().put("id", "viewer1").put("name", "Viewer One").put("key", "k1"));
        AtomicReference<Object> result = new AtomicReference<>();
        lib.init("sc-session-viewer1", viewer, "acct1", "mvroom1", 3, true, new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object bean) {
                result.set(bean);
            }

            @Override
            public void onError(String error) {
                result.set(error);
            }
        });
        await(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof CCInteractBean);
    }

    @Test
    public void aMultiVoiceLoginJoinsTheRtcRoom() throws Exception {
        multiVoiceJoin();
        CCInteractBean me = CCAtlasClient.getInstance().getInteractBean();
        assertEquals("viewer1", me.getUserId());
        await(() -> lianmai("viewer1") != -1); // the room list comes on the push channel after the join's answer
        assertEquals(7, CCAtlasClient.getInstance().getUser("viewer1").getUserRole());
    }

    /** The push socket's room context, sent when the client enters the room, reaches the mic-status listener. */
    @Test
    public void theRoomSocketsContextReachesTheListener() throws Exception {
        maiEvents.clear();
        multiVoiceJoin();
        await(() -> maiEvents.contains("onUpdateUserList:1 users"));
    }

    /**
     * The classroom RTC client a multi-voice call goes through: becoming a talker raises the hand and publishes into
     * the RTC room; leaving lowers the hand and gives the user its role back. The room's speak context says so.
     */
    @Test
    public void handRaisedAndLoweredThroughTheRtcClient() throws Exception {
        listen();
        List<String> rtc = new CopyOnWriteArrayList<>();
        ClassRtcClient client = new ClassRtcClient();
        client.setListener(recorder(RtcStreamListener.class, rtc));
        AtomicReference<Object> joined = new AtomicReference<>();
        client.joinRoom("mvroom1", "sc-session-viewer1", "acct1", new BaseCallback<CCInteractBean>() {
            @Override
            public void onSuccess(CCInteractBean bean) {
                joined.set(bean);
            }

            @Override
            public void onError(String error) {
                joined.set(error);
            }
        });
        await(() -> joined.get() != null);
        assertTrue(String.valueOf(joined.get()), joined.get() instanceof CCInteractBean);

        client.switchToTalker(ApplicationProvider.getApplicationContext(), BaseRtcClient.RtcConnectType.AUDIO);
        await(() -> rtc.contains("onServerPublishSuc:"));
        await(() -> lianmai("viewer1") == 1);
        assertEquals(1, CCAtlasClient.getInstance().getUser("viewer1").getUserRole());

        assertTrue(client.exitRtc());
        await(() -> lianmai("viewer1") == 0);
        await(() -> CCAtlasClient.getInstance().getUser("viewer1").getUserRole() == 7);
    }

    /** The room config request goes to the base host as it is when the request is made (a join's area switch sets it). */
    @Test
    public void theRoomConfigRequestGoesToTheCurrentBaseHost() throws Exception {
        listen();
        String host = NetConfig.BASE_URL;
        NetConfig.BASE_URL = "https://moved.example"; // a host the stand-in doesn't answer for
        try {
            AtomicReference<Object> result = new AtomicReference<>();
            new CCGetRoomConfigRequest("mvroom1", new CCRequestCallback<CCRoomConfig>() {
                @Override
                public void onSuccess(CCRoomConfig config) {
                    result.set(config);
                }

                @Override
                public void onFailure(int errCode, String errMsg) {
                    result.set(errMsg);
                }
            });
            await(() -> result.get() != null);
            assertTrue(String.valueOf(result.get()), String.valueOf(result.get()).contains("moved.example"));
        } finally {
            NetConfig.BASE_URL = host;
        }
    }
}
