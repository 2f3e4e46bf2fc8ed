package com.bokecc.doc.docsdk.core.engine;

import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;

/**
 * The doc engine's events to the doc view: the dp page to load, page changes, animations, draws,
 * history, reloads and release.
 */
public interface DocEventListener {
    void onLoadUrl(String url);

    void onLoadHistoryMeta(String historyMeta);

    void onLoadHistoryDraw(String historyDraw);

    void onAnimationChange(SceneType type, String json);

    /**
     * Returns whether the view took the page change; that boolean is the engine's only reply.
     */
    boolean onFreeChangePage(String docId, int pageNum, RoomDocInfo docInfo);

    void onClearDrawInfo();

    void onDocReload();

    void onDocReloadAndRecover();

    void onReplayDocReload();

    void onResetWebView();

    void onRelease();

    void onCacheAndDraw(SceneType type, String docData);

    void onChangePage(SceneType type, String json);

    /**
     * Keeps history draw data. Drawing is left to onCacheAndDraw.
     */
    void cacheHistoryDraws(String data);
}
