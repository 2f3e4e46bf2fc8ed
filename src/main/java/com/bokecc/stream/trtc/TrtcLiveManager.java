package com.bokecc.stream.trtc;

import android.content.Context;

import com.bokecc.common.stream.CCStreamCallback;
import com.bokecc.common.stream.bean.CCStreamInfo;
import com.bokecc.stream.UnavailableLiveManager;

/** The room's audio/video through the TRTC engine, which is not part of this build. */
public class TrtcLiveManager extends UnavailableLiveManager {

    public TrtcLiveManager(Context context, CCStreamInfo streamInfo, boolean streamSeparate, CCStreamCallback liveManagerListener,
                           CCTrtcLiveCallback trtcLiveCallback) {
        // Only the callback and the engine name reach the base; the other arguments are not kept.
        super(liveManagerListener, "TRTC");
    }
}
