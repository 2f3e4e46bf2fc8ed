package com.bokecc.doc.docsdk.bean;

import com.bokecc.doc.docsdk.report.DocErrorMessages;

public class ReplayWaterMarkFilter {
    private final int fileProcess;
    private final String token;
    private final String userId;
    private final String roomId;

    public ReplayWaterMarkFilter(int fileProcess, String token, String userId, String roomId) {
        this.fileProcess = fileProcess;
        this.token = token;
        this.userId = userId;
        this.roomId = roomId;
    }

    /**
     * Rewrites the page URL in place. Null info is ignored.
     */
    public void onFilter(ReplayPageInfo info) {
        if(info == null ){
            return;
        }
        // The URL is kept only when both fileProcess and the page sign are 0. Any nonzero value on
        // either side rebuilds it from sign, token, user, doc id, page number and room.
        if(fileProcess == 0 && info.getSign() == 0){
            return;
        }
        info.setUrl(DocErrorMessages.getReplayWatermarkUrl(info.getSign(), token, userId, info.getEncryptDocId(), info.getPageNum(), roomId));
    }
}
