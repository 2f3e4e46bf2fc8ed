package com.bokecc.doc.docsdk.core.engine;

/** Progress of loading the doc framework page into a doc web view. */
public interface DocLoadCallback {
    void onDpLoadSuccess();

    void onInitSuccess();

    void onDpLoadFailed();

    /**
     * The dp page did not finish loading in time; this is separate from onDpLoadFailed.
     */
    void onTimeOut();
}
