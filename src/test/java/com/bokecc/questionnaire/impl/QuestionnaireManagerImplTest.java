/*
 * Runs QuestionnaireManagerImpl for user u2 in room1 against StandInServer through init, list,
 * submit and a completion check. Each result is appended in order to one shared list through
 * into(). Each waitFor waits on that list's size, so each step starts only after the previous
 * reply has landed. Indices 0, 1 and 2 therefore hold the list, the submit answer and the
 * completion flag.
 */
package com.bokecc.questionnaire.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.test.core.app.ApplicationProvider;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.questionnaire.IBaseCallBack;
import com.bokecc.questionnaire.callback.BaseQuestionnaireListener;
import com.bokecc.questionnaire.pojo.QuestionnaireListBean;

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
public class QuestionnaireManagerImplTest {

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

    /**
     * Success appends the data itself and failure appends a "failed ..." string. Either way the
     * size grows, and a failure then shows up in the cast or equality check that follows.
     */
    static <T> IBaseCallBack<T> into(List<Object> results) {
        return new IBaseCallBack<T>() {
            public void onSuccess(T data) { results.add(data); }
            public void onFailed(int code, String desc) { results.add("failed " + desc); }
        };
    }

    @Test
    public void aSubmittedQuestionnaireCountsAsComplete() throws Exception {
        ApplicationData.getInstance().init(ApplicationProvider.getApplicationContext(), false);
        QuestionnaireManagerImpl manager = new QuestionnaireManagerImpl();
        List<String> events = new ArrayList<>();
        manager.init(new BaseQuestionnaireListener() {
            public void onInitSuccess() { events.add("init"); }
            public void onInitFailure() { events.add("init failed"); }
            public void onQuestionnaireStart(QuestionnaireListBean.DataDTO questionnaire) { }
            public void onConnectFailure() { events.add("connect failed"); }
        }, "u2", "room1", "it-room1-u2");
        // init reports synchronously: the event is already recorded without any waiting.
        assertEquals("[init]", events.toString());

        List<Object> results = new ArrayList<>();
        manager.getQuestionnaireList(into(results));
        waitFor(() -> results.size() == 1);
        QuestionnaireListBean.DataDTO form = ((QuestionnaireListBean) results.get(0)).getData().get(0);
        // Joins the name with the existence flag, which must be 0 before the submit.
        assertEquals("Course feedback 0", form.getFormName() + " " + form.getExistence());

        // The answers go as a JSON array string of id/value pairs for question q1.
        manager.submit(form.getFormCode(), "[{\"id\":\"q1\",\"value\":\"Bob\"}]", into(results));
        waitFor(() -> results.size() == 2);
        manager.getQuestionnaireIsComplete(form.getFormCode(), into(results));
        waitFor(() -> results.size() == 3);
        // After the submit, the completion check must return the boxed Integer 1.
        assertEquals(1, results.get(2));
        manager.release();
    }
}
