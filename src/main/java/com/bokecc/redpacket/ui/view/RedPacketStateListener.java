package com.bokecc.redpacket.ui.view;

/**
 * Progress of one red packet rain.
 */
public interface RedPacketStateListener {

    /**
     * 红包雨开始
     */
    void onStart();

    /**
     * 红包雨结束
     */
    void onEnd(String redPacketId);

    /**
     * 点中一个红包
     */
    void openRedPacket(String redPacketId, String liveId);
}
