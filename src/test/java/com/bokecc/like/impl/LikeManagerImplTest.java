/*
 * Exercises LikeManagerImpl against StandInServer. The first test connects to room1, reads the
 * starting like count from the init event, and sends a like of 3 followed at once by a like of 1.
 * It expects the second like to be refused, the first to succeed, and the room's count to rise by
 * 3. The second test expects an unknown token to fail init. listener() routes every callback into
 * the two per-instance lists.
 */
package com.bokecc.like.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.bokecc.like.LikeInteractSDK;
import com.bokecc.like.LikeListener;
import com.bokecc.like.SendLikeCallBack;
import com.bokecc.like.pojo.Like;
import com.bokecc.like.pojo.LikeConfig;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class LikeManagerImplTest {
    /**
     * JUnit creates a new test instance for each test method, so these lists start empty every
     * time.
     */
    private final List<String> events = new ArrayList<>();
    private final List<Long> likes = new ArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Polls for up to 15 s, idling the main looper so callbacks posted there run between checks.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private LikeListener listener() {
        return new LikeListener() {
            public void onInitSuccess(LikeConfig config) { events.add("init " + config.getCount()); }
            public void onInitFailure() { events.add("init failed"); }
            public void onConnect() { events.add("connect"); }
            public void onConnectFailure() { events.add("connect failed"); }
            public void onLike(Like like) { likes.add(like.getCount()); }
        };
    }

    @Test
    public void aLikeIsCountedAndSyncedToTheRoom() throws Exception {
        // the module starts as its files show: the SDK entry, then the manager with the room's interactive token
        LikeInteractSDK.getInstance().init(ApplicationProvider.getApplicationContext());
        LikeManagerImpl manager = new LikeManagerImpl();
        manager.init(listener(), "u1", "room1", "it-room1-u1");
        waitFor(() -> events.contains("connect"));
        assertTrue(events.toString(), events.get(0).startsWith("init "));
        // "init " is five characters long, so substring(5) is the count: "init 12" gives 12.
        long before = Long.parseLong(events.get(0).substring(5));

        List<String> sent = new ArrayList<>();
        manager.sendLike(3, new SendLikeCallBack() {
            public void onSuccess() { sent.add("ok"); }
            public void onFailure(int count) { sent.add("failed " + count); }
        });
        // a second like within the two seconds is refused without a request
        manager.sendLike(1, new SendLikeCallBack() {
            public void onSuccess() { sent.add("ok"); }
            public void onFailure(int count) { sent.add("failed " + count); }
        });
        waitFor(() -> sent.size() == 2 && !likes.isEmpty());
        // The refused like fails before the first like's reply arrives, so "failed 1" comes first.
        // onFailure carries the refused amount.
        assertEquals("[failed 1, ok]", sent.toString());
        // The latest count broadcast through onLike is compared. For example, starting from 12,
        // the room must report 15.
        assertEquals(Long.valueOf(before + 3), likes.get(likes.size() - 1));
        manager.release();
    }

    @Test
    public void anUnknownTokenFailsInit() throws Exception {
        new LikeManagerImpl().init(listener(), "u1", "room1", "no-such-token");
        waitFor(() -> !events.isEmpty());
        // The check runs as soon as the first event arrives, so it asserts that this event is the
        // init failure.
        assertEquals("[init failed]", events.toString());
    }
}
