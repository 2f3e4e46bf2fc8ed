package com.bokecc.sskt.base;

import android.view.SurfaceView;
import com.bokecc.common.stream.BaseLiveManager;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.barley.BarleyManager;
import com.bokecc.sskt.base.bean.CCCountClassOverInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.OnDocSyncMessageListener;
import com.bokecc.sskt.base.callback.OnNotifyStreamListener;
import com.bokecc.sskt.base.callback.OnOperationDocListener;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.request.StartLiveRequest;
import com.bokecc.sskt.base.common.network.request.StopLiveRequest;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.common.util.ObjectHelper;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.stream.bean.CCStream;
import com.bokecc.stream.bean.CCStreamQuality;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    public CopyOnWriteArrayList<CCStream> mAllRemoteStreams;
    private OnOperationDocListener operationDocListener;
    private OnDocSyncMessageListener docSyncListener;
    private OnUserCountUpdateListener userCountListener;
    private CopyOnWriteArrayList<CCStream> remoteStreams;
    final private HashMap<Object, SurfaceView> surfaceViews;

    private BarleyManager docManager;
    private BaseLiveManager liveManager;
    private CCAtlasCallBack callBack;

    private CCInteractListener interactListener;

    private String accountId;
    private String sessionId;
    private CCInteractBean interactBean;
    private CCCountClassOverInfo classOverInfo;
    private CCStreamQuality publishQuality, playQuality;
    // 直播状态
    private boolean joinedChannel = false;
    private boolean liveStopped = false;  //直播过没有 true 播过 false 没播过
    // 动态设置角色
    private int role;
    private int lastErrorCode;
    private int defaultRole; // 默认角色，用于changeToDefaultRole时恢复角色使用。
    private Timer heartbeatTimer;
    private TimerTask heartbeatTask;
    private long heartLogCount;
    private int retryTimes;
    private String mAreaCode;
    public OnNotifyStreamListener mClientObserver;
    private boolean hasPendingSync;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    // 切换线路
    private void switchPlatform(final String platform, final String domain) {
        if (PatchProxy.proxy(new Object[]{platform, domain}, this, changeQuickRedirect, false, 144, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (role != 0) {
            return;
        }
        Tools.log("CCAtlasClient", "teacherSwitchPlatform:start");
        if (mClientObserver != null) {
            mClientObserver.onStartRouteOptimization();
        }

        // 打路由优化日志
        CCYktLogManager.teacherSwitchPlatform();
        // 关闭直播
        hasPendingSync = liveStopped;
        // hasPendingSync is read before unpublish2 runs, because unpublish2 overwrites liveStopped
        // on the teacher path; the restart decision after rejoining uses the value from before
        // this switch.
        unpublish2(new CCAtlasCallBack<Void>() {
            @Override
            public void onSuccess(Void response) {
                // 关闭预览
                stopPreview();
                // Cached views are dropped because the rejoin below builds a new preview, which
                // the observer is told to reload.
                surfaceViews.clear();
                // 1、发socket
                CCSocketManager.getInstance().sendSwitchPlatform(platform, accountId, interactBean.getRoom().getRoomId(), domain);
                // 2、调用进入房间函数
                join(sessionId, accountId, mAreaCode, false, new CCAtlasCallBack<CCInteractBean>() {
                    @Override
                    public void onSuccess(CCInteractBean response) {
                        // 等待1s
                        Timer timer = new Timer();
                        // The 1000 ms delay runs on a fresh Timer thread, so the UI work is posted
                        // back with runOnUiThread.
                        timer.schedule(new TimerTask() {
                            @Override
                            public void run() {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mClientObserver != null) {
                                            mClientObserver.onReloadPreview();
                                        }
                                        // 3、重新开播
                                        if (hasPendingSync) {
                                            // Live type 1 is passed when restarting the mixed live
                                            // stream after the route switch.
                                            startLive2(1, new CCAtlasCallBack<Void>() {
                                                @Override
                                                public void onSuccess(Void response) {
                                                    // Audio is enabled before publishing and video only
                                                    // after publish succeeds, so a failed publish never
                                                    // turns the camera stream on.
                                                    enableAudio(true);
                                                    // 4、重新推流
                                                    publish(new CCAtlasCallBack<Void>() {
                                                        @Override
                                                        public void onSuccess(Void response) {
                                                            enableVideo(true);
                                                            if (mClientObserver != null) {
                                                                mClientObserver.onStopRouteOptimization();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(int errorCode, String errorMsg) {
                                                            Tools.log("CCAtlasClient", "onChangePlatform: publish:" + errorMsg);
                                                            if (mClientObserver != null) {
                                                                mClientObserver.onRouteOptimizationError(errorMsg);
                                                            }
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure(int errorCode, String errorMsg) {
                                                    Tools.log("CCAtlasClient", "onChangePlatform: switchPlatformToStartLive:" + errorMsg);
                                                    if (mClientObserver != null) {
                                                        mClientObserver.onRouteOptimizationError(errorMsg);
                                                    }
                                                }
                                            });
                                        } else {
                                            if (mClientObserver != null) {
                                                mClientObserver.onStopRouteOptimization();
                                            }
                                        }
                                    }
                                });
                            }
                        }, 1000);
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg) {
                        Tools.log("CCAtlasClient", "onChangePlatform: join:" + errorMsg);
                        if (mClientObserver != null) {
                            mClientObserver.onRouteOptimizationError(errorMsg);
                        }
                    }
                });
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Tools.log("CCAtlasClient", "onChangePlatform: unpublish:" + errorMsg);
                if (mClientObserver != null) {
                    mClientObserver.onRouteOptimizationError(errorMsg);
                }
            }
        });
    }

    /**
     * @description 停播
     */
    private void unpublish2(final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 145, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        if (interactBean == null) {
            return;
        }
        // Only role 0 stops the mixed live stream first; other roles go straight to
        // unLocalPublish.
        if (role == 0) {// 老师多一个停直播的过程
            stopLive2(new CCAtlasCallBack<Void>() {
                @Override
                public void onSuccess(Void response) {
                    // When callBack is null, neither liveStopped nor the local publish changes on
                    // the teacher path.
                    if (callBack != null) {
                        liveStopped = true;
                        unLocalPublish(callBack);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorMsg) {
                    if (callBack != null) {
                        liveStopped = false;
                        callBack.onFailure(errorCode, errorMsg);// 停止合流中心直播失败
                    }
                }
            });
        } else {
            if (callBack != null) {
                unLocalPublish(callBack);
            }
        }
    }

    // 停止合流中心直播
    private void stopLive2(final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 146, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        // interactBean is used without a null check, so callers must have joined first; unpublish2
        // checks this before calling.
        new StopLiveRequest(interactBean.getRoom().getRoomId(), accountId, new CCRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // The success callback runs before logging, so an exception thrown in it skips the
                // log line.
                callBack.onSuccess(null);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + o);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callBack.onFailure(errorCode, errorMsg);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + errorMsg);
            }
        });
    }

    // 开启合流中心直播
    private void startLive2(int liveType, final CCAtlasCallBack<Void> callBack) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(liveType), callBack}, this, changeQuickRedirect, false, 147, new Class[]{Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported) {
            return;
        }
        new StartLiveRequest(interactBean.getRoom().getRoomId(), accountId, liveType, new CCRequestCallback() {
            @Override
            public void onSuccess(Object o) {
                // On success the response is taken as the live id string, and the live status
                // becomes 1.
                if (interactBean != null) {
                    interactBean.setLiveId((String) o);
                    interactBean.setLiveStatus(1);
                }
                // o.toString() throws if the response is null, after the bean has been updated and
                // before the callback runs.
                Tools.log("CCAtlasClient", "startLive: " + o.toString());
                callBack.onSuccess(null);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                callBack.onFailure(errorCode, errorMsg);
                Tools.log("CCAtlasClient", "switchPlatformToStopLive: " + errorMsg);
            }
        });
    }

    //学生上麦切换线路
    private void studentSwitchPlatform() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 148, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Route switching here is for non-zero roles only; role 0 uses switchPlatform.
        if (role == 0) {
            return;
        }
        // The call is wrapped because mClientObserver may be null here; the exception is only
        // printed and the switch goes on.
        try {
            mClientObserver.onStudentDownMai();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 打路由优化日志
        CCYktLogManager.studentSwitchPlatform();

        Tools.log("CCAtlasClient", "talkerSwitchPlatform");
        // 重新进入房间
        join(sessionId, accountId, mAreaCode, false, new CCAtlasCallBack<CCInteractBean>() {
            @Override
            public void onSuccess(CCInteractBean response) {
                Tools.log("CCAtlasClient", "studentSwitchPlatform: join:success");
                // Both stream lists are emptied only after a successful rejoin, so the new route
                // can fill them again.
                mAllRemoteStreams.clear();
                remoteStreams.clear();
                if (mClientObserver != null) {
                    mClientObserver.onStopRouteOptimization();
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg) {
                Tools.log("CCAtlasClient", "studentSwitchPlatform: join:" + errorMsg);
                if (mClientObserver != null) {
                    mClientObserver.onRouteOptimizationError(errorMsg);
                }
            }
        });
    }

    private void startHeartbeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 149, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both counters restart at 1 on every start, so the first heartbeat log after a restart is
        // numbered 1 again.
        heartLogCount = 1;
        retryTimes = 1;
        heartbeatTimer = new Timer();
        // The task checks heartbeatTimer so a run already under way after stopHeartbeat sets it to
        // null does nothing.
        heartbeatTask = new TimerTask() {
            @Override
            public void run() {
                // 心跳未停止时执行
                if (heartbeatTimer != null) {
                    // 更新在线人数
                    CCSocketManager.getInstance().getRoomCount();
                    //添加课堂即将结束提醒
                    if (interactListener != null && classOverInfo != null && classOverInfo.isClassover_time_open()) {
                        //倒数计时时间 = 结束提前时间*60000；单位：毫秒 end_time-当前时间<=classover_time*60*1000 视为达到提醒条件
                        long oriTime = classOverInfo.getClassover_time() * 60 * 1000;
                        // Example: classover_time 5 gives oriTime 300000 ms; the tip fires on
                        // every tick, every 3 s, while 0 < end_time - now <= 300000, so it
                        // repeats, not once.
                        long endTime = classOverInfo.getEnd_time() - Tools.getCurrentTimeMillis();
                        if (endTime <= oriTime && endTime > 0) {
                            interactListener.classOverTip(classOverInfo);
                        }
                    }
                    // Ticks come at 1 s, then every 3 s; retryTimes starts at 1 and reaches 20 on
                    // the 19th tick, at 1 + 18*3 = 55 s, then resets, giving about one heartbeat
                    // log per minute.
                    retryTimes++;
                    if (retryTimes >= 20) { // 1min
                        retryTimes = 1;
                        boolean isTeacher;
                        CCStreamQuality quality;
                        // Role 0 logs its publish quality; every other role logs its play quality.
                        if (getRole() == 0) {
                            quality = publishQuality;
                            isTeacher = true;
                        } else {
                            quality = playQuality;
                            isTeacher = false;
                        }
                        CCYktLogManager.heartLog(heartLogCount++, interactBean != null ? interactBean.getLiveTime() : "", isTeacher, quality, buildRoomUrl());
                    }
                }
            }
        };
        // First run after 1000 ms, then every 3000 ms on the timer's own thread.
        heartbeatTimer.schedule(heartbeatTask, 1000, 3 * 1000);
    }

    private void stopHeartbeat() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 150, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The null check on heartbeatTimer makes repeated stops harmless; the task is cancelled
        // together with the timer.
        if (heartbeatTimer != null) {
            heartbeatTimer.cancel();
            heartbeatTimer = null;
            heartbeatTask.cancel();
            heartbeatTask = null;
            heartLogCount = 1;
        }
    }

    /**
     * @description 设置角色变化
     */
    public void setRole(int role, CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(role), callBack}, this, changeQuickRedirect, false, 151, new Class[]{Integer.TYPE, CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/setRole?role=" + role + "&mRole=" + this.role);
        // Only roles 7, 8 and 9 may be requested, and only from one of those same roles.
        if (role != 7 &&
                role != 8 &&
                role != 9) {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
            return;
        }
        if (this.role != 7 &&
                this.role != 8 &&
                this.role != 9) {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
            return;
        }
        // Asking for the current role succeeds at once, and no socket message is sent.
        if (role == this.role) {// 相同角色就不切换了
            callBack.onSuccess(Tools.getString(R.string.cc_change_role_no_same));
            return;
        }
        this.callBack = callBack;
        // lastErrorCode holds the requested role until the socket confirms it; handleRoleChanged
        // applies it and sets it back to -1.
        this.lastErrorCode = role;
        // 发socket
        CCSocketManager.getInstance().sendChangeRole(roleName(this.role), roleName(role));
    }

    private void handleRoleChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 152, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-11/setRoleSuc?changeRole=" + lastErrorCode);
        // -1 means no change is pending, so a stray confirmation or a second one is ignored.
        if (lastErrorCode == -1) {
            return;
        }
        role = lastErrorCode;
        lastErrorCode = -1;
        if (role == 7) {
            // Role 7 joins the channel; any other confirmed role leaves it and clears
            // joinedChannel.
            liveManager.joinChannel();
        } else {
            liveManager.leaveChannel();
            joinedChannel = false;
        }
        // 调用用户角色回调
        if (callBack != null) {
            // callBack is kept after this success and not cleared as in handleTalkerChanged, so a
            // later confirmation can call it again.
            callBack.onSuccess("");
        }
    }

    /**
     * @description 降为听课
     */
    public synchronized void changeToTalker(CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 153, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(callBack, "callBack == null");

        Tools.log("CCAtlasClient", "1-11/changeToTalker?mRole=" + role);

        // Role 1 is the talker role; calling again while already a talker succeeds with no socket
        // message.
        if (role == 1) {// 已经是听课就不再调用
            callBack.onSuccess("");
            return;
        }

        if (this.role != 7 &&
                this.role != 8 &&
                this.role != 9) {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_fail));
            return;
        }
        this.callBack = callBack;
        // The role changes only when the socket confirms, in handleTalkerChanged; until then role
        // keeps its old value.
        CCSocketManager.getInstance().sendChangeRole(roleName(role), roleName(1));// 使连接socket的用户降为听课
    }

    // 降为听课成功
    private void handleTalkerChanged() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 154, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        Tools.log("CCAtlasClient", "1-11/changeToTalkerSuc?mRole=" + role);

        // A null callBack means no talker change is pending, for example after changeToDefaultRole
        // cleared it, so the confirmation is ignored.
        if (this.callBack == null) {
            return;
        }

        // Roles 8 and 9 join the channel when they become talkers; changeToDefaultRole leaves it
        // again for these roles.
        if (liveManager != null &&
                (role == 8 ||
                        role == 9)) {
            liveManager.joinChannel();
        }

        // The role before the change is saved first so changeToDefaultRole can restore it;
        // overwriting role first would lose it.
        defaultRole = role;
        role = 1;

        if (callBack != null) {
            callBack.onSuccess("");
            callBack = null;
        }
    }

    /**
     * @description 恢复默认角色，只有当前角色为听课时才可以调用这个方法
     */
    public synchronized void changeToDefaultRole(CCAtlasCallBack callBack) {
        if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 155, new Class[]{CCAtlasCallBack.class}, Void.TYPE).isSupported)
            return;
        ObjectHelper.requireNonNull(callBack, "callBack == null");
        Tools.log("CCAtlasClient", "1-11/changeToDefaultRole?mRole=" + role + "&defalutRole=" + defaultRole);

        if (role != 1) {
            callBack.onFailure(101, Tools.getString(R.string.cc_change_role_no_talker));
            return;
        }

        // Clearing the pending callback makes a late talker confirmation return early in
        // handleTalkerChanged.
        this.callBack = null;
        CCSocketManager.getInstance().sendChangeRole(roleName(role), roleName(defaultRole));
        // Unlike the other changes, role is set at once without waiting for a socket confirmation,
        // so the checks below test the restored role.
        role = defaultRole;

        if (liveManager != null &&
                (role == 8 ||
                        role == 9)) {
            liveManager.leaveChannel();
            joinedChannel = false;
        }

        // Doc state is reset only when the restored role is 8 or 9.
        if (docManager != null &&
                (role == 8 ||
                        role == 9)) {
            docManager.onRoleReset();
        }

        // Both doc notifications revoke access for the local user and are sent only when a doc
        // listener and a joined room exist.
        if (operationDocListener != null && interactBean != null) {
            operationDocListener.onAuth(interactBean.getUserId(), false);
        }

        if (operationDocListener != null && interactBean != null) {
            operationDocListener.onPPTTigger(interactBean.getUserId(), false);
        }

        // This is the method's parameter, which shadows the field cleared above, so the caller
        // always gets the success.
        if (callBack != null) {
            callBack.onSuccess("");
        }
    }

}
