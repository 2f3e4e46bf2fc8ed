/*
 * A base RelativeLayout that connects a vote manager to a subclass's UI. The constructor inflates
 * the subclass's layout and hands it to onViewInit. initialize then creates one VoteManagerImpl
 * and waits for its init callback, which sets isInit. The list, detail and send requests go out
 * only after that. Every answer and every pushed vote event is posted to the view's thread before
 * the matching hook runs.
 */
package com.bokecc.vote.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.vote.IBaseCallBack;
import com.bokecc.vote.IVoteManager;
import com.bokecc.vote.callback.BaseVoteListener;
import com.bokecc.vote.impl.VoteManagerImpl;
import com.bokecc.vote.pojo.VoteBean;
import com.bokecc.vote.pojo.VoteResult;

import java.util.List;

/**
 * Base view for the vote panel. Subclasses supply the layout and the UI hooks; this class owns the
 * manager and posts every manager result to the UI thread before calling a hook.
 */
public abstract class VoteBaseLayout extends RelativeLayout {
    private static final String TAG = "VoteBaseLayout";
    /**
     * Assigned before initView, so inflation can use it.
     */
    protected Context mContext;
    protected IVoteManager voteManager;
    protected VoteConfig voteConfig;
    /**
     * Set by the manager's init callbacks; the request methods refuse to run while it is false.
     */
    private boolean isInit = false;
    private View rootView;

    public VoteBaseLayout(Context context) {
        this(context, null);
    }

    public VoteBaseLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the layout is inflated once per view.
     */
    public VoteBaseLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // initView calls getLayoutId and onViewInit from inside this constructor. That is before a
        // subclass's field initializers and constructor body have run, so those hooks must not
        // rely on subclass fields.
        initView();
    }

    public abstract int getLayoutId();

    public abstract void onViewInit(View rootView);

    /**
     * 初始化成功后调用
     */
    public abstract void onBusinessInit();

    public abstract void onShowVote(VoteBean voteBean);

    public abstract void onEndVote();

    public abstract void onShowVoteList(List<VoteResult> voteResultList);

    public abstract void onShowVoteDetail(VoteBean voteBean);

    public abstract void onError(int errorCode, String msg);

    public abstract void onVoteSuccess();

    private void initView() {
        // The layout is inflated with this view as parent and attached to it, so rootView is this
        // layout itself and the inflated content becomes its children.
        rootView = LayoutInflater.from(mContext).inflate(getLayoutId(), this);
        onViewInit(rootView);
    }

    /**
     * 初始化
     */
    public synchronized void initialize(VoteConfig config) {
        // VoteConfig.toString masks the token, so the token itself is not logged.
        LogUtils.i(TAG, "[initialize]  [config=" + (config != null ? config.toString() : "") + "]");
        // A null config, or one missing the user id, room id or token, is rejected before any
        // manager exists.
        if (config == null || config.invalid()) {
            LogUtils.e(TAG, "please set valid config first");
            return;
        }
        // A second call while a manager exists is ignored, so only the first valid config takes
        // effect.
        if (voteManager != null) {
            LogUtils.e(TAG, "warning initialize call again");
            return;
        }
        this.voteConfig = config;
        // Kept in a final local so the failure callback can tell whether voteManager still refers
        // to this manager.
        final IVoteManager manager = new VoteManagerImpl();
        voteManager = manager;
        // Only the user id, room id and token reach the manager; the ongoing fields of the config
        // are not passed here.
        voteManager.init(new BaseVoteListener() {
            @Override
            public void onInitSuccess() {
                // Set before the hook is posted, so by the time onBusinessInit runs the request
                // methods already accept calls.
                isInit = true;
                // View.post runs the hook on the view's UI thread; before the view is attached,
                // Android holds the runnable until attachment.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onBusinessInit();
                    }
                });
            }

            @Override
            public void onInitFailure() {
                isInit = false;
                // Locks the same monitor as initialize, so clearing voteManager cannot interleave
                // with another initialize. Only this attempt's manager is released and cleared.
                // Setting voteManager back to null lets initialize be tried again.
                synchronized (VoteBaseLayout.this) {
                    if (voteManager == manager) {
                        manager.release();
                        voteManager = null;
                    }
                }
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(-1, "vote init failed");
                    }
                });
            }

            @Override
            public void onVoteStart(final VoteBean voteBean) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onShowVote(voteBean);
                    }
                });
            }

            @Override
            public void onVoteEnd() {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onEndVote();
                    }
                });
            }

            @Override
            public void onConnectFailure() {
                // A connection failure also uses code -1, like an init failure, so only the
                // message tells the two apart.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(-1, "socket connect failed");
                    }
                });
            }
        }, config.getUserId(), config.getRoomId(), config.getInteractToken());
    }

    /**
     * 获取投票列表
     */
    public void getVoteList() {
        // Before init succeeds, or after an init failure, the call is only logged and no hook
        // runs.
        if (!isInit || voteManager == null) {
            LogUtils.e(TAG, "getVoteList failed, isInit = false");
            return;
        }
        voteManager.getVoteList(new IBaseCallBack<List<VoteResult>>() {
            @Override
            public void onSuccess(final List<VoteResult> data) {
                // The result is posted, so onShowVoteList runs on the UI thread even if the
                // manager answers on another thread.
                post(new Runnable() {
                    @Override
                    public void run() {
                        onShowVoteList(data);
                    }
                });
            }

            @Override
            public void onFailed(final int errorCode, final String message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(errorCode, message);
                    }
                });
            }
        });
    }

    /**
     * 获取投票详情
     */
    public void getVoteDetail(String activityId) {
        if (!isInit || voteManager == null) {
            LogUtils.e(TAG, "getVoteDetail failed, isInit = false");
            return;
        }
        // activityId is passed on without any check.
        voteManager.getVoteDetail(activityId, new IBaseCallBack<VoteBean>() {
            @Override
            public void onSuccess(final VoteBean data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onShowVoteDetail(data);
                    }
                });
            }

            @Override
            public void onFailed(final int errorCode, final String message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(errorCode, message);
                    }
                });
            }
        });
    }

    /**
     * 提交投票
     */
    public void sendVote(String activityId, List<Integer> optionIdList) {
        if (!isInit || voteManager == null) {
            LogUtils.e(TAG, "sendVote failed, isInit = false");
            return;
        }
        // The success data is ignored; only onVoteSuccess is signalled.
        voteManager.sendVote(activityId, optionIdList, new IBaseCallBack<Object>() {
            @Override
            public void onSuccess(Object data) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onVoteSuccess();
                    }
                });
            }

            @Override
            public void onFailed(final int errorCode, final String message) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        onError(errorCode, message);
                    }
                });
            }
        });
    }

    /**
     * 释放投票管理器
     */
    public void release() {
        // Does nothing when initialize never created a manager.
        if (voteManager != null) {
            voteManager.release();
        }
    }

    /**
     * 基本属性设置；isOngoing/ongoingId 为进入房间时进行中的投票
     */
    public static class VoteConfig {
        private String userId;
        private String roomId;
        private String interactToken;
        private boolean isOngoing = false;
        /**
         * Defaults to an empty string rather than null.
         */
        private String ongoingId = "";

        /**
         * Each setter returns this, so a config can be built in one chained expression.
         */
        public VoteConfig setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public VoteConfig setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public VoteConfig setInteractToken(String interactToken) {
            this.interactToken = interactToken;
            return this;
        }

        public VoteConfig setOngoing(boolean ongoing) {
            isOngoing = ongoing;
            return this;
        }

        public VoteConfig setOngoingId(String ongoingId) {
            this.ongoingId = ongoingId;
            return this;
        }

        public String getUserId() {
            return userId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getInteractToken() {
            return interactToken;
        }

        public boolean isOngoing() {
            return isOngoing;
        }

        public String getOngoingId() {
            return ongoingId;
        }

        /**
         * TextUtils.isEmpty treats null and empty alike. The ongoing fields are not checked.
         */
        public boolean invalid() {
            return TextUtils.isEmpty(userId) || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(interactToken);
        }

        @Override
        public String toString() {
            // Prints *** when a token is set and null otherwise.
            return "VoteConfig{" +
                    "userId='" + userId + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", interactToken='" + (interactToken != null ? "***" : null) + '\'' +
                    ", isOngoing=" + isOngoing +
                    ", ongoingId='" + ongoingId + '\'' +
                    '}';
        }
    }
}
