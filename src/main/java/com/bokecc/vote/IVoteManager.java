/*
 * Vote operations for one room. init takes the listener for vote events plus the user, room and
 * interact token. The three fetches and sendVote each answer through their own IBaseCallBack, and
 * sendVote carries the chosen option ids.
 */
package com.bokecc.vote;

import com.bokecc.vote.callback.BaseVoteListener;
import com.bokecc.vote.pojo.VoteBean;
import com.bokecc.vote.pojo.VoteResult;

import java.util.List;

/**
 * 投票管理
 */
public interface IVoteManager {

    void init(BaseVoteListener voteListener, String userId, String roomId, String interactToken);

    void reConnect();

    void release();

    void getVoting(IBaseCallBack<VoteBean> callBack);

    void getVoteList(IBaseCallBack<List<VoteResult>> callBack);

    void getVoteDetail(String activityId, IBaseCallBack<VoteBean> callBack);

    void sendVote(String activityId, List<Integer> optionIdList, IBaseCallBack<Object> callBack);
}
