/*
 * Connects the vote feature to a shared interaction connection and reports to one listener. init
 * stores the user, room and token, subscribes this object to the vote start and end events, and
 * reports success right away. Pushed events arrive in onResult. A start event carries an activity
 * id, which is turned into full vote details before the listener hears of it, while an end event
 * is passed straight on. The query and submit methods each build a request with the stored token
 * and keep the latest one in a field so release can cancel it. init must run first, since the
 * token is only set there.
 */
package com.bokecc.vote.impl;

import android.text.TextUtils;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.vote.IBaseCallBack;
import com.bokecc.vote.IVoteManager;
import com.bokecc.vote.request.VoteSubmitRequest;
import com.bokecc.vote.request.VoteDetailRequest;
import com.bokecc.vote.request.VoteListRequest;
import com.bokecc.vote.request.VotingRequest;
import com.bokecc.vote.callback.BaseVoteListener;
import com.bokecc.vote.pojo.VoteBean;
import com.bokecc.vote.pojo.VoteResult;

import java.util.List;

import org.json.JSONObject;

public class VoteManagerImpl extends InteractListener implements IVoteManager, ModelCallBack {

    public final String TAG = "VoteManagerImpl";
    // 投票开始事件
    private final String startEvent = "VoteStartEvent";
    // 投票结束事件
    private final String endEvent = "VoteEndEvent";

    /**
     * Set only by init and passed to every request and event registration; it stays null until
     * init runs.
     */
    private String interactToken;
    private String userId;
    private String roomId;
    /**
     * Receives connection, init and vote callbacks; every path that uses it checks for null first,
     * so a manager given no listener drops those notifications silently.
     */
    private BaseVoteListener mListener;

    /**
     * Each request field holds only the most recently started request of its kind; a new call
     * overwrites the reference, so release cancels only that latest one.
     */
    private VotingRequest votingRequest;
    private VoteSubmitRequest sendVoteRequest;
    private VoteListRequest voteListRequest;
    private VoteDetailRequest voteDetailRequest;

    @Override
    public void init(BaseVoteListener voteListener, String userId, String roomId, String interactToken) {
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.mListener = voteListener;

        LogUtils.i(TAG, "[init]  [listener=" + voteListener + ", userId=" + userId + ", roomId=" + roomId + "]");
        // The same object is passed twice because this class is both the event listener and the
        // model callback; both events are registered here so release can undo each by name.
        InteractManagerImpl.getInstance().registEvent(startEvent, interactToken, userId, roomId, this, this);
        InteractManagerImpl.getInstance().registEvent(endEvent, interactToken, userId, roomId, this, this);
        // Success is reported as soon as both registration calls return; the connection outcome
        // arrives separately through onConnect or onConnectFailure.
        handleSuccess();
    }

    @Override
    public void onConnect() {
        LogUtils.e(TAG, "onConnect");
        if (mListener != null) {
            mListener.onConnect();
        }
    }

    @Override
    public void onConnectFailure() {
        LogUtils.e(TAG, "onConnectFailure");
        if (mListener != null) {
            mListener.onConnectFailure();
        }
    }

    @Override
    public void onResult(String event, String parms) {
        LogUtils.i(TAG, "[onResult]  [event=" + event + ", result=" + parms + "]");
        // Switching on these fields works because both are final and initialized with string
        // literals, which makes them compile-time constants; an event matching neither is ignored.
        switch (event) {
            case startEvent:
                try {
                    JSONObject jsonObject = new JSONObject(parms);
                    // The payload must be a JSON object whose data field holds the activity id, so
                    // {"data":"a1"} yields a1; a missing or empty field ends handling without
                    // notifying anyone.
                    String activityId = jsonObject.optString("data");
                    if (TextUtils.isEmpty(activityId)) {
                        return;
                    }
                    // The start notification waits for the detail lookup, so the listener gets a
                    // full VoteBean rather than a bare id; a null bean or a failed lookup produces
                    // no start callback at all.
                    getVoteDetail(activityId, new IBaseCallBack<VoteBean>() {
                        @Override
                        public void onSuccess(VoteBean voteBean) {
                            if (voteBean != null) {
                                if (mListener != null) {
                                    mListener.onVoteStart(voteBean);
                                }
                            }
                        }

                        @Override
                        public void onFailed(int errorCode, String message) {

                        }
                    });
                } catch (Exception e) {
                    // Malformed JSON ends up here and is only printed, so the listener is never
                    // told that the vote started.
                    e.printStackTrace();
                }
                break;
            case endEvent:
                // No payload is read for the end event; the listener is only told that the vote
                // ended.
                if (mListener != null) {
                    mListener.onVoteEnd();
                }
                break;
        }
    }

    /**
     * 回馈初始化成功
     */
    private void handleSuccess() {
        if (mListener != null) {
            mListener.onInitSuccess();
        }
    }

    /**
     * 回馈初始化失败
     */
    private void handleFailed() {
        if (mListener != null) {
            mListener.onInitFailure();
        }
    }

    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        InteractManagerImpl.getInstance().reConnect();
    }

    @Override
    public void release() {
        LogUtils.i(TAG, "release ");
        InteractManagerImpl.getInstance().release(startEvent);
        InteractManagerImpl.getInstance().release(endEvent);

        // Each request is cancelled only if one of its kind was ever started; the fields keep
        // their references afterwards.
        if (votingRequest != null) {
            votingRequest.cancleRequest();
        }
        if (sendVoteRequest != null) {
            sendVoteRequest.cancleRequest();
        }
        if (voteListRequest != null) {
            voteListRequest.cancleRequest();
        }
        if (voteDetailRequest != null) {
            voteDetailRequest.cancleRequest();
        }
    }

    /**
     * 获取历史未结束投票
     */
    @Override
    public void getVoting(IBaseCallBack<VoteBean> historyCallBack) {
        LogUtils.i(TAG, "getGiftHistory ");
        // The request sends itself from its own constructor, so creating it here starts the fetch;
        // the server's string failure code is dropped and -1 is passed on instead.
        votingRequest = new VotingRequest(interactToken, new InteractRequestCallback<VoteBean>() {
            @Override
            public void onSuccess(VoteBean o) {
                if (historyCallBack != null) {
                    historyCallBack.onSuccess(o);
                }
            }

            @Override
            public void onFailure(String failureCode, String errorMsg) {
                if (historyCallBack != null) {
                    historyCallBack.onFailed(-1, errorMsg);
                }
            }
        });
    }

    /**
     * 获取历史已结束投票
     */
    @Override
    public void getVoteList(IBaseCallBack<List<VoteResult>> historyCallBack) {
        LogUtils.i(TAG, "[getVoteResult]  []");
        // As with the other queries, the string failure code is replaced by -1, so callers can't
        // tell failure causes apart by their code.
        voteListRequest = new VoteListRequest(interactToken, new InteractRequestCallback<List<VoteResult>>() {
            @Override
            public void onSuccess(List<VoteResult> o) {
                if (historyCallBack != null) {
                    historyCallBack.onSuccess(o);
                }
            }

            @Override
            public void onFailure(String failureCode, String errorMsg) {
                if (historyCallBack != null) {
                    historyCallBack.onFailed(-1, errorMsg);
                }
            }
        });
    }

    /**
     * 获取投票内容
     */
    @Override
    public void getVoteDetail(String activityId, IBaseCallBack<VoteBean> historyCallBack) {
        LogUtils.i(TAG, "[getVoteDetail]  [historyCallBack]");
        // onResult also calls this for start events; each call replaces voteDetailRequest, so
        // release cancels only the newest detail lookup.
        voteDetailRequest = new VoteDetailRequest(interactToken, activityId, new InteractRequestCallback<VoteBean>() {
            @Override
            public void onSuccess(VoteBean voteBean) {
                if (historyCallBack != null) {
                    historyCallBack.onSuccess(voteBean);
                }
            }

            @Override
            public void onFailure(String failureCode, String errorMsg) {
                if (historyCallBack != null) {
                    historyCallBack.onFailed(-1, errorMsg);
                }
            }
        });
    }

    /**
     * 发送投票
     */
    @Override
    public void sendVote(String activityId, List<Integer> optionIdList, IBaseCallBack<Object> sendVoteCallBack) {
        LogUtils.i(TAG, "[sendVote]  [activityId=" + activityId + ", optionIdList=" + optionIdList + ", sendVoteCallBack]");
        // A null activity id or a null or empty option list is rejected before any request is made
        // and reported as -1 with a fixed message; for example, an empty list of option ids never
        // reaches the server.
        if (activityId == null || optionIdList == null || optionIdList.size() == 0) {
            if (sendVoteCallBack != null) {
                sendVoteCallBack.onFailed(-1, "sendVote params invalid");
            }
            return;
        }
        sendVoteRequest = new VoteSubmitRequest(interactToken, activityId, optionIdList, new InteractRequestCallback<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (sendVoteCallBack != null) {
                    sendVoteCallBack.onSuccess(o);
                }
            }

            @Override
            public void onFailure(String failureCode, String errorMsg) {
                if (sendVoteCallBack != null) {
                    // Submit failures are reported as 400, unlike the -1 used for invalid
                    // parameters, so a caller can tell a rejected submission from a bad argument.
                    sendVoteCallBack.onFailed(400, errorMsg);
                }
            }
        });
    }
}
