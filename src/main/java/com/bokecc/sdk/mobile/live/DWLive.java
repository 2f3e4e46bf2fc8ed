/*
 * Declares the viewer-side live room API as one abstract class, whose instance comes from
 * CCLiveManager through getInstance(). Through that object a caller sets listeners and a DocView,
 * logs in, and drives playback, lines and quality, documents, chat, Q&A, lottery, votes, practice,
 * questionnaires, red packets and calls. State already held is returned directly (getRoomInfo,
 * getViewer, getPlayStatus). Single requests answer through a BaseCallback, a BaseLiveCallback or
 * a specific listener argument. Void methods with no callback parameter cannot hand a result back
 * to their caller directly. The class also carries the methods of IChatClient and IDocClient.
 */
package com.bokecc.sdk.mobile.live;

import android.app.Activity;
import android.content.Context;
import android.view.Surface;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.chatclient.IChatClient;
import com.bokecc.sdk.mobile.live.common.network.model.CustomEmoji;
import com.bokecc.sdk.mobile.live.common.other.LiveLineSwitchListener;
import com.bokecc.sdk.mobile.live.core.event.NetworkChangeEvent;
import com.bokecc.sdk.mobile.live.doc.IDocClient;
import com.bokecc.sdk.mobile.live.listener.LiveChangeSourceListener;
import com.bokecc.sdk.mobile.live.listener.QuestionnaireListener;
import com.bokecc.sdk.mobile.live.live.CCLiveManager;
import com.bokecc.sdk.mobile.live.player.LiveRtmpPlayerCallBack;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;
import com.bokecc.sdk.mobile.live.pojo.InteractionConfigure;
import com.bokecc.sdk.mobile.live.pojo.InteractionOngoing;
import com.bokecc.sdk.mobile.live.pojo.LiveDigestBean;
import com.bokecc.sdk.mobile.live.pojo.LiveInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveLineConfig;
import com.bokecc.sdk.mobile.live.pojo.LoginInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.LotteryCommitInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryWinInfo;
import com.bokecc.sdk.mobile.live.pojo.PublishInfo;
import com.bokecc.sdk.mobile.live.pojo.PunchAction;
import com.bokecc.sdk.mobile.live.pojo.PunchCommitRespone;
import com.bokecc.sdk.mobile.live.pojo.QaSendErrorBean;
import com.bokecc.sdk.mobile.live.pojo.RedPacketInfo;
import com.bokecc.sdk.mobile.live.pojo.RedPacketRankInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.pojo.Viewer;
import com.bokecc.sdk.mobile.live.stream.PullRemoteStreamCallBack;
import com.bokecc.sdk.mobile.live.stream.RTCConnectListener;
import com.bokecc.sdk.mobile.live.stream.live.rtc.BaseRtcClient;
import com.bokecc.sdk.mobile.live.stream.live.rtc.RtcCallBack;
import com.bokecc.sdk.mobile.live.widget.DocView;
import com.bokecc.stream.ali.CCBasePlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;

/**
 * 直播的对外接口：登录直播间、播放、文档、聊天、问答与互动。实现为 {@link CCLiveManager}。
 */
public abstract class DWLive implements IChatClient, IDocClient {

    /**
     * The live room of the process (the same object every call).
     */
    public static DWLive getInstance() {
        // Hands back CCLiveManager's object, so every DWLive call lands in that implementation.
        return CCLiveManager.getInstance();
    }

    /** 直播播放状态 */
    public enum PlayStatus {
        /**
         * Returned by getPlayStatus() and passed to DWLiveListener.onLiveStatus.
         */
        PREPARING, PLAYING
    }

    /** 播放模式（旧接口） */
    public enum PlayMode {
        /**
         * Taken by setDefaultPlayMode and by the two changePlayMode overloads that take no
         * LiveChangeSourceListener.
         */
        VIDEO, SOUND
    }

    /** 播放模式：视频或音频线路 */
    public enum LivePlayMode {
        /**
         * Taken only by the changePlayMode overload that reports its outcome to a
         * LiveChangeSourceListener.
         */
        PLAY_MODE_TYEP_VIDEO, PLAY_MODE_TYEP_AUDIO
    }

    /** 文档翻页模式：跟随或自由翻页 */
    public enum DocModeType {
        /**
         * Set through changeDocModeType.
         */
        NORMAL_MODE, FREE_MODE
    }

    /** 直播是否有音频线路 */
    public enum LiveAudio {
        /**
         * Delivered to DWLiveListener.onHDAudioMode.
         */
        HAVE_AUDIO_LINE_TRUE, HAVE_AUDIO_LINE_FALSE
    }

    public abstract InteractionConfigure getInteractionConfigure();
    /**
     * changeLine, changeQuality and changePlayMode(LivePlayMode, …) report to a
     * LiveChangeSourceListener. changePlaySource(int) takes none, and its overload taking a
     * LiveLineConfig uses a LiveLineSwitchListener.
     */
    public abstract void changeLine(int lineIndex, LiveChangeSourceListener changeSourceListener);
    public abstract void changeQuality(int level, LiveChangeSourceListener changeSourceListener);
    public abstract void changePlayMode(LivePlayMode livePlayMode, LiveChangeSourceListener changeSourceListener);
    public abstract void changePlaySource(int playSourceIndex);
    /**
     * Both RTC calls take the RtcCallBack for their outcome and a BaseRtcClient.RtcConnectType
     * naming the kind of connection.
     */
    public abstract void callInPreviewWithType(RtcCallBack commitCallBack, BaseRtcClient.RtcConnectType rtcConnectType);
    public abstract void agreeCallInPreview(RtcCallBack commitCallBack, BaseRtcClient.RtcConnectType connectType);
    public abstract void changeDocBackgroundColor(String color);
    public abstract void changeDocModeType(DocModeType docModeType);
    /**
     * Answers at once with a boolean instead of calling back.
     */
    public abstract boolean changePageTo(String docId, int page);
    /**
     * The lottery entries go in as a list of LotteryCommitInfo, and the outcome comes back as a
     * String through BaseCallback.
     */
    public abstract void commitLottery(String lotteryId, List<LotteryCommitInfo> commitInfos, BaseCallback<String> result);
    public abstract void commitPunch(String punchId, BaseCallback<PunchCommitRespone> resultCallback);
    public abstract void docLoadingReset();
    public abstract void changeNickName(String nickName);
    /**
     * Returns void and takes no callback, so any questionnaire it loads cannot be returned from
     * this call.
     */
    public abstract void fetchQuestionnaire();
    public abstract String getAnnouncement();
    /**
     * These two use BaseLiveCallback with Integer as the error type, so failures arrive as numeric
     * codes rather than the error text of BaseCallback. The courseware list is paged by pageNumber
     * and pageSize.
     */
    public abstract void getCoursewareDownUrl(String docId, BaseLiveCallback<String, Integer> callback);
    public abstract void getCoursewareList(int pageNumber, int pageSize, BaseLiveCallback<CoursewareInfo, Integer> callback);
    public abstract String getEmojiByName(String text);
    public abstract ArrayList<CustomEmoji> getCustomEmojis();
    public abstract void enableVrSensorControl(boolean enable);
    public abstract void enableVrSplitView(boolean enable);
    public abstract void getInteractiveOngoing(BaseCallback<List<InteractionOngoing>> callback);
    public abstract void getInteractiveToken(BaseCallback<String> baseCallback);
    public abstract LiveDigestBean getLiveDigestInfo();
    public abstract String getLiveId();
    public abstract LiveInfo getLiveInfo();
    /**
     * Void, with no callback, like the practice getters, queryLotteryStatus, querySignStatus and
     * sendRollCall below.
     */
    public abstract void getLivePlayedTime();
    public abstract LotteryAction getLotteryAction();
    public abstract void getLotteryOwn(String lotteryId, BaseCallback<LotteryWinInfo> callback);
    /**
     * Paired with setLotteryRepetition, whose parameter is named isFilterRepeatedLottery.
     */
    public abstract boolean getLotteryRepetition();
    public abstract PlayStatus getPlayStatus();
    public abstract void getPracticeInformation();
    public abstract void getPracticeRanking(String questionId);
    public abstract void getPracticeStatis(String questionId);
    public abstract PublishInfo getPublishInfo();
    public abstract HashMap<String, RoomDocInfo> getRoomDocInfos();
    public abstract RoomInfo getRoomInfo();
    public abstract TemplateInfo getTemplateInfo();
    public abstract Viewer getViewer();
    /**
     * The result type is Object, so the caller must cast whatever arrives.
     */
    public abstract void grabRedPacket(String recordId, String redPacketId, BaseCallback<Object> callback);
    /**
     * Takes a raw BaseCallback, so the signature fixes no result type; removeRemoteStream does the
     * same.
     */
    public abstract void hangup(BaseCallback cb);
    public abstract boolean isCustomEmojiDownloadComplete();
    public abstract boolean isDocFitWidth();
    public abstract boolean isMultiMediaCall();
    public abstract boolean isOpenCustomEmoji();
    public abstract void onDestroy();
    public abstract void onNetWorkChange(NetworkChangeEvent event);
    public abstract void pause();
    public abstract void pullRemoteStream(String remoteUserId, PullRemoteStreamCallBack callBack);
    public abstract void queryLotteryStatus();
    public abstract void querySignStatus(String sessionId);
    public abstract void rejectCall();
    public abstract void reloadPageChange(BaseCallback<String> callback);
    public abstract void reloadVideo();
    public abstract void removeRemoteStream(String remoteUserId, BaseCallback callback);
    public abstract void requestRedPacket(String id, BaseCallback<RedPacketInfo> callback);
    public abstract void setDWLivePlayDocView(DocView docView);
    /**
     * One of three setDWLivePlayParams overloads: with a DocView, with only a context, or with an
     * extra DWLiveExtraListener.
     */
    public abstract void setDWLivePlayParams(DWLiveListener dwLiveListener, Context context, DocView docView);
    public abstract void requestRedPacketRankList(String redPacketId, BaseCallback<RedPacketRankInfo> callback);
    public abstract void restartVideo();
    public abstract void sendPracticeAnswer(String eventId, ArrayList<String> answerOptions);
    public abstract void sendPrivateChatMsg(String toViewerId, String privateChatMsg);
    public abstract void sendPublicChatMsg(String msg);
    /**
     * This overload throws the checked JSONException, while the one taking image paths reports
     * failures as QaSendErrorBean through its callback instead.
     */
    public abstract void sendQuestionMsg(String question) throws JSONException;
    public abstract void sendQuestionnaireAnswer(QuestionnaireListener questionnaireListener, String questionnaireId, String answer);
    public abstract void sendRollCall();
    /**
     * The int form sends one vote option; the overload taking ArrayList<Integer> sends several.
     */
    public abstract void sendVoteResult(int voteId);
    public abstract void setAntiRecordScreen(Activity activity);
    public abstract void setChannel(int channel);
    public abstract void setDefaultPlayMode(DWLive.PlayMode defaultPlayMode);
    public abstract void setDocScaleType(DocView.ScaleType scaleType);
    public abstract void setLocalAudioEnable(boolean isEnable);
    public abstract void setLocalVideoEnable(boolean isEnable);
    public abstract void setLotteryAction(LotteryAction lotteryAction);
    public abstract void setLotteryRepetition(boolean isFilterRepeatedLottery);
    public abstract void setMediaCodec(boolean isMediaCodec);
    public abstract void setPublishStreamListener(LiveRtmpPlayerCallBack callBack);
    public abstract void setPunchCallback(BaseCallback<PunchAction> callback);
    public abstract void setRtcClientListener(RTCConnectListener rtcClientListener);
    public abstract void setVideoType(CCBasePlayer.VideoType videoType);
    public abstract void setVolume(float volumn);
    public abstract void start(Context context);
    public abstract void startLogin(LoginInfo loginInfo, DWLiveLoginListener dwLiveLoginListener);
    /**
     * Starts replay at a position and can throw IOException or DWLiveException, which callers must
     * handle.
     */
    public abstract void startPlayedBackPlay(int position) throws IOException, DWLiveException;
    public abstract void stop();
    public abstract void switchLocalCamera();
    /**
     * restartVideo has a no-argument form and this one taking a Surface to draw on.
     */
    public abstract void restartVideo(Surface surfaceView);
    public abstract void changePlayMode(PlayMode mode);
    /**
     * The Surface form switches mode and gives the player a target surface in one call.
     */
    public abstract void changePlayMode(Surface surfaceView, PlayMode mode);
    public abstract void sendQuestionMsg(String questionMsg, List<String> imagePathUrls, BaseLiveCallback<String, QaSendErrorBean> callback);
    public abstract void sendVoteResult(ArrayList<Integer> options);
    public abstract void setDWLivePlayParams(DWLiveListener dwLiveListener, Context context);
    public abstract void changePlaySource(LiveLineConfig params, LiveLineSwitchListener listener);
    public abstract void setDWLivePlayParams(DWLiveListener dwLiveListener, DWLiveExtraListener dwLiveExtraListener, Context context);
}
