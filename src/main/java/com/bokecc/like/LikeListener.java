/*
 * Receives the like module's events: the init result with the room config, the connection result,
 * and each like-count sync.
 */
package com.bokecc.like;

import com.bokecc.like.pojo.Like;
import com.bokecc.like.pojo.LikeConfig;

/**
 * 点赞模块回调
 */
public interface LikeListener {

    void onInitSuccess(LikeConfig config);

    void onInitFailure();

    void onConnect();

    void onConnectFailure();

    /**
     * 房间点赞数同步（LikeCountSyncEvent）
     */
    void onLike(Like like);
}
