/*
 * Declares the callbacks an online replay uses to report chat, Q&A and broadcast records, document
 * pages, media and player readiness, the video view, trial time, subtitles, line and quality
 * lists, dots and errors. Chat and Q&A arrive as TreeSets, so they come in the elements' own order
 * and messages that compare equal appear once; the other records arrive as lists.
 */
package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.replay.entity.ReplayLineParams;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayDot;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLineInfo;
import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQualityinfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayStaticPracticeMsg;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**
 * What an online replay reports to the app. Every callback has an empty body, so a listener overrides
 * only those it uses.
 */
public abstract class DWLiveReplayListener {

    /** 问答记录 */
    public void onQuestionAnswer(TreeSet<ReplayQAMsg> qaMsgs) {
    }

    /** 聊天记录 */
    public void onChatMessage(TreeSet<ReplayChatMsg> chatMsgs) {
    }

    /** 公告记录 */
    public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> broadCastMsgs) {
    }

    /** 文档翻页 */
    public void onPageChange(String docId, String docName, int width, int height, int pageNum, int totalPage) {
    }

    /** 全部文档页 */
    public void onPageInfoList(ArrayList<ReplayPageInfo> pageInfos) {
    }

    /** 播放地址已取得 */
    public void onMediaInfoPrepared() {
    }

    /** 试看时长（毫秒），0 表示不限 */
    public void onTrialDuration(long trialDuration) {
    }

    /** 字幕 */
    public void onSubtitles(String subtitles) {
    }

    /** 播放器已建好、开始播放 */
    public void onInitFinished() {
    }

    /** 视频画面已建好，由应用加到界面上 */
    public void onPlayBackStreamViewPrepared(HDMediaView mediaView) {
    }

    public void onException(DWLiveException exception) {
    }

    /**
     * Gives only a count; numberOfReceivedLinesWithVideoAndAudio gives the video and audio lines
     * as separate lists of ReplayLineParams.
     */
    public void numberOfReceivedLines(int lines) {
    }

    public void numberOfReceivedLinesWithVideoAndAudio(List<ReplayLineParams> videoLines, List<ReplayLineParams> audioLines) {
    }

    /**
     * Receives the DWLiveReplay.Audio value that tells whether the replay has an audio line.
     */
    public void onHDAudioMode(DWLiveReplay.Audio audio) {
    }

    /**
     * The current quality comes as one ReplayQualityinfo object beside the list.
     */
    public void onHDReceivedVideoQuality(List<ReplayQualityinfo> qualities, ReplayQualityinfo currentQuality) {
    }

    /**
     * Unlike the quality callback, the current line comes as an int beside the list, not as a
     * ReplayLineInfo.
     */
    public void onHDReceivedVideoAudioLines(List<ReplayLineInfo> lines, int currentLineIndex) {
    }

    /** 打点信息 */
    public void onHDReplayDotList(List<ReplayDot> dots) {
    }

    /** 回放数据（聊天、问答、文档……）已全部取得 */
    public void onDataPrepared() {
    }

    @Deprecated
    public void onHDReceivePracticeList(List<ReplayStaticPracticeMsg> practices) {
    }
}
