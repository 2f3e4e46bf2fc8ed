package com.bokecc.sskt.base.listener;

public interface CCAudienceUserListener {
    void audienceUserChange();
    void changeToTalk();
    void changeToAuLow();
    void audienceUserNumber(Count count);
}
