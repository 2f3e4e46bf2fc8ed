// Stand-in for the Aliyun player SDK (a native player, not served): one track (video, audio, subtitle) of a source.
package com.aliyun.player.nativeclass;

public class TrackInfo {
    public int index;
    public String description;
}
