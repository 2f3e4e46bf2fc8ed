package com.bokecc.sdk.mobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.common.other.LiveStateManager;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.RTCConnectListener;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcCallBack;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.bean.CCUser;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * A multi-voice live room (stubs/server/data/live/rooms/mvroom1.json) through DWLive: the login joins the classroom
 * seat the room names, and the viewer's call (callInPreviewWithType, hangup) raises and lowers the hand there.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class DWLiveMultiVoiceTest {
    /**
     * Callbacks may add here from other threads while await reads the list, hence a copy-on-write
     * list.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    /**
     * Polls every 20 ms for up to 20 s. It fails with everything heard so far, so a timeout shows
     * which step never came.
     */
    private void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Under Robolectric the main looper only runs what was posted to it when idled. The
            // SDK's answers sit unseen until this runs.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out; heard " + events, condition.getAsBoolean());
    }

    /** The mic status the classroom server last gave the seat (-1 while it is not in the room's list). */
    private static int lianmai(String userId) {
        CCUser user = CCAtlasClient.getInstance().getUser(userId);
        return user == null ? -1 : user.getLianmaiStatus();
    }

    @Test
    public void aMultiVoiceLoginJoinsTheRtcRoomAndTheHandGoesUpAndDown() throws Exception {
        StandInServer.start();
        Context context = ApplicationProvider.getApplicationContext();
        DWLiveEngine.init((Application) context, true, false);
        LoginInfo info = new LoginInfo();
        info.setUserId("A1");
        info.setRoomId("mvroom1");
        info.setViewerName("Viewer One");
        DWLive live = DWLive.getInstance();
        live.startLogin(info, new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                events.add("login");
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorMsg);
            }

            @Override
            public void onException(DWLiveException exception) {
                events.add("exception " + exception.getMessage());
            }
        });
        await(() -> events.contains("login"));
        // The login answer marks the room multi-voice, so the classroom seat is already joined
        // here. Its user id comes from the room, not from the LoginInfo's "A1".
        assertTrue(live.isMultiMediaCall());
        assertEquals("viewer1", CCAtlasClient.getInstance().getInteractBean().getUserId());

        // Set before start(), which opens the room socket, so the first speak-permission push
        // after the join is heard.
        live.setRtcClientListener(new RTCConnectListener() {
            @Override
            public void onSpeakStatusChanged(boolean allowSpeak, int type, BaseRtcClient.RtcConnectType connectType) {
                events.add("allowSpeak " + allowSpeak);
            }
        });
        live.setDWLivePlayParams(new DWLiveListener() {
            @Override
            public void onUserCountMessage(int count) {
                events.add("in the room");
            }
        }, context);
        live.start(context);
        // Both the permission and the user count must arrive before calling, so the room socket is
        // joined when the request goes out.
        await(() -> events.contains("allowSpeak true") && events.contains("in the room"));

        // the request reaches the live server, which lets the viewer on: the seat raises its hand, enters RTC, and the
        // live server, told so, has the viewer on the call (multivoice_update "40")
        RtcCallBack call = new RtcCallBack() {
            @Override
            public void onSuccess() {
                events.add("in rtc");
            }

            @Override
            public void onFail(int errorCode) {
                events.add("rtc failed " + errorCode);
            }
        };
        live.callInPreviewWithType(call, BaseRtcClient.RtcConnectType.AUDIO);
        // Read straight after the call, so only a refusal delivered during the call itself is
        // caught here.
        if (events.contains("rtc failed -9")) {
            // refused: a call ended or a room was left (e.g. an earlier test's DWLive onDestroy) under 11 s ago; once
            // those 11 s have surely passed, the same call goes through
            long due = System.currentTimeMillis() + 11 * 1000;
            await(() -> System.currentTimeMillis() > due);
            live.callInPreviewWithType(call, BaseRtcClient.RtcConnectType.AUDIO);
        }
        // These three arrive by different routes (the callback, the classroom push, the live
        // state), so all must hold at once.
        await(() -> events.contains("in rtc") && lianmai("viewer1") == 1
                && LiveStateManager.getInstance().getRtcStatus() == 3);

        live.hangup(new BaseCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                events.add("hung up");
            }

            @Override
            public void onError(String error) {
                events.add("hangup failed " + error);
            }
        });
        // The hangup counts as done only when the classroom server also reports the seat's mic
        // status back at 0.
        await(() -> events.contains("hung up") && lianmai("viewer1") == 0);
        // Leaving the room starts the 11 s window in which a following test's call is refused with
        // -9.
        live.stop();
    }
}
