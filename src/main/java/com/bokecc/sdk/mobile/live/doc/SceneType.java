package com.bokecc.sdk.mobile.live.doc;

/**
 * Which kind of session a document client belongs to; value is the scene's number in the doc
 * SDK's reports (1 live, 2 replay, 3 local replay).
 */
public enum SceneType {
    LIVE(1), REPLAY(2), LOCAL_REPLAY(3);

    /**
     * value differs from the ordinal: REPLAY has ordinal 1 but value 2.
     */
    public final int value;

    SceneType(int value) {
        this.value = value;
    }
}
