package com.bokecc.stream.trtc;

public interface CCTrtcLiveCallback {
}
