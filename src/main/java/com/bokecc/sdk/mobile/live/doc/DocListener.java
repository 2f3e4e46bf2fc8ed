package com.bokecc.sdk.mobile.live.doc;

/**
 * What a live or replay client tells the doc SDK it was handed (through IDocClient.setDocListener).
 */
public interface DocListener {
    void doClearDoc();

    void doReloadDraw(String drawData);

    void doResetDPLoading();

    void doResetWebView();

    void doSetWebViewBackground(String color);

    void doShowCover(String imageUrl, boolean coverVisible);

    void onClientDestroy();

    void onClientStop();

    void onDocActionInput(DocActionType actionType, String inputJson);

    void onDocUpdate(long updateMills);

    void onLoadDp();

    void onResetPage();

    void reloadReplayPageChange();

    void setDocScaleType(ScaleType scaleType);

    void setPageChangeMode(SwitchType switchType);
}
