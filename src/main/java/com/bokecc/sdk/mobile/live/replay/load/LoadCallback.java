package com.bokecc.sdk.mobile.live.replay.load;

import com.bokecc.doc.docsdk.bean.ReplayPageInfo;
import com.bokecc.sdk.mobile.live.replay.local.doc.ReplayDocumentInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayBroadCastMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayChatMsg;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayQAMsg;

import java.util.List;
import java.util.TreeSet;

/**
 * What a {@link LoadStrategy} reports while it loads a replay folder.
 */
public interface LoadCallback {
    /** The media to play and the replay's template and room. */
    void onMediaInfo(String playUrl, ReplayDocumentInfo info);

    /** The replay has a document: the doc view is to be loaded. */
    void onNeedLoadDp(ReplayDocumentInfo info);

    /** The doc is to be cleared (the data was reloaded, or playback went back). */
    void onDocClear();

    /**
     * The set's comparator fixes the order: time, then id.
     */
    void onChatData(TreeSet<ReplayChatMsg> chatMsgs);

    void onQaData(TreeSet<ReplayQAMsg> qaMsgs);

    void onBroadCastData(List<ReplayBroadCastMsg> broadCastMsgs);

    /**
     * One list for all pages of the replay's documents.
     */
    void onPageListData(List<ReplayPageInfo> pages);

    /**
     * Failures while loading are handed over as an exception object through this call.
     */
    void onLoadException(Exception exception);
}
