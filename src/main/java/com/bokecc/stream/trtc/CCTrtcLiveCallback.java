package com.bokecc.stream.trtc;

/**
 * What the TRTC manager asks its owner: the id of the room's current live.
 */
public interface CCTrtcLiveCallback {
    String getLiveid();
}
