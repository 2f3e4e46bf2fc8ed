package com.bokecc.doc.docsdk.core;

/**
 * A doc manager: builds the doc view for a client (live or replay) and feeds it the client's data.
 */
public interface IDocManager {
    /** Builds the view and the engine, and starts loading the dp page (and, on replay, the data). */
    void prepare();

    /** The view to put on screen; null before prepare(). */
    IDocView getDocView();

    /** The client has a page list cached. */
    void onPageListPrepared(String pageListCache);

    /** The client started another document: queued input is dropped. */
    void onResetDoc();

    /**
     * Tears down what prepare() built. prepare() only works on an idle manager, so don't expect to
     * prepare again after this.
     */
    void release();
}
