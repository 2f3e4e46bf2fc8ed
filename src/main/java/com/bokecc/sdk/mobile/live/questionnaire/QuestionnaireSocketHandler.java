/*
 * Turns questionnaire socket events from a LiveSession into DWLiveListener callbacks, and sends
 * questionnaire fetch and submit requests. Each register method subscribes one event name on the
 * session. Its handler parses the event's first argument as JSON, then either passes fields
 * straight on or builds a request keyed by the viewer's key. Listener calls from the register
 * methods and fetchQuestionnaire are posted to the main thread through one shared handler. Parse
 * and request failures are only logged, so the listener hears nothing in those cases.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.QuestionnaireInfoRequest;
import com.bokecc.sdk.mobile.live.request.QuestionnaireStatisRequest;
import com.bokecc.sdk.mobile.live.request.QuestionnaireSubmitRequest;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.socket.client.SocketAllEventListener;
import com.bokecc.sdk.mobile.live.listener.QuestionnaireListener;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * socket问卷事件处理类
 */
public class QuestionnaireSocketHandler {
    /**
     * Bound to the main looper, so runnables posted here run on the UI thread even when socket or
     * request callbacks arrive on another thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());

    private static final String logTag = "SocketQuestionnaire";
    private static final int timeoutMs = 10 * 1000;

    /**
     * 注册发布问卷事件
     */
    public void registerQuestionnairePublish(DWLiveListener dwLiveListener, LiveSession session, final boolean isRoom, final Viewer viewer) {
        // With a null listener or session nothing is subscribed and no error is reported.
        if (dwLiveListener == null || session == null)
            return;

        final DWLiveListener listener = dwLiveListener;
        // 注册socket监听
        session.on("questionnaire_publish", new SocketAllEventListener() {

            @Override
            public void call(Object... args) {
                try {
                    // Malformed JSON in the first argument throws JSONException, which the catch
                    // below logs, and no request is made.
                    JSONObject data = new JSONObject(args[0].toString());
                    String questionnaireId = null;
                    // A missing questionnaireId leaves the id null rather than failing, and the
                    // request is still built with null.
                    if (data.has("questionnaireId")) {
                        questionnaireId = data.getString("questionnaireId");
                    }

                    // The viewer is read only when an event arrives, so it must be non-null by
                    // then.
                    new QuestionnaireInfoRequest(questionnaireId, viewer.getKey(), new RequestCallback<QuestionnaireInfo>() {
                        @Override
                        public void onSuccess(final QuestionnaireInfo resultObject) {
                            // A null result is dropped, so the listener is not told about this
                            // publish.
                            if (resultObject == null) {
                                return;
                            }

                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    listener.onQuestionnairePublish(resultObject);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            // The failure goes only to the log; the listener gets no callback.
                            Log.e(logTag, "get questionnaireInfo fail,code =  " + i);
                        }
                    });

                } catch (JSONException e) {
                    ELog.e(logTag, "registQuestionnaireListener:"
                            + e.toString());
                }
            }
        });
    }

    /**
     * 注册问卷统计事件
     */
    public void registerQuestionnaireStatis(DWLiveListener listener, LiveSession session,
                                            boolean isRoom, final Viewer viewer) {
        if (listener == null || session == null)
            return;

        final DWLiveListener dwLiveListener = listener;

        // 注册socket监听
        session.on("questionnaire_publish_statis", new SocketAllEventListener() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject data = new JSONObject(args[0].toString());
                    String questionnaireId = null;
                    // Unlike the publish handler, getString throws when the key is absent, so an
                    // event without questionnaireId goes to the catch and no request is made.
                    questionnaireId = data.getString("questionnaireId");

                    new QuestionnaireStatisRequest(questionnaireId, viewer.getKey(), new RequestCallback<QuestionnaireStatisInfo>() {
                        @Override
                        public void onSuccess(final QuestionnaireStatisInfo resultObject) {
                            // There is no null check here, so whatever result the callback
                            // receives, null included, is passed to onQuestionnaireStatis.
                            mainHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    dwLiveListener.onQuestionnaireStatis(resultObject);
                                }
                            });
                        }

                        @Override
                        public void onFailure(int i, String s) {
                            Log.e(logTag, "get questionnaire statis fail,code = " + i);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册停止问卷事件
     */
    public void registerQuestionnaireStopListener(DWLiveListener listener, LiveSession session) {
        if (listener == null || session == null)
            return;

        final DWLiveListener dwLiveListener = listener;

        // 注册socket监听
        session.on("questionnaire_publish_stop", new SocketAllEventListener() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject data = new JSONObject(args[0].toString());
                    // No request is made for a stop event. The id from the event is handed
                    // straight to the listener.
                    String questionnaireId = data.getString("questionnaireId");

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dwLiveListener.onQuestionnaireStop(questionnaireId);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 注册外部问卷监听事件
     */
    public void registerExternalQuestionnaireListener(DWLiveListener listener, LiveSession session,
                                                      boolean isRoom, final Viewer viewer) {
        if (listener == null || session == null)
            return;

        final DWLiveListener dwLiveListener = listener;

        // 注册socket监听
        session.on("external_questionnaire_publish", new SocketAllEventListener() {

            @Override
            public void call(Object... args) {
                try {
                    JSONObject data = new JSONObject(args[0].toString());
                    // Both title and externalUrl are required. If either is missing, getString
                    // throws and the event is skipped.
                    String title = data.getString("title");
                    final String externalUrl = data.getString("externalUrl");

                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            dwLiveListener.onExeternalQuestionnairePublish(title, externalUrl);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Unlike the other methods, there is no null guard. The listener and viewer must be non-null,
     * because the viewer's id, name and key are read at once. The result goes to the listener
     * directly, not through mainHandler.
     */
    public void submitQuestionnaire(final QuestionnaireListener listener, Viewer viewer,
                                    String content, boolean isRoom, String questionnaireId,
                                    String pollIndex, String socketId) {
        new QuestionnaireSubmitRequest(questionnaireId, content, pollIndex, viewer.getId(), viewer.getName(), socketId, viewer.getKey(), new RequestCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // On success the listener gets true along with the string returned by the request.
                listener.onSubmitResult(true, s);
            }

            @Override
            public void onFailure(int i, String s) {
                // On failure the code and message are discarded and replaced with a fixed Chinese
                // message meaning the submission failed.
                listener.onSubmitResult(false, "提交问卷失败！");
            }
        });
    }

    /**
     * 主动获取问卷内容
     */
    public void fetchQuestionnaire(DWLiveListener listener, boolean isRoom, final Viewer viewer) {
        // Only the listener is checked. A null viewer would still fail at getKey below.
        if (listener == null) {
            Log.e(logTag, "dwLiveListener is null, can't fetch questionnaire");
            return;
        }

        final DWLiveListener dwLiveListener = listener;

        // Passes a null id, the same way a publish event without questionnaireId does. A
        // successful result is delivered through onQuestionnairePublish, just like a socket
        // publish.
        new QuestionnaireInfoRequest(null, viewer.getKey(), new RequestCallback<QuestionnaireInfo>() {
            @Override
            public void onSuccess(final QuestionnaireInfo resultObject) {
                if (resultObject == null) {
                    return;
                }

                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        dwLiveListener.onQuestionnairePublish(resultObject);
                    }
                });
            }

            @Override
            public void onFailure(int i, String s) {
                // Failures here are logged at info level, while the socket handlers use error
                // level.
                Log.i(logTag, "get questionnaire info fail,code = " + i);
            }
        });

    }
}
