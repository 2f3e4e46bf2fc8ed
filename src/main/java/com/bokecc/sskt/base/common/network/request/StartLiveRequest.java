package com.bokecc.sskt.base.common.network.request;

public class StartLiveRequest {
}
