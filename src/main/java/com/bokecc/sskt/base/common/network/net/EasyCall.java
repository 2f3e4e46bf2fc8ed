package com.bokecc.sskt.base.common.network.net;

public class EasyCall<T> {
}
