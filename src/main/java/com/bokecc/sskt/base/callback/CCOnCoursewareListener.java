/*
 * Receives courseware events: a load request with course id, nonce and enable flag, a wheel page
 * number, and one courseware item.
 */
package com.bokecc.sskt.base.callback;

import com.bokecc.sskt.base.bean.CCCoursewareInfo;

public interface CCOnCoursewareListener {
    void loadCourseware(String courseId, String nonce, boolean enable);
    void receiveWheel(double pageNum);
    void receiveCoursewareItem(CCCoursewareInfo coursewareInfo);
}
