package com.bokecc.sdk.mobile.live.doc;

/** Page following: the teacher's page (NORMAL_MODE) or the viewer's own (FREE_MODE). */
public enum SwitchType {
    NORMAL_MODE, FREE_MODE
}
