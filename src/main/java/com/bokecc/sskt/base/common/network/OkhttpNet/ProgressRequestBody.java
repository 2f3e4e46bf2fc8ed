package com.bokecc.sskt.base.common.network.OkhttpNet;

public class ProgressRequestBody {
}
