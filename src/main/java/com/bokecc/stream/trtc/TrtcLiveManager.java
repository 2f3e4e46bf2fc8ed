package com.bokecc.stream.trtc;

public class TrtcLiveManager {
}
