/*
 * Runs CCRobust.loadPatch for one SDK against the server that StandInServer starts for the class.
 * It expects the callback to hear exactly two successful list fetches, one from the network and
 * one local, each with no patches, and nothing else. First it waits for every PatchExecutor thread
 * to end. Then it counts the two onPatchListFetched calls with a latch. The callbacks write to
 * events while the test thread reads it, hence a CopyOnWriteArrayList.
 */
package com.bokecc.ccrobust;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import androidx.test.core.app.ApplicationProvider;

import com.bokecc.robust.Patch;
import com.bokecc.robust.PatchExecutor;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CCRobustTest {

    /**
     * The server starts once for all tests in the class and stops after the last one.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    /** The patch server lists no patch for the SDK, so both fetches end empty and nothing is applied. */
    @Test
    public void loadPatchFetchesEmptyListsAndAppliesNothing() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        CountDownLatch fetched = new CountDownLatch(2);
        List<String> events = new CopyOnWriteArrayList<>();
        // loadPatch skips an SDK whose patches are still being fetched, e.g. by the modules an earlier test started.
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        // Checks every live thread each round, polling every 50 ms and failing once the 30-second
        // deadline passes.
        while (Thread.getAllStackTraces().keySet().stream().anyMatch(t -> t instanceof PatchExecutor)) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            Thread.sleep(50);
        }
        CCRobust.loadPatch(context, "com.bokecc.chatroom.patch", "com.bokecc.chatroom", "1.2.7", false, true, new CCRobustCallBack() {
            @Override
            public void onPatchListFetched(boolean result, boolean isNet, List<Patch> patches) {
                // Records, for example, "net true 0" for a successful network fetch of an empty
                // list. These strings are what the final assertion matches.
                events.add((isNet ? "net " : "local ") + result + " " + patches.size());
                fetched.countDown();
            }

            @Override
            public void onPatchFetched(boolean result, boolean isNet, Patch patch) {
                events.add("fetched");
            }

            @Override
            public void onPatchApplied(boolean result, Patch patch) {
                events.add("applied");
            }

            @Override
            public void logNotify(String log, String where) {
            }

            @Override
            public void exceptionNotify(Throwable throwable, String where) {
                events.add("exception " + throwable);
            }
        });
        // The latch reaches zero only after both list callbacks have run. The wait is bounded at
        // 10 s.
        assertTrue(fetched.await(10, TimeUnit.SECONDS));
        // The pause gives any late fetched, applied or exception callback time to arrive, so the
        // size check below would count it.
        Thread.sleep(200);
        // Exactly two events means only the two list fetches were recorded.
        assertEquals(2, events.size());
        assertTrue(events.toString(), events.contains("net true 0") && events.contains("local true 0"));
    }
}
