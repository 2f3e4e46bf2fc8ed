/*
 * Result of sending likes back to the caller of sendLike.
 */
package com.bokecc.like;

/**
 * 点赞发送结果；失败时带回未发出的点赞数
 */
public interface SendLikeCallBack {

    void onSuccess();

    void onFailure(int count);
}
