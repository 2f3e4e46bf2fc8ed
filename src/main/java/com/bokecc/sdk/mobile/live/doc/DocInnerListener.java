/*
 * Declares the callbacks a document view implements to take page changes, drawing paths, history
 * data, background and scale settings, mode changes, reload requests, release and errors from the
 * SDK. Most arguments are JSON or URL strings passed through as received. Only onFreeChangePage
 * returns a value; all other methods are one-way notifications.
 */
package com.bokecc.sdk.mobile.live.doc;

import android.content.res.Configuration;

import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.sdk.mobile.live.widget.DocView;

/**
 * What the SDK tells a doc view (widget.DocView): pages, strokes, animations, modes and its life-cycle.
 */
public interface DocInnerListener {
    void onConfiguration(Configuration newConfig);

    void onDocReload();

    void onReplayDocReload();

    void onDocReloadAndRecover();

    void showCoverView(String cover, int width, int height);

    void onShowDrawPath();

    void onAddDrawPath(String drawPath);

    void onSetBackgroundBitmap(PageInfo pageInfo, boolean isLandscape, String vid);

    void onLoadUrl(String imgTemplate);

    void onCacheAndDraw(DWPlayScene playScene, String drawStr);

    void onLoadHistoryMeta(String historyMeta);

    /**
     * The only callback that returns a result. It passes the document id, the page index and the
     * room's doc info to the view.
     */
    boolean onFreeChangePage(String docId, int page, RoomDocInfo roomDocInfo);

    void onChangePage(DWPlayScene playScene, String changePageJson);

    void onResetWebView();

    void onClearDrawInfo();

    void onLoadHistoryDraw(String historyDraw);

    void onChangeDocModeType(DWLive.DocModeType modeType);

    void onChangeDocBackgroundColor(String imgBackGroundColor);

    void onSetDocScaleType(DocView.ScaleType scaleType);

    void onRelease();

    void onAnimationChange(DWPlayScene playScene, String changePageJson);

    void onException(DWLiveException exception);
}
