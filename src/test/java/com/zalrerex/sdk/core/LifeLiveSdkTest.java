/*
 * Enters a live room through LifeLiveSdk with token tk-live-1001 against the StandInServer and
 * checks what the room answers: its like total and goods on entry, sendLike, paged invitation
 * lists and reports. Listeners go into ListenerManager before the SDK is built. Each request gets
 * a Callback, and the test runs the main looper until that callback answers.
 */
package com.zalrerex.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.FrameLayout;

import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.module.InvitationItem;
import com.zalrerex.sdk.presenter.live.GoodsPutPresenterImpl;
import com.zalrerex.sdk.presenter.live.LikePresenterImpl;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class LifeLiveSdkTest {
    private final List<Integer> likeTotals = new ArrayList<>();
    private final List<List<LifeConfig.GoodsBean>> goods = new ArrayList<>();
    private LifeLiveSdk sdk;

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Before
    public void enter() {
        // Registered before the SDK is created and resumed, so the like total and goods that come
        // with the room land in these lists.
        ListenerManager.getInstance().setListener(LikePresenterImpl.KEY, (LikePresenterImpl.OnLikeTotalListener) likeTotals::add);
        ListenerManager.getInstance().setListener(GoodsPutPresenterImpl.KEY, (GoodsPutPresenterImpl.OnGoodsPutListener) goods::add);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new LifeLiveSdk(new FrameLayout(activity), new FrameLayout(activity), "tk-live-1001");
        sdk.onResume();
        // the room's like total and goods come with the room
        await(() -> !likeTotals.isEmpty());
        assertEquals("Math workbook", goods.get(0).get(0).name);
    }

    @After
    public void release() {
        // enter builds a new SDK for every test, so each one is released here.
        sdk.release();
    }

    @Test
    public void likesInvitationPagesAndAReportAreAnswered() {
        // the room's total (120 in its data, plus likes of earlier tests), then three more
        assertTrue(likeTotals.get(0) >= 120);
        // sendLike answers the new total: if the room first reported 120, three likes must answer
        // 123; the answer is cast to Integer and unboxed to compare as a number.
        assertEquals(likeTotals.get(0) + 3, (int) (Integer) answer(cb -> sdk.sendLike(3, cb)));

        sdk.setInvitationListPageSize(2);
        // With invitations 1002, 1003 and 1004 at two a page, pages 1, 2 and 3 hold [1002, 1003],
        // [1004] and [].
        assertEquals("[1002, 1003]", xids(answer(sdk::getFirstPageInvitationList)));
        assertEquals("[1004]", xids(answer(sdk::getNextPageInvitationList)));
        assertEquals("[]", xids(answer(sdk::getNextPageInvitationList)));
        // the empty page 3 is asked for again: with one item a page, it holds the third
        sdk.setInvitationListPageSize(1);
        assertEquals("[1004]", xids(answer(sdk::getNextPageInvitationList)));

        // An accepted report answers a null result.
        assertEquals(null, answer(cb -> sdk.report("the sound is off", cb)));
    }

    @Test
    public void aRefusedReportReachesTheCallerAsFailed() {
        // A blank report is refused, and answer turns the failure message into "failed: empty
        // report".
        assertEquals("failed: empty report", answer(cb -> sdk.report(" ", cb)));
    }

    /**
     * Gives the xids in order as a list string, e.g. "[1002, 1003]"; every item must be an
     * InvitationItem.
     */
    private static String xids(Object items) {
        List<String> xids = new ArrayList<>();
        for (Object item : (List<?>) items) {
            xids.add(((InvitationItem) item).xid);
        }
        return xids.toString();
    }

    /** What the request answers: its result, or "failed: " and the message. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static Object answer(Consumer<Callback> request) {
        final Object[] answer = new Object[1];
        final boolean[] done = new boolean[1];
        // One callback records either outcome and sets done in both.
        request.accept(new Callback<Object>() {
            @Override
            public void success(Object result) {
                answer[0] = result;
                done[0] = true;
            }

            @Override
            public void failed(String failed) {
                answer[0] = "failed: " + failed;
                done[0] = true;
            }
        });
        await(() -> done[0]);
        return answer[0];
    }

    /** Runs the main looper until the condition holds. */
    private static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(30);
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Idles the main looper 10 ms and sleeps 5 ms each round, for at most 30 seconds.
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                // await declares no checked exception, so an interrupt becomes an assertion
                // failure.
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }
}
