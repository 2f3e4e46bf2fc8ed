/*
 * Callback contract for socket connection events: connected, reconnected, reconnecting and
 * disconnected, each given a string.
 */
package com.bokecc.sskt.base.im.listener;

public interface CCSocketListener {

	/**
	 * Socket连接成功
	 */
	void onConnect(String s);

	/**
	 * Socket重新连接
	 */
	void onReconnect(String s);

	/**
	 * 正在重新连接
	 */
	void onReconnecting(String s);

	/**
	 * Connect错误
	 */
	void onDisconnect(String s);
	
}
