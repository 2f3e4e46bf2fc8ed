/*
 * Answers a gift history request with the gifts, or with a failure that carries no details.
 */
package com.bokecc.gift;

import com.bokecc.gift.pojo.Gift;

import java.util.List;

/**
 * 礼物历史记录回调
 */
public interface HistoryCallBack {

    void onSuccess(List<Gift> giftList);

    void onFailure();
}
