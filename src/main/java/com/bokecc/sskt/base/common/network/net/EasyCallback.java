package com.bokecc.sskt.base.common.network.net;

/**
 * Outcome of one EasyCall: the server's answer, or the failure that kept one from arriving.
 */
public interface EasyCallback<T> {
    void onResponse(EasyCall<T> call, EasyResponse<T> response);

    /**
     * t is an IOException, for a network error or a non-2xx status.
     */
    void onFailure(EasyCall<T> call, Throwable t);
}
