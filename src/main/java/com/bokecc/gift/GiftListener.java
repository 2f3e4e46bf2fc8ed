/*
 * Callbacks of the gift module: the outcome of loading the gift list, the outcome of connecting,
 * and each gift that is received.
 */
package com.bokecc.gift;

import com.bokecc.gift.pojo.Gift;
import com.bokecc.gift.pojo.GiftInfo;

import java.util.List;

/**
 * 礼物模块回调
 */
public interface GiftListener {

    /**
     * 礼物列表全部加载完成
     */
    void onInitSuccess(List<GiftInfo> gifts);

    void onInitFailure();

    void onConnect();

    void onConnectFailure();

    /**
     * 收到礼物（ReceiveGiftEvent）
     */
    void onGift(Gift gift);
}
