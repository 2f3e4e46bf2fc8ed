package com.bokecc.sdk.mobile.live.doc;

/**
 * What the doc SDK asks of the live or replay client it is handed: the business info to build the doc
 * URL, the scene, and where to report page changes.
 */
public interface IDocClient {
    DocBusinessInfo getDocUrlInfo();

    boolean isEnableX5();

    void onDocPageChange(String docId, String docName, int width, int height, int pageNum, int totalPage);

    boolean loadDpAuto();

    void setDocListener(DocListener listener);

    SceneType getSceneType();
}
