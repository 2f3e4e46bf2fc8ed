package com.bokecc.sdk.mobile.live.doc;

/**
 * Which kind of session a document client belongs to.
 */
public enum SceneType {
    LIVE, REPLAY, LOCAL_REPLAY
}
