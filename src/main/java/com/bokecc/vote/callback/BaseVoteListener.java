package com.bokecc.vote.callback;

import com.bokecc.vote.pojo.VoteBean;

/**
 * 投票 基础类
 */
public abstract class BaseVoteListener {

    /**
     * 投票 初始化成功后回调
     */
    public abstract void onInitSuccess();

    /**
     * 投票 初始化失败后回调
     */
    public abstract void onInitFailure();

    /**
     * 投票开始（VoteStartEvent），带投票详情
     */
    public abstract void onVoteStart(VoteBean voteBean);

    /**
     * 投票结束（VoteEndEvent）
     */
    public abstract void onVoteEnd();

    /**
     * 连接互动服务器成功回调
     */
    public void onConnect() {
    }

    /**
     * 连接互动服务器失败回调
     */
    public abstract void onConnectFailure();
}
