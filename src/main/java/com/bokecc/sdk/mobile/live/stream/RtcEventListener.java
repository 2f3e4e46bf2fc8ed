/*
 * Widens RTCConnectListener with two methods that have no default, unlike the inherited ones, so
 * every implementer must handle quality and line changes.
 */
package com.bokecc.sdk.mobile.live.stream;

import com.bokecc.sdk.mobile.live.pojo.LiveLineInfo;
import com.bokecc.sdk.mobile.live.pojo.LiveQualityInfo;

import java.util.List;

/**
 * 流库（BaseStreamLib）给直播管理的事件：连麦事件，以及切换后的清晰度与线路列表。
 */
public interface RtcEventListener extends RTCConnectListener {
    void onQualityChanged(List<LiveQualityInfo> qualityList, LiveQualityInfo currentQuality);

    void onLineChanged(List<LiveLineInfo> lineList, int currentLine);
}
