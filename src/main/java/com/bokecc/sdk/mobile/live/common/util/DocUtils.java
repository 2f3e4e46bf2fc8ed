package com.bokecc.sdk.mobile.live.common.util;

import com.bokecc.sdk.mobile.live.request.base.ApiPaths;

import java.util.Locale;

/**
 * 文档页（dp 页面）与水印图片的地址。
 */
public class DocUtils {
    /**
     * displayMode must stay last in the constant, because the caller's value is appended right
     * after "=".
     */
    private static final String DP_URL = "file:///android_asset/dpsdk/dp.html?displayMode=";
    private static final String LOCAL_DP_URL = "file:///android_asset/local_dp/dp.html?displayMode=";

    /**
     * The live doc page: openWaterMark is the room's standard-watermark switch, roomWatermark its
     * watermark setting, displayMode how pages fit the view.
     */
    public static String getLiveDocUrl(int openWaterMark, String roomWatermark, String token, String userId,
                                       String roomId, int displayMode) {
        // Values are appended as given, not url-encoded, so token, ids and roomWatermark must
        // already be query-safe. t makes each returned url differ from the last.
        return DP_URL + displayMode + "&t=" + System.currentTimeMillis() + "&token=" + token + "&type=1"
                + "&roomId=" + roomId + "&acountId=" + userId + "&openWaterMark=" + openWaterMark
                + "&roomWatermark=" + roomWatermark + "&roomType=live&business=2001&terminal=android&report=1&logger=0";
    }

    /** The replay doc page, as getLiveDocUrl with the record. */
    public static String getReplayDocUrl(int openWaterMark, String roomWatermark, String token, String userId,
                                         String roomId, int displayMode, String recordId) {
        // The same fields as the live url plus recordId, with type=2 and roomType=replay.
        return DP_URL + displayMode + "&t=" + System.currentTimeMillis() + "&openWaterMark=" + openWaterMark
                + "&roomWatermark=" + roomWatermark + "&token=" + token + "&type=2" + "&roomId=" + roomId
                + "&acountId=" + userId + "&recordId=" + recordId
                + "&roomType=replay&business=2001&terminal=android&report=1&logger=0";
    }

    /** The doc page bundled for offline replays. */
    public static String getLocalReplayDocUrl(int displayMode) {
        // Carries no token, room or user, only displayMode and the time.
        return LOCAL_DP_URL + displayMode + "&t=" + System.currentTimeMillis() + "&roomType=local&terminal=android";
    }

    /** A live page image with the viewer's watermark stamped on. */
    public static String getLiveImageWaterUrl(int sign, String token, String userId, String docId, int pageIndex,
                                              String roomId) {
        // Arguments fill the format in order: roomId, userId, token, sign, docId, pageIndex.
        // Locale.US keeps the numbers in ASCII digits whatever the device locale.
        return String.format(Locale.US, ApiPaths.LIVE_WATERMARK_SIGN_URL_FORMAT, roomId, userId, token, sign, docId,
                pageIndex);
    }

    /** A replay page image with the viewer's watermark stamped on. */
    public static String getReplayImageWaterUrl(int sign, String token, String userId, String docId, int pageIndex,
                                                String roomId) {
        return String.format(Locale.US, ApiPaths.REPLAY_WATERMARK_SIGN_URL_FORMAT, roomId, userId, token, sign, docId,
                pageIndex);
    }
}
