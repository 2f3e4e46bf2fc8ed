/*
 * Runs GiftManagerImpl end to end against StandInServer for room1. init must deliver the gift list
 * and then connect. A sent gift must both succeed and come back through onGift. The history must
 * end with that gift. waitFor polls for up to 15 s, idling the Robolectric main looper between
 * checks so posted callbacks run, which is why plain ArrayLists are enough.
 */
package com.bokecc.gift.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.gift.GiftListener;
import com.bokecc.gift.HistoryCallBack;
import com.bokecc.gift.SendGiftCallBack;
import com.bokecc.gift.pojo.Gift;
import com.bokecc.gift.pojo.GiftInfo;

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
public class GiftManagerImplTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aGiftSentReachesTheRoomAndItsHistory() throws Exception {
        // ApplicationData is set up with the application context before the manager is created.
        ApplicationData.getInstance().init(ApplicationProvider.getApplicationContext(), false);
        List<GiftInfo> gifts = new ArrayList<>();
        List<Gift> received = new ArrayList<>();
        List<String> events = new ArrayList<>();
        GiftManagerImpl manager = new GiftManagerImpl();
        manager.init(new GiftListener() {
            public void onInitSuccess(List<GiftInfo> list) { gifts.addAll(list); events.add("init"); }
            public void onInitFailure() { events.add("init failed"); }
            public void onConnect() { events.add("connect"); }
            public void onConnectFailure() { events.add("connect failed"); }
            public void onGift(Gift gift) { received.add(gift); }
        }, "u1", "room1", "it-room1-u1", 1);
        // Only "connect" is awaited. The list filled by onInitSuccess is then expected to hold
        // three gifts.
        waitFor(() -> events.contains("connect"));
        assertEquals(3, gifts.size());

        List<String> sent = new ArrayList<>();
        // Sends two of the second gift. The echo must show "Alice" sending "Star" with a count of
        // 2.
        manager.sendGift(gifts.get(1).getId(), 2, new SendGiftCallBack() {
            public void onSuccess() { sent.add("ok"); }
            public void onFailure() { sent.add("failed"); }
        });
        // Waits for both the send callback and the room's echo through onGift, in whichever order
        // they come.
        waitFor(() -> !sent.isEmpty() && !received.isEmpty());
        assertEquals("[ok]", sent.toString());
        assertEquals("Alice Star 2", received.get(0).getFromUserName() + " " + received.get(0).getGiftName() + " " + received.get(0).getGiftNum());

        List<Gift> history = new ArrayList<>();
        manager.getGiftHistory(new HistoryCallBack() {
            public void onSuccess(List<Gift> list) { history.addAll(list); events.add("history"); }
            public void onFailure() { events.add("history failed"); }
        });
        waitFor(() -> events.contains("history"));
        // Only the last history entry is checked, so the gift just sent must be the newest in the
        // returned list.
        assertEquals("Star", history.get(history.size() - 1).getGiftName());
        manager.release();
    }
}
