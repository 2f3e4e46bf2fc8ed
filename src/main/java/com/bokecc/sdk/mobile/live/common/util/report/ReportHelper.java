/*
 * Sends fire-and-forget usage reports for live viewing and for replay: login, play start or quit,
 * and fps and delay heartbeats. Each static method first checks network availability through the
 * engine's context. It then constructs one request object with a callback that ignores both
 * outcomes. Nothing else is done with the object after construction, and no state is shared
 * between calls besides the fixed constants.
 */
package com.bokecc.sdk.mobile.live.common.util.report;

import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.request.HeartbeatReportRequest;
import com.bokecc.sdk.mobile.live.request.LoginReportRequest;
import com.bokecc.sdk.mobile.live.request.PlayReportRequest;
import com.bokecc.sdk.mobile.live.request.ReplayHeartbeatRequest;
import com.bokecc.sdk.mobile.live.request.ReplayLoginRequest;
import com.bokecc.sdk.mobile.live.request.ReplayPlayRequest;
import com.bokecc.sdk.mobile.live.common.util.NetworkUtils;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

public class ReportHelper {
    /**
     * These fixed values are passed as strings to every request built here, alongside the caller's
     * arguments.
     */
    private static final String PAGE_SIZE = "20";
    private static final boolean DEBUG = false;
    private static final String TAG = "ReportHelper";
    private static final String CLIENT_TYPE = "1";

    public static void reportAction(String roomId, String viewerId, String viewerName,
                                    String userId, String liveId) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) { // 无网络时不进行上报
            return;
        }
        // Both callback methods are empty, so a failed report is neither retried nor surfaced to
        // the caller.
        new LoginReportRequest(roomId, viewerId, viewerName, userId, liveId, CLIENT_TYPE, PAGE_SIZE, new RequestCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public static void reportActionWithFlag(String viewer, String userId, String viewerName, String sessionId, String liveId, boolean isquit) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) { // 无网络时不进行上报
            return;
        }
        // isquit becomes the flag string "0" when quitting and "1" otherwise.
        new PlayReportRequest(viewer, userId, viewerName, sessionId, liveId, CLIENT_TYPE, isquit ? "0" : "1", PAGE_SIZE, new RequestCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public static void reportActionWithMetrics(String viewerId, String viewername, String userId, String userFrom, String liveId, float avgfps, int avgdelay) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) { // 无网络时不进行上报
            return;
        }
        // avgfps and avgdelay are converted with String.valueOf, so 24.5f becomes "24.5" and 300
        // becomes "300".
        new HeartbeatReportRequest(viewerId, viewername, userId, userFrom, liveId, CLIENT_TYPE, PAGE_SIZE, String.valueOf(avgfps), "-1", String.valueOf(avgdelay), new RequestCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });

    }

    /**
     * This is the replay counterpart of reportAction and needs only the viewer and live
     * identifiers.
     */
    public static void reportSimple(String viewerId, String viewerName, String liveId) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) { // 无网络时不进行上报
            return;
        }
        new ReplayLoginRequest(viewerId, viewerName, liveId, CLIENT_TYPE, PAGE_SIZE, new RequestCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public static void reportSimpleWithFlag(String uid, String asid, String liveId, boolean isquit) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) { // 无网络时不进行上报
            return;
        }
        // Uses the same "0"/"1" quit flag mapping as reportActionWithFlag.
        new ReplayPlayRequest(uid, liveId, liveId, CLIENT_TYPE, isquit ? "0" : "1", PAGE_SIZE, new RequestCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }

    public static void reportSimpleWithMetrics(String viewerId, String viewerName, String liveId, float fps, int delay) {
        if (!NetworkUtils.isNetworkAvailable(DWLiveEngine.getInstance().getContext())) { // 无网络时不进行上报
            return;
        }
        // This is the replay counterpart of reportActionWithMetrics; fps and delay are converted
        // to strings the same way.
        new ReplayHeartbeatRequest(viewerId, viewerName, liveId, CLIENT_TYPE, PAGE_SIZE, String.valueOf(fps), "-1", String.valueOf(delay), new RequestCallback<Object>() {

            @Override
            public void onSuccess(Object response) {
            }

            @Override
            public void onFailure(int code, String msg) {
            }
        });
    }
}
