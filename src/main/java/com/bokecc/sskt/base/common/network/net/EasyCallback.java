package com.bokecc.sskt.base.common.network.net;

public interface EasyCallback<T> {
}
