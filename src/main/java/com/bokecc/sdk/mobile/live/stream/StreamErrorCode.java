/*
 * Lists the negative int codes that stream libraries report for call timeouts, setup, stream and
 * room failures, no lecturer reply, exceeded limits and a service still preparing.
 */
package com.bokecc.sdk.mobile.live.stream;

public interface StreamErrorCode {
    /**
     *连线后未收到回复错误码
     */
    int RTC_CONNECT_TIMEOUT = -1;

    /**
     *初始化底层sdk出错
     */
    int INIT_FAILURE = -2;

    /**
     *拉流或推流出错
     */
    int REMOTESTREAM_FAILURE = -3;

    /**
     *房间连接中断
     */
    int RTC_DISCONNECT = -4;

    /**
     * 讲师未回复
     */
    int LECTURER_NOT_RESPOND = -5;


    int RTC_SERVICE_PREPARING= -9;//服务已开通正在准备中


    /**
     * 次数受限
     */
    int NUMBER_OF_TRANSFINITE = -8;

}
