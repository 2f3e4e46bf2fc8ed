package com.bokecc.sskt.base.common.network.net;

public class EasyResponse<T> {
}
