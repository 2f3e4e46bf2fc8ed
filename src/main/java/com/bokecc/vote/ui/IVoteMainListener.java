/*
 * Events the vote panel sends its host; none of them carries vote data.
 */
package com.bokecc.vote.ui;

/**
 * 投票面板事件：关闭、投票开始、投票结束
 */
public interface IVoteMainListener {

    void onCloseClick();

    void onVoteStart();

    void onVoteEnd();
}
