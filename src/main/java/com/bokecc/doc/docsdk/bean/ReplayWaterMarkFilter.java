/*
 * Replaces a page's display URL with one built from the page's sign, token, user id, encrypted
 * document id, page number and room id. A page is left as it is when fileProcess is 0 and its sign
 * is 0.
 */
package com.bokecc.doc.docsdk.bean;

import com.bokecc.doc.docsdk.report.DocErrorMessages;
import com.bokecc.sdk.mobile.live.replay.watermark.PageWatermarker;

/**
 * The doc SDK's page watermark: the replay's page list applies it to each page.
 */
public class ReplayWaterMarkFilter extends PageWatermarker {
    private final int fileProcess;
    private final String token;
    private final String userId;
    private final String roomId;

    public ReplayWaterMarkFilter(int fileProcess, String token, String userId, String roomId) {
        super(fileProcess, token, userId, roomId);
        this.fileProcess = fileProcess;
        this.token = token;
        this.userId = userId;
        this.roomId = roomId;
    }

    @Override
    public void applyWatermark(ReplayPageInfo info) {
        onFilter(info);
    }

    public void onFilter(ReplayPageInfo info) {
        if(info == null ){
            return;
        }
        // For example, fileProcess 0 with sign 0 keeps the URL, fileProcess 0 with sign 1 rewrites
        // it, and any nonzero fileProcess always rewrites it.
        if(fileProcess == 0 && info.getSign() == 0){
            return;
        }
        info.setUrl(DocErrorMessages.getReplayWatermarkUrl(info.getSign(), token, userId, info.getEncryptDocId(), info.getPageNum(), roomId));
    }
}
