package com.bokecc.sdk.mobile.live.live;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sdk.mobile.live.BaseCallback;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveListener;
import com.bokecc.sdk.mobile.live.chatclient.ChatListener;
import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.network.model.DigestInfo;
import com.bokecc.sdk.mobile.live.common.player.DWBasePlayer;
import com.bokecc.sdk.mobile.live.common.util.ForegroundCallback;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;
import com.bokecc.sdk.mobile.live.core.request.impl.live.DigestInfoRequest;
import com.bokecc.sdk.mobile.live.request.LiveDigestRequest;
import com.bokecc.sdk.mobile.live.request.LiveTimeRequest;
import com.bokecc.sdk.mobile.live.request.RedPacketRankRequest;
import com.bokecc.sdk.mobile.live.request.RoomDocsRequest;
import com.bokecc.sdk.mobile.live.core.socket.LiveSocketClient;
import com.bokecc.sdk.mobile.live.doc.DocEngine;
import com.bokecc.sdk.mobile.live.doc.DocListener;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.listener.QuestionnaireListener;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.RedPacketRankInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.BaseStreamLib;
import com.bokecc.sdk.mobile.live.stream.RTCConnectListener;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.stream.ali.CCBasePlayer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

public class CCLiveManager extends DWLive {

	public static ChangeQuickRedirect changeQuickRedirect;

	private Context appContext;

	private RTCConnectListener rtcConnectListener;

	private LiveSocketClient messageSender;

	private String roomId;

	private String userId;

	private String userToken;

	private BaseCallback<PunchAction> punchCallback;

	private RoomInfo roomInfo;

	private LotteryAction lotteryAction;

	private Viewer viewer;

	private TemplateInfo templateInfo;

	private DocListener docListener;

	private ChatListener chatListener;

	private LiveDigestRequest liveDigestRequest;

	private RoomDocsRequest roomDocsRequest;

	private LiveTimeRequest liveEventHandler;

	private DigestInfoRequest digestInfoRequest;

	private DWLiveListener dwLiveListener;

	private DocEngine docEngine;

	private RedPacketRankRequest docDrawRequest;

	private BaseStreamLib streamLib;

	private boolean filterRepeatedLottery;

	private ForegroundCallback.Listener foregroundListener;


	@Deprecated
	@Override
	public void setDWLivePlayDocView(DocView docView) {
		ELog.logi("CCLiveManager", "setDWLivePlayDocView", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?docView==null?:" + (docView == null) + "");
		// Each call builds a new DocEngine around the given view and loads the document into it
		// straight away.
		docEngine = new DocEngine(docView);
		loadDoc();
	}

	@Override
	public void setDWLivePlayParams(DWLiveListener dwLiveListener, Context context, DocView docView) {
		// When a hot patch claims this method (index 1042), the patch runs instead and nothing
		// below executes. The same guard opens most methods here, each with its own index.
		if (PatchProxy.proxy(new Object[]{dwLiveListener, context, docView}, this, changeQuickRedirect, false, 1042,
				new Class[]{DWLiveListener.class, Context.class, DocView.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "setDWLivePlayParams", new String[]{"tag_new_log", "tag_user_call"}, "1-1/path/onSuccess?dwLiveListener&context&docView");
		setDWLivePlayParams(dwLiveListener, context);
		// A null docView is allowed; only the listener and context are then applied.
		if (docView != null) {
			setDWLivePlayDocView(docView);
		}
	}

	@Override
	public void requestRedPacketRankList(String redPacketId, final BaseCallback<RedPacketRankInfo> callback) {
		if (PatchProxy.proxy(new Object[]{redPacketId, callback}, this, changeQuickRedirect, false, 1126,
				new Class[]{String.class, BaseCallback.class}, void.class).isSupported) {
			return;
		}
		// Without login parameters the callback gets an error at once and no request is built; a
		// null callback turns this into a silent return.
		if (!checkLoginParams()) {
			if (callback != null) {
				callback.onError("please login first");
			}
			return;
		}
		// Only one rank request is kept at a time: a pending one is cancelled first, so only the
		// latest request's callback can still fire.
		if (docDrawRequest != null) {
			docDrawRequest.cancleRequest();
			docDrawRequest = null;
		}
		docDrawRequest = new RedPacketRankRequest(userId, roomId, userToken, redPacketId,
				new RequestCallback<RedPacketRankInfo>() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void onSuccess(RedPacketRankInfo rankInfo) {
						if (PatchProxy.proxy(new Object[]{rankInfo}, this, changeQuickRedirect, false, 1267,
								new Class[]{RedPacketRankInfo.class}, void.class).isSupported) {
							return;
						}
						if (callback != null) {
							callback.onSuccess(rankInfo);
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						if (PatchProxy.proxy(new Object[]{code, msg}, this, changeQuickRedirect, false, 1268,
								new Class[]{int.class, String.class}, void.class).isSupported) {
							return;
						}
						if (callback != null) {
							callback.onError(msg);
						}
					}
				});
	}

	@Override
	public void restartVideo() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1051, new Class[0], void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "restartVideo", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
		// Restarts playback by preparing the player again with argument 0.
		preparePlayerAsync(0);
	}

	@Override
	public void sendMessageByChatRoom(String event, Object... obj) {
		if (PatchProxy.proxy(new Object[]{event, obj}, this, changeQuickRedirect, false, 1136,
				new Class[]{String.class, Object[].class}, void.class).isSupported) {
			return;
		}

		// Every guard below returns silently, so a missing event, missing arguments, no socket
		// client or a disconnected socket all drop the message without notice.
		if (event == null || obj == null) {
			return;
		}

		if (messageSender == null) {
			return;
		}

		if (!messageSender.isConnected()) {
			return;
		}

		messageSender.emit(event, obj);
	}

	@Override
	public void sendPracticeAnswer(String eventId, ArrayList<String> answerOptions) {
		if (PatchProxy.proxy(new Object[]{eventId, answerOptions}, this, changeQuickRedirect, false, 1115,
				new Class[]{String.class, ArrayList.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "sendPracticeAnswer", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?practiceId=" + eventId + "&answerOptions");
		// With no network the answer is dropped and no listener is told.
		if (!NetworkUtils.isNetworkAvailable()) {
			return;
		}
		if (messageSender == null) {
			return;
		}
		messageSender.addViewerWithList(viewer, dwLiveListener, eventId, answerOptions);
	}

	@Override
	public void sendPrivateChatMsg(String toViewerId, String privateChatMsg) {
		if (PatchProxy.proxy(new Object[]{toViewerId, privateChatMsg}, this, changeQuickRedirect, false, 1103,
				new Class[]{String.class, String.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "sendPrivateChatMsg", new String[]{"tag_new_log",
				"tag_user_call"}, "1-1//?toUserId=" + toViewerId + "&msg=" + privateChatMsg);
		if (messageSender == null) {
			return;
		}
		messageSender.sendChat(dwLiveListener, templateInfo, viewer, toViewerId, privateChatMsg);

	}

	@Override
	public void sendPublicChatMsg(String msg) {
		if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 1101,
				new Class[]{String.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "sendPublicChatMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?publicChatMsg=" + msg);
		if (messageSender == null) {
			return;
		}
		messageSender.updateChat(dwLiveListener, templateInfo, msg);
	}

	@Override
	public void sendQuestionMsg(String question) throws JSONException {
		if (PatchProxy.proxy(new Object[]{question}, this, changeQuickRedirect, false, 1105,
				new Class[]{String.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "sendQuestionMsg", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?question=" + question);
		if (messageSender == null) {
			return;
		}
		// The question travels through startRollCall with a null list as the last argument.
		messageSender.startRollCall(dwLiveListener, templateInfo, viewer, question, (List) null);
	}

	@Override
	public void sendQuestionnaireAnswer(QuestionnaireListener questionnaireListener, String questionnaireId, String answer) {
		if (PatchProxy.proxy(new Object[]{questionnaireListener, questionnaireId, answer}, this, changeQuickRedirect, false, 1111,
				new Class[]{QuestionnaireListener.class, String.class, String.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "sendQuestionnaireAnswer", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?listener&questionId=" + questionnaireId + "&answer=" + answer);
		if (messageSender == null) {
			return;
		}
		messageSender.sendQuestionnaire(questionnaireListener, viewer, roomId, true, userId, questionnaireId, answer);
	}

	@Override
	public void sendRollCall() {
		if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 1119, new Class[0], void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "sendRollCall", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?");
		if (messageSender == null) {
			return;
		}
		// viewer is dereferenced here without a null check, so this relies on viewer having been
		// set before a roll call is sent.
		messageSender.onInteraction(viewer.getId(), viewer.getName());
	}

	@Override
	public void sendVoteResult(int voteId) {
		if (PatchProxy.proxy(new Object[]{voteId}, this, changeQuickRedirect, false, 1109,
				new Class[]{int.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "sendVoteResult", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?voteOption=" + voteId);
		if (messageSender == null) {
			return;
		}
		messageSender.onPollSelected(voteId);
	}



	@Override
	public void setAntiRecordScreen(Activity activity) {
		if (PatchProxy.proxy(new Object[]{activity}, this, changeQuickRedirect, false, 1065,
				new Class[]{Activity.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "setAntiRecordScreen", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?activity");
		if (activity != null) {
			// FLAG_SECURE blocks screenshots and screen recording of this window. A null activity
			// is ignored.
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
		}
	}

	@Override
	public void setChannel(int channel) {
		if (PatchProxy.proxy(new Object[]{channel}, this, changeQuickRedirect, false, 1040,
				new Class[]{int.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "setChannel", new String[]{"tag_new_log"}, "1-1?tpl=" + channel);
		// The channel is stored under the key "tpl" in shared preferences, not in a field of this
		// object.
		SPUtil.getInstance().put("tpl", channel);
	}

	@Override
	public void setChatListener(ChatListener chatListener) {
		this.chatListener = chatListener;
	}


	@Deprecated
	@Override
	public void setDefaultPlayMode(DWLive.PlayMode defaultPlayMode) {
		ELog.loge("CCLiveManager", "setDefaultPlayMode", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?playMode");

		if (streamLib != null) {
			// Only SOUND selects sound mode; every other play mode, including null, maps to VIDEO.
			DWBasePlayer.PlayMode playMode = DWBasePlayer.PlayMode.VIDEO;
			if (defaultPlayMode == DWLive.PlayMode.SOUND) {
				playMode = DWBasePlayer.PlayMode.SOUND;
			} else {
				playMode = DWBasePlayer.PlayMode.VIDEO;
			}
			streamLib.setPlayMode(playMode);
		}
	}

	@Override
	public void setDocListener(DocListener docListener) {
		this.docListener = docListener;
	}

	@Override
	public void setDocScaleType(DocView.ScaleType scaleType) {
		if (PatchProxy.proxy(new Object[]{scaleType}, this, changeQuickRedirect, false, 1056,
				new Class[]{DocView.ScaleType.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "setDocScaleType", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?type=" + scaleType);
		if (docEngine != null) {
			docEngine.setDocScaleType(scaleType);
		}

		if (docListener != null) {
			// CENTER_INSIDE is the fallback, so any DocView scale type other than FIT_XY or
			// CROP_CENTER is reported to the listener as CENTER_INSIDE.
			ScaleType type = ScaleType.CENTER_INSIDE;
			if (scaleType == DocView.ScaleType.FIT_XY) {
				type = ScaleType.FIT_XY;
			} else if (scaleType == DocView.ScaleType.CROP_CENTER) {
				type = ScaleType.CROP_CENTER;
			}
			docListener.setDocScaleType(type);
		}

	}

	@Override
	public void setLocalAudioEnable(boolean isEnable) {
		if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1098,
				new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}

		if (streamLib != null) {
			// The stream library receives the negation of isEnable, so passing true calls
			// setPlaybackEnabled(false). Keep the inversion in step with BaseStreamLib.
			streamLib.setPlaybackEnabled(!isEnable);
		}
	}

	@Override
	public void setLocalVideoEnable(boolean isEnable) {
		if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1099,
				new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}

		if (streamLib != null) {
			// As with audio, the flag is negated before it reaches setSpeakerOn.
			streamLib.setSpeakerOn(!isEnable);
		}
	}

	@Override
	public void setLotteryAction(LotteryAction lotteryAction) {
		this.lotteryAction = lotteryAction;
	}

	@Override
	public void setLotteryRepetition(boolean isFilterRepeatedLottery) {
		filterRepeatedLottery = isFilterRepeatedLottery;
	}

	@Override
	public void setMediaCodec(boolean isMediaCodec) {
		if (PatchProxy.proxy(new Object[]{new Byte(isMediaCodec ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1054,
				new Class[]{boolean.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "setMediaCodec", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?isMediaCodec=" + isMediaCodec);
		if (streamLib != null) {
			// The isMediaCodec flag is handed straight to setCameraEnabled.
			streamLib.setCameraEnabled(isMediaCodec);
		}
	}

	@Override
	public void setPublishStreamListener(LiveRtmpPlayerCallBack callBack) {
		if (PatchProxy.proxy(new Object[]{callBack}, this, changeQuickRedirect, false, 1043,
				new Class[]{LiveRtmpPlayerCallBack.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "setPublishStreamListener", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?callBack");
		if (streamLib != null) {
			ELog.logi("CCLiveManager", "setPublishStreamListener", new String[]{"tag_new_log", "tag_user_call"}, "2-1//?callBack");
			streamLib.setRtmpCallBack(callBack);
		}
	}

	@Override
	public void setPunchCallback(BaseCallback<PunchAction> callback) {
		punchCallback = callback;
	}

	@Override
	public void setRtcClientListener(RTCConnectListener rtcClientListener) {
		if (PatchProxy.proxy(new Object[]{rtcClientListener}, this, changeQuickRedirect, false, 1091,
				new Class[]{RTCConnectListener.class}, void.class).isSupported) {
			return;
		}

		ELog.d("CCLiveManager", "setRtcClientListener  rtcClientListener = " + (rtcClientListener == null));
		this.rtcConnectListener = rtcClientListener;
	}

	@Override
	public void setVideoType(CCBasePlayer.VideoType videoType) {
		if (PatchProxy.proxy(new Object[]{videoType}, this, changeQuickRedirect, false, 1046,
				new Class[]{CCBasePlayer.VideoType.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "setVideoType", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?videoType=" + videoType);
		if (streamLib != null) {
			streamLib.setVideoType(videoType);
		}
	}

	@Override
	public void setVolume(float volumn) {
		if (PatchProxy.proxy(new Object[]{volumn}, this, changeQuickRedirect, false, 1055,
				new Class[]{float.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "setVolume", new String[]{"tag_new_log", "tag_user_call"}, "1-1//?volume=" + volumn);
		if (streamLib != null) {
			// The value given as volume is handed to setPlayRate.
			streamLib.setPlayRate(volumn);
		}
	}

	@Override
	public void start(Context context) {
		if (PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 1047,
				new Class[]{Context.class}, void.class).isSupported) {
			return;
		}

		ELog.logi("CCLiveManager", "start", new String[]{"tag_new_log", "tag_lifecycle", "tag_user_call", "tag_live_start"}, "1-1//?context");
		if (context == null) {
			ELog.loge("CCLiveManager", "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-2//?context==null?:true");
			return;
		}
		appContext = context;
		// All three must already be set; if any is null, start logs which one and returns without
		// touching the socket, timer or documents. appContext is still kept.
		if (roomInfo == null || templateInfo == null || streamLib == null) {
			ELog.loge("CCLiveManager", "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-3//?roomInfo==null?:" + (roomInfo == null) + "&templateInfo==null?:" + (templateInfo == null) + "&streamLib==null?:" + (streamLib == null) + "");
			return;
		}
		streamLib.setContext(context);

		// A missing listener is only logged; start continues and events may simply go unreported.
		if (dwLiveListener == null) {
			ELog.loge("CCLiveManager", "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "1-4//?dwLiveListener==null?:true");
		}

		// Checking first keeps repeated start calls from registering this object on the event bus
		// twice.
		if (!CCEventBus.getDefault().isRegistered(this)) {
			CCEventBus.getDefault().register(this);
		}

		ELog.logi("CCLiveManager", "start", new String[]{"tag_new_log", "tag_user_call", "tag_live_start"}, "2-1//?context");
		startRoomCountTimer();

		loadDoc();

		// Called with null so the stream status is fetched fresh, without an existing digest.
		fetchRtmpStatus((DigestInfo) null);

		executeInitSocketTask();

		// Listener registration and start reporting are wrapped so that a failure there cannot
		// break start after the socket task has been launched; the exception is only printed.
		try {
			ForegroundCallback.getInstance().addListener(foregroundListener);
			// viewer.getId() throws if viewer is null; the catch above absorbs that case.
			ReportUtils.reportLiveStart(0, userId, roomId, "", viewer.getId());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
