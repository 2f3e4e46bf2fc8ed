package com.bokecc.sdk.mobile.live.doc;

/** Progress of loading the doc framework page into a doc web view. */
public interface IDocInitEvent {
    void onDpLoadSuccess();

    void onInitSuccess();

    void onDpLoadFailed();

    void onTimeOut();
}
