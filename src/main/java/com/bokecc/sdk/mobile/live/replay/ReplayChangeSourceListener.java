package com.bokecc.sdk.mobile.live.replay;

/** Result of a line, quality or mode switch: 0 switched, -1 no such source, -2 too soon after the last switch. */
public interface ReplayChangeSourceListener {
    /**
     * Only 0 means the switch happened; both other codes leave the current source playing.
     */
    void onChange(int code);
}
