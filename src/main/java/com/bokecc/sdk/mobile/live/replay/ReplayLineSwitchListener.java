package com.bokecc.sdk.mobile.live.replay;

/** Result of the old line switch: code 0 switched, -1 no such line, -2 too soon after the last switch. */
@Deprecated
public interface ReplayLineSwitchListener {
    /**
     * code uses the same values as above; lineNum names the line the result refers to.
     */
    void onChangeLine(int code, int lineNum);
}
