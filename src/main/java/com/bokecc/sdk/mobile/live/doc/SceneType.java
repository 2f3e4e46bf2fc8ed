package com.bokecc.sdk.mobile.live.doc;

/** The scene a doc is shown in. */
public enum SceneType {
    LIVE, REPLAY, LOCAL_REPLAY
}
