/*
 * Logs into rooms through the DWLive singleton and checks what the SDK reports: a login, a refused
 * viewer token, socket events after start, a punch and its commit, and the line lists after mode
 * and line changes. DWLiveEngine is initialized before each test and DWLive is stopped after it,
 * so the shared singleton leaves one room before the next test logs in. Callbacks append readable
 * lines to CopyOnWriteArrayLists, which allow appends from other threads while the test iterates
 * them. await runs the main looper until a condition holds.
 */
package com.bokecc.sdk.mobile.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.test.core.app.ApplicationProvider;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.PunchCommitRespone;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

/**
 * DWLive's login (POST /live/user/login, then /live/data and /live/interaction/mv), its room socket and a live room's
 * punch, against the live stand-in (stubs/server/LiveArea, rooms in stubs/server/data/live/rooms).
 */
@RunWith(RobolectricTestRunner.class)
public class DWLiveTest {
    /**
     * JUnit creates a new instance per test, so this list starts empty in every test.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        // Stops the server only after the whole class, since every test logs in again.
        StandInServer.stop();
    }

    @Before
    public void initEngine() {
        // Called before every test because Robolectric gives each test a fresh Application.
        DWLiveEngine.init((Application) ApplicationProvider.getApplicationContext(), true, false);
    }

    @After
    public void leaveRoom() {
        // Runs even after a failed test, so a login or socket left open does not leak into the
        // next test.
        DWLive.getInstance().stop();
    }

    private static LoginInfo loginInfo(String roomId, String viewerName, String viewerToken) {
        LoginInfo info = new LoginInfo();
        info.setUserId("A1");
        info.setRoomId(roomId);
        info.setViewerName(viewerName);
        // Null for the open rooms; LIVE2 receives "1234", which it refuses.
        info.setViewerToken(viewerToken);
        return info;
    }

    /**
     * Turns each login callback into one line, for example "login Tom in <room name> chat=true
     * doc=false key=true". key is true when the viewer got a non-null key.
     */
    private DWLiveLoginListener recorder() {
        return new DWLiveLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo, Viewer viewer, RoomInfo roomInfo, PublishInfo publishInfo) {
                events.add("login " + viewer.getName() + " in " + roomInfo.getName() + " chat=" + templateInfo.hasChat()
                        + " doc=" + templateInfo.hasDoc() + " key=" + (viewer.getKey() != null));
            }

            @Override
            public void onLoginFailed(int errorCode, String errorMsg) {
                events.add("failed " + errorCode + " " + errorMsg);
            }

            @Override
            public void onException(DWLiveException exception) {
                events.add("exception " + exception.getErrorCode());
            }
        };
    }

    /** Runs the main looper (where the SDK answers) until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        // Unlike waitFor in the other suites, this loop does not assert. After the loop, each
        // caller asserts on the lists, so a timeout shows up as that failing assertion, with the
        // recorded events in its message where the caller passes them.
        long deadline = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        // One more idle delivers callbacks posted after the condition first held, such as a second
        // callback queued right after the first.
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void loginReachesTheRoom() throws Exception {
        DWLive.getInstance().startLogin(loginInfo("LIVE1", "Tom", null), recorder());
        await(() -> !events.isEmpty());

        // Exactly one event: onLogin fired and neither failure callback did.
        assertEquals(List.of("login Tom in 第二课：小数的加减 chat=true doc=false key=true"), events);
        assertEquals("Tom", DWLive.getInstance().getViewer().getName());
        assertEquals("本节课后有随堂练习", DWLive.getInstance().getAnnouncement());
        assertFalse(DWLive.getInstance().isMultiMediaCall());
    }

    @Test
    public void aWrongViewerTokenIsRefused() throws Exception {
        DWLive.getInstance().startLogin(loginInfo("LIVE2", "Tom", "1234"), recorder());
        // A refusal produces two callbacks, so the test waits for both before checking their
        // order.
        await(() -> events.size() >= 2);

        // the exception comes first, then the server's code and message
        assertEquals(List.of("exception LOGIN_FAILED", "failed 401 viewer token is wrong"), events);
    }

    @Test
    public void theRoomSocketHandsItsEventsToTheListener() throws Exception {
        DWLive.getInstance().startLogin(loginInfo("LIVE1", "Ann", null), recorder());
        await(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("login Ann"));

        final List<String> room = new CopyOnWriteArrayList<>();
        // The play listener is set before start so the room's first pushes already reach it.
        DWLive.getInstance().setDWLivePlayParams(new DWLiveListener() {
            @Override
            public void onUserCountMessage(int count) {
                room.add("count " + count);
            }

            @Override
            public void onLiveStatus(DWLive.PlayStatus playStatus) {
                room.add("status " + playStatus);
            }

            @Override
            public void onPublicChatMessage(com.bokecc.sdk.mobile.live.pojo.ChatMessage msg) {
                room.add("chat " + msg.getUserName() + ": " + msg.getMessage());
            }
        }, ApplicationProvider.getApplicationContext());
        DWLive.getInstance().start(ApplicationProvider.getApplicationContext());

        // the room is not live yet; joining its channel makes the server push the room's viewer count
        await(() -> room.contains("count 1"));
        assertTrue(room.toString(), room.contains("status " + DWLive.PlayStatus.PREPARING));
        assertTrue(room.toString(), room.contains("count 1"));

        // a public chat message goes out on the socket and comes back from the room
        DWLive.getInstance().sendPublicChatMsg("大家好");
        await(() -> room.contains("chat Ann: 大家好"));
        assertTrue(room.toString(), room.contains("chat Ann: 大家好"));
        assertNotNull(DWLive.getInstance().getRoomInfo());
    }

    @Test
    public void thePunchUnderWayComesAtTheLiveStartAndIsCommittedOnce() throws Exception {
        DWLive.getInstance().startLogin(loginInfo("room1", "Kim", null), recorder());
        await(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("login Kim"));

        final List<String> punch = new CopyOnWriteArrayList<>();
        DWLive.getInstance().setPunchCallback(new BaseCallback<PunchAction>() {
            @Override
            public void onSuccess(PunchAction action) {
                // Only whether remainDuration is positive is recorded, because the exact remainder
                // depends on when the request is answered.
                punch.add(action.getType() + " " + action.getId() + " " + action.getTips() + " " + (action.getRemainDuration() > 0));
            }

            @Override
            public void onError(String error) {
                punch.add("error " + error);
            }
        });
        DWLive.getInstance().setDWLivePlayParams(new DWLiveListener() { }, ApplicationProvider.getApplicationContext());
        // room1 is live: the live start asks for the punch under way
        DWLive.getInstance().start(ApplicationProvider.getApplicationContext());
        await(() -> !punch.isEmpty());
        assertEquals(List.of("START_PUNCH punch-room1 上课签到 true"), punch);

        BaseCallback<PunchCommitRespone> commit = new BaseCallback<PunchCommitRespone>() {
            @Override
            public void onSuccess(PunchCommitRespone response) {
                punch.add("committed " + response.isSuccess() + " repeat=" + response.isRepeat());
            }

            @Override
            public void onError(String error) {
                punch.add("refused " + error);
            }
        };
        DWLive.getInstance().commitPunch("punch-room1", commit);
        // The first answer must arrive before the second commit is sent, so the two replies cannot
        // swap places in the list.
        await(() -> punch.size() >= 2);
        DWLive.getInstance().commitPunch("punch-room1", commit);
        await(() -> punch.size() >= 3);
        assertEquals("committed true repeat=false", punch.get(1));
        // The same id committed twice: the first commit succeeds without repeat, and the second is
        // refused with a 409 in its text.
        assertEquals("refused punch punch-room1 is already committed(409)", punch.get(2));
    }

    /**
     * room1 plays one quality on two lines and has one audio line: each change of mode or line reports the lines of
     * the mode now playing.
     */
    @Test
    public void changingModeOrLineReportsTheLinesOfTheModeNowPlaying() throws Exception {
        DWLive.getInstance().startLogin(loginInfo("room1", "Lee", null), recorder());
        await(() -> !events.isEmpty());
        assertTrue(events.toString(), events.get(0).startsWith("login Lee"));

        final List<String> lines = new CopyOnWriteArrayList<>();
        DWLive.getInstance().setDWLivePlayParams(new DWLiveListener() {
            @Override
            public void onHDReceivedVideoAudioLines(List<LiveLineInfo> lineList, int currentLine) {
                StringBuilder text = new StringBuilder();
                for (LiveLineInfo line : lineList) {
                    text.append(line.getDesc()).append(' ');
                }
                // Each report becomes the line descriptions, space separated, then @ and the
                // current line index; two lines with the first one playing end in "@0".
                lines.add(text + "@" + currentLine);
            }
        }, ApplicationProvider.getApplicationContext());
        DWLive.getInstance().start(ApplicationProvider.getApplicationContext());
        await(() -> !lines.isEmpty());
        assertEquals("线路1 线路2 @0", lines.get(0));

        final List<Integer> results = new CopyOnWriteArrayList<>();
        // results::add stores each change's int result code; all three codes are expected to be 0.
        DWLive.getInstance().changePlayMode(DWLive.LivePlayMode.PLAY_MODE_TYEP_AUDIO, results::add);
        await(() -> results.size() >= 1);
        // Every change appends a new report, so only the latest entry reflects the mode now
        // playing.
        assertEquals("音频线路1 @0", lines.get(lines.size() - 1));

        Thread.sleep(3100); // a source changes at most once in 3 s
        DWLive.getInstance().changePlayMode(DWLive.LivePlayMode.PLAY_MODE_TYEP_VIDEO, results::add);
        await(() -> results.size() >= 2);
        assertEquals("线路1 线路2 @0", lines.get(lines.size() - 1));

        // Waits again for the same 3 s spacing before switching lines.
        Thread.sleep(3100);
        // Index 1 selects the second video line, so the report keeps both lines and ends with @1.
        DWLive.getInstance().changeLine(1, results::add);
        await(() -> results.size() >= 3);
        assertEquals(List.of(0, 0, 0), results);
        assertEquals("线路1 线路2 @1", lines.get(lines.size() - 1));
    }
}
