/*
 * Links a BaseRedPacketListener to the interaction server for red-packet activities. init stores
 * the token and the listener, registers this object with the shared InteractManagerImpl for the
 * start and end events, and sends a style request whose outcome becomes onInitSuccess or
 * onInitFailure. A start event is parsed for an activity id, whose detail is fetched and handed to
 * onRedStart. An end event goes straight to onRedEnd. The rob, detail, rank-list and user-record
 * calls each build a request from the stored token and turn its callback into an IBaseCallBack
 * result. release unregisters both events and cancels the latest request of each kind. Calls made
 * before init send a null token.
 */
package com.bokecc.redpacket.impl;

import android.text.TextUtils;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractBaseRequest;
import com.bokecc.interact.common.InteractRequestCallback;
import com.bokecc.interact.manager.impl.InteractManagerImpl;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.redpacket.IBaseCallBack;
import com.bokecc.redpacket.IRedPacketManager;
import com.bokecc.redpacket.callback.BaseRedPacketListener;
import com.bokecc.redpacket.pojo.CCRedPacketStyleInfo;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.pojo.RobRedBean;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.redpacket.request.RankListRequest;
import com.bokecc.redpacket.request.RedPacketDetailRequest;
import com.bokecc.redpacket.request.RedPacketStyleRequest;
import com.bokecc.redpacket.request.RobRedRequest;
import com.bokecc.redpacket.request.UserRecordRequest;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;

import org.json.JSONObject;

public class RedPacketManagerImpl extends InteractListener implements IRedPacketManager, ModelCallBack {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Log tag written by every LogUtils.i line in this class.
     */
    public final String TAG = "VoteManagerImpl";
    /**
     * Each event name is both a registration key for InteractManagerImpl and a case label in
     * onResult, and release unregisters by the same names. Both are final and set from literals,
     * so they are constant variables and can serve as switch labels.
     */
    private final String startEvent = "start_red"; // 开始事件
    private final String endEvent = "end_red"; // 结束事件
    /**
     * Each request field holds only the most recent request of its kind. A second call overwrites
     * the first, so release can cancel only the latest one.
     */
    private RobRedRequest robRedPacketRequest; // 抢红包 网络请求类
    private RedPacketDetailRequest redPacketDetailRequest; // 红包详情 网络请求类
    private RankListRequest redPacketRankListRequest; // 抢红包排名列表 网络请求类
    private UserRecordRequest redPacketUserRecordRequest; // 活动中用户参与记录 网络请求类
    /**
     * Stays null until init runs, which is why every forwarding step below checks it first.
     */
    private BaseRedPacketListener mListener;

    private String userId;
    private String roomId;
    /**
     * Sent with every request built in this class.
     */
    private String interactToken;

    @Override
    public void init(BaseRedPacketListener voteListener, final String userId, final String roomId, final String interactToken) {
        // When PatchProxy reports the call as supported, the body is skipped and the method
        // returns at once. The same guard, with its own index, opens every method and callback
        // below.
        if (PatchProxy.proxy(new Object[]{voteListener, userId, roomId, interactToken}, this, changeQuickRedirect, false, 18, new Class[]{BaseRedPacketListener.class, String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The fields are set before registration and before the style request, so a callback that
        // arrives early already sees the listener and the token.
        this.userId = userId;
        this.roomId = roomId;
        this.interactToken = interactToken;
        this.mListener = voteListener;
        // the token itself is not written to the log
        LogUtils.i(TAG, "[init]  [listener=" + voteListener + ", userId=" + userId + ", roomId=" + roomId + ", interactToken=" + (interactToken != null ? "***" : null) + "]");
        // this is passed twice, because the class is both the InteractListener that gets
        // connection callbacks and the ModelCallBack that gets onResult for the event.
        InteractManagerImpl.getInstance().registEvent(startEvent, interactToken, userId, roomId, this, this);
        InteractManagerImpl.getInstance().registEvent(endEvent, interactToken, userId, roomId, this, this);
        // The style request is not stored in a field, so release does not cancel it. Its callback
        // alone decides which init callback the listener gets.
        new RedPacketStyleRequest(interactToken, new InteractRequestCallback<CCRedPacketStyleInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(CCRedPacketStyleInfo styleInfo) {
                if (PatchProxy.proxy(new Object[]{styleInfo}, this, changeQuickRedirect, false, 31, new Class[]{CCRedPacketStyleInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                handleSuccess(styleInfo);
            }

            @Override
            public void onFailure(String message, String errorCode) {
                if (PatchProxy.proxy(new Object[]{message, errorCode}, this, changeQuickRedirect, false, 32, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // The failure message and code are dropped, because onInitFailure takes no
                // arguments.
                handleFailed();
            }
        });
    }

    @Override
    public void onResult(String event, String result) {
        if (PatchProxy.proxy(new Object[]{event, result}, this, changeQuickRedirect, false, 30, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The whole raw payload is logged.
        LogUtils.i(TAG, "[onResult]  [event=" + event + ", result=" + result + "]");
        // Switching on a null event would throw NullPointerException. Any event other than the two
        // registered names matches no case and is ignored.
        switch (event) {
            case startEvent:
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // data is read as a string and parsed again, so both a JSON-encoded string and
                    // a nested object work. For example, {"data":"{\"redActivityId\":\"a1\"}"}
                    // yields a1. If data is missing, optString gives "", and new JSONObject("")
                    // throws, which is caught below.
                    JSONObject data = new JSONObject(jsonObject.optString("data"));
                    String redActivityId = data.optString("redActivityId");
                    // A missing or empty id skips the detail fetch, and the listener hears nothing
                    // for this start.
                    if (!TextUtils.isEmpty(redActivityId)) {
                        getRedDetail(redActivityId, new IBaseCallBack<RedPacketBean>() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override
                            public void onSuccess(RedPacketBean redPacketBean) {
                                if (PatchProxy.proxy(new Object[]{redPacketBean}, this, changeQuickRedirect, false, 41, new Class[]{RedPacketBean.class}, Void.TYPE).isSupported) {
                                    return;
                                }
                                // A start is reported only with a non-null detail bean. A null
                                // bean is dropped silently.
                                if (null != redPacketBean) {
                                    if (null != mListener) {
                                        mListener.onRedStart(redPacketBean);
                                    }
                                }
                            }

                            // A failed detail fetch does not reach the listener, so onRedStart is
                            // never called for that activity.
                            @Override
                            public void onFailed(int errorCode, String errorMsg) {
                                // 获取红包 详情出错
                            }
                        });
                    }

                } catch (Exception e) {
                    // Any parse error is only printed, and the listener is not called.
                    e.printStackTrace();
                }
                break;
            case endEvent:
                // The end event ignores its payload and carries no activity id.
                if (null != mListener) {
                    mListener.onRedEnd();
                }
                break;
        }
    }

    @Override
    public void onConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 27, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "[onConnect]");
        // The connection callbacks below only log and pass the event on to the listener, if one is
        // set.
        if (null != mListener) {
            mListener.onConnect();
        }
    }

    @Override
    public void onReConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 28, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "[onReConnect]");
        if (null != mListener) {
            mListener.onReConnect();
        }
    }

    @Override
    public void onConnectFailure() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 29, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "[onConnectFailure]");
        if (null != mListener) {
            mListener.onConnectFailure();
        }
    }

    /**
     * 处理init 初始化成功后 事务
     */
    private void handleSuccess(CCRedPacketStyleInfo styleInfo) {
        if (PatchProxy.proxy(new Object[]{styleInfo}, this, changeQuickRedirect, false, 25, new Class[]{CCRedPacketStyleInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        // styleInfo is passed on unchanged, without a null check.
        if (null != mListener) {
            mListener.onInitSuccess(styleInfo);
        }
    }

    /**
     * 处理init 初始化失败后 事务
     */
    private void handleFailed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 26, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (null != mListener) {
            mListener.onInitFailure();
        }
    }

    /**
     * 抢红包
     */
    @Override
    public void robRed(String redActivityId, final IBaseCallBack<RobRedBean> callBack) {
        if (PatchProxy.proxy(new Object[]{redActivityId, callBack}, this, changeQuickRedirect, false, 19, new Class[]{String.class, IBaseCallBack.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "[robRed]  [redActivityId=" + redActivityId + ", sendVoteCallBack]");
        // A null id fails at once with code -1 and a fixed message, and no request is built. An
        // empty string is not rejected here.
        if (null != redActivityId) {
            robRedPacketRequest = new RobRedRequest(interactToken, redActivityId, new InteractRequestCallback<RobRedBean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onSuccess(RobRedBean robRedBean) {
                    if (PatchProxy.proxy(new Object[]{robRedBean}, this, changeQuickRedirect, false, 33, new Class[]{RobRedBean.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (null != callBack) {
                        callBack.onSuccess(robRedBean);
                    }
                }

                @Override
                public void onFailure(String message, String errorCode) {
                    if (PatchProxy.proxy(new Object[]{message, errorCode}, this, changeQuickRedirect, false, 34, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    if (null != callBack) {
                        // Failures always report code -1. The request's errorCode string goes into
                        // the message argument, and the request's own message is dropped.
                        // getRedDetail, getUserRecord and getRankList map failures the same way.
                        callBack.onFailed(-1, errorCode);
                    }
                }
            });
        } else {
            if (callBack != null) {
                callBack.onFailed(-1, "robRed params invalid");
            }
        }
    }

    @Override
    public void getRedDetail(String redActivityId, final IBaseCallBack<RedPacketBean> callBack) {
        if (PatchProxy.proxy(new Object[]{redActivityId, callBack}, this, changeQuickRedirect, false, 22, new Class[]{String.class, IBaseCallBack.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "[getRedDetail]  [activityId=" + redActivityId + ", callBack]");
        // Unlike robRed, the id is not checked here and goes to the request as given. onResult
        // uses this method with the id it parsed.
        redPacketDetailRequest = new RedPacketDetailRequest(interactToken, redActivityId, new InteractRequestCallback<RedPacketBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(RedPacketBean redPacketBean) {
                if (PatchProxy.proxy(new Object[]{redPacketBean}, this, changeQuickRedirect, false, 39, new Class[]{RedPacketBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != callBack) {
                    callBack.onSuccess(redPacketBean);
                }
            }

            @Override
            public void onFailure(String message, String errorCode) {
                if (PatchProxy.proxy(new Object[]{message, errorCode}, this, changeQuickRedirect, false, 40, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != callBack) {
                    callBack.onFailed(-1, errorCode);
                }
            }
        });

    }

    @Override
    public void getUserRecord(final IBaseCallBack<UserRecordBean> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 21, new Class[]{IBaseCallBack.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "[getUserRecord]  [callBack]");
        // This request needs only the token and no activity id.
        redPacketUserRecordRequest = new UserRecordRequest(interactToken, new InteractRequestCallback<UserRecordBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(UserRecordBean userRecordBean) {
                if (PatchProxy.proxy(new Object[]{userRecordBean}, this, changeQuickRedirect, false, 37, new Class[]{UserRecordBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != callBack) {
                    callBack.onSuccess(userRecordBean);
                }
            }

            @Override
            public void onFailure(String message, String errorCode) {
                if (PatchProxy.proxy(new Object[]{message, errorCode}, this, changeQuickRedirect, false, 38, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != callBack) {
                    callBack.onFailed(-1, errorCode);
                }
            }
        });
    }

    @Override
    public void getRankList(String redActivityId, final IBaseCallBack<RankListBean> callBack) {
        if (PatchProxy.proxy(new Object[]{redActivityId, callBack}, this, changeQuickRedirect, false, 20, new Class[]{String.class, IBaseCallBack.class}, Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "[getRankList]  [redActivityId=" + redActivityId + ", callBack]");
        redPacketRankListRequest = new RankListRequest(interactToken, redActivityId, new InteractRequestCallback<RankListBean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(RankListBean rankListBean) {
                if (PatchProxy.proxy(new Object[]{rankListBean}, this, changeQuickRedirect, false, 35, new Class[]{RankListBean.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != callBack) {
                    callBack.onSuccess(rankListBean);
                }
            }

            @Override
            public void onFailure(String message, String errorCode) {
                if (PatchProxy.proxy(new Object[]{message, errorCode}, this, changeQuickRedirect, false, 36, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (null != callBack) {
                    callBack.onFailed(-1, errorCode);
                }
            }
        });
    }

    @Override
    public void reConnect() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 23, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "[reConnect]");
        // Reconnection is handled by the shared InteractManagerImpl singleton, and its outcome
        // comes back through onReConnect or onConnectFailure.
        InteractManagerImpl.getInstance().reConnect();
    }

    @Override
    public void release() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        LogUtils.i(TAG, "[release]");
        // Both events are unregistered by the same names used in init. mListener is not cleared.
        InteractManagerImpl.getInstance().release(startEvent);
        InteractManagerImpl.getInstance().release(endEvent);
        // A null check covers each request kind that was never called, so release is harmless
        // before any query or after init alone.
        if (robRedPacketRequest != null)
            robRedPacketRequest.cancleRequest();
        if (redPacketDetailRequest != null)
            redPacketDetailRequest.cancleRequest();
        if (redPacketRankListRequest != null)
            redPacketRankListRequest.cancleRequest();
        if (redPacketUserRecordRequest != null)
            redPacketUserRecordRequest.cancleRequest();
    }
}
