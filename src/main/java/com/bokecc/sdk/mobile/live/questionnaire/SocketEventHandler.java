/*
 * Registers handlers on a LiveSession for lottery, vote and roll-call socket events, and sends the
 * viewer's replies to votes and roll calls. Each handler parses the JSON string in args[0] and
 * posts the matching DWLiveListener call to a Handler on the main looper, so listener callbacks
 * run on the main thread. Shared fields tie the calls together: start_vote and start_rollcall
 * store the ids that the reply methods send back, and lottery_create records the type that
 * LotteryCompleteListener copies into completed actions. Each registration method, sender and
 * callback first asks PatchProxy and returns at once when it reports the call as supported.
 */
package com.bokecc.sdk.mobile.live.questionnaire;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.session.LiveSession;
import com.bokecc.sdk.mobile.live.socket.client.SocketAllEventListener;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.socket.emitter.Emitter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SocketEventHandler {
	private static final String TAG = "SocketEventHandler";
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Bound to the main looper by the constructor. It is package-private because
	 * LotteryWinCallback posts through it as well, so listener callbacks from this package queue
	 * on the main thread in posting order.
	 */
	Handler handler;
	/**
	 * rollcallId and rollcallPublisherId are written together by each start_rollcall message and
	 * read by answerRollcall; they stay null until the first roll call and a later one overwrites
	 * them.
	 */
	private String rollcallId;
	private String rollcallPublisherId;
	/**
	 * voteId and votePublisherId work the same way for votes: start_vote writes them, replyVote
	 * and replyMultiVote send them back.
	 */
	private String voteId;
	private String votePublisherId;
	//记录当前抽奖的类型
	int lotteryType;

	public SocketEventHandler() {
		// Using the main looper means posts reach the main thread whichever thread creates this
		// object.
		this.handler = new Handler(Looper.getMainLooper());
	}

	public void registStartLotteryListener(final DWLiveListener listener,
			LiveSession session) {
		if (PatchProxy.proxy(new Object[] { listener, session }, this,
				changeQuickRedirect, false, 856, new Class[] {
						DWLiveListener.class, LiveSession.class }, Void.TYPE).isSupported) {
			return;
		}
		// A null listener or session makes registration a silent no-op; every regist method here
		// does the same.
		if ((listener == null) || (session == null)) {
			return;
		}
		// start_lottery carries a lotteryId that is forwarded unchanged to onStartLottery.
		session.on("start_lottery", new SocketAllEventListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void call(Object... args) {
				if (PatchProxy.proxy(new Object[] { args }, this,
						changeQuickRedirect, false, 870, new Class[] { Object[].class }, Void.TYPE).isSupported) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(args[0].toString());
					// getString throws JSONException when lotteryId is missing, so such a message
					// is only logged and no callback is posted.
					final String lotteryId = obj.getString("lotteryId");
					handler.post(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.proxy(new Object[]{}, this,
									changeQuickRedirect, false, 871,
									new Class[]{}, Void.TYPE).isSupported) {
								return;
							}
							listener.onStartLottery(lotteryId);
						}
					});
				} catch (JSONException e) {
					Log.e(TAG, "registStartLotteryListener:" + e.toString());
				}

			}

		});
	}

	/**
	 * 停止抽奖监听
	 */
	public void registStopLotteryListener(final DWLiveListener listener,
			LiveSession session) {
		if (PatchProxy.proxy(new Object[] { listener, session }, this,
				changeQuickRedirect, false, 857, new Class[] {
						DWLiveListener.class, LiveSession.class }, Void.TYPE).isSupported) {
			return;
		}
		if ((listener == null) || (session == null)) {
			return;
		}
		// stop_lottery is handled like start_lottery, ending in onStopLottery under the same
		// lotteryId rule.
		session.on("stop_lottery", new SocketAllEventListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void call(Object... args) {
				if (PatchProxy.proxy(new Object[] { args }, this,
						changeQuickRedirect, false, 876, new Class[] { Object[].class }, Void.TYPE).isSupported) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(args[0].toString());
					final String lotteryId = obj.getString("lotteryId");
					handler.post(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.proxy(new Object[]{}, this,
									changeQuickRedirect, false, 877,
									new Class[]{}, Void.TYPE).isSupported) {
								return;
							}
							listener.onStopLottery(lotteryId);
						}
					});
				} catch (JSONException e) {
					Log.e(TAG, e.getLocalizedMessage());
				}
			}
		});
	}

	/**
	 * 开始新的抽奖监听，主要是为所有观看者监听抽奖状态
	 */
	public void registLotteryCreateListener(final DWLiveListener listener,
			LiveSession session) {
		if (PatchProxy.proxy(new Object[] { listener, session }, this,
				changeQuickRedirect, false, 859, new Class[] {
						DWLiveListener.class, LiveSession.class }, Void.TYPE).isSupported) {
			return;
		}
		if ((listener == null) || (session == null)) {
			return;
		}
		session.on("lottery_create", new Emitter.Listener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void call(Object... args) {
				if (PatchProxy.proxy(new Object[] { args }, this,
						changeQuickRedirect, false, 882, new Class[] { Object[].class }, Void.TYPE).isSupported) {
					return;
				}
				String data = args[0].toString();
				LotteryAction action = null;
				try {

					JSONObject obj = new JSONObject(data);
					action = new LotteryAction(obj);
					// Recorded before the repeat check, so even a duplicate create that is dropped
					// below still updates the type that later completed actions receive.
					lotteryType = action.getLotteryType();
					// Status 0 marks a created lottery; the cancel handler uses 1 and
					// LotteryCompleteListener uses 2.
					action.setLotteryStatus(0);
					action.setHaveLottery(true);
				} catch (JSONException e) {
					ELog.e(TAG, "registStartNewLotteryListener:"
							+ e.getLocalizedMessage());
				}
				// A parse failure leaves action null, so nothing is stored in DWLive and no
				// callback is posted.
				if (action != null) {
					// With repetition checks on, an action equal to the one DWLive stores is
					// dropped; any other action, or the first one when nothing is stored, replaces
					// it. With checks off, every parsed create is forwarded and nothing is stored.
					if (DWLive.getInstance().getLotteryRepetition()) {
						LotteryAction lotteryAction = DWLive.getInstance().getLotteryAction();
						if (lotteryAction != null) {
							if (lotteryAction.equals(action)) {
								ELog.e(TAG, "registStartNewLotteryListener:"
										+  "LotteryAction repeats");
								return;
							} else {
								DWLive.getInstance().setLotteryAction(action);
							}
						} else {
							DWLive.getInstance().setLotteryAction(action);
						}
					}
					// A final copy is needed because action is assigned twice and so cannot be
					// captured by the Runnable.
					final LotteryAction action1 = action;
					handler.post(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.proxy(new Object[]{}, this,
									changeQuickRedirect, false, 883,
									new Class[]{}, Void.TYPE).isSupported) {
								return;
							}
							listener.onLottery(action1);
						}
					});
				}
			}
		});
	}

	/**
	 * 中奖监听，主要是为所有观看者监听
	 */
	public void registWinLotteryListener(final DWLiveListener listener,
			LiveSession session, final Viewer viewer) {
		// Unlike the other regist methods this one also takes the current viewer, whose id and
		// name decide which result the listener receives.
		if (PatchProxy.proxy(new Object[] { listener, session, viewer }, this,
				changeQuickRedirect, false, 858, new Class[] {
						DWLiveListener.class, LiveSession.class, Viewer.class }, Void.TYPE).isSupported) {
			return;
		}
		if ((listener == null) || (session == null)) {
			return;
		}
		session.on("win_lottery", new SocketAllEventListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void call(Object... args) {
				if (PatchProxy.proxy(new Object[] { args }, this,
						changeQuickRedirect, false, 878, new Class[] { Object[].class }, Void.TYPE).isSupported) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(args[0].toString());
					// All five fields are read before anything is posted, so a message missing any
					// of them produces no callback at all.
					int remainNum = obj.getInt("remainNum");
					final String lotteryCode = obj.getString("lotteryCode");

					final String viewerId = obj.getString("viewerId");
					final String viewerName = obj.getString("viewerName");
					final String lotteryId = obj.getString("lotteryId");
					//remainNum大于0时再次通知开始抽奖
					if (remainNum > 0) {
						// This post is queued before the result post, so on the main thread
						// onStartLottery runs before onLotteryResult for the same message.
						handler.post(new Runnable() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void run() {
								if (PatchProxy.proxy(new Object[]{}, this,
										changeQuickRedirect, false, 879,
										new Class[]{}, Void.TYPE).isSupported) {
									return;
								}
								listener.onStartLottery(lotteryId);
							}
						});
					}

					//中奖的人
					if (viewer.getId().equals(viewerId) && viewer.getName().equals(viewerName)) {
						handler.post(new Runnable() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void run() {
								if (PatchProxy.proxy(new Object[]{}, this,
										changeQuickRedirect, false, 880,
										new Class[]{}, Void.TYPE).isSupported) {
									return;
								}
								// Only the winner's callback receives the lottery code.
								listener.onLotteryResult(true, lotteryCode, lotteryId, viewerName);
							}
						});
					} else {
						handler.post(new Runnable() {
							public static ChangeQuickRedirect changeQuickRedirect;

							@Override
							public void run() {
								if (PatchProxy.proxy(new Object[]{}, this,
										changeQuickRedirect, false, 881,
										new Class[]{}, Void.TYPE).isSupported) {
									return;
								}
								listener.onLotteryResult(false, null, lotteryId, viewerName);
							}
						});
					}
				} catch (JSONException e) {
					Log.e(TAG, "registWinLotteryListener:" + e.toString());
				}
			}

		});
	}

	/**
	 * 抽奖结束监听
	 */
	public void registLotteryCompleteListener(final DWLiveListener listener, LiveSession session) {
		if (PatchProxy.proxy(new Object[] { listener, session }, this,
				changeQuickRedirect, false, 861, new Class[] {
						DWLiveListener.class, LiveSession.class }, Void.TYPE).isSupported) {
			return;
		}
		if ((listener == null) || (session == null)) {
			return;
		}
		// Parsing, the win-info request and repeat filtering for lottery_complete happen in
		// LotteryCompleteListener and LotteryWinCallback, which reach back to this instance for
		// lotteryType and handler.
		session.on("lottery_complete", new LotteryCompleteListener(this, listener));
	}

	/**
	 * 取消抽奖监听
	 */
	public void registLotteryCancelListener(final DWLiveListener listener,
			LiveSession session) {
		if (PatchProxy.proxy(new Object[] { listener, session }, this,
				changeQuickRedirect, false, 860, new Class[] {
						DWLiveListener.class, LiveSession.class }, Void.TYPE).isSupported) {
			return;
		}
		if ((listener == null) || (session == null)) {
			return;
		}
		// lottery_cancel goes through the same parse, repeat filter and post as lottery_create,
		// ending in onLottery.
		session.on("lottery_cancel", new Emitter.Listener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void call(Object... args) {
				if (PatchProxy.proxy(new Object[] { args }, this,
						changeQuickRedirect, false, 884, new Class[] { Object[].class }, Void.TYPE).isSupported) {
					return;
				}
				String data = args[0].toString();
				LotteryAction action = null;
				try {

					JSONObject obj = new JSONObject(data);
					// Unlike lottery_create, a cancel leaves lotteryType as it was.
					action = new LotteryAction(obj);
					// Status 1 marks a cancelled lottery.
					action.setLotteryStatus(1);
					action.setHaveLottery(true);
				} catch (JSONException e) {
					ELog.e(TAG, "registLotteryCancelListener:"
							+ e.getLocalizedMessage());
				}
				if (action != null) {
					if (DWLive.getInstance().getLotteryRepetition()) {
						// As in the create handler, an action equal to the stored one is dropped.
						// Otherwise, or when none is stored yet, it becomes the stored action.
						LotteryAction lotteryAction = DWLive.getInstance().getLotteryAction();
						if (lotteryAction != null && lotteryAction.equals(action)) {
							ELog.e(TAG, "registLotteryCancelListener:"
									+  "LotteryAction repeats");
							return;

						} else {
							DWLive.getInstance().setLotteryAction(action);
						}
					}
					// Copied to a final local for the Runnable, as in the create handler.
					final LotteryAction action1 = action;
					handler.post(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.proxy(new Object[]{}, this,
									changeQuickRedirect, false, 885,
									new Class[]{}, Void.TYPE).isSupported) {
								return;
							}
							listener.onLottery(action1);
						}
					});
				}
			}
		});
	}

	/**
	 * 发送奖品监听
	 */
	public void registPrizeSendListener(final DWLiveListener listener, LiveSession session) {
		if (PatchProxy.proxy(new Object[] { listener, session }, this,
				changeQuickRedirect, false, 867, new Class[] {
						DWLiveListener.class, LiveSession.class }, Void.TYPE).isSupported) {
			return;
		}
		if ((listener == null) || (session == null)) {
			return;
		}
		session.on("prize_send", new SocketAllEventListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void call(Object... args) {
				if (PatchProxy.proxy(new Object[] { args }, this,
						changeQuickRedirect, false, 874, new Class[] { Object[].class }, Void.TYPE).isSupported) {
					return;
				}
				// viewerId, viewerName and type are all required; a message missing any of them is
				// only logged, so onPrizeSend is not called for it.
				try {
					JSONObject obj = new JSONObject(args[0].toString());
					final String viewerId = obj.getString("viewerId");
					final String viewerName = obj.getString("viewerName");
					final int type = obj.getInt("type");
					handler.post(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.proxy(new Object[]{}, this,
									changeQuickRedirect, false, 875,
									new Class[]{}, Void.TYPE).isSupported) {
								return;
							}
							listener.onPrizeSend(type, viewerId, viewerName);
						}
					});
				} catch (JSONException e) {
					Log.e(TAG, e.getLocalizedMessage());
				}
			}

		});
	}

	/**
	 * 投票开始监听
	 */
	public void registStartVoteListener(final DWLiveListener listener,
			LiveSession session) {
		if (PatchProxy.proxy(new Object[] { listener, session }, this,
				changeQuickRedirect, false, 864, new Class[] {
						DWLiveListener.class, LiveSession.class }, Void.TYPE).isSupported) {
			return;
		}
		if ((listener == null) || (session == null)) {
			return;
		}
		session.on("start_vote", new SocketAllEventListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void call(Object... args) {
				if (PatchProxy.proxy(new Object[] { args }, this,
						changeQuickRedirect, false, 892, new Class[] { Object[].class }, Void.TYPE).isSupported) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(args[0].toString());
					// voteCount and voteType are read before the ids are stored, so a message
					// missing either of them is dropped and the previous vote's ids stay in place.
					final int voteCount = obj.getInt("voteCount");
					final int voteType = obj.getInt("voteType");
					// The ids are stored before onVoteStart is posted, so a reply sent from inside
					// that callback already refers to this vote.
					voteId = obj.getString("voteId");
					votePublisherId = obj.getString("publisherId");
					handler.post(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.proxy(new Object[]{}, this,
									changeQuickRedirect, false, 893,
									new Class[]{}, Void.TYPE).isSupported) {
								return;
							}
							listener.onVoteStart(voteCount, voteType);
						}
					});
				} catch (JSONException e) {
					Log.e(TAG, e.getLocalizedMessage());
				}
			}
		});
	}

	/**
	 * 投票结束监听
	 */
	public void registStopVoteListener(final DWLiveListener listener,
			LiveSession session) {
		if (PatchProxy.proxy(new Object[] { listener, session }, this,
				changeQuickRedirect, false, 865, new Class[] {
						DWLiveListener.class, LiveSession.class }, Void.TYPE).isSupported) {
			return;
		}
		if ((listener == null) || (session == null)) {
			return;
		}
		session.on("stop_vote", new SocketAllEventListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void call(Object... args) {
				if (PatchProxy.proxy(new Object[] { args }, this,
						changeQuickRedirect, false, 894, new Class[] { Object[].class }, Void.TYPE).isSupported) {
					return;
				}
				// The payload is not read, and the stored vote ids are left as they are.
				handler.post(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.proxy(new Object[]{}, this,
								changeQuickRedirect, false, 895,
								new Class[]{}, Void.TYPE).isSupported) {
							return;
						}
						listener.onVoteStop();
					}
				});
			}
		});
	}

	/**
	 * 投票结果监听
	 */
	public void registVoteResultListener(final DWLiveListener listener,
			LiveSession session) {
		if (PatchProxy.proxy(new Object[] { listener, session }, this,
				changeQuickRedirect, false, 866, new Class[] {
						DWLiveListener.class, LiveSession.class }, Void.TYPE).isSupported) {
			return;
		}
		if ((listener == null) || (session == null)) {
			return;
		}
		session.on("vote_result", new SocketAllEventListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void call(Object... args) {
				if (PatchProxy.proxy(new Object[] { args }, this,
						changeQuickRedirect, false, 872, new Class[] { Object[].class }, Void.TYPE).isSupported) {
					return;
				}
				try {
					// Only a payload that is not valid JSON is dropped; the parsed object itself
					// is handed to onVoteResult, so the listener reads every field.
					JSONObject obj = new JSONObject(args[0].toString());
					handler.post(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.proxy(new Object[]{}, this,
									changeQuickRedirect, false, 873,
									new Class[]{}, Void.TYPE).isSupported) {
								return;
							}
							listener.onVoteResult(obj);
						}
					});
				} catch (JSONException e) {
					Log.e(TAG, e.getLocalizedMessage());
				}
			}
		});
	}

	/**
	 * 点名开始监听
	 */
	public void registStartRollcallListener(final DWLiveListener listener,
			LiveSession session) {
		if (PatchProxy.proxy(new Object[] { listener, session }, this,
				changeQuickRedirect, false, 862, new Class[] {
						DWLiveListener.class, LiveSession.class }, Void.TYPE).isSupported) {
			return;
		}
		if ((listener == null) || (session == null)) {
			return;
		}
		session.on("start_rollcall", new SocketAllEventListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			public void call(Object... args) {
				if (PatchProxy.proxy(new Object[] { args }, this,
						changeQuickRedirect, false, 890, new Class[] { Object[].class }, Void.TYPE).isSupported) {
					return;
				}
				try {
					JSONObject obj = new JSONObject(args[0].toString());
					// duration is read first, so a message without it is dropped and the stored
					// roll-call ids stay unchanged.
					final int duration = obj.getInt("duration");
					// Stored before onRollCall is posted, so answerRollcall called from that
					// callback answers this roll call.
					rollcallId = obj.getString("rollcallId");
					rollcallPublisherId = obj.getString("publisherId");
					handler.post(new Runnable() {
						public static ChangeQuickRedirect changeQuickRedirect;

						@Override
						public void run() {
							if (PatchProxy.proxy(new Object[]{}, this,
									changeQuickRedirect, false, 891,
									new Class[]{}, Void.TYPE).isSupported) {
								return;
							}
							listener.onRollCall(duration);
						}
					});
				} catch (JSONException e) {
					Log.e(TAG, e.getLocalizedMessage());
				}
			}
		});
	}

	/**
	 * 回应点名
	 */
	public void answerRollcall(LiveSession session, String userId,
			String userName) {
		if (PatchProxy.proxy(new Object[] { session, userId, userName }, this,
				changeQuickRedirect, false, 863, new Class[] {
						LiveSession.class, String.class, String.class }, Void.TYPE).isSupported) {
			return;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("userId", userId);
			obj.put("userName", userName);
			// rollcallId and publisherId come from the last start_rollcall; before one arrives
			// they are null, and org.json put with a null value removes the key, so the emitted
			// object then lacks them.
			obj.put("rollcallId", rollcallId);
			obj.put("publisherId", rollcallPublisherId);
			// The object goes out as a single string argument on the answer_rollcall event.
			session.emit("answer_rollcall", new Object[] { obj.toString() });
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * 单选投票回馈
	 */
	public void replyVote(LiveSession session, int voteOption) {
		if (PatchProxy.proxy(new Object[] { session, voteOption }, this,
				changeQuickRedirect, false, 868,
				new Class[] { LiveSession.class, Integer.TYPE }, Void.TYPE).isSupported) {
			return;
		}
		try {
			JSONObject obj = new JSONObject();
			// voteId and publisherId come from the last start_vote; the chosen option is sent as a
			// plain number.
			obj.put("voteId", voteId);
			obj.put("voteOption", voteOption);
			obj.put("publisherId", votePublisherId);
			session.emit("reply_vote", new Object[] { obj.toString() });
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage());
		}
	}


	/**
	 * 多选投票回馈
	 */
	public void replyMultiVote(LiveSession session, ArrayList<Integer> voteOption) {
		if (PatchProxy.proxy(new Object[] { session, voteOption }, this,
				changeQuickRedirect, false, 869, new Class[] {
						LiveSession.class, ArrayList.class }, Void.TYPE).isSupported) {
			return;
		}
		try {
			JSONObject obj = new JSONObject();
			obj.put("voteId", voteId);
			// The list becomes a JSON array under the same voteOption key, so options 0 and 2 give
			// voteOption [0,2] on the same reply_vote event a single-option reply uses.
			JSONArray array = new JSONArray(voteOption);
			obj.put("voteOption", array);
			obj.put("publisherId", votePublisherId);
			session.emit("reply_vote", new Object[] { obj.toString() });
		} catch (JSONException e) {
			Log.e(TAG, e.getLocalizedMessage());
		}
	}
}
