/*
 * Posts one stream's room, user, stream and live ids, its video and audio bitrates, its resolution
 * and the current time to BASE_URL plus STREAM_REMOVE. It takes no callback and both result
 * methods are empty, so neither success nor failure reaches any caller. The only effect is the
 * request the constructor issues through onPost. onParserBody returns the answer's JSON text.
 */
package com.bokecc.sskt.base.common.network.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.sskt.base.common.network.CCBaseRequest;
import com.bokecc.sskt.base.common.network.NetConfig;
import java.util.HashMap;
import java.util.Map;
import org.json.JSONObject;

/**
 * Reports a stream this user stopped publishing.
 */
public class ReportStreamStopRequest extends CCBaseRequest implements RequestListener {
    public ReportStreamStopRequest(String roomId, String userId, String streamId, String liveId, int videoBitrate, int audioBitrate, int resolution) {
        super();
        Map<String, Object> params = new HashMap<>();
        params.put("roomid", roomId);
        params.put("userid", userId);
        params.put("streamid", streamId);
        params.put("liveid", liveId);
        params.put("video_bitrate", videoBitrate);
        params.put("audio_bitrate", audioBitrate);
        params.put("resolution", resolution);
        // Milliseconds since the epoch, as decimal text, while the bitrates and the resolution go
        // in as integers.
        params.put("time", String.valueOf(System.currentTimeMillis()));
        onPost(NetConfig.BASE_URL + NetConfig.STREAM_REMOVE, params, this);
    }

    @Override
    public Object onParserBody(JSONObject json) throws Exception {
        return json.toString();
    }

    @Override
    public boolean onHandleCode(int code, String message, Object result) {
        return false;
    }

    @Override
    public void onRequestSuccess(Object result) {
    }

    @Override
    public void onRequestFailed(int code, String message) {
    }

    @Override
    public void onRequestCancel() {
    }
}
