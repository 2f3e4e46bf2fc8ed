/*
 * Receives one DOM operation message per call, as a raw string.
 */
package com.bokecc.sskt.base.push.listener;

public interface CCDomSocketListener {
    void onDomOperateMessage(String message);
}
