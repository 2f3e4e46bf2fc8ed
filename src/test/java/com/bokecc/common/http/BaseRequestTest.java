/*
 * Each test sends an UpdateRequest for version 4.22.0 with an Outcome as its callback, then spins
 * the main looper until Outcome has seen onSuccess or onFailure. Outcome records which callback
 * ran, its payload, and whether it ran on the main looper. The failure test stops StandInServer to
 * get no reply, and restarts it in finally so that later tests and teardown still find it running.
 */
package com.bokecc.common.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bokecc.common.error.ServiceException2;
import com.bokecc.doc.docsdk.bean.ResponseBean.DataDTO;
import com.bokecc.doc.docsdk.core.request.RequestCallback;
import com.bokecc.doc.docsdk.update.UpdateRequest;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import server.StandInServer;

/**
 * A request of the SDK (the doc SDK's update check) through BaseRequest against the stand-in server: the reply
 * reaches the caller on the main thread, parsed; a call that gets no reply fails there as a network error.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public class BaseRequestTest {
    /**
     * The server starts once for the class and stops after all tests.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        StandInServer.start();
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
    }

    @Test
    public void theParsedReplyReachesTheCallerOnTheMainThread() throws Exception {
        Outcome outcome = new Outcome();
        // Building the request is enough to send it; the instance itself is not kept.
        new UpdateRequest("4.22.0", outcome);
        outcome.await();
        assertTrue(outcome.onMainThread);
        assertEquals("3", outcome.result.getVersion());
        assertEquals("https://dp-update.docservice.example/dp/dp-3.zip", outcome.result.getFileUrl());
    }

    @Test
    public void aCallWithoutReplyFailsAsANetworkError() throws Exception {
        // With the server stopped, the request gets no reply, which must surface as TYPE_NETWORK
        // through onFailure.
        StandInServer.stop();
        try {
            Outcome outcome = new Outcome();
            new UpdateRequest("4.22.0", outcome);
            outcome.await();
            assertTrue(outcome.onMainThread);
            assertEquals(ServiceException2.TYPE_NETWORK, outcome.errorCode);
        } finally {
            // Restarting in finally keeps the server up for later tests and for stopServer, even
            // when an assertion above fails.
            StandInServer.start();
        }
    }

    private static class Outcome implements RequestCallback<DataDTO> {
        /**
         * The fields are volatile so that whichever thread runs a callback publishes its writes to
         * the polling loop in await.
         */
        volatile boolean done;
        volatile boolean onMainThread;
        volatile DataDTO result;
        volatile int errorCode;

        @Override
        public void onSuccess(DataDTO result) {
            this.result = result;
            finish();
        }

        @Override
        public void onFailure(int errorCode, String errorMsg) {
            this.errorCode = errorCode;
            finish();
        }

        private void finish() {
            // The thread check is stored before done is set. Once await sees done, onMainThread
            // already holds its value.
            onMainThread = Looper.myLooper() == Looper.getMainLooper();
            done = true;
        }

        void await() throws InterruptedException {
            // Runs up to 200 rounds of 25 ms, about 5 s in all. Each round idles the main looper
            // so callbacks posted there run.
            for (int i = 0; i < 200 && !done; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(25);
            }
            assertTrue("no answer", done);
        }
    }
}
