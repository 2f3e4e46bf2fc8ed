/*
 * Exercises VoteMainLayout under Robolectric against the room data served by StandInServer. In the
 * first test, user u2 opens ongoing vote v1, picks the second option and submits. The test then
 * waits for the reloaded detail to show that vote and closes the detail. In the second test, two
 * layouts for user u1 share one activity and the first one votes. The second one's submit is then
 * expected to fail, bring its button back and raise a failure toast. Each test releases its
 * layouts at the end, and waitFor polls the main looper with real sleeps so network replies get
 * processed.
 */
package com.bokecc.vote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.vote.R;

import java.util.function.BooleanSupplier;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class VoteMainLayoutTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * Waits up to 15 s, running main-looper tasks and sleeping 20 ms per round, then asserts the
     * condition one final time.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void aVoteCastShowsInTheDetail() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // ApplicationData gets the activity before any vote layout is built.
        ApplicationData.getInstance().init(activity, false);
        VoteMainLayout layout = new VoteMainLayout(activity);
        activity.setContentView(layout);
        // Marking v1 as ongoing makes initialize load the vote's detail as well as the list, so
        // both lists are awaited below.
        layout.initialize(new VoteBaseLayout.VoteConfig().setUserId("u2").setRoomId("room1")
                .setInteractToken("it-room1-u2").setOngoing(true).setOngoingId("v1"));

        RecyclerView list = layout.findViewById(R.id.rv_vote_list);
        RecyclerView options = layout.findViewById(R.id.rv_vote_detail);
        View detail = layout.findViewById(R.id.rl_vote_detail);
        View submit = layout.findViewById(R.id.btn_vote_detail_submit);
        // the ongoing vote opens at once, beside the room's list of votes
        waitFor(() -> list.getChildCount() == 2 && options.getChildCount() == 2);
        assertEquals(View.VISIBLE, detail.getVisibility());
        assertEquals("Which topic next?", ((TextView) layout.findViewById(R.id.tv_vote_detail_title)).getText().toString());

        // Selecting is done by clicking the option row's frame_layout, here on option index 1.
        options.getChildAt(1).findViewById(R.id.frame_layout).performClick();
        submit.performClick();
        // The button is hidden as soon as it is clicked, before the server answers.
        assertEquals(View.GONE, submit.getVisibility());
        // after the cast the detail is loaded again: the chosen option holds the vote
        waitFor(() -> ((TextView) options.getChildAt(1).findViewById(R.id.tv_text_vote_count)).getText().toString().startsWith("1"));
        assertEquals("0票(0%)", ((TextView) options.getChildAt(0).findViewById(R.id.tv_text_vote_count)).getText().toString());
        // After a successful vote the button stays hidden.
        assertEquals(View.GONE, submit.getVisibility());
        layout.findViewById(R.id.iv_vote_detail_close).performClick();
        assertEquals(View.GONE, detail.getVisibility());
        // Releasing the layout at the end of the test.
        layout.release();
    }

    @Test
    public void aFailedVoteCanBeSubmittedAgain() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ApplicationData.getInstance().init(activity, false);
        // the same viewer has the vote open on two screens and casts it on the first
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        // Both layouts use the same activity and the same user, so the server sees one voter from
        // two screens.
        VoteMainLayout first = new VoteMainLayout(activity);
        VoteMainLayout second = new VoteMainLayout(activity);
        activity.setContentView(root);
        for (VoteMainLayout layout : new VoteMainLayout[]{first, second}) {
            // Each layout gets a 600 px height so its RecyclerViews can lay out rows before it is
            // initialised.
            root.addView(layout, new LinearLayout.LayoutParams(-1, 600));
            layout.initialize(new VoteBaseLayout.VoteConfig().setUserId("u1").setRoomId("room1")
                    .setInteractToken("it-room1-u1").setOngoing(true).setOngoingId("v1"));
        }
        RecyclerView firstOptions = first.findViewById(R.id.rv_vote_detail);
        RecyclerView options = second.findViewById(R.id.rv_vote_detail);
        View submit = second.findViewById(R.id.btn_vote_detail_submit);
        // Both details must be loaded before the first vote, or the second screen would load after
        // the vote was already counted.
        waitFor(() -> firstOptions.getChildCount() == 2 && options.getChildCount() == 2);
        firstOptions.getChildAt(0).findViewById(R.id.frame_layout).performClick();
        first.findViewById(R.id.btn_vote_detail_submit).performClick();
        // Waits for the toast raised by the first layout's successful submit.
        waitFor(() -> "投票成功".equals(ShadowToast.getTextOfLatestToast()));

        // the second screen's submit is refused: its button comes back and the user is told
        options.getChildAt(1).findViewById(R.id.frame_layout).performClick();
        // The second screen's submit comes after the first one's vote was accepted.
        submit.performClick();
        // Hidden at once on click, just as for a successful vote.
        assertEquals(View.GONE, submit.getVisibility());
        // Becoming visible again is how the layout lets the user retry after a refused submit.
        waitFor(() -> submit.getVisibility() == View.VISIBLE);
        assertEquals("投票失败", ShadowToast.getTextOfLatestToast());
        // Both layouts are released, since each one was initialised.
        first.release();
        second.release();
    }
}
