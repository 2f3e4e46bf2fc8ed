package com.zalrerex.sdk.event;

public interface HtDispatchPlaybackMsgListener {
    /** the list shown changed; position is the item to show */
    void getPlaybackMsgSuccess(int position);

    void getPlaybackMsgFail(String error);
}
