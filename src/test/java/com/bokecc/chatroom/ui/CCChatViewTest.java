/*
 * Robolectric tests for the chat room UI. CCChatView, wired to an in-memory Room chat client,
 * shows history, sent, received, image and empty messages; MoreItemAdapter keeps a single copy of
 * a list set twice; and IoThreadPoolManager skips a task removed while it is still queued. Room
 * sends each chat_message the view sends back as a message from u1 Alice, and lets the test
 * deliver others by calling the listener directly. The server is started once for the class, and
 * waitFor pumps the main looper until a condition holds or 15 seconds pass.
 */
package com.bokecc.chatroom.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bokecc.chatroom.R;
import com.bokecc.chatroom.pojo.bean.CCInteractionViewBean;
import com.bokecc.chatroom.pojo.bean.ChatConfig;
import com.bokecc.chatroom.pojo.bean.RoleConstrant;
import com.bokecc.chatroom.ui.chat.adapter.MoreItemAdapter;
import com.bokecc.chatroom.ui.chat.render.IoThreadPoolManager;
import com.bokecc.common.application.ApplicationData;
import com.bokecc.sdk.mobile.live.chatclient.ChatListener;
import com.bokecc.sdk.mobile.live.chatclient.IChatClient;
import com.bokecc.sdk.mobile.live.doc.DocBusinessInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.BooleanSupplier;

import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import server.StandInServer;

@RunWith(RobolectricTestRunner.class)
public class CCChatViewTest {

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    /**
     * The condition is checked again after the loop, so one that turns true on the last pass still
     * passes the assertion.
     */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 15000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The live room's chat channel as the room sees it: a public message comes back to every viewer, the sender too. */
    static class Room implements IChatClient {
        /**
         * deliver calls this listener, so the view must have set it before any message is
         * delivered.
         */
        ChatListener listener;

        @Override
        public void setChatListener(ChatListener listener) {
            this.listener = listener;
        }

        @Override
        public void sendMessageByChatRoom(String event, Object... args) {
            // Only chat_message is sent back, as from u1 Alice with a fresh chatId from nanoTime
            // so that two sends don't share an id; other events are dropped.
            if ("chat_message".equals(event)) {
                deliver("u1", "Alice", String.valueOf(args[0]), "c" + System.nanoTime());
            }
        }

        void deliver(String userId, String name, String text, String chatId) {
            try {
                // Sent as JSON text carrying the user id and name, the text, a time, the chatId, a
                // role and a status.
                JSONObject message = new JSONObject().put("userid", userId).put("username", name).put("msg", text)
                        .put("time", "12:00:00").put("chatId", chatId).put("userrole", "student").put("status", "0");
                listener.onMessage("chat_message", message.toString());
            } catch (Exception e) {
                // Wrapped so that deliver needs no throws clause and can be called from
                // sendMessageByChatRoom and from the test.
                throw new IllegalStateException(e);
            }
        }

        @Override
        public DocBusinessInfo getDocUrlInfo() {
            return null;
        }
    }

    /**
     * Collects the text of every TextView under the view, depth first, so a row's text can be
     * searched whatever its layout; EditText counts, since it extends TextView.
     */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    @Test
    public void aSentAndAReceivedMessageShowInTheChat() throws Exception {
        // the live screens are AppCompat activities (the more-function buttons are material buttons)
        org.robolectric.android.controller.ActivityController<androidx.appcompat.app.AppCompatActivity> controller =
                Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity.class);
        // The theme is set before setup creates the views.
        controller.get().setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        Activity activity = controller.setup().get();
        ApplicationData.getInstance().init(activity, false);
        CCChatView chatView = new CCChatView(activity);
        activity.setContentView(chatView);
        Room room = new Room();
        // u1 Alice matches the id and name Room sends back under, so a sent message returns as the
        // viewer's own.
        chatView.initialize(new ChatConfig().setUserId("u1").setRoomId("room1").setAccountId("acc1").setBusinessLine("live")
                .setSessionId("s1").setNickName("Alice").setRole(RoleConstrant.student).setChatClient(room));
        RecyclerView list = chatView.findViewById(R.id.cc_chat_chat_container);
        // the room's history arrives first
        waitFor(() -> texts(list).toString().contains("Welcome to the class"));
        waitFor(() -> texts(list).toString().contains("Welcome to the class"));

        EditText input = chatView.findViewById(R.id.cc_chat_id_push_chat_input);
        input.setText("hello everyone");
        // The send reaches Room.sendMessageByChatRoom, which delivers the text straight back.
        chatView.findViewById(R.id.cc_chat_id_push_chat_send).performClick();
        room.deliver("u2", "Bob", "hi Alice", "c-bob");
        waitFor(() -> texts(list).toString().contains("hello everyone") && texts(list).toString().contains("hi Alice"));

        // a chat image opens the full-screen image screen (declared in the manifest: unresolved starts fail here)
        shadowOf(activity.getApplication()).checkActivities(true);
        // Text wrapped as [img_URL] arrives as an image message.
        room.deliver("u2", "Bob", "[img_https://image.example/board.png]", "c-img");
        // The image message is the fourth row, at index 3; its image must be shown before it is
        // clicked.
        waitFor(() -> list.getChildCount() == 4 && list.getChildAt(3).findViewById(R.id.cc_chat_pc_chat_img).isShown());
        list.getChildAt(3).findViewById(R.id.cc_chat_pc_chat_img).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ImageDetailsActivity.class.getName(), intent.getComponent().getClassName());
        Activity details = Robolectric.buildActivity(ImageDetailsActivity.class, intent).setup().get();
        // The message holds one image, so the pager has one page.
        assertEquals(1, ((ViewPager) details.findViewById(R.id.cc_chat_vp_image_details)).getAdapter().getCount());

        // a message with no text shows as its sender's line alone
        room.deliver("u2", "Bob", "", "c-empty");
        // Fifth row, at index 4; its line ends with the sender's name and the full-width colon.
        waitFor(() -> list.getChildCount() == 5);
        assertTrue(((TextView) list.getChildAt(4).findViewById(R.id.cc_chat_pc_chat_single_msg)).getText().toString().endsWith("Bob："));
    }

    @Test
    public void theMoreGridKeepsItsItemsWhenItsListIsSetAgain() {
        MoreItemAdapter adapter = new MoreItemAdapter(RuntimeEnvironment.getApplication());
        List<CCInteractionViewBean> items = new ArrayList<>();
        items.add(new CCInteractionViewBean("公告", R.drawable.cc_chat_more_noice, R.drawable.cc_chat_more_noice, false));
        // Setting the same list twice must not double it: one item in, one item out.
        adapter.setItems(items);
        adapter.setItems(items);
        assertEquals(1, adapter.getItemCount());
    }

    @Test
    public void aRemovedIoTaskDoesNotRun() throws Exception {
        IoThreadPoolManager pool = IoThreadPoolManager.getInstance();
        // min(cores + 1, 5) blocking tasks, e.g. 3 on 2 cores and 5 on 8 cores.
        int threads = Math.min(Runtime.getRuntime().availableProcessors() + 1, 5);
        CountDownLatch gate = new CountDownLatch(1);
        CountDownLatch all = new CountDownLatch(threads);
        AtomicBoolean ran = new AtomicBoolean();
        Runnable task = () -> ran.set(true);
        // every pool thread waits at the gate, so the task is queued and can be removed
        for (int i = 0; i < threads; i++) {
            pool.execute(() -> await(gate));
        }
        pool.execute(task);
        pool.removeTask(task);
        // these run only once every thread is free, so a task left in the queue has run by then
        for (int i = 0; i < threads; i++) {
            // Each task counts down and then waits until all have, so they finish only when all of
            // them run at once on the pool's threads.
            pool.execute(() -> { all.countDown(); await(all); });
        }
        // Releasing the gate frees the threads, and the queued tasks then run.
        gate.countDown();
        assertTrue(all.await(5, TimeUnit.SECONDS));
        pool.shutdown();
        // The latch has already been passed, so a task left in the queue would have run; ran stays
        // false only if removeTask took it out.
        assertFalse(ran.get());
    }

    /**
     * Swallows interruption so the wait fits a Runnable lambda.
     */
    private static void await(CountDownLatch latch) {
        try {
            latch.await();
        } catch (InterruptedException ignored) {
        }
    }
}
