/*
 * Endpoint constants for the vote requests. The four paths are built by appending to BASE_URL, so
 * changing BASE_URL moves all of them.
 */
package com.bokecc.vote.request;

/**
 * 投票接口地址
 */
public class VoteUrls {
    public static final String BASE_URL = "https://interactive-vote.service.example/vote/api/view";
    // 进行中的投票
    public static final String VOTING_URL = BASE_URL + "/voting";
    // 房间投票列表
    public static final String LIST_URL = BASE_URL + "/list";
    // 投票详情
    public static final String DETAIL_URL = BASE_URL + "/detail";
    // 提交投票
    public static final String SUBMIT_URL = BASE_URL + "/submit";
}
