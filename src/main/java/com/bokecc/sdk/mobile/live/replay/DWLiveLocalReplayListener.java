package com.bokecc.sdk.mobile.live.replay;

import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.RoomInfo;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;
import com.bokecc.sdk.mobile.live.stream.live.rtc.HDMediaView;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * What an offline replay reports to the app. Every callback has an empty body, so a listener overrides
 * only those it uses.
 */
public abstract class DWLiveLocalReplayListener {

    /** 视频画面已建好，由应用加到界面上 */
    public void onPlayBackStreamViewPrepared(HDMediaView mediaView) {
    }

    /** 模板与房间信息 */
    public void onInfo(TemplateInfo templateInfo, RoomInfo roomInfo) {
    }

    /** 问答记录 */
    public void onQuestionAnswer(TreeSet<ReplayQAMsg> qaMsgs) {
    }

    /** 聊天记录 */
    public void onChatMessage(TreeSet<ReplayChatMsg> chatMsgs) {
    }

    /** 公告记录 */
    public void onBroadCastMessage(ArrayList<ReplayBroadCastMsg> broadCastMsgs) {
    }

    /** 全部文档页 */
    public void onPageInfoList(ArrayList<ReplayPageInfo> pageInfos) {
    }

    /** 文档翻页 */
    public void onPageChange(String docId, String docName, int pageNum, int docTotalPage) {
    }

    /**
     * Errors are dropped unless this is overridden, since the body is empty. The chat and Q&A
     * callbacks above hand over TreeSets, which keep their elements sorted and hold only one of
     * any elements that compare equal.
     */
    public void onException(DWLiveException exception) {
    }
}
