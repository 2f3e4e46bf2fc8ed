/*
 * A generic live-classroom SDK front end that forwards chat, broadcast, vote, member and listener
 * calls to a liveManager of type T. Most methods return quietly or report failure through the
 * callback when liveManager is null, but several call through without that check. init creates the
 * popup presenter. onResume and reload drive load(); the success and failure hooks then update the
 * wait, over and loading views and notify the app's LiveInListener. liveStart and liveStop keep
 * mIsLiving in step with the static MtConfig.isLiving and start or stop the shared timing and
 * quality-statistics singletons. release tears all of this down, including process-wide static
 * fields.
 */
package com.zalrerex.sdk.core;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.zalrerex.liblog.ZalreRexLogger;
import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.config.StatisticalConfig;
import com.zalrerex.sdk.config.VideoModeManager;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.HtBroadcastListener;
import com.zalrerex.sdk.event.HtDispatchChatMessageListener;
import com.zalrerex.sdk.event.HtDispatchFlowerListener;
import com.zalrerex.sdk.event.HtDispatchNoticeListener;
import com.zalrerex.sdk.event.HtDispatchQuestionListener;
import com.zalrerex.sdk.event.HtDispatchRollAnnounceListener;
import com.zalrerex.sdk.event.HtDispatchRoomMemberNumListener;
import com.zalrerex.sdk.event.HtDispatchSignListener;
import com.zalrerex.sdk.event.HtLotteryListener;
import com.zalrerex.sdk.event.HtMessageListener;
import com.zalrerex.sdk.event.HtVoteListener;
import com.zalrerex.sdk.event.LiveInListener;
import com.zalrerex.sdk.event.OnChatPrivateMessageListener;
import com.zalrerex.sdk.event.OnDeleteChatMessageListener;
import com.zalrerex.sdk.event.OnGetNetworkChoicesCallback;
import com.zalrerex.sdk.event.OnMemberForceoutListener;
import com.zalrerex.sdk.event.OnMemberJoinListener;
import com.zalrerex.sdk.event.OnMemberKickListener;
import com.zalrerex.sdk.event.OnMemberLeaveListener;
import com.zalrerex.sdk.event.OnSetNetworkCallback;
import com.zalrerex.sdk.event.OnSocketConnectListener;
import com.zalrerex.sdk.event.VideoConnectListener;
import com.zalrerex.sdk.http.ApiService;
import com.zalrerex.sdk.http.MediaUrlConfig;
import com.zalrerex.sdk.http.QualityStatistical;
import com.zalrerex.sdk.http.SocketStatistical;
import com.zalrerex.sdk.module.ChatEntity;
import com.zalrerex.sdk.module.CourseInfo;
import com.zalrerex.sdk.module.ModuleConfig;
import com.zalrerex.sdk.module.ModuleConfigHelper;
import com.zalrerex.sdk.module.NetItem;
import com.zalrerex.sdk.module.RoomInfo;
import com.zalrerex.sdk.module.User;
import com.zalrerex.sdk.module.VoteDetailEntity;
import com.zalrerex.sdk.presenter.BaseLiveManager;
import com.zalrerex.sdk.presenter.LivePresenter;
import com.zalrerex.sdk.presenter.WhiteboardPresenterImpl;
import com.zalrerex.sdk.presenter.live.LiveTimeHandler;
import com.zalrerex.sdk.presenter.live.PopupPresenterImpl;
import com.zalrerex.sdk.rtc.WhiteBoardOperator;
import com.zalrerex.sdk.rtc.entity.VideoProfile;
import com.zalrerex.sdk.widget.LiveStatusViewController;
import com.zalrerex.utils.CurrentPlayTimeCount;
import com.zalrerex.utils.checkNetUtil.CheckNetSpeed;
import com.zalrerex.whiteboard.presenter.draw.IWhiteBoardOperator;

import io.socket.emitter.Emitter;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * T fixes the manager type a subclass works with; the member-kick and force-out interfaces let
 * this object react by releasing the manager and notifying the app.
 */
public class BaseLiveSdk<T extends BaseLiveManager> extends BaseSdk implements LivePresenter,
        WhiteboardPresenterImpl.PageCommandCallback, OnMemberKickListener, OnMemberForceoutListener {
    /**
     * App-supplied callback notified on launch, live start and stop, init failure, kick and
     * force-out; release drops it.
     */
    protected LiveInListener mLiveInListener;
    /**
     * Must be non-null by the time liveStart or liveStop runs, because those two call it directly
     * while the other users check for null first.
     */
    protected LiveStatusViewController liveStatusViewController;
    /**
     * Mirrors MtConfig.isLiving: both are set true in liveStart and false in liveStop.
     */
    protected boolean mIsLiving = false;
    /**
     * Makes a foreground onResume load only once; after the first load it stays false.
     */
    protected boolean isFirstPlay = true;
    /**
     * Built lazily by getWhiteboardOperator and then reused.
     */
    private IWhiteBoardOperator mWhiteBoardOperator;
    /**
     * Created in init and destroyed and nulled in release; liveStop and liveInitSuccess use it in
     * between.
     */
    private PopupPresenterImpl mPopupPresenter;
    protected T liveManager;


    @Override
    protected void initMainBoard() {
        // Without a manager there is nothing to start, so the token is not passed on.
        if (liveManager == null) {
            return;
        }
        liveManager.initLive(this.mToken);
    }

    @Override
    public void init(Context context, String token) {
        super.init(context, token);
        // Created after super.init so the popup presenter exists before any load can reach
        // liveInitSuccess or liveStop.
        mPopupPresenter = new PopupPresenterImpl();
    }

    @Override
    protected void setType() {
        // Writes a static field, so the value is shared by every SDK instance in the process.
        MtConfig.playType = 1;
    }


    @Override
    public void reload() {
        // Shared state is reset before load() so the fresh session does not inherit the old API,
        // manager, whiteboard or timer state.
        ApiService.reset();
        liveManager.reset();
        whiteboardPresenter.clear();
        // Set before load() so that liveInitSuccess sees a reload and does not queue the lifecycle
        // popups a second time.
        liveManager.isReload = true;
        LiveTimeHandler.getInstance().resetAll();
        CurrentPlayTimeCount.getInstance().stopCount();
        VideoModeManager.reset();
        load();
    }

    @Override
    public void onResume() {
        // With no token there is nothing to load, so resume does nothing.
        if (TextUtils.isEmpty(this.mToken)) return;
        // Foreground resume: only the first call loads. Example: first resume loads and clears
        // isFirstPlay, and a second foreground resume does nothing. A resume after a background
        // pause always reloads.
        if (!isPauseInBackground) {
            if (isFirstPlay) {
                load();
                isFirstPlay = false;
            }
        } else {
            //从后台恢复且已播放过时按重新加载处理
            if (!isFirstPlay && liveManager != null) {
                liveManager.isReload = true;
            }
            isFirstPlay = false;
            // The video mode is cleared before loading again, as reload does.
            VideoModeManager.reset();
            load();
        }
    }

    @Override
    public RoomInfo getRoomInfo() {
        // Returns null until a manager exists.
        if (liveManager == null) {
            return null;
        }
        return liveManager.getRoomInfo();
    }

    /**
     * 获取直播课堂信息
     *
     * @return 直播课堂信息
     */
    @Override
    public CourseInfo getCourseInfo() {
        // Calls through without a null check, unlike getRoomInfo, so liveManager must already be
        // set.
        return liveManager.getCourseInfo();
    }

    /**
     * 获取课堂生命周期属性数据
     *
     * @return 直播课堂声明周期类型
     */
    public LifeConfig getLifeConfig() {
        // Also has no null check; liveInitSuccess relies on it only after a successful init.
        return liveManager.getLifeConfig();
    }

    /**
     * 获取后台配置信息
     *
     * @return 后台配置
     */
    @Override
    public ModuleConfig getModuleConfig() {
        if (liveManager == null) {
            return null;
        }
        return liveManager.getModuleConfig();
    }

    @Override
    public ModuleConfigHelper getModuleConfigHelper() {
        if (liveManager == null) {
            return null;
        }
        return liveManager.getModuleConfigHelper();
    }

    @Override
    public boolean isLiving() {
        return mIsLiving;
    }

    /**
     * 发送指定命令的消息
     *
     * @param msg      消息内容
     * @param callback 发送结果回调
     */
    @Override
    public void emit(String cmd, String msg, Callback callback) {
        // An empty message is dropped silently, and the callback is not called.
        if (TextUtils.isEmpty(msg)) return;
        // Gating runs before the null-manager check, so a refused message reports its reason
        // through the callback even when the manager is missing.
        if (!checkSendChatMessage(callback)) return;
        if (liveManager == null) {
            return;
        }
        liveManager.emit(cmd, msg, callback);
    }

    @Override
    public void emit(String cmd, JSONObject msg, Callback callback) {
        // Unlike the String overload, the JSON payload is not checked for emptiness.
        if (!checkSendChatMessage(callback)) return;
        if (liveManager == null) {
            return;
        }
        liveManager.emit(cmd, msg, callback);
    }

    /**
     * 发送聊天消息
     *
     * @param msg      消息内容
     * @param callback 发送结果回调
     */
    @Override
    public void sendChatMessage(String msg, final Callback<ChatEntity> callback) {
        if (!checkSendChatMessage(callback)) return;
        if (liveManager == null) {
            return;
        }
        liveManager.sendChatMessage(msg, callback);
    }

    /**
     * 向指定用户发送私聊消息
     *
     * @param toXid    接收用户的xid
     * @param msg      消息
     * @param callback 发送结果回调
     */
    @Override
    public void sendChatPrivate(final int toXid, String msg, Callback<ChatEntity> callback) {
        if (!checkSendChatMessage(callback)) return;
        if (liveManager == null) {
            return;
        }
        liveManager.sendChatPrivate(toXid, msg, callback);
    }

    /**
     * Blocks sending only when the initial status is "wait" and the before-class chat module is
     * disabled, or it is "stop" and the after-class chat module is disabled. Any other status, or
     * a null config, allows sending. Example: with no manager the status is "wait" but the config
     * is null, so this returns true and the caller then returns at its own null check without
     * calling back.
     */
    private boolean checkSendChatMessage(Callback callback) {
        if (TextUtils.equals("wait", getInitLiveStatus())) {
            ModuleConfigHelper config = getModuleConfigHelper();
            if (config != null && !config.getModuleEnable(ModuleConfigHelper.KEY_MOD_BEFORECLASS_LIVE_CHAT)) {
                if (callback != null) {
                    // The reason is sent through the callback, and false tells the caller to stop.
                    callback.failed("还没上课哦!");
                }
                return false;
            }
        } else if (TextUtils.equals("stop", getInitLiveStatus())) {
            ModuleConfigHelper config = getModuleConfigHelper();
            if (config != null && !config.getModuleEnable(ModuleConfigHelper.KEY_MOD_AFTERCLASS_LIVE_CHAT)) {
                if (callback != null) {
                    callback.failed("直播已结束，不允许互动哦!");
                }
                return false;
            }
        }
        return true;
    }

    /**
     * 监听指定消息
     *
     * @param cmd               广播消息
     * @param broadcastListener 广播消息回调
     */
    @Override
    public void on(String cmd, HtMessageListener broadcastListener) {
        // No null guard here, unlike the Emitter overload, so liveManager must be set.
        liveManager.on(cmd, broadcastListener);
    }

    @Override
    public void on(String cmd, Emitter.Listener listener) {
        if (liveManager == null) {
            return;
        }
        liveManager.on(cmd, listener);
    }

    /**
     * 移除监听指定消息
     *
     * @param cmd 广播消息
     */
    @Override
    public void off(String cmd) {
        if (liveManager == null) {
            return;
        }
        liveManager.off(cmd);
    }

    @Override
    public void off(String cmd, Emitter.Listener listener) {
        if (liveManager == null) {
            return;
        }
        liveManager.off(cmd, listener);
    }

    @Override
    public void off() {
        if (liveManager == null) {
            return;
        }
        // The no-argument form is forwarded as-is; which listeners it clears is decided by the
        // manager.
        liveManager.off();
    }

    @Override
    public void addSocketConnectionListener(OnSocketConnectListener listener) {
        if (liveManager == null) {
            return;
        }
        liveManager.addOnSocketConnectionListener(listener);
    }

    @Override
    public void removeSocketConnectionListener(OnSocketConnectListener listener) {
        if (liveManager == null) {
            return;
        }
        liveManager.removeOnSocketConnectionListener(listener);
    }

    /**
     * Not part of LivePresenter; it forwards to the manager's own clear method.
     */
    public void clearOnSocketConnectionListener() {
        if (liveManager == null) {
            return;
        }
        liveManager.clearOnSocketConnectionListener();
    }

    /**
     * 发送投票
     *
     * @param vid      投票id
     * @param options  投票选项
     * @param callback 发送结果回调
     */
    @Override
    public void sendVote(String vid, String options, Callback callback) {
        // Unlike emit and the chat methods, a missing manager is reported to the caller through
        // callback.failed rather than ignored.
        if (liveManager != null) {
            liveManager.vote(vid, options, callback);
        } else {
            if (callback != null) {
                callback.failed("直播未初始化");
            }
        }
    }

    /**
     * 查看投票
     *
     * @param vid      投票id
     * @param callback 查看结果回调
     */
    @Override
    public void getVoteDetail(String vid, Callback<VoteDetailEntity> callback) {
        if (liveManager != null) {
            liveManager.getVoteDetail(vid, callback);
        } else {
            if (callback != null) {
                callback.failed("直播未初始化");
            }
        }
    }

    /**
     * 送花
     */
    @Override
    public void sendFlower() {
        // Without a manager the flower is dropped and nothing is reported.
        if (liveManager != null) {
            liveManager.sendFlower();
        }
    }

    @Override
    public void sendScore(int contentScore, int methodScore, int effectScore, String msg, Callback callback) {
    }

    @Override
    public void sendScore(Map<String, Object> data, Callback callback) {
    }

    @Override
    public void setLiveListener(LiveInListener liveLitener) {
        // Only stored here; nothing is sent to the manager, and the field is read directly by the
        // lifecycle hooks.
        this.mLiveInListener = liveLitener;
    }

    @Override
    public void setHtDispatchChatMessageListener(HtDispatchChatMessageListener htDispatchChatMessageListener) {
        // This and the next two chat listener setters call the manager without a null check, so
        // they need it set first.
        liveManager.setOnDispatchChatListener(htDispatchChatMessageListener);
    }

    @Override
    public void setOnChatPrivateMessageListener(OnChatPrivateMessageListener listener) {
        liveManager.setOnChatPrivateMessageListener(listener);
    }

    @Override
    public void setOnDeleteChatMessageListener(OnDeleteChatMessageListener listener) {
        liveManager.setOnDeleteChatMessageListener(listener);
    }

    @Override
    public void setHtDispatchQuestionListener(HtDispatchQuestionListener htDispatchQuestionListener) {
        if (liveManager == null) {
            return;
        }
        liveManager.setOnDispatchQuestionListener(htDispatchQuestionListener);
    }

    @Override
    public void setHtDispatchFlowerListener(HtDispatchFlowerListener htDispatchFlowerListener) {
        if (liveManager == null) {
            return;
        }
        liveManager.setOnDispatchFlowerListener(htDispatchFlowerListener);
    }

    @Override
    public void setHtDispatchNoticeListener(HtDispatchNoticeListener htDispatchNoticeListener) {
        if (liveManager == null) {
            return;
        }
        liveManager.setHtDispatchNoticeListener(htDispatchNoticeListener);
    }

    public void setHtBroadcastListener(HtBroadcastListener htBroadcastListener) {
        if (liveManager == null) {
            return;
        }
        liveManager.setHtBroadcastListener(htBroadcastListener);
    }

    @Override
    public void setHtDispatchRollAnnounceListener(HtDispatchRollAnnounceListener htDispatchRollAnnounceListener) {
        if (liveManager == null) {
            return;
        }
        liveManager.setOnDispatchAnnounceListener(htDispatchRollAnnounceListener);
    }

    @Override
    public void setHtDispatchRoomMemberNumListener(HtDispatchRoomMemberNumListener htDispatchRoomMemberNumListener) {
        if (liveManager == null) {
            return;
        }
        liveManager.setHtDispatchRoomMemberNumListener(htDispatchRoomMemberNumListener);
    }

    @Override
    public void setOnMemberJoinListener(OnMemberJoinListener listener) {
        if (liveManager != null) {
            liveManager.setOnMemberJoinListener(listener);
        }
    }

    @Override
    public void setOnMemberLeaveListener(OnMemberLeaveListener listener) {
        if (liveManager != null) {
            liveManager.setOnMemberLeaveListener(listener);
        }
    }

    @Override
    public void getMemberList(final Callback<List<User>> callback) {
        // With no manager the callback is never invoked, so a caller waiting on it gets no answer.
        if (liveManager != null) {
            liveManager.getMemberList(callback);
        }
    }
    /**********************************抽奖Start***********************************/

    /**
     * 抽奖回调设置
     *
     * @param htDispatchLotteryListener 抽奖回调
     */
    @Override
    public void setHtLotteryListener(HtLotteryListener htDispatchLotteryListener) {
        if (liveManager == null) {
            return;
        }
        liveManager.setOnDispatchLotteryListener(htDispatchLotteryListener);
    }
    /**********************************抽奖End************************************/

    /**********************************投票Start***********************************/
    @Override
    public void setHtVoteListener(HtVoteListener htVoteListener) {
        if (liveManager == null) {
            return;
        }
        liveManager.setOnDispatchVoteListener(htVoteListener);
    }


    /**********************************投票End************************************/
    @Override
    public void setVideoConnectListener(final VideoConnectListener videoConnectListener) {
    }

    @Override
    public void getNetworkList(OnGetNetworkChoicesCallback networkChoiceListener) {
    }

    @Override
    public void setNetwork(int type, final NetItem netItem, final OnSetNetworkCallback callback) {
    }

    /**
     * 设置等待状态的视图
     */
    @Override
    public void setLiveWaitView(View view) {
        // Calls made before the status controller exists are ignored, not stored for later.
        if (this.liveStatusViewController == null) {
            return;
        }
        this.liveStatusViewController.setLiveWaitView(view);
    }

    /**
     * 设置结束状态的视图
     */
    @Override
    public void setLiveOverView(View view) {
        // Same rule as the wait view: ignored while the controller is null.
        if (this.liveStatusViewController == null) {
            return;
        }
        this.liveStatusViewController.setLiveOverView(view);
    }

    /**
     * 获取初次进入直播间的状态
     *
     * @return 直播状态，未初始化时为 "wait"
     */
    @Override
    public String getInitLiveStatus() {
        // "wait" is the default before initialization, which checkSendChatMessage treats as the
        // before-class state.
        return liveManager == null ? "wait" : liveManager.getInitLiveStatus();
    }

    @Override
    public void setHtDispatchSignListener(HtDispatchSignListener htDispatchSignListener) {
        if (liveManager != null) {
            liveManager.setHtDispatchSignListener(htDispatchSignListener);
        }
    }

    public IWhiteBoardOperator getWhiteboardOperator() {
        // The first call binds the operator to whatever whiteboardPresenter is then; later calls
        // return that same object.
        if (mWhiteBoardOperator == null) {
            mWhiteBoardOperator = new WhiteBoardOperator(whiteboardPresenter);
        }
        return mWhiteBoardOperator;
    }

    protected void liveStart(JSONObject jsonObject) {
        // Order matters: the flags and views are updated first, then statistics and timing start,
        // the app is told, and the manager runs its own start last.
        ZalreRexLogger.i("开始直播");
        this.mIsLiving = true;
        MtConfig.isLiving = true;
        // Both status views are hidden so the live content shows, whatever status the room had at
        // launch.
        this.liveStatusViewController.hideLiveWaitView();
        this.liveStatusViewController.hideLiveOverView();
        // The title comes from key "c". Example: {"c":"Math"} gives "Math"; a null object or a
        // missing key gives "".
        String title = jsonObject == null ? "" : jsonObject.optString("c", "");
        liveManager.setLiveTitle(title);
        QualityStatistical.getInstance().startSendStatistical("", 6);
        // Timing resumes from the manager's accumulated total, not from zero.
        CurrentPlayTimeCount.getInstance().startCount(liveManager.getCurrentPlayTotalTime());
        if (mLiveInListener != null) {
            mLiveInListener.onLiveStart();
        }
        liveManager.liveStart();
    }

    protected void liveStop() {
        ZalreRexLogger.i("停止直播");
        // Timing and periodic statistics stop before the final statistics send, so the closing
        // report is sent after the periodic sending has been stopped.
        CurrentPlayTimeCount.getInstance().stopCount();
        QualityStatistical.getInstance().stopSendStatistical();
        QualityStatistical.getInstance().sendStatistical("", 4);
        // The whiteboard is cleared before the flags drop, so no stale page survives into the over
        // state.
        whiteboardPresenter.clear();
        this.mIsLiving = false;
        MtConfig.isLiving = false;

        // Unlike liveStart, the manager is checked for null here.
        if (liveManager != null) {
            liveManager.liveStop();
        }

        if (mLiveInListener != null) {
            mLiveInListener.onLiveStop();
        }
        // The over view is shown after the listener runs, whatever the listener did.
        this.liveStatusViewController.showLiveOverView();

        //没有积分榜，在这时弹出结束页面
        if (this instanceof LiveSdk) {
            if (!getModuleConfigHelper().getModuleEnable(ModuleConfigHelper.KEY_MOD_SCORE_VISIBLE)) {
                mPopupPresenter.dispatchLiveEndPopup();
            }
        } else {
            // For any instance that is not a LiveSdk, the end popup is always dispatched.
            mPopupPresenter.dispatchLiveEndPopup();
        }
    }

    /**
     * 直播初始化成功记录回调
     */
    protected void liveInitSuccess() {
        // The app is told of the launch before the views are updated from the initial status.
        if (mLiveInListener != null) {
            mLiveInListener.onLaunch();
        }
        setStatusOfController();
        // The whiteboard URL and the popups are set up only when a presenter exists and the static
        // URL is non-empty.
        if (whiteboardPresenter != null && !TextUtils.isEmpty(MtConfig.whiteBoradUrl)) {
            whiteboardPresenter.setWhiteBoardUrl(MtConfig.whiteBoradUrl);
            // Popups are queued only on a fresh init, so a reload or a resume-triggered reload
            // does not show them again.
            if (!liveManager.isReload) {
                LifeConfig lifeConfig = getLifeConfig();
                if (lifeConfig != null && lifeConfig.popUps != null) {
                    mPopupPresenter.setPopupList(lifeConfig.popUps);
                }
            }
        }
    }

    public PopupPresenterImpl getPopupPresenter() {
        return mPopupPresenter;
    }

    protected void setStatusOfController() {
        if (loadStatusViewController != null) {
            // The loading view is hidden on every successful init, whatever the live status.
            loadStatusViewController.hideLoadingView();
        }
        ZalreRexLogger.i("直播初始化成功");
        // Only "wait" and "stop" change the view; any other status leaves both the wait and over
        // views as they are.
        if ("wait".equals(liveManager.getInitLiveStatus())) {
            ZalreRexLogger.i("直播未开始");
            if (this.liveStatusViewController != null) {
                this.liveStatusViewController.showLiveWaitView();
            }
        } else if ("stop".equals(liveManager.getInitLiveStatus())) {
            ZalreRexLogger.i("直播已结束");
            if (this.liveStatusViewController != null) {
                this.liveStatusViewController.showLiveOverView();
            }
        }
    }

    /**
     * 直播初始化失败记录回调
     */
    protected void initFail(String msg) {
        if (loadStatusViewController != null) {
            // The failure view replaces the loading view so the user sees that init failed.
            loadStatusViewController.showLoadFailView();
        }
        if (liveManager != null) {
            // Cleared so the next successful init counts as fresh and queues the lifecycle popups.
            liveManager.isReload = false;
        }
        if (mLiveInListener != null) {
            // The log line and onInitFail both run only when a listener is set.
            ZalreRexLogger.d("直播初始化失败");
            mLiveInListener.onInitFail(msg);
        }
    }

    @Override
    public void getPageCommand(int pid) {
        if (liveManager == null) {
            return;
        }
        liveManager.getPageCommand(pid);
    }

    /**
     * 设置白板视图的可见
     */
    public void setWhiteboardViewVisible(int visible) {
        // A no-op before a whiteboard presenter exists.
        if (whiteboardPresenter == null) return;
        whiteboardPresenter.setWhiteboardViewVisible(visible);
    }

    /**
     * 获取白板页面visible状态
     */
    public int getWhiteboardViewVisible() {
        if (whiteboardPresenter != null) {
            return whiteboardPresenter.getWhiteboardViewVisible();
        }
        // Returns 0 when there is no presenter, so callers cannot tell that case from a stored 0.
        return 0;
    }

    public VideoProfile getVideoProfile() {
        // Returns null until a manager exists.
        if (liveManager == null) {
            return null;
        }
        return liveManager.getVideoProfile();
    }

    @Override
    public void release() {
        // The shared singletons are stopped first, then the manager, then the static mode fields,
        // then the base class, and the listener and popup presenter go last.
        CheckNetSpeed.getInstance().release();
        LiveTimeHandler.getInstance().release();
        CurrentPlayTimeCount.getInstance().release();
        VideoModeManager.reset();
        if (liveManager != null) {
            liveManager.release();
        }

        // Both static mode fields are given the same value together, so MtConfig and
        // StatisticalConfig stay in step for the next session.
        MtConfig.modeType = 3;
        StatisticalConfig.modeType = 3;
        super.release();
        SocketStatistical.getInstance().stopSendStatistical();
        MediaUrlConfig.getInstance().release();
        if (mLiveInListener != null) {
            mLiveInListener = null;
        }
        if (mPopupPresenter != null) {
            // The popup presenter is destroyed and nulled; only a new init call creates another
            // one.
            mPopupPresenter.destroy();
            mPopupPresenter = null;
        }
    }

    @Override
    public void OnMemberForceout() {
        if (liveManager != null) {
            // The manager is released before the app is told, so the listener sees a session that
            // is already shut down.
            liveManager.release();
        }
        if (mLiveInListener != null) {
            mLiveInListener.memberForceout();
        }
    }

    @Override
    public void onMemberKick() {
        if (liveManager != null) {
            // Same order as force-out: the manager is released first, then memberKick is sent to
            // the listener.
            liveManager.release();
        }
        if (mLiveInListener != null) {
            mLiveInListener.memberKick();
        }
    }
}
