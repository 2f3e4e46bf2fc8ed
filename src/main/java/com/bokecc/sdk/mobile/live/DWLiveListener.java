/*
 * Receives what a live room reports to the app: play state, history, chat, Q&A, practice,
 * questionnaires, lottery, votes, sign-in, red packets and room events. An implementation is
 * handed to DWLive through setDWLivePlayParams. Because of the default bodies, an event that is
 * not overridden is dropped without any sign.
 */
package com.bokecc.sdk.mobile.live;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.common.network.model.CCChatTopBean;
import com.bokecc.sdk.mobile.live.pojo.Answer;
import com.bokecc.sdk.mobile.live.pojo.BanChatBroadcast;
import com.bokecc.sdk.mobile.live.pojo.BroadCastAction;
import com.bokecc.sdk.mobile.live.pojo.BroadCastMsg;
import com.bokecc.sdk.mobile.live.pojo.ChatMessage;
import com.bokecc.sdk.mobile.live.pojo.CoursewareInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveLineVideoParams;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;
import com.bokecc.sdk.mobile.live.pojo.LotteryAction;
import com.bokecc.sdk.mobile.live.pojo.PracticeInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeRankInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.PracticeSubmitResultInfo;
import com.bokecc.sdk.mobile.live.pojo.PrivateChatInfo;
import com.bokecc.sdk.mobile.live.pojo.Question;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireInfo;
import com.bokecc.sdk.mobile.live.pojo.QuestionnaireStatisInfo;
import com.bokecc.sdk.mobile.live.pojo.SettingInfo;
import com.bokecc.sdk.mobile.live.pojo.TeacherInfo;
import com.bokecc.sdk.mobile.live.pojo.UserRedminAction;
import com.bokecc.sdk.mobile.live.stream.LiveStreamPlayMode;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 直播间的事件：播放状态、聊天、问答、抽奖、投票、问卷、练习、红包与房间设置。
 * 每个回调都有空的默认实现，只需覆写关心的事件。
 */
public interface DWLiveListener {
    // ======================== 直播状态 ========================
    default void onException(DWLiveException exception) {}

    default void onInformation(String msg) {}

    default void onLiveStatus(DWLive.PlayStatus playStatus) {}

    default void onLiveStop(boolean isNormal, String tips) {}

    default void onStreamStart() {}

    default void onStreamEnd(boolean isNormal) {}

    default void isPlayedBack(boolean isPlayedBack) {}

    /**
     * playedTime is an Integer, not an int, so an override that unboxes it throws
     * NullPointerException if null is passed.
     */
    default void onLivePlayedTime(Integer playedTime) {}

    default void onLivePlayedTimeException(DWLiveException exception) {}

    default void onMediaCallModeDidChange(LiveStreamPlayMode playMode) {}

    default void onLiveStreamViewPrepared(HDMediaView mediaView) {}

    default void onHDAudioMode(DWLive.LiveAudio hasAudio) {}

    default void onHDReceivedVideoQuality(List<LiveQualityInfo> qualityList, LiveQualityInfo currentQuality) {}

    /**
     * Line lists come through two separate callbacks. This one gives LiveLineInfo entries with the
     * current line's index. HDReceivedVideoAudioLines, without "on", gives video and audio lines
     * as two LiveLineVideoParams lists, and overriding one does not receive the other.
     */
    default void onHDReceivedVideoAudioLines(List<LiveLineInfo> lineList, int currentLine) {}

    default void HDReceivedVideoAudioLines(List<LiveLineVideoParams> videoLines, List<LiveLineVideoParams> audioLines) {}

    default void onKickOut(int type) {}

    // ======================== 历史数据 ========================
    default void onHistoryBroadcastMsg(ArrayList<BroadCastMsg> msgList) {}

    default void onHistoryChatMessage(ArrayList<ChatMessage> chatLogs) {}

    /**
     * Questions and answers arrive as two separate lists.
     */
    default void onHistoryQuestionAnswer(List<Question> questions, List<Answer> answers) {}

    default void onPageChange(String docId, String docName, int width, int height, int pageIndex, int totalPage) {}

    // ======================== 聊天 ========================
    default void onPublicChatMessage(ChatMessage msg) {}

    default void onPrivateChat(PrivateChatInfo info) {}

    default void onPrivateChatSelf(PrivateChatInfo info) {}

    default void onSilenceUserChatMessage(ChatMessage msg) {}

    default void onBanChat(int mode) {}

    default void onUnBanChat(int mode) {}

    default void onBanChatBroadcast(BanChatBroadcast ban) {}

    default void onBanDeleteChat(String userId) {}

    /**
     * onChatTop passes whole CCChatTopBean entries, while onUnChatTop below passes only string
     * ids.
     */
    default void onChatTop(ArrayList<CCChatTopBean> topList) {}

    default void onUnChatTop(ArrayList<String> ids) {}

    default void onChatMessageStatus(String status) {}

    default void onCustomMessage(String msg) {}

    // ======================== 问答 ========================
    default void onQuestion(Question question) {}

    default void onPublishQuestion(String questionId) {}

    default void onAnswer(Answer answer) {}

    // ======================== 练习 ========================
    default void onPracticePublish(PracticeInfo info) {}

    default void onPracticeStop(String practiceId) {}

    default void onPracticeClose(String practiceId) {}

    default void onPracticStatis(PracticeStatisInfo info) {}

    default void onPracticRanking(PracticeRankInfo info) {}

    default void onPracticeSubmitResult(PracticeSubmitResultInfo info) {}

    // ======================== 问卷 ========================
    default void onQuestionnairePublish(QuestionnaireInfo info) {}

    default void onQuestionnaireStop(String questionnaireId) {}

    default void onQuestionnaireStatis(QuestionnaireStatisInfo info) {}

    /**
     * An external questionnaire comes as a title and a URL only, not as a QuestionnaireInfo like
     * onQuestionnairePublish.
     */
    default void onExeternalQuestionnairePublish(String title, String externalUrl) {}

    // ======================== 抽奖、投票、签到、红包 ========================
    default void onStartLottery(String lotteryId) {}

    default void onStopLottery(String lotteryId) {}

    default void onLottery(LotteryAction action) {}

    default void onLotteryResult(boolean isWin, String lotteryCode, String lotteryId, String winnerName) {}

    default void onPrizeSend(int type, String viewerId, String viewerName) {}

    default void onVoteStart(int voteCount, int voteType) {}

    default void onVoteStop() {}

    /**
     * The vote result is a raw JSONObject that the override must parse itself.
     */
    default void onVoteResult(JSONObject result) {}

    default void onRollCall(int duration) {}

    /**
     * Red packet start and end pass their data as a raw String.
     */
    default void onRedPacketStart(String data) {}

    default void onRedPacketEnd(String data) {}

    // ======================== 房间 ========================
    default void onAnnouncement(boolean isRemove, String announcement) {}

    default void onBroadcastMsg(String msg) {}

    /**
     * onBroadcastMsg is overloaded for a String and a BroadCastMsg, and each keeps its own empty
     * default, so overriding one does not catch the other.
     */
    default void onBroadcastMsg(BroadCastMsg msg) {}

    default void onBroadcastMsgAction(BroadCastAction action) {}

    default void onCoursewarePush(CoursewareInfo info) {}

    default void onUserCountMessage(int count) {}

    default void onRoomSettingInfo(SettingInfo info) {}

    default void onSwitchVideoDoc(boolean isVideoMain) {}

    default void onBanStream(String reason) {}

    default void onUnbanStream() {}

    default void onNotification(String msg) {}

    default void onSwitchSource(String source) {}

    default void HDUserRemindWithAction(UserRedminAction action) {}

    /**
     * Online teachers arrive as a list of TeacherInfo.
     */
    default void onOnlineTeachers(List<TeacherInfo> teachers) {}
}
