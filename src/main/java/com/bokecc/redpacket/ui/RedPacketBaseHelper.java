/*
 * Drives a red-packet session for an Activity and passes manager events to abstract hooks that a
 * subclass implements. initialize checks a RedPacketConfig, creates a single RedPacketManagerImpl
 * and registers a listener that maps each manager event to one of the on* hooks. Most events are
 * posted through a main-looper Handler, so those hooks run on the UI thread, but some callbacks
 * call hooks directly on the manager's thread. The request methods getRedDetail, getRedRankList,
 * robRedPacket and getUserRecord do nothing until onInitSuccess has set isInit and a manager
 * exists. initialize must therefore be called and succeed first, and release clears pending posts
 * and releases the manager.
 */
package com.bokecc.redpacket.ui;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.bokecc.interact.utils.LogUtils;
import com.bokecc.redpacket.IBaseCallBack;
import com.bokecc.redpacket.IRedPacketManager;
import com.bokecc.redpacket.callback.BaseRedPacketListener;
import com.bokecc.redpacket.impl.RedPacketManagerImpl;
import com.bokecc.redpacket.pojo.CCRedPacketStyleInfo;
import com.bokecc.redpacket.pojo.RankListBean;
import com.bokecc.redpacket.pojo.RedPacketBean;
import com.bokecc.redpacket.pojo.RobRedBean;
import com.bokecc.redpacket.pojo.UserRecordBean;
import com.bokecc.redpacket.ui.util.RequestDebounce;

/**
 * Subclasses supply all UI behaviour through the abstract hooks, and the Activity passed to the
 * constructor is kept for the helper's lifetime.
 */
public abstract class RedPacketBaseHelper {

    private static final String TAG = "RedPacketBaseHelper";

    /**
     * Holds the config only after initialize has accepted it, and stays null until then.
     */
    protected RedPacketConfig config;
    protected Activity mContext;
    /**
     * Because this Handler is bound to the main looper, every runnable posted here runs on the UI
     * thread, whichever thread the manager calls back on.
     */
    protected Handler handler;
    /**
     * Set by initialize and cleared only by onInitFailure. release() releases the manager but
     * keeps the reference, so a later initialize call still returns early with the "call again"
     * warning.
     */
    protected IRedPacketManager redPacketManager;

    // 用于判断sdk是否初始化完成，isInit == true 可以使用此类的相关功能
    private boolean isInit = false;

    public RedPacketBaseHelper(Activity context) {
        handler = new Handler(Looper.getMainLooper());
        this.mContext = context;
    }

    /**
     * Chained setters each return this. initialize reads only userId, roomId and interactToken
     * from it, so isOngoing and ongoingId are not used by the code in this class.
     */
    public static class RedPacketConfig {
        private String userId;
        private String roomId;
        private String interactToken;

        private boolean isOngoing;
        private String ongoingId;

        public String getInteractToken() {
            return interactToken;
        }

        public String getOngoingId() {
            return ongoingId;
        }

        public String getRoomId() {
            return roomId;
        }

        public String getUserId() {
            return userId;
        }

        /**
         * Returns true if any of the three required values is null or empty, since
         * TextUtils.isEmpty treats both the same. For example, userId "u1", roomId "r1" and a null
         * token give true, and initialize stops at its first guard.
         */
        public boolean invalid() {
            return (TextUtils.isEmpty(userId)
                    || TextUtils.isEmpty(roomId) || TextUtils.isEmpty(interactToken));
        }

        public boolean isOngoing() {
            return isOngoing;
        }

        public RedPacketConfig setInteractToken(String interactToken) {
            this.interactToken = interactToken;
            return this;
        }

        public RedPacketConfig setOngoing(boolean ongoing) {
            isOngoing = ongoing;
            return this;
        }

        public RedPacketConfig setOngoingId(String ongoingId) {
            this.ongoingId = ongoingId;
            return this;
        }

        public RedPacketConfig setRoomId(String roomId) {
            this.roomId = roomId;
            return this;
        }

        public RedPacketConfig setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        @Override
        public String toString() {
            // token 不输出明文，避免写入日志
            return "RedPacketConfig{" +
                    "userId='" + userId + '\'' +
                    ", roomId='" + roomId + '\'' +
                    ", interactToken='" + (interactToken == null ? "null" : "***") + '\'' +
                    ", isOngoing=" + isOngoing +
                    ", ongoingId='" + ongoingId + '\'' +
                    '}';
        }
    }

    /**
     * Runs on the main thread after init succeeds, and receives the style info supplied by the
     * manager.
     */
    public abstract void onBusinessInit(CCRedPacketStyleInfo styleInfo);

    /**
     * Called directly from both onConnect and onReConnect without posting, so it runs on the
     * manager's callback thread.
     */
    public abstract void onConnected();

    public abstract void onConnectFailed();

    public abstract void onShowRecord(UserRecordBean userRecordBean);

    /**
     * robRedPacket first calls this with (false, true) once the debounce lets a request through.
     * It calls it again with (true or false, false) when the result arrives.
     */
    public abstract void onRobRedPacket(boolean success, boolean autoClick);

    public abstract void onShowRankList(RankListBean rankListBean);

    public abstract void onEndRedPacket();

    public abstract void onShowRedPacket(RedPacketBean redPacketBean);

    /**
     * Codes come from three places: -1 with an empty message, posted, from getRedDetail; -2 with
     * the manager's message, called directly, from getRedRankList; and the manager's own code,
     * called directly, from getUserRecord.
     */
    public abstract void onError(int code, String msg);

    /**
     * 初始化
     *
     * @param config RedPacketConfig
     */
    public synchronized void initialize(RedPacketConfig config) {
        // The synchronized modifier lets only one thread at a time run the null check on
        // redPacketManager and then create the manager. Logging goes through toString, which masks
        // the token.
        LogUtils.i(TAG, "[initialize]  [config=" + (config == null ? "" : config.toString()) + "]");

        if (config == null || config.invalid()) {
            LogUtils.e(TAG, "please set valid config first");
            return;
        }

        // If the constructor was given a null Activity, initialization is refused even when the
        // config is valid.
        if (mContext == null) {
            LogUtils.e(TAG, "please set valid config first");
            return;
        }

        // Any call after a manager exists is a no-op. A new manager can only be created after
        // onInitFailure has cleared the old one.
        if (redPacketManager != null) {
            LogUtils.e(TAG, "warning " + "initialize call again");
            return;
        }

        // The config is stored before the manager is created, so the listener's hooks can read it
        // once events arrive.
        this.config = config;

        redPacketManager = new RedPacketManagerImpl();
        // 初始化
        final String userId = config.getUserId();
        final String roomId = config.getRoomId();
        String interactToken = config.getInteractToken();
        // The three config values are passed to the manager. The listener below is the only route
        // from manager events to the subclass hooks.
        redPacketManager.init(new BaseRedPacketListener() {
            @Override
            public void onConnect() {
                onConnected();
            }

            @Override
            public void onConnectFailure() {
                LogUtils.i(TAG, "[onConnectFailure]");
                // The hook and the reconnect request both run on the main thread, in that order.
                // The null check covers the case where onInitFailure has already cleared the
                // manager.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onConnectFailed();
                        if (redPacketManager != null) {
                            redPacketManager.reConnect();
                        }
                    }
                });
            }

            @Override
            public void onInitFailure() {
                LogUtils.i(TAG, "[onInitFailure]");
                // Both are cleared here without posting to the handler, so they are written on the
                // manager's callback thread and read on the callers' threads. The failed manager is
                // released and cleared, so a later initialize call creates a new one.
                isInit = false;
                if (redPacketManager != null) {
                    redPacketManager.release();
                }
                redPacketManager = null;
            }

            @Override
            public void onInitSuccess(final CCRedPacketStyleInfo styleInfo) {
                LogUtils.i(TAG, "[onInitSuccess]");
                // isInit is set before the post, so the request methods pass their guard even
                // before onBusinessInit has run on the UI thread.
                isInit = true;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onBusinessInit(styleInfo);
                    }
                });
            }

            @Override
            public void onReConnect() {
                onConnected();
            }

            @Override
            public void onRedEnd() {
                LogUtils.i(TAG, "[onRedEnd]");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onEndRedPacket();
                    }
                });
            }

            @Override
            public void onRedStart(final RedPacketBean redPacketBean) {
                LogUtils.i(TAG, "[onRedStart]  [redPacketBean]");
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onShowRedPacket(redPacketBean);
                    }
                });
            }
        }, userId, roomId, interactToken);

    }

    /**
     * 资源释放, 注意如果不需要释放时 会占用内存资源
     *
     */
    public void release() {
        LogUtils.i(TAG, "[release]");
        // Passing null removes every pending runnable, so hooks already posted by callbacks do not
        // run after release. isInit and redPacketManager are left unchanged.
        handler.removeCallbacksAndMessages(null);
        if (redPacketManager != null) {
            redPacketManager.release();
        }
    }

    /**
     * 获取红包详情
     *
     * @param redActivityId id
     * @param styleInfo  CCRedPacketStyleInfo
     */
    public void getRedDetail(String redActivityId,
                             final CCRedPacketStyleInfo styleInfo) {
        LogUtils.i(TAG, "[getRedDetail]  [activityId=" + redActivityId + "]");
        // Both guards are needed: isInit is set only on init success, and the manager reference is
        // cleared on init failure.
        if (!isInit) {
            LogUtils.e(TAG, "getRedDetail failed, isInit = false");
            return;
        }

        if (redPacketManager == null) {
            LogUtils.e(TAG, "getRedDetail failed, redPacketManager = null");
            return;
        }

        redPacketManager.getRedDetail(redActivityId, new IBaseCallBack<RedPacketBean>() {
            @Override
            public void onFailed(int errorCode, String msg) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The manager's error code and message are dropped, so the subclass always
                        // sees -1 with an empty message.
                        onError(-1, "");
                    }
                });
            }

            @Override
            public void onSuccess(final RedPacketBean redPacketBean) {
                // 设置样式
                redPacketBean.setRedPacketStyleInfo(styleInfo);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onShowRedPacket(redPacketBean);
                    }
                });
            }
        });
    }

    /**
     * 获取红包排行榜
     *
     * @param redActivityId id
     */
    public void getRedRankList(String redActivityId) {
        LogUtils.i(TAG, "[getRedRankList]  [redActivityId=" + redActivityId + "]");
        if (!isInit) {
            LogUtils.e(TAG, "getRedRankList failed, isInit = false");
            return;
        }

        if (redPacketManager == null) {
            LogUtils.e(TAG, "getRedRankList failed, redPacketManager = null");
            return;
        }

        redPacketManager.getRankList(redActivityId, new IBaseCallBack<RankListBean>() {
            @Override
            public void onFailed(int error, String msg) {
                // Unlike the other failures, this one is not posted and runs on the manager's
                // callback thread, as onShowRankList does below.
                onError(-2, "getRankList onFailed:" + msg);
            }

            @Override
            public void onSuccess(final RankListBean bean) {
                onShowRankList(bean);
            }
        });
    }

    /**
     * 抢红包
     *
     * @param redActivityId id
     */
    public void robRedPacket(String redActivityId) {
        LogUtils.i(TAG, "[robRedPacket]  [redActivityId=" + redActivityId + "]");
        if (!isInit) {
            LogUtils.e(TAG, "getRedRankList failed, isInit = false");
            return;
        }

        if (redPacketManager == null) {
            LogUtils.e(TAG, "getRedRankList failed, redPacketManager = null");
            return;
        }

        // tryPass is keyed on "robRedPacket" with a 1000 ms window. When it returns false the
        // method ends without calling the manager or any hook.
        boolean debounce = RequestDebounce.tryPass("robRedPacket", 1000L);
        if (debounce) {
            // Tells the subclass that a rob request has started, before the network result
            // arrives.
            onRobRedPacket(false, true);
            LogUtils.i(TAG, "[robRedPacket]  Debounce passed");
            redPacketManager.robRed(redActivityId, new IBaseCallBack<RobRedBean>() {
                @Override
                public void onFailed(int error, String msg) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            onRobRedPacket(false, false);
                        }
                    });
                }

                @Override
                public void onSuccess(final RobRedBean bean) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Only a robResult of 1 counts as success, and any other value is
                            // reported as a failed rob.
                            if (bean.getRobResult() == 1) {
                                onRobRedPacket(true, false);
                                return;
                            } else {
                                onRobRedPacket(false, false);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * 获取个人红包记录
     */
    public void getUserRecord() {
        LogUtils.i(TAG, "[getUserRecord]");
        if (!isInit) {
            LogUtils.e(TAG, "getUserRecord failed, isInit = false");
            return;
        }

        if (redPacketManager == null) {
            LogUtils.e(TAG, "getUserRecord failed, redPacketManager = null");
            return;
        }

        redPacketManager.getUserRecord(new IBaseCallBack<UserRecordBean>() {
            @Override
            public void onFailed(int errorCode, String errmsg) {
                // The manager's code and message are passed on unchanged and without posting, so
                // onError runs on the callback thread.
                onError(errorCode, errmsg);
            }

            @Override
            public void onSuccess(final UserRecordBean userRecordBean) {
                // Only the success path is moved to the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onShowRecord(userRecordBean);
                    }
                });
            }
        });
    }

}
