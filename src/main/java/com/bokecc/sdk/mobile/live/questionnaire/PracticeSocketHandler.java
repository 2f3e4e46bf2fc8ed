/*
 * Connects a live session's practice (quiz) flow to a DWLiveListener. Three register methods
 * subscribe to the socket events "practice_stop", "practice_publish" and "practice_close" on a
 * LiveSession. Four request methods build request objects keyed by the viewer's key and receive
 * their results through RequestCallback. Every listener call is posted through the one shared
 * main-looper Handler, so the listener runs on the main thread whichever thread delivers the
 * socket event or the request result. Parse errors and request failures are only logged and never
 * reach the listener. Each method and each callback first asks PatchProxy.proxy and skips its own
 * body when that result reports isSupported.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.PracticeInfoRequest;
import com.bokecc.sdk.mobile.live.request.PracticeRankRequest;
import com.bokecc.sdk.mobile.live.request.PracticeStatisRequest;
import com.bokecc.sdk.mobile.live.request.PracticeSubmitRequest;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.socket.client.SocketAllEventListener;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class PracticeSocketHandler {
    //	定义log打印前缀
    private static final String TAG = "d";
    /**
     * This class-level field is passed into the PatchProxy.proxy check at the top of each public
     * method. Each anonymous callback below declares its own field of the same name, which hides
     * this one inside that callback.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //	创建Handler对象
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Returns without subscribing if the listener or the session is null. Otherwise each
     * "practice_stop" event is reduced to its practiceId and handed to onPracticeStop on the main
     * thread.
     */
    public void registerPracticeStopListener(final DWLiveListener listener, LiveSession liveSession) {
        // PatchProxy.proxy is evaluated first, and the short-circuit || means the null checks run
        // only when it does not report isSupported. In either case the method returns before
        // subscribing.
        if (PatchProxy.proxy(new Object[]{listener, liveSession}, this, changeQuickRedirect, false, 897, new Class[]{DWLiveListener.class, LiveSession.class}, Void.TYPE).isSupported || listener == null || liveSession == null) {
            return;
        }
        liveSession.on("practice_stop", new SocketAllEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 907, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // The payload goes through toString() before parsing, so it can arrive as JSON
                    // text or as an org.json object. getString throws JSONException when
                    // practiceId is missing, and that drops the event in the catch below.
                    final String practiceId = new JSONObject(objects[0].toString()).getString("practiceId");
//					通过创建的Handler对象将Runnable的Object丢到主线程的MessageQueue中
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            // This check is negated: the listener is called only when the proxy
                            // does not report isSupported.
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 908, new Class[0], Void.TYPE).isSupported) {
                                listener.onPracticeStop(practiceId);
                            }
                        }
                    });
                } catch (JSONException jsonException) {
                    // A malformed stop event is printed and then ignored, and the listener hears
                    // nothing.
                    jsonException.printStackTrace();
                }
            }
        });
    }

    /**
     * Works in two stages. The socket event carries only a practiceId, so the full PracticeInfo is
     * then fetched with a PracticeInfoRequest and delivered through onPracticePublish. The viewer
     * is captured at registration time, and its key is used for every later event.
     */
    public void registerPracticePublishListener(final DWLiveListener listener, LiveSession liveSession, final Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{listener, liveSession, viewer}, this, changeQuickRedirect, false, 896, new Class[]{DWLiveListener.class, LiveSession.class, Viewer.class}, Void.TYPE).isSupported || listener == null || liveSession == null) {
            return;
        }
        liveSession.on("practice_publish", new SocketAllEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 903, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                // This starts as null so that a parse failure, which skips the assignment, is
                // caught by the null check that follows.
                String practiceId = null;
                try {
                    practiceId = new JSONObject(objects[0].toString()).getString("practiceId");
                } catch (JSONException jsonException) {
                    ELog.e(TAG, "onPracticePublishListener" + jsonException.toString());
                }
                // A null id stops the handler here, before any request is built.
                if (practiceId == null) {
                    ELog.e(TAG, "onPracticePublishListener practiceId is null");
                    return;
                }
                new PracticeInfoRequest(viewer.getKey(), practiceId, new RequestCallback<PracticeInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onSuccess(final PracticeInfo practiceInfo) {
                        if (PatchProxy.proxy(new Object[]{practiceInfo}, this, changeQuickRedirect, false, 904, new Class[]{PracticeInfo.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A null result from a successful request is dropped without telling the
                        // listener.
                        if (practiceInfo != null) {
                            handler.post(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 906, new Class[0], Void.TYPE).isSupported) {
                                        listener.onPracticePublish(practiceInfo);
                                    }
                                }
                            });
                        }
                    }

                    @Override
                    public void onFailure(int i, String s) {
                        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), s}, this, changeQuickRedirect, false, 905, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // A failed fetch is logged at info level only, and onPracticePublish is
                        // not called.
                        ELog.i(TAG, "get real practice fail, code = " + i);
                    }
                });
            }
        });
    }

    /**
     * Fetches statistics for the given practiceId and posts them to onPracticStatis. Nothing
     * happens when the listener or the viewer is null, and practiceId is passed on to the request
     * unchecked.
     */
    public void requestPracticeStatis(Viewer viewer, final DWLiveListener listener, String practiceId) {
        if (PatchProxy.proxy(new Object[]{viewer, listener, practiceId}, this, changeQuickRedirect, false, 901, new Class[]{Viewer.class, DWLiveListener.class, String.class}, Void.TYPE).isSupported || listener == null || viewer == null) {
            return;
        }
        new PracticeStatisRequest(viewer.getKey(), practiceId, new RequestCallback<PracticeStatisInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final PracticeStatisInfo practiceStatisInfo) {
                if (PatchProxy.proxy(new Object[]{practiceStatisInfo}, this, changeQuickRedirect, false, 917, new Class[]{PracticeStatisInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A null statistics object is dropped, so the listener is called only with a
                // non-null value.
                if (practiceStatisInfo != null) {
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 919, new Class[0], Void.TYPE).isSupported) {
                                listener.onPracticStatis(practiceStatisInfo);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 918, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // On failure only the code is logged; the message s is not used.
                ELog.i(TAG, "get practice statis failed, code = " + i);
            }
        });
    }

    /**
     * Works like the stop registration but on "practice_close": it parses the practiceId, posts
     * onPracticeClose, and logs parse errors through ELog rather than printing a stack trace.
     */
    public void registerPracticeCloseListener(final DWLiveListener listener, LiveSession liveSession) {
        if (PatchProxy.proxy(new Object[]{listener, liveSession}, this, changeQuickRedirect, false, 898, new Class[]{DWLiveListener.class, LiveSession.class}, Void.TYPE).isSupported || listener == null || liveSession == null) {
            return;
        }
        liveSession.on("practice_close", new SocketAllEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Object... objects) {
                if (PatchProxy.proxy(new Object[]{objects}, this, changeQuickRedirect, false, 909, new Class[]{Object[].class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    // A missing practiceId or malformed JSON throws here, before anything is
                    // posted.
                    final String practiceId = new JSONObject(objects[0].toString()).getString("practiceId");
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 910, new Class[0], Void.TYPE).isSupported) {
                                listener.onPracticeClose(practiceId);
                            }
                        }
                    });
                } catch (JSONException jsonException) {
                    ELog.e(TAG, jsonException.toString());
                }
            }
        });
    }

    /**
     * Pulls the current practice without a socket event. It passes null in place of a practice id,
     * unlike the publish path, which passes the id taken from the event. Only the listener is
     * null-checked before viewer.getKey() is read.
     */
    public void requestPracticeInfo(final DWLiveListener listener, Viewer viewer) {
        if (PatchProxy.proxy(new Object[]{listener, viewer}, this, changeQuickRedirect, false, 899, new Class[]{DWLiveListener.class, Viewer.class}, Void.TYPE).isSupported || listener == null) {
            return;
        }
        new PracticeInfoRequest(viewer.getKey(), null, new RequestCallback<PracticeInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final PracticeInfo practiceInfo) {
                if (PatchProxy.proxy(new Object[]{practiceInfo}, this, changeQuickRedirect, false, 911, new Class[]{PracticeInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (practiceInfo != null) {
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 913, new Class[0], Void.TYPE).isSupported) {
                                // The result goes to the same onPracticePublish as a pushed
                                // publish, so the listener receives both kinds through one method.
                                listener.onPracticePublish(practiceInfo);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 912, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.i(TAG, "get real practice fail, code = " + i);
            }
        });
    }

    /**
     * Joins the answers into one comma-separated string and submits it with the viewer's key and
     * the practiceId. The result is posted to onPracticeSubmitResult. Nothing is sent when the
     * listener or the viewer is null.
     */
    public void submitPracticeAnswers(Viewer viewer, final DWLiveListener listener, String practiceId, ArrayList<String> answers) {
        if (PatchProxy.proxy(new Object[]{viewer, listener, practiceId, answers}, this, changeQuickRedirect, false, 900, new Class[]{Viewer.class, DWLiveListener.class, String.class, ArrayList.class}, Void.TYPE).isSupported || listener == null || viewer == null) {
            return;
        }
        // 去掉列表字符串两端的方括号和空格，得到逗号分隔的答案
        String submitAnswers = answers.toString();
        // ArrayList.toString() of an empty list is "[]", which has length 2, so the empty case
        // becomes "". For a single answer, "[A]" has length 3 and becomes "A".
        if (submitAnswers.length() > 2) {
            submitAnswers = submitAnswers.substring(1, submitAnswers.length() - 1);
        } else {
            submitAnswers = "";
        }

        // For ["A", "C"], toString gives "[A, C]", stripping gives "A, C", and this line gives
        // "A,C". Spaces inside an answer string are removed as well.
        submitAnswers = submitAnswers.replaceAll(" ", "");
        new PracticeSubmitRequest(viewer.getKey(), practiceId, submitAnswers, new RequestCallback<PracticeSubmitResultInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final PracticeSubmitResultInfo practiceSubmitResultInfo) {
                if (PatchProxy.proxy(new Object[]{practiceSubmitResultInfo}, this, changeQuickRedirect, false, 914, new Class[]{PracticeSubmitResultInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (practiceSubmitResultInfo != null) {
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 916, new Class[0], Void.TYPE).isSupported) {
                                listener.onPracticeSubmitResult(practiceSubmitResultInfo);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 915, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Unlike the other request failures, this one is logged at error level; the
                // listener is still not told.
                ELog.e(TAG, "practice submit fail,code = " + i);
            }
        });
    }

    /**
     * Fetches the ranking for the given practiceId and posts a non-null result to
     * onPracticRanking. The guards and the failure handling match the statistics request.
     */
    public void requestPracticeRank(Viewer viewer, final DWLiveListener listener, String practiceId) {
        if (PatchProxy.proxy(new Object[]{viewer, listener, practiceId}, this, changeQuickRedirect, false, 902, new Class[]{Viewer.class, DWLiveListener.class, String.class}, Void.TYPE).isSupported || listener == null || viewer == null) {
            return;
        }
        new PracticeRankRequest(viewer.getKey(), practiceId, new RequestCallback<PracticeRankInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(final PracticeRankInfo practiceRankInfo) {
                if (PatchProxy.proxy(new Object[]{practiceRankInfo}, this, changeQuickRedirect, false, 920, new Class[]{PracticeRankInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (practiceRankInfo != null) {
                    handler.post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 922, new Class[0], Void.TYPE).isSupported) {
                                listener.onPracticRanking(practiceRankInfo);
                            }
                        }
                    });
                }
            }

            @Override
            public void onFailure(int i, String s) {
                if (PatchProxy.proxy(new Object[]{i, s}, this, changeQuickRedirect, false, 921, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                ELog.i(TAG, "get practice rank fail, code = " + i);
            }
        });
    }
}
