/*
 * Registered on the live engine through HtSdk; receives one NoticeEntity per call.
 */
package com.zalrerex.sdk.event;

import com.zalrerex.sdk.module.NoticeEntity;

public interface HtDispatchNoticeListener {
    void receiveNotice(NoticeEntity noticeEntity);
}
