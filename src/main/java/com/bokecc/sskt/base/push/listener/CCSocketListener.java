/*
 * Callbacks for each socket connection state change, each given a message string.
 */
package com.bokecc.sskt.base.push.listener;

/**
 * Socket连接状态的监听器
 */
public interface CCSocketListener {
	void onConnect(String msg);

	void onDisconnect(String msg);

	void onReconnect(String msg);

	void onReconnectFailed(String msg);

	void onReconnecting(String msg);
}
