/*
 * Callbacks for audience user changes, two mode changes, and the audience count as a Count.
 */
package com.bokecc.sskt.base.listener;

import com.bokecc.sskt.base.bean.Count;

public interface CCAudienceUserListener {
    void audienceUserChange();
    void changeToTalk();
    void changeToAuLow();
    void audienceUserNumber(Count count);
}
