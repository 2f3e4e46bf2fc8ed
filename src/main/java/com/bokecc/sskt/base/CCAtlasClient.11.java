package com.bokecc.sskt.base;

import android.text.TextUtils;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sskt.base.bean.CCCoursewareInfo;
import com.bokecc.sskt.base.bean.CCDiceInfo;
import com.bokecc.sskt.base.bean.CCInteractBean;
import com.bokecc.sskt.base.bean.CCUser;
import com.bokecc.sskt.base.bean.NamedInfo;
import com.bokecc.sskt.base.bean.RoomContext;
import com.bokecc.sskt.base.callback.CCAtlasCallBack;
import com.bokecc.sskt.base.callback.CCOnCoursewareListener;
import com.bokecc.sskt.base.callback.IMServerListener;
import com.bokecc.sskt.base.callback.OnNotifyMaiStatusLisnter;
import com.bokecc.sskt.base.callback.OnUserCountUpdateListener;
import com.bokecc.sskt.base.common.log.CCYktLogManager;
import com.bokecc.sskt.base.common.network.CCAnswerCardRequest;
import com.bokecc.sskt.base.common.network.CCRequestCallback;
import com.bokecc.sskt.base.common.network.CCSignInRequest;
import com.bokecc.sskt.base.im.ImManager;
import com.bokecc.sskt.base.im.manager.ResponseListener;
import com.bokecc.sskt.base.common.util.CCInteractSDK;
import com.bokecc.sskt.base.im.listener.CCLitterBoardEventListener;
import com.bokecc.sskt.base.im.listener.CCPracticeListener;
import com.bokecc.sskt.base.listener.CCInteractListener;
import com.bokecc.sskt.base.push.CCSocketManager;
import com.bokecc.sskt.base.push.listener.CCReenterListener;
import java.util.ArrayList;
import java.util.HashMap;
import org.json.JSONObject;

public final class CCAtlasClient {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile, because socket and IM callbacks may read the room context from threads other than
     * the one that sets it.
     */
    private volatile RoomContext roomContext;
    private CCInteractListener interactListener;
    private CCPracticeListener practiceListener;
    private CCReenterListener reenterListener;
    private CCOnCoursewareListener coursewareListener;
    private IMServerListener imServerListener;
    private NamedInfo namedInfo;
    private CCInteractBean interactBean;
    private int role;
    private HashMap cupCounts;
    private OnNotifyMaiStatusLisnter notifyMaiStatusListener;
    private OnUserCountUpdateListener userCountListener;

    private static class InstanceHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * The holder class defers creating the singleton until first use. The JVM makes that
         * creation thread-safe, and it needs the SDK context to be ready by then.
         */
        private static CCAtlasClient instance = new CCAtlasClient(CCInteractSDK.getInstance().getContext());
    }

    /**
     * 注册IM相关监听器
     */
    private void registerImListeners() {
        // When a patch handles this method, PatchProxy reports isSupported and the original body
        // is skipped. Every method and callback below opens with the same guard, each with its own
        // index.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 169, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 课件部分监听器
        ImManager.getInstance().setResponseListener(new ResponseListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 441, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }

                // Parsing and dispatch happen on the UI thread, so courseware listeners are always
                // called there.
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 442, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        JSONObject data = null;
                        try {
                            // The payload is nested JSON: the outer message carries a "data"
                            // string, which holds a "value" object with "type" and "data". A
                            // malformed layer throws, and the catch below drops the whole message.
                            String data2 = new JSONObject(obj.toString()).optString("data");
                            Tools.log("CCAtlasClient", "CCCoursewareIM:" + data2 + "\n");
                            if (data2 != null) {
                                JSONObject value = new JSONObject(data2).optJSONObject("value");
                                if (value != null) {
                                    String type = value.optString("type");
                                    data = value.optJSONObject("data");
                                    // "detail" means a courseware is being announced. "wheel"
                                    // carries a page position. Any other type is passed on whole
                                    // as a courseware item.
                                    if (type.equals("detail")) {
                                        // 有课件通知
                                        final String courseId = value.optString("courseid");
                                        final String nonce = value.optString("nonce");
                                        final int cleanFlag = value.optInt("isclean");
                                        // This Runnable is posted again even though the code is
                                        // already inside a UI-thread Runnable. The listener is
                                        // also re-checked for null at run time, because it may be
                                        // cleared before the post runs.
                                        runOnUiThread(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run() {
                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 443, new Class[0], Void.TYPE).isSupported || coursewareListener == null) {
                                                    return;
                                                }
                                                boolean isClean = false;
                                                // Only isclean == 2 means clean. A missing key reads
                                                // as 0 through optInt, so it gives false.
                                                if (cleanFlag == 2) {
                                                    isClean = true;
                                                }
                                                coursewareListener.loadCourseware(courseId, nonce, isClean);
                                            }
                                        });
                                    } else if (type.equals("wheel")) {
                                        // 同步课件翻页
                                        double pageNum = data.optJSONObject("wheel").optDouble("window_page");
                                        // Unlike the other branches, this call runs directly in
                                        // the current Runnable. There is no null check on
                                        // coursewareListener, on data or on "wheel". Any exception
                                        // it throws is caught and printed below.
                                        coursewareListener.receiveWheel(pageNum);
                                    } else {
                                        // 课件内容消息
                                        final CCCoursewareInfo coursewareInfo = new CCCoursewareInfo(type, data);
                                        runOnUiThread(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run() {
                                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 444, new Class[0], Void.TYPE).isSupported || coursewareListener == null) {
                                                    return;
                                                }
                                                coursewareListener.receiveCoursewareItem(coursewareInfo);
                                            }
                                        });
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        });
        // IM连接状态监听
        ImManager.getInstance().setSocketListener(new com.bokecc.sskt.base.im.listener.CCSocketListener() {
            public static ChangeQuickRedirect changeQuickRedirect;


            @Override
            public void onConnect(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 445, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("CCAtlasClient", "CCCoursewareIM:onConnect");
                if (imServerListener != null) {
                    imServerListener.onIMConnect();
                }
                // Each connection state is logged with its own code: 200 for connect, 201 for
                // reconnect, 402 for reconnecting and 401 for disconnect. The log runs even when
                // no imServerListener is set.
                CCYktLogManager.imLog(200, "", "", msg);
            }

            @Override
            public void onReconnect(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 446, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("CCAtlasClient", "CCCoursewareIM:onReconnect");
                if (imServerListener != null) {
                    imServerListener.onIMReconnect();
                }
                CCYktLogManager.imLog(201, "", "", msg);
            }

            @Override
            public void onReconnecting(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 447, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("CCAtlasClient", "CCCoursewareIM:onReconnecting");
                if (imServerListener != null) {
                    imServerListener.onIMReconnecting();
                }
                CCYktLogManager.imLog(402, "", "", msg);
            }

            @Override
            public void onDisconnect(String msg) {
                if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 448, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                Tools.log("CCAtlasClient", "CCCoursewareIM:onDisconnect" + (imServerListener != null));
                if (imServerListener != null) {
                    imServerListener.onIMDisconnect();
                }
                CCYktLogManager.imLog(401, "", "", msg);
            }

        });
        // 练习册监听器
        ImManager.getInstance().setPracticeListener(new CCPracticeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDraw(String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 449, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                final String practiceData = data;
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 453, new Class[0], Void.TYPE).isSupported || practiceListener == null) {
                            return;
                        }
                        practiceListener.onDraw(practiceData);
                    }
                });
            }

            @Override
            public void pageChange(String type) {
                if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 450, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                final String practiceType = type;
                runOnUiThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 454, new Class[0], Void.TYPE).isSupported || practiceListener == null) {
                            return;
                        }
                        practiceListener.pageChange(practiceType);
                    }
                });
            }

            @Override
            public void onDiceStart(CCDiceInfo diceInfo) {
                // Dice events go straight to interactListener on the calling thread. Draw and page
                // events are posted to the UI thread.
                if (PatchProxy.proxy(new Object[]{diceInfo}, this, changeQuickRedirect, false, 451, new Class[]{CCDiceInfo.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onDiceStart(diceInfo);
            }

            @Override
            public void onDiceResult(CCDiceInfo diceInfo) {
                if (PatchProxy.proxy(new Object[]{diceInfo}, this, changeQuickRedirect, false, 452, new Class[]{CCDiceInfo.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onDiceResult(diceInfo);
            }
        });
        //小黑板监听
        ImManager.getInstance().setLitterBoardEventListener(new CCLitterBoardEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void openLitterBoardEvent(final String activityStartTime, final int activityId) {
                if (PatchProxy.proxy(new Object[]{activityStartTime, new Integer(activityId)}, this, changeQuickRedirect, false, 455, new Class[]{String.class, Integer.TYPE}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onWhiteBoardActivityId(activityStartTime, activityId);
            }

            @Override
            public void collectLitterBoardEvent(final String recordId) {
                if (PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 456, new Class[]{String.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onWhiteBoardCollection(recordId);
            }

            @Override
            public void publishLitterBoardEvent(final String activityStartTime, final String endTime, final String recordId) {
                if (PatchProxy.proxy(new Object[]{activityStartTime, endTime, recordId}, this, changeQuickRedirect, false, 457, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onWhiteBoardPublish(activityStartTime, endTime, recordId);
            }

            @Override
            public void closeWhiteBoardEvent(final String recordId) {
                if (PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 458, new Class[]{String.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onWhiteBoardClose(recordId);
            }

            @Override
            public void reopenWhiteBoardEvent(final String recordId) {
                if (PatchProxy.proxy(new Object[]{recordId}, this, changeQuickRedirect, false, 459, new Class[]{String.class}, Void.TYPE).isSupported || interactListener == null) {
                    return;
                }
                interactListener.onReopenBoard(recordId);
            }
        });
        //重进消息监听
        ImManager.getInstance().setCcReenterListener(new CCReenterListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void reenter(final String data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 460, new Class[]{String.class}, Void.TYPE).isSupported || reenterListener == null) {
                    return;
                }
                reenterListener.reenter(data);
            }

        });
    }

    /**
     * 学生应答点名
     */
    public boolean studentNamed() {
        boolean z = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 170, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "studentNamed");
        // Only role 1 may answer a roll call. The answer needs a received roll call and a user id
        // and name. If any is missing, nothing is sent and the result is false.
        if (role != 1 || namedInfo == null || interactBean == null || TextUtils.isEmpty(interactBean.getUserId()) || TextUtils.isEmpty(interactBean.getUserName())) {
            return false;
        }
        CCSocketManager ccSocketManager = CCSocketManager.getInstance();
        String lpc = namedInfo.getPublisherId();
        String rollCallId = namedInfo.getRollcallId();
        String userId = interactBean.getUserId();
        String userName = interactBean.getUserName();
        if (ccSocketManager.studentNamed(lpc, rollCallId, userId, userName)) {
            z = true;
        }
        return z;
    }

    /**
     * 课堂签到
     */
    public boolean studentSign(final CCAtlasCallBack<String> callBack) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 171, new Class[]{CCAtlasCallBack.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        Tools.log("CCAtlasClient", "studentSign");
        // interactBean is dereferenced without a null check, so this assumes room data has already
        // been set.
        if (namedInfo == null || TextUtils.isEmpty(interactBean.getLiveId())) {
            return false;
        }
        new CCSignInRequest(getRoomId(), interactBean.getLiveId(), namedInfo.getRollcallId(), new CCRequestCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSuccess(Object obj) {
                if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 466, new Class[]{Object.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null) {
                    callBack.onSuccess("");
                }
            }

            @Override
            public void onFailure(int code, String msg) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, 467, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (callBack != null) {
                    callBack.onFailure(code, msg);
                }
            }
        });
        // This always returns false, even when the request is sent. The outcome arrives only
        // through callBack, which may be null.
        return false;
    }

    /**
     * 点名信息
     */
    public NamedInfo getRollCallInfo() {
        return namedInfo;
    }

    /**
     * 发起点名，仅角色0和4可用
     */
    public boolean startNamed(long overtime) {
        boolean z = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Long(overtime)}, this, changeQuickRedirect, false, 172, new Class[]{Long.TYPE}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!(role == 0 || role == 4)) {
            return false;
        } else {
            if (CCSocketManager.getInstance().startNamed(interactBean.getUserId(), overtime)) {
                z = true;
            }
            return z;
        }
    }

    /**
     * 提交投票或答题选项
     */
    public void sendVoteSelected(String voteId, String voteName, boolean isSingle, ArrayList<Integer> isCheck) {
        if (PatchProxy.proxy(new Object[]{voteId, voteName, new Byte(isSingle ? (byte) 1 : 0), isCheck}, this, changeQuickRedirect, false, 173, new Class[]{String.class, String.class, Boolean.TYPE, ArrayList.class}, Void.TYPE).isSupported) {
            return;
        }
        // The four-argument form always takes the answer-card path.
        sendVoteSelected(voteId, voteName, isSingle, isCheck, true);
    }

    public void sendVoteSelected(String voteId, String voteName, boolean isSingle, ArrayList<Integer> isCheck, boolean isStart) {
        if (PatchProxy.proxy(new Object[]{voteId, voteName, new Byte(isSingle ? (byte) 1 : 0), isCheck, new Byte(isStart ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 174, new Class[]{String.class, String.class, Boolean.TYPE, ArrayList.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // An empty id or name, or a null or empty choice list, is rejected with an exception
        // rather than a false result.
        if (TextUtils.isEmpty(voteId) || TextUtils.isEmpty(voteName) || isCheck == null || isCheck.size() == 0) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        } else if (isSingle && isCheck.size() != 1) {
            throw new IllegalArgumentException(Tools.getString(R.string.cc_error_no_multi_answer));
        } else if (isStart) {
            // 通过答题卡接口提交
            new CCAnswerCardRequest(voteId, getRoomId(), interactBean.getLiveId(), isCheck, new CCRequestCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFailure(int code, String msg) {
                }

                @Override
                public void onSuccess(Object obj) {
                }
            });
        } else {
            CCSocketManager.getInstance().socketsendVoteSelected(voteId, voteName, interactBean.getUserName(), isSingle, isCheck);
        }
    }

    public void sendBrainStomData(String brainStomkey, String brainStomData, String userId) {
        if (PatchProxy.proxy(new Object[]{brainStomkey, brainStomData, userId}, this, changeQuickRedirect, false, 175, new Class[]{String.class, String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // userId is not checked here and is passed through as given.
        if (TextUtils.isEmpty(brainStomkey) || TextUtils.isEmpty(brainStomData)) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        }
        CCSocketManager.getInstance().socketsendBrainStomData(brainStomkey, interactBean.getUserId(), brainStomData, interactBean.getUserName(), userId, interactBean.getLiveTime());
    }

    /**
     * 提交投票
     */
    public void sendBallotData(String brainStomkey, ArrayList<Integer> answerList, String goodUserId) {
        if (PatchProxy.proxy(new Object[]{brainStomkey, answerList, goodUserId}, this, changeQuickRedirect, false, 176, new Class[]{String.class, ArrayList.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // answerList and goodUserId are not checked; only the key must be non-empty.
        if (TextUtils.isEmpty(brainStomkey)) {
            throw new NullPointerException(Tools.getString(R.string.cc_error_check_params));
        }
        CCSocketManager.getInstance().sendBallotData(brainStomkey, interactBean.getUserId(), answerList, interactBean.getUserName(), goodUserId, interactBean.getLiveTime());
    }

    /**
     * 发送奖杯
     */
    public boolean ccSendCupData(String cupTotal, String cupName) {
        boolean z = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{cupTotal, cupName}, this, changeQuickRedirect, false, 177, new Class[]{String.class, String.class}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!isRoomLive() || !(role == 0 || role == 4)) {
            return false;
        } else {
            if (!TextUtils.isEmpty(cupTotal)) {
                if (!(roomContext == null || roomContext.getOnLineUsers() == null)) {
                    boolean sendCupData = CCSocketManager.getInstance().sendCupData(cupTotal, cupName, interactBean.getUserId());
                    if (sendCupData) {
                        z = true;
                    }
                    return z;
                }
            }
            return false;
        }
    }


    public boolean ccSendFlowerData() {
        boolean z = false;
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 178, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        } else if (!isRoomLive() || role != 1 || roomContext == null || roomContext.getOnLineUsers() == null) {
            return false;
        } else {
            String userId = null;
            String userName = null;
            // The target is the last online user with role 0. If there is none, userId and
            // userName stay null and are still passed on.
            for (CCUser ccUser : roomContext.getOnLineUsers()) {
                if (ccUser.getUserRole() == 0) {
                    userId = ccUser.getUserId();
                    userName = ccUser.getUserName();
                }
            }
            if (CCSocketManager.getInstance().sendFlowerData(userId, userName, interactBean.getUserId())) {
                z = true;
            }
            return z;
        }
    }

    public int getCupNum(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 179, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A user with no entry counts as 0. The stored value must be an Integer, or the cast
        // throws.
        Object num = cupCounts.get(userId);
        if (num != null) {
            return ((Integer) num).intValue();
        }
        return 0;
    }

    public int getFlowerNum(String userId) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{userId}, this, changeQuickRedirect, false, 180, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // This reads the same cupCounts map as getCupNum, with the same default of 0.
        Object num = cupCounts.get(userId);
        if (num != null) {
            return ((Integer) num).intValue();
        }
        return 0;
    }

}
