package com.bokecc.sdk.mobile.live.doc;

/**
 * A document view driven by a session: the session hands it pages, drawings, covers and its
 * life-cycle.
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

    /**
     * This is doc.ScaleType, the enum in this package.
     */
    void setDocScaleType(ScaleType scaleType);

    /**
     * Switches between following the teacher's page and free paging.
     */
    void setPageChangeMode(SwitchType switchType);
}
