package com.bokecc.sskt.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.example.ccbarleylibrary.CCBarLeyCallBack;
import com.example.ccbarleylibrary.CCBarLeyManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import server.StandInServer;

/**
 * The classroom client against the stand-in classroom server: a join through the room's config and join answer,
 * its RTC engine and its push socket; then the hand raised and lowered.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class CCAtlasClientTest {
    /** What the mic-status listener heard, one "method:argument" a call. */
    private static final List<String> maiEvents = new CopyOnWriteArrayList<>();

    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Joins room mvroom1 as viewer1 once; later calls find the client joined. */
    static CCAtlasClient joined() throws Exception {
        CCInteractSDK.getInstance().init(ApplicationProvider.getApplicationContext());
        CCAtlasClient client = CCAtlasClient.getInstance();
        if (client.getInteractBean().getUserId() != null) {
            return client;
        }
        client.setOnNotifyMaiStatusLisnter((OnNotifyMaiStatusLisnter) Proxy.newProxyInstance(
                OnNotifyMaiStatusLisnter.class.getClassLoader(), new Class<?>[]{OnNotifyMaiStatusLisnter.class},
                (proxy, method, args) -> {
                    maiEvents.add(method.getName() + ":" + (args == null ? "" : args[0] instanceof ArrayList
                            ? ((ArrayList<?>) args[0]).size() + " users" : args[0]));
                    return null;
                }));
        AtomicReference<Object> result = new AtomicReference<>();
        client.join("mvroom1", "sc-session-viewer1", "acct1", "", new CCAtlasCallBack<CCInteractBean>() {
            @Override
            public void onSuccess(CCInteractBean bean) {
                result.set(bean);
            }

            @Override
            public void onFailure(int errCode, String errMsg) {
                result.set(errCode + " " + errMsg);
            }
        });
        await(() -> result.get() != null);
        assertTrue(String.valueOf(result.get()), result.get() instanceof CCInteractBean);
        return client;
    }

    /** The push socket's room context, sent when the client enters the room, reaches the mic-status listener. */
    @Test
    public void joinConnectsTheRoomSocketWhoseContextReachesTheListener() throws Exception {
        CCAtlasClient client = joined();
        assertEquals("viewer1", client.getInteractBean().getUserId());
        await(() -> maiEvents.contains("onUpdateUserList:1 users"));
        CCUser me = client.getUser("viewer1");
        assertEquals(1, me.getUserRole());
    }

    /** Raising and lowering the hand go to the server, and the room's speak context says so each time. */
    @Test
    public void handRaisedAndLowered() throws Exception {
        joined();
        AtomicReference<String> up = new AtomicReference<>();
        CCBarLeyManager.getInstance().handsup(callback(up));
        await(() -> up.get() != null);
        assertEquals("ok", up.get());
        await(() -> maiEvents.contains("isAllStudentIdel:false"));

        AtomicReference<String> down = new AtomicReference<>();
        CCBarLeyManager.getInstance().handsDown(callback(down));
        await(() -> down.get() != null);
        assertEquals("ok", down.get());
        await(() -> maiEvents.lastIndexOf("isAllStudentIdel:true") > maiEvents.indexOf("isAllStudentIdel:false"));
    }

    private static CCBarLeyCallBack<Void> callback(AtomicReference<String> result) {
        return new CCBarLeyCallBack<Void>() {
            @Override
            public void onSuccess(Void v) {
                result.set("ok");
            }

            @Override
            public void onFailure(String errMsg) {
                result.set(errMsg);
            }
        };
    }
}
