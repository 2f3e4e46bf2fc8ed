package com.bokecc.sdk.mobile.live.live;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveExtraListener;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.chatclient.ChatListener;
import com.bokecc.sdk.mobile.live.common.chat.LiveCustomEmojiManager;
import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.eventbus.Subscribe;
import com.bokecc.sdk.mobile.live.common.eventbus.ThreadMode;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.common.util.DebouncingUtils;
import com.bokecc.sdk.mobile.live.common.util.ThreadPoolManager;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.core.event.NetworkChangeEvent;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.LiveHistoryDrawRequest;
import com.bokecc.sdk.mobile.live.request.LiveHistoryPageRequest;
import com.bokecc.sdk.mobile.live.request.LiveTimeRequest;
import com.bokecc.sdk.mobile.live.request.LotteryActionRequest;
import com.bokecc.sdk.mobile.live.request.LotteryCommitRequest;
import com.bokecc.sdk.mobile.live.request.LotteryWinInfoRequest;
import com.bokecc.sdk.mobile.live.request.PunchCommitRequest;
import com.bokecc.sdk.mobile.live.request.PunchViewerRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketGrabRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRankRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRequest;
import com.bokecc.sdk.mobile.live.core.network.request.live.SetBitRateRequest;
import com.bokecc.sdk.mobile.live.request.UserLoginRequest;
import com.bokecc.sdk.mobile.live.doc.DocActionType;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.live.component.LoginManager;
import com.bokecc.sdk.mobile.live.pojo.LiveDigestBean;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryDrawBean;
import com.bokecc.sdk.mobile.live.pojo.LiveHistoryPageAndAnimBean;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.MultiplevoiceBean;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack;
import java.util.concurrent.atomic.AtomicBoolean;

public class CCLiveManager extends DWLive {

	private static final String TAG = "CCLiveManager";

	/**
	 * app 上下文
	 */
	private Context appContext;

	private MultiplevoiceBean model;

	private LiveDigestInfo digestInfo;

	private LiveDigestBean liveDigestBean;

	private String roomId;

	private String liveId;

	private String userId;

	private String userToken;

	// 签到操作回调
	private BaseCallback<PunchAction> punchCallback;

	// 上一次回调出去的抽奖信息
	private LotteryAction lotteryAction;

	private Viewer viewer;

	private DocListener docListener;

	private ChatListener chatListener;

	private UserLoginRequest sessionRequest;

	private LiveDigestRequest primaryRequest;

	private LiveDigestRequest secondaryRequest;

	private SetBitRateRequest bitRateRequest;

	private LiveTimeRequest liveTimeRequest;

	private DWLiveListener liveListener;

	private DWLiveExtraListener extraListener;

	// 签到状态查询请求
	private PunchViewerRequest interactionHandler;

	private PunchCommitRequest punchCommitRequest;

	// 抽奖状态查询请求
	private LotteryActionRequest lotteryStatusRequest;

	private LotteryCommitRequest lotteryCommitRequest;

	private DocEngine docEngine;

	private LotteryWinInfoRequest lotteryWinInfoRequest;

	// 红包信息请求
	private RedPacketRequest practiceRequest;

	private String sessionId;

	private RedPacketGrabRequest redPacketGrabRequest;

	private RedPacketRankRequest redPacketRankRequest;

	// 文档翻页及动画信息请求
	private LiveHistoryPageRequest pageRequest;

	private BaseStreamLib streamManager;

	// 文档画笔信息请求
	private LiveHistoryDrawRequest broadcastHandler;

	private LoginManager chatClientHolder;

	private int delaySeconds;

	private int docFitMode;

	private int playType;

	private boolean isClosed;

	private boolean isConnected;

	private final Handler mHandler;

	private boolean isLiveStop;

	private AtomicBoolean isPlaying;

	private long lastCallTime;

	// 为 true 时，与上一次相同的抽奖信息不再回调
	private boolean filterRepeatedLottery;

	/**
	 * Tears down in a fixed order. The event bus is unregistered before anything else, so no
	 * network-change event can re-run init or touch docEngine while the rest is being released.
	 */
	@Override
	public void onDestroy() {
		ELog.logi(TAG, "onDestroy",
				new String[] { "tag_new_log", "tag_user_call", "tag_lifecycle" }, "1-1//?");
		// The log file is uploaded, and destroy is reported, only when user, room and viewer id
		// are all known. A client that never logged in skips both.
		if (userId != null && roomId != null && viewer != null && viewer.getId() != null)
		{
            ELog.uploadLogFile(userId, roomId, viewer.getId());
            ReportUtils.reportDestroy();
		}
		CCEventBus.getDefault().unregister(this);
		ThreadPoolManager.getInstance().destroy();
		// Playback is stopped before the requests and the stream manager are dropped, while
		// streamManager is still set.
		stop();
		if (sessionRequest != null) {
			sessionRequest.cancleRequest();
			sessionRequest = null;
		}
		if (primaryRequest != null) {
			primaryRequest.cancleRequest();
			primaryRequest = null;
		}
		if (liveTimeRequest != null) {
			liveTimeRequest.cancleRequest();
			liveTimeRequest = null;
		}
		if (interactionHandler != null) {
			interactionHandler.cancleRequest();
			interactionHandler = null;
		}
		if (punchCommitRequest != null) {
			punchCommitRequest.cancleRequest();
			punchCommitRequest = null;
		}
		if (lotteryStatusRequest != null) {
			lotteryStatusRequest.cancleRequest();
			lotteryStatusRequest = null;
		}
		if (lotteryCommitRequest != null) {
			lotteryCommitRequest.cancleRequest();
			lotteryCommitRequest = null;
		}
		if (lotteryWinInfoRequest != null) {
			lotteryWinInfoRequest.cancleRequest();
			lotteryWinInfoRequest = null;
		}
		if (practiceRequest != null) {
			practiceRequest.cancleRequest();
			practiceRequest = null;
		}
		if (redPacketGrabRequest != null) {
			redPacketGrabRequest.cancleRequest();
			redPacketGrabRequest = null;
		}
		if (redPacketRankRequest != null) {
			redPacketRankRequest.cancleRequest();
			redPacketRankRequest = null;
		}
		if (pageRequest != null) {
			pageRequest.cancleRequest();
			pageRequest = null;
		}
		if (broadcastHandler != null) {
			broadcastHandler.cancleRequest();
			broadcastHandler = null;
		}
		// The chat session is logged out before its requests are cancelled, so the logout goes out
		// on a live connection.
		if (chatClientHolder != null) {
			chatClientHolder.logout();
			chatClientHolder.cancel();
			chatClientHolder = null;
		}
		if (docEngine != null) {
			docEngine.release();
			docEngine = null;
		}
		if (punchCallback != null) {
			punchCallback = null;
		}
		if (streamManager != null) {
			streamManager.stopRecord();
			streamManager = null;
		}
		// Both listeners are told the client is gone only after the doc engine has been released.
		// A listener reacting to onClientDestroy will not find a live engine here.
		model = null;
		if (docListener != null) {
			docListener.onClientDestroy();
		}
		if (chatListener != null) {
			chatListener.onClientDestroy();
		}
		// These fields go back to their starting values so a later start on this instance begins
		// fresh: no play type, empty live id, 3 s delay, and the live marked stopped. lastCallTime
		// is stamped with the destroy time.
		playType = 0;
		extraListener = null;
		liveId = "";
		lastCallTime = System.currentTimeMillis();
		delaySeconds = 3;
		appContext = null;
		digestInfo = null;
		liveDigestBean = null;
		liveListener = null;
		lotteryAction = null;
		sessionId = null;
		isConnected = false;
		isClosed = false;
		isLiveStop = true;
		ELog.logi(TAG, "onDestroy",
				new String[] { "tag_new_log", "tag_user_call", "tag_lifecycle" }, "2-1//?destroy end");
		LiveCustomEmojiManager.getInstance().reset();
	}

	/**
	 * Runs on the main thread for every network change. Each event re-sends the init info and
	 * resets the doc web view, even when it repeats the previous state.
	 */
	@Override
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onNetWorkChange(NetworkChangeEvent event) {
		ELog.i(TAG, "receive network connect");
		if (event != null)
			ELog.logi(TAG, "onNetWorkChange",
					new String[] { "tag_new_log" }, "1-1//?msg.type=" + event.getType() + "&msg.msg=" + event.getMessage());
		sendInitDWLiveInfoMessage();
		if (docEngine != null) {
			docEngine.doResetWebView();
		}
	}

	@Override
	public void pause() {
		if (streamManager != null) {
			streamManager.stopPlay();
		}
	}

	@Override
	public void pullRemoteStream(String remoteUserId, PullRemoteStreamCallBack callBack) {
		ELog.e(TAG, "pullRemoteStream userId = " + remoteUserId);
		if (streamManager != null) {
			streamManager.pullRemoteStream(remoteUserId, callBack);
		}
	}

	@Override
	public void queryLotteryStatus() {
		ELog.logi(TAG, "queryLotteryStatus", new String[] { "tag_new_log", "tag_user_call" }, "1-1//?");
		if (lotteryStatusRequest != null) {
			lotteryStatusRequest.cancleRequest();
			lotteryStatusRequest = null;
		}
		lotteryStatusRequest = new LotteryActionRequest(userId,
				roomId, userToken, new RequestCallback<LotteryAction>() {
					@Override
					public void onSuccess(final LotteryAction response) {
						ELog.logi(TAG, "queryLotteryStatus", new String[] { "tag_new_log", "tag_user_call" }, "1-1/CCLotteryStatusRequest/onSuccess?response");
						// Nothing is recorded or delivered while no live listener is set, so the
						// repeat filter only advances when someone is listening.
						if (liveListener != null) {
							if (filterRepeatedLottery) {
								// With filtering on, a response equal to the last stored one is
								// dropped. The stored value is updated before the isHaveLottery
								// check, so a "no lottery" response also becomes the new baseline.
								if (response.equals(lotteryAction)) {
									ELog.d(TAG, "queryLotteryStatus:LotteryAction repeats");
									return;
								}
								lotteryAction = response;
							}
							// Delivery is posted through mHandler instead of being made on the
							// request's callback thread. Only responses that carry a lottery reach
							// onLottery.
							mHandler.post(new Runnable() {
								@Override
								public void run() {
									if (response.isHaveLottery()) {
										liveListener.onLottery(response);
									}
								}
							});
						}
					}

					@Override
					public void onFailure(int code, final String msg) {
						ELog.loge(TAG, "queryLotteryStatus", new String[] { "tag_new_log", "tag_user_call" }, "1-1/CCLotteryStatusRequest/onFailure?errorCode=" + code + "&errorMsg=" + msg);
					}
				});
	}

	@Override
	public void querySignStatus(String sessionId) {
		ELog.logi(TAG, "querySignStatus", new String[] { "tag_new_log", "tag_user_call" }, "1-1//?sessionId=" + sessionId);
		if (interactionHandler != null) {
			interactionHandler.cancleRequest();
			interactionHandler = null;
		}
		interactionHandler = new PunchViewerRequest(sessionId, new RequestCallback<PunchAction>() {

			@Override
			public void onSuccess(PunchAction response) {
				ELog.logi(TAG, "querySignStatus", new String[] { "tag_new_log", "tag_user_call" }, "2-1/CCPunchQueryRequest/onSuccess?response");
				if (punchCallback != null){
					// A successful but null response is ignored, and the callback gets neither
					// success nor error.
					if (response != null) {
						punchCallback.onSuccess(response);
					}
				}
			}

			@Override
			public void onFailure(int code, final String msg) {
				ELog.loge(TAG, "querySignStatus", new String[] { "tag_new_log", "tag_user_call" }, "1-1/CCPunchQueryRequest/onFailure?errorCode=" + code + "&errorMsg=" + msg);
				if (punchCallback != null) {
					// The error text joins message and code, for example "timeout" and 504 become
					// "timeout(504)".
					punchCallback.onError(msg + "(" + code + ")");
				}
			}
		});
	}

	@Override
	public void rejectCall() {
		if (streamManager != null) {
			streamManager.rejectCall();
		}
	}

	@Override
	public void reloadPageChange(final BaseCallback<String> callback) {
		ELog.logi(TAG, "reloadPageChange", new String[] { "tag_new_log", "tag_user_call" }, "1-1//?callback");
		if (docListener == null) {
			ELog.e(TAG, "reloadPageChange?mDocSDKListener==null");
			if (callback != null) {
				callback.onError("live has not started");
			}
			return;
		}
		if (isPlaying != null && isPlaying.get()) {
			// Calls under the same key within 2000 ms are refused with "too busy". Only the first
			// in each window runs the requests.
			if (DebouncingUtils.isValid("reloadPageChange", 2000L)) {
				ELog.logi(TAG, "reloadPageChange", new String[] { "tag_new_log", "tag_user_call" }, "2-1//?run request");
				if (pageRequest != null) {
					pageRequest.cancleRequest();
					pageRequest = null;
				}
				pageRequest = new LiveHistoryPageRequest(userId, roomId, userToken,
						new RequestCallback<LiveHistoryPageAndAnimBean>() {
							@Override
							public void onSuccess(final LiveHistoryPageAndAnimBean pageBean) {
								ELog.i(TAG, "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response");
								if (broadcastHandler != null) {
									broadcastHandler.cancleRequest();
									broadcastHandler = null;
								}
								broadcastHandler = new LiveHistoryDrawRequest(userId, roomId, userToken,
										new RequestCallback<LiveHistoryDrawBean>() {
											@Override
											public void onSuccess(LiveHistoryDrawBean drawBean) {
												ELog.i(TAG, "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response");
												if (pageBean != null && docListener != null) {
													// An empty page change skips the whole doc update,
													// including animation and drawing. Those are only
													// applied on top of a page.
													if (!TextUtils.isEmpty(pageBean.getPageChange())) {
														// The web view is reset before the page change is
														// fed in, so the new page, then its animation, then
														// the strokes replay onto a clean view in that
														// order.
														docListener.doResetWebView();
														docListener.onDocActionInput(DocActionType.PAGE_CHANGE, pageBean.getPageChange());
														if (!TextUtils.isEmpty(pageBean.getAnimation())) {
															docListener.onDocActionInput(DocActionType.ANIM_CHANGE, pageBean.getAnimation());
														} else {
															ELog.i(TAG, "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response.getAnimation is empty");
														}
														if (drawBean != null) {
															String drawData = drawBean.getDrawData();
															if (!TextUtils.isEmpty(drawData)) {
																docListener.doReloadDraw(drawData);
															} else {
																ELog.i(TAG, "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response.getDrawData is empty");
															}
														} else {
															ELog.i(TAG, "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response is null");
														}
													} else {
														ELog.i(TAG, "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response.getPageChange is empty");
													}
												} else {
													ELog.i(TAG, "reloadPageChange/CCDocPageAndAnimInfoRequest/onSuccess?response is null");
												}
												// Success is reported whenever the draw request
												// succeeds, even if nothing was applied because a
												// field was empty.
												if (callback != null) {
													callback.onSuccess("retrieving paging data succeeded, please wait for the document to load");
												}
											}

											@Override
											public void onFailure(int code, final String msg) {
												ELog.i(TAG, "reloadPageChange/CCDocDrawInfoRequest/onSuccess?response");
												if (callback != null) {
													callback.onError("get draw data failed, please try again");
												}
											}
										});
							}

							@Override
							public void onFailure(int code, final String msg) {
								ELog.i(TAG, "reloadPageChange/CCDocPageAndAnimInfoRequest/onFailure?errorCode=" + code
										+ "&errorMsg=" + msg);
								// A page failure never starts the draw request. The caller sees
								// only this error.
								if (callback != null) {
									callback.onError("get page data failed, please try again");
								}
							}
						});
				return;
			}
			ELog.e(TAG, "reloadPageChange?DebouncingUtils invalid");
			if (callback != null) {
				callback.onError("too busy");
			}
			return;
		}
		ELog.e(TAG, "reloadPageChange?callback error:play status is not playing");
		if (callback != null) {
			callback.onError("live has not started");
		}
	}

	@Override
	public void reloadVideo() {
		ELog.logi(TAG, "reloadVideo", new String[] { "tag_new_log", "tag_user_call" }, "1-1//?");
		start(appContext);
	}

	@Override
	public void removeRemoteStream(String remoteUserId, BaseCallback callback) {
		if (streamManager != null) {
			streamManager.removeRemoteStream(remoteUserId, callback);
		}
	}

	@Override
	public void requestRedPacket(String id, final BaseCallback<RedPacketInfo> callback) {
		ELog.logi(TAG, "requestRedPacket", new String[] { "tag_new_log", "tag_user_call" }, "1-1//?redPacketId=" + id + "&callback");
		// Without valid login parameters no request is made, and the callback gets "please login
		// first".
		if (checkLoginParams()) {
			if (practiceRequest != null) {
				practiceRequest.cancleRequest();
				practiceRequest = null;
			}
			practiceRequest = new RedPacketRequest(id, this.userId, this.roomId, this.userToken,
					new RequestCallback<RedPacketInfo>() {
						@Override
						public void onSuccess(RedPacketInfo time) {
							if (callback != null) {
								callback.onSuccess(time);
							}
						}

						@Override
						public void onFailure(int code, final String msg) {
							// Only the server message is passed on. The code is dropped, unlike in
							// querySignStatus.
							if (callback != null) {
								callback.onError(msg);
							}
						}
					});
		} else {
			if (callback != null) {
				callback.onError("please login first");
			}
		}
	}
}
