package com.bokecc.stream.zego;

import android.content.Context;

import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.stream.UnavailableLiveManager;

/** The room's audio/video through the Zego engine, which is not part of this build. */
public class ZegoLiveManager extends UnavailableLiveManager {

    public ZegoLiveManager(Context context, CCStreamInfo streamInfo, CCStreamCallback liveManagerListener) {
        // Only the callback and the engine name reach the base; the other arguments are not kept.
        super(liveManagerListener, "Zego");
    }
}
