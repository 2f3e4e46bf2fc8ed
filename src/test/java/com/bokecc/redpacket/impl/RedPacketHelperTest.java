/*
 * Runs RedPacketHelper with a fixed room, user and interact token. Anonymous subclasses record
 * callbacks as text events. Three flows are checked: grabbing a packet and showing the rank popup;
 * the countdown followed by the rain on a TextureView driven by a RedPacketRender thread; and a
 * packet that ends during its countdown. Each test calls initialize first and release last.
 * Robolectric's main looper is paused, so idling it for a given time advances the clock behind the
 * countdown and the packet's duration.
 */
package com.bokecc.redpacket.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.redpacket.R;
import com.bokecc.redpacket.pojo.CCRedPacketStyleInfo;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.ui.RedPacketBaseHelper;
import com.bokecc.redpacket.ui.RedPacketHelper;
import com.bokecc.redpacket.ui.view.RedPacketRender;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class RedPacketHelperTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Polls for up to 15 s, draining the main looper and sleeping 20 ms each round, then asserts
     * the condition one last time.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aGrabbedPacketShowsInTheRank() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationData.getInstance().init(activity, false);
        List<String> events = new ArrayList<>();
        RedPacketHelper helper = new RedPacketHelper(activity) {
            @Override
            public void onBusinessInit(CCRedPacketStyleInfo styleInfo) {
                // super runs first, so the helper's own handling stays in place and the event is
                // recorded only after it.
                super.onBusinessInit(styleInfo);
                events.add("init");
            }

            @Override
            public void onRobRedPacket(boolean success, boolean autoClick) {
                super.onRobRedPacket(success, autoClick);
                events.add("rob " + success + " " + autoClick);
            }

            @Override
            public void onShowRankList(RankListBean rankList) {
                events.add("rank " + rankList.getWin() + " " + rankList.getTotalPrice());
                // The event is recorded at once on the calling thread, but super, which builds the
                // popup, is posted to the UI thread.
                activity.runOnUiThread(() -> super.onShowRankList(rankList));
            }
        };
        helper.initialize(new RedPacketBaseHelper.RedPacketConfig().setUserId("u1").setRoomId("room1").setInteractToken("it-room1-u1"));
        waitFor(() -> events.contains("init"));

        helper.robRedPacket("r1");
        // Three events are expected: init plus two rob callbacks from a single robRedPacket call.
        waitFor(() -> events.size() == 3);
        // The first rob reports success=false and autoClick=true; the second reports success=true
        // and autoClick=false.
        assertEquals("[init, rob false true, rob true false]", events.toString());

        helper.getRedRankList("r1");
        // The event and the popup are awaited together because the popup appears only after the
        // posted super call runs on the looper.
        waitFor(() -> events.size() == 4 && org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow() != null);
        // Reads as win=1 and totalPrice=500 in the RankListBean.
        assertEquals("rank 1 500", events.get(3));
        PopupWindow popup = org.robolectric.Shadows.shadowOf(activity.getApplication()).getLatestPopupWindow();
        // Rows are added only after the popup's RecyclerView lays out, so the test waits for
        // exactly one row before reading it.
        waitFor(() -> ((androidx.recyclerview.widget.RecyclerView) popup.getContentView().findViewById(R.id.rank_list)).getChildCount() == 1);
        TextView name = popup.getContentView().findViewById(R.id.tv_rank_name);
        assertEquals("Alice(我)", name.getText().toString());
        helper.release();
    }

    @Test(timeout = 60000)
    public void aPacketUnderWayRainsOnTheScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationData.getInstance().init(activity, false);
        ViewGroup screen = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        List<String> events = new ArrayList<>();
        RedPacketHelper helper = new RedPacketHelper(activity) {
            @Override
            public void onShowRankList(RankListBean rankList) {
                events.add("rank");
            }
        };
        helper.initialize(new RedPacketBaseHelper.RedPacketConfig().setUserId("u1").setRoomId("room1").setInteractToken("it-room1-u1"));
        // The countdown view appears once init completes, showing its first value.
        waitFor(() -> screen.findViewById(R.id.red_packet_start_time) != null);
        assertEquals("3", ((TextView) screen.findViewById(R.id.red_packet_start_time)).getText().toString());

        // Snapshots the live threads so the renderer can be picked out later as a thread started
        // after this point.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        for (int i = 0; i < 3; i++) {
            // Three one-second idles run the 3-2-1 countdown. After it, a TextureView is the last
            // child of the decor view.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        assertTrue(screen.getChildAt(screen.getChildCount() - 1) instanceof TextureView);
        // the rain's renderer runs, waiting for a surface
        Thread rain = Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof RedPacketRender && !before.contains(t)).findFirst().get();
        // WAITING means the renderer thread is blocked, not finished.
        waitFor(() -> rain.getState() == Thread.State.WAITING);

        // the packet's redDuration is 10 s
        ShadowLooper.idleMainLooper(7, TimeUnit.SECONDS);
        // The rain is over only when the rank callback has fired and the renderer thread has
        // exited.
        waitFor(() -> events.contains("rank") && !rain.isAlive());
        assertTrue(!(screen.getChildAt(screen.getChildCount() - 1) instanceof TextureView));
        helper.release();
    }

    /** A packet that ends during its 3-2-1 countdown takes the countdown off the screen, and no rain follows. */
    @Test(timeout = 60000)
    public void aPacketEndedInItsCountdownLeavesTheScreen() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationData.getInstance().init(activity, false);
        ViewGroup screen = (ViewGroup) activity.getWindow().getDecorView().getRootView();
        RedPacketHelper helper = new RedPacketHelper(activity);
        helper.initialize(new RedPacketBaseHelper.RedPacketConfig().setUserId("u1").setRoomId("room1").setInteractToken("it-room1-u1"));
        waitFor(() -> screen.findViewById(R.id.red_packet_start_time) != null);

        // Ends the packet while its countdown is still on screen.
        helper.onEndRedPacket();
        // 4 s is longer than the 3 s countdown, so rain would already have started if the end had
        // not stopped it.
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(screen.findViewById(R.id.red_packet_start_time) == null);
        assertTrue(!(screen.getChildAt(screen.getChildCount() - 1) instanceof TextureView));
        helper.release();
    }
}
