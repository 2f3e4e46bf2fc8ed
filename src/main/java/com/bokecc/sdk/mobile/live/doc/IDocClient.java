package com.bokecc.sdk.mobile.live.doc;

/**
 * A session (live or replay) that a document view takes its document and pages from.
 */
public interface IDocClient {
    /**
     * The session kind; its value is the scene number 1, 2 or 3.
     */
    SceneType getSceneType();

    DocBusinessInfo getDocUrlInfo();

    boolean isEnableX5();

    boolean loadDpAuto();

    void setDocListener(DocListener docListener);

    void onDocPageChange(String docId, String docName, int width, int height, int pageIndex, int totalPage);
}
