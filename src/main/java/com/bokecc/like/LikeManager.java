/*
 * Like module contract: init, reConnect, release, and sending a like count with a callback.
 */
package com.bokecc.like;

/**
 * 点赞管理
 */
public interface LikeManager {

    void init(LikeListener listener, String userId, String roomId, String interactToken);

    void reConnect();

    void release();

    void sendLike(int count, SendLikeCallBack callback);
}
