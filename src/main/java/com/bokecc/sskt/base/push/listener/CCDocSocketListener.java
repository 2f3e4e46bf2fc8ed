/*
 * Receives document socket messages as strings: page changes, PPT animations and drawings, plus a
 * reconnect.
 */
package com.bokecc.sskt.base.push.listener;

public interface CCDocSocketListener {
    void onReconnect();
    void PageChangeListener(String message);
    void PPtAnimationListener(String message);
    void drawlistenerlistener(String message);
}
