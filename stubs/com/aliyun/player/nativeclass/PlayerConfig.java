// Stand-in for the Aliyun player's configuration (a native player, not served): the fields the code sets.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public int mMaxDelayTime;
    public int mHighBufferDuration;
    public int mStartBufferDuration;
    public int mNetworkTimeout;
    public int mNetworkRetryCount;
    public boolean mEnableVideoTunnelRender;
}
