package com.bokecc.stream.zego;

public class ZegoLiveManager {
}
