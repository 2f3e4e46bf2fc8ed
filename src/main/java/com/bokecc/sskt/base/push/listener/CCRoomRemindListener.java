/*
 * Single-method callback that receives a reminder type and duration, both as strings.
 */
package com.bokecc.sskt.base.push.listener;

/**
 * 课程提醒回调
 */
public interface CCRoomRemindListener {
	void onRemind(String type, String duration);
}
