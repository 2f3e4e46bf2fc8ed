/*
 * Single-method callback that receives a user string when a repeated-entry event is delivered.
 */
package com.bokecc.sskt.base.push.listener;

/**
 * 重复进入回调
 */
public interface CCReenterListener {
	void reenter(String user);
}
