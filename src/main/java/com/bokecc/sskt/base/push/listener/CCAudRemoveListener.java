/*
 * Single-method callback that receives a user string when a removal event is delivered.
 */
package com.bokecc.sskt.base.push.listener;

/**
 * 踢出回调
 */
public interface CCAudRemoveListener {
	void remove(String user);
}
