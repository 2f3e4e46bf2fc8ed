// Stand-in for the Aliyun player SDK (a native player, not served): the player's buffering and network settings.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime = 5000;
    public int mHighBufferDuration = 3000;
    public int mStartBufferDuration = 500;
    public int mNetworkTimeout = 15000;
    public int mNetworkRetryCount = 2;
    public boolean mEnableVideoTunnelRender;
}
