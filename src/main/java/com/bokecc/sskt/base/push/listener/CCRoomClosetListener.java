/*
 * Single no-argument callback fired when the course-end event arrives.
 */
package com.bokecc.sskt.base.push.listener;

/**
 * 课程结束回调
 */
public interface CCRoomClosetListener {
	void onClose();
}
