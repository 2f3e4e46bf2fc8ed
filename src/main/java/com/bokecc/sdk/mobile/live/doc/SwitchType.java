package com.bokecc.sdk.mobile.live.doc;

/**
 * Page following: the viewer follows the teacher's page (normal) or pages freely.
 */
public enum SwitchType {
    NORMAL_MODE, FREE_MODE
}
