/*
 * Operations of the gift module. Sending a gift and reading the history answer through their own
 * callbacks.
 */
package com.bokecc.gift;

/**
 * 礼物管理
 */
public interface GiftManager {

    void init(GiftListener giftListener, String userId, String roomId, String interactToken, int giftSwitch);

    void reConnect();

    void release();

    void sendGift(int giftId, int giftNum, SendGiftCallBack callback);

    void getGiftHistory(HistoryCallBack callback);
}
