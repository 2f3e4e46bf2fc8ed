/*
 * Opens a socket for namespace /room1 through SocketManager.open, with an all-events listener and
 * a chat_message listener, and hands its Manager decoded packets one at a time instead of reading
 * them from a server. Only the /room1 event may reach the shared list, with the all-events entry
 * first; the /other packets must reach neither listener.
 */
package com.bokecc.sdk.mobile.live.socket.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;

import io.socket.client.Manager;
import io.socket.parser.Packet;
import io.socket.parser.Parser;
import io.socket.thread.EventThread;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * A socket opened the way the live session opens its own: the packets the socket library decodes for the room's
 * namespace reach both the listener of the event and the all-events listener.
 */
@RunWith(RobolectricTestRunner.class)
public class SocketManagerTest {
    @After
    public void closeAll() {
        SocketManager.closeAll();
    }

    @Test
    public void aDecodedEventReachesItsListenerAndTheAllEventListener() throws Exception {
        // forceNew gives the socket its own Manager, reconnection false stops retries after the
        // connection to port 9 fails, and only the websocket transport is tried.
        IO.Options options = new IO.Options();
        options.forceNew = true;
        options.reconnection = false;
        options.transports = new String[]{"websocket"};
        // Written on the library's event thread and read on the test thread.
        final List<String> received = new CopyOnWriteArrayList<>();
        // no server listens there: the packets below come in as the library's decoder hands them on
        Socket socket = SocketManager.open("http://" + System.getProperty("standin.address", "127.0.0.1") + ":9/room1",
                options, new Emitter.AllEventListener() {
                    @Override
                    public void call(String event) {
                        received.add("all:" + event);
                    }
                });
        socket.on("chat_message", new Emitter.Listener() {
            @Override
            public void call(Object... args) {
                // The event name is taken off the packet's data, so for ["chat_message","hello"]
                // args[0] is "hello".
                received.add("chat_message:" + args[0]);
            }
        });
        socket.connect();
        final Manager manager = socket.io();
        // Waits at most five seconds for two packet listeners on the Manager; a timeout fails
        // nothing here, only the assertions below.
        long deadline = System.currentTimeMillis() + 5000;
        while (manager.listeners(Manager.EVENT_PACKET).size() < 2 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }

        // The /room1 connect comes before its event; the /other packets go first to show that
        // another namespace reaches neither listener.
        decoded(manager, connect("/other"));
        decoded(manager, event("/other", "chat_message", "other room"));
        decoded(manager, connect("/room1"));
        decoded(manager, event("/room1", "chat_message", "hello"));

        assertTrue(socket.connected());
        // the other namespace's event reaches neither listener
        assertEquals(List.of("all:chat_message", "chat_message:hello"), received);
    }

    private static Packet<JSONArray> event(String nsp, String event, String payload) {
        Packet<JSONArray> packet = new Packet<>(Parser.EVENT, new JSONArray().put(event).put(payload));
        packet.nsp = nsp;
        return packet;
    }

    private static Packet<Object> connect(String nsp) {
        Packet<Object> packet = new Packet<>(Parser.CONNECT);
        packet.nsp = nsp;
        return packet;
    }

    /**
     * Emits on EventThread, where the library handles packets, and waits up to five seconds so
     * that each packet is handled before the next one or the assertions.
     */
    private static void decoded(final Manager manager, final Packet<?> packet) throws InterruptedException {
        final CountDownLatch done = new CountDownLatch(1);
        EventThread.exec(new Runnable() {
            @Override
            public void run() {
                manager.emit(Manager.EVENT_PACKET, packet);
                done.countDown();
            }
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
    }
}
