/*
 * Builds the invitation card views on a plain Robolectric activity against the server from
 * StandInServer. The first test stacks the card above the rank list and initialises the card, then
 * waits for onInitSuccess. It then asks the card for the rank and hands the result to the rank
 * list on the main thread, checking the row order and selection. The second test initialises a
 * card, makes its manager report a connect failure, initialises it again and waits for a second
 * success. waitFor keeps the main looper running with short real sleeps so network callbacks can
 * land.
 */
package com.bokecc.invitationcard.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.invitationcard.IBaseCallBack;
import com.bokecc.invitationcard.R;
import com.bokecc.invitationcard.impl.InvitationCardManagerImpl;
import com.bokecc.invitationcard.pojo.InvitationCardRankBean;

import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class InvitationCardRankListTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * The loop stops when the condition holds or after 15 s; the final assert checks the condition
     * once more, so a result that arrives on the last round still passes.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            // Each round runs the pending main-looper tasks and then sleeps 20 ms of real time,
            // giving network threads time to post their results.
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void theRankShowsMostInvitationsFirst() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The shared ApplicationData is given the activity before any card view is constructed.
        ApplicationData.getInstance().init(activity, false);
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        InvitationCardMainLayout card = new InvitationCardMainLayout(activity);
        InvitationCardRankList rank = new InvitationCardRankList(activity);
        // -1 is MATCH_PARENT; the fixed 600 px height gives the RecyclerView room to lay out rows,
        // and getChildCount only counts rows that are laid out.
        root.addView(card, new LinearLayout.LayoutParams(-1, 600));
        root.addView(rank, new LinearLayout.LayoutParams(-1, 600));
        activity.setContentView(root);
        // A one-element array lets the anonymous listener set a flag that the waitFor lambda can
        // read.
        boolean[] ready = {false};
        card.setListener(new InvitationCardMainLayout.IInvitationCardListener() {
            public void onInitSuccess() { ready[0] = true; }
            public void onClose() { }
            public void onCardLongClick(android.view.View view) { }
        });
        // Only this config sets a QR code address, and the card's QR bitmap is checked below.
        card.initialize(new InvitationCardBaseLayout.InvitationCardConfig().setUserId("u1").setRoomId("room1")
                .setInteractToken("it-room1-u1").setCardQrCodeUrl("https://school.example/live/room1"));
        waitFor(() -> ready[0]);
        // the short link was made into the card's QR code
        assertTrue(card.cardConfigBean.getQrBitmap() != null);
        assertTrue(card.getIsShowRankList());

        card.getRankList(new IBaseCallBack<List<InvitationCardRankBean>>() {
            // post queues setData on the main looper, and waitFor then runs it while polling the
            // row count.
            public void onSuccess(List<InvitationCardRankBean> data) { rank.post(() -> rank.setData(data)); }
            public void onFailed(int code, String message) { }
        });
        RecyclerView list = rank.findViewById(R.id.rv_rank_list);
        // Three rows are expected: getChildAt(0) is the top entry and getChildAt(2) the last.
        waitFor(() -> list.getChildCount() == 3);
        assertEquals("Alice", ((TextView) list.getChildAt(0).findViewById(R.id.tv_invitation_rank_name)).getText().toString());
        assertEquals("7", ((TextView) list.getChildAt(0).findViewById(R.id.tv_invitation_rank_count)).getText().toString());
        // The first row is marked selected.
        assertTrue(list.getChildAt(0).isSelected());
        assertEquals("Bob", ((TextView) list.getChildAt(2).findViewById(R.id.tv_invitation_rank_name)).getText().toString());
    }

    @Test
    public void aCardWhoseSocketFailedInitialisesAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationData.getInstance().init(activity, false);
        InvitationCardMainLayout card = new InvitationCardMainLayout(activity);
        activity.setContentView(card);
        // Counting calls, rather than using a flag, makes the second wait prove a new success
        // after the failure.
        int[] inits = {0};
        card.setListener(new InvitationCardMainLayout.IInvitationCardListener() {
            public void onInitSuccess() { inits[0]++; }
            public void onClose() { }
            public void onCardLongClick(android.view.View view) { }
        });
        InvitationCardBaseLayout.InvitationCardConfig config = new InvitationCardBaseLayout.InvitationCardConfig()
                .setUserId("u1").setRoomId("room1").setInteractToken("it-room1-u1");
        card.initialize(config);
        waitFor(() -> inits[0] == 1);
        // the socket reports it could not connect, and the host initialises the card again
        ((InvitationCardManagerImpl) card.invitationCardManager).onConnectFailure();
        // The same config object is reused for the second initialise.
        card.initialize(config);
        waitFor(() -> inits[0] == 2);
    }
}
