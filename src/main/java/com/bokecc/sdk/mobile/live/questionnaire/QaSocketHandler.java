/*
 * Connects question-and-answer socket traffic to a DWLiveListener: three register methods
 * subscribe to the "question", "publish_question" and "answer" events, and sendQuestion emits a
 * "question" event. A TemplateInfo whose getQaView() equals "0" gates all four. Incoming events
 * are then dropped, and a send is replaced by an onInformation call carrying the no-permission
 * message. Listener calls from socket events are posted to the main thread through the shared
 * Handler. JSON errors in incoming events are logged and the event is dropped.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.socket.client.SocketAllEventListener;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class QaSocketHandler {
    // 模板信息中不显示问答视图
    private static final String noQaViewValue = "0";
    // 不允许提问的情况下的信息
    private static final String noQuestionPermissionMessage = "您没有提问的权限";
    //	创建对应log前缀
    private static final String TAG = "SocketQaHandler";
    /**
     * This field is passed into the PatchProxy.proxy check of each public method here. Each
     * anonymous callback declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //	创建handler对象，用于线程切换处理
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Requires non-null listener, session and template, or it subscribes to nothing. Each
     * "question" payload is parsed into a Question and delivered through onQuestion.
     */
    public void registerQuestionListener(final DWLiveListener listener, LiveSession liveSession, final TemplateInfo templateInfo) {
        if (PatchProxy.proxy(new Object[]{listener, liveSession, templateInfo}, this, changeQuickRedirect, false, 923, new Class[]{DWLiveListener.class, LiveSession.class, TemplateInfo.class}, Void.TYPE).isSupported || listener == null || liveSession == null || templateInfo == null) {
            return;
        }
        liveSession.on("question", new SocketAllEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 927, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // getQaView() is read on every event, not once at registration, so later changes
                // to the same TemplateInfo object take effect.
                if (noQaViewValue.equals(templateInfo.getQaView())) {
                    return;
                }
                Question question = null;
                try {
                    // Here the payload is cast to String, whereas the practice and publish
                    // handlers call toString() on it.
                    JSONObject questionObject = new JSONObject((String) objects[0]);
                    question = new Question(questionObject);
                } catch (JSONException jsonException) {
                    Log.e(TAG, jsonException.getMessage());
                }
                if (question != null) {
                    // The question variable is reassigned above, so this final copy is needed
                    // before it can be used inside the anonymous Runnable.
                    final Question receivedQuestion = question;
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 928, new Class[0], Void.TYPE).isSupported) {
                                listener.onQuestion(receivedQuestion);
                            }
                        }
                    });
                }
            }
        });
    }

    /**
     * Delivers only the questionId of a published question through onPublishQuestion, subject to
     * the same template gate and null guards as the question listener.
     */
    public void registerPublishQuestionListener(final DWLiveListener listener, LiveSession liveSession, final TemplateInfo templateInfo) {
        if (PatchProxy.proxy(new Object[]{listener, liveSession, templateInfo}, this, changeQuickRedirect, false, 924, new Class[]{DWLiveListener.class, LiveSession.class, TemplateInfo.class}, Void.TYPE).isSupported || listener == null || liveSession == null || templateInfo == null) {
            return;
        }
        liveSession.on("publish_question", new SocketAllEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 929, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }

                if (noQaViewValue.equals(templateInfo.getQaView())) {
                    return;
                }
                try {
                    JSONObject json = new JSONObject(objects[0].toString());
                    // The "value" field is parsed a second time. Android's org.json getString
                    // coerces a nested object to its JSON text, so "value" may be either a JSON
                    // string or an object. Either way it must contain questionId, or the event is
                    // logged and dropped.
                    JSONObject valueJson = new JSONObject(json.getString("value"));
                    final String questionId = valueJson.getString("questionId");
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 930, new Class[0], Void.TYPE).isSupported) {
                                listener.onPublishQuestion(questionId);
                            }
                        }
                    });
                } catch (JSONException jsonException) {
                    Log.e(TAG, jsonException.getMessage());
                }

            }
        });
    }

    /**
     * Also requires a non-null viewer, whose id decides whether a private answer is delivered.
     */
    public void registerAnswerListener(final DWLiveListener listener, LiveSession liveSession, final TemplateInfo templateInfo, final Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{listener, liveSession, templateInfo, viewer}, this, changeQuickRedirect, false, 925, new Class[]{DWLiveListener.class, LiveSession.class, TemplateInfo.class, Viewer.class}, Void.TYPE).isSupported || listener == null || liveSession == null || templateInfo == null || viewer == null) {
            return;
        }
        liveSession.on("answer", new SocketAllEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects) {
                if (!PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 931, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    if (noQaViewValue.equals(templateInfo.getQaView())) {
                        return;
                    }
                    try {
                        JSONObject answerObject = new JSONObject((String) objects[0]);
                        // Unlike the publish handler, getJSONObject requires "value" to be a real
                        // nested object; a string there throws and is caught below.
                        JSONObject valueObject = answerObject.getJSONObject("value");
                        // 私密回答只推送给提问者本人
                        if (valueObject.getInt("isPrivate") != 1 || viewer.getId().equals(valueObject.getString("questionUserId"))) {
                            // The whole event object, not only its value part, is given to Answer.
                            final Answer answer = new Answer(answerObject);
                            handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 932, new Class[0], Void.TYPE).isSupported) {
                                        listener.onAnswer(answer);
                                    }
                                }
                            });
                            return;
                        }
                    } catch (JSONException jsonException) {
                        Log.e(TAG, "" + jsonException);
                        return;
                    }
                }
            }
        });
    }

    /**
     * Builds the message {"value":{userId, userName, content, extra?}, "action":"question"} and
     * emits it as JSON text. JSONException from the puts propagates to the caller. Listener and
     * viewer are not null-checked here.
     */
    public void sendQuestion(DWLiveListener listener, LiveSession liveSession, TemplateInfo templateInfo, Viewer viewer, String question, List<String> images) throws JSONException {
        if (PatchProxy.proxy(new Object[]{listener, liveSession, templateInfo, viewer, question, images}, this, changeQuickRedirect, false, 926, new Class[]{DWLiveListener.class, LiveSession.class, TemplateInfo.class, Viewer.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (noQaViewValue.equals(templateInfo.getQaView())) {
            // When asking is not allowed, the listener is the only feedback, and it gets nothing
            // if it is null; nothing is emitted either way.
            if (listener != null) {
                listener.onInformation(noQuestionPermissionMessage);
            }
            return;
        }
        JSONObject questionObject = new JSONObject();
        JSONObject valueObject = new JSONObject();
        valueObject.put("userId", viewer.getId());
        valueObject.put("userName", viewer.getName());
        valueObject.put("content", question);
        // The extra object is added only when the list has at least one entry. If every entry is
        // empty, "extra" still carries an empty "img" array.
        if (images != null && images.size() > 0) {
            JSONObject extraObject = new JSONObject();
            valueObject.put("extra", extraObject);
            JSONArray imgs = new JSONArray();
            extraObject.put("img", imgs);
            for (int i = 0; i < images.size(); i++) {
                String img = images.get(i);
                if (!TextUtils.isEmpty(img)) {
                    JSONObject imgObject = new JSONObject();
                    // order is the index in the original list, so skipped empty entries leave
                    // gaps: ["a", "", "b"] yields orders 0 and 2.
                    imgObject.put("order", i);
                    imgObject.put("url", img);
                    imgs.put(imgObject);
                }
            }
        }
        questionObject.put("value", valueObject);
        questionObject.put("action", "question");
        // The event name matches the incoming "question" event, and the payload is a single JSON
        // string in a one-element argument array.
        liveSession.emit("question", new Object[]{questionObject.toString()});
    }
}
