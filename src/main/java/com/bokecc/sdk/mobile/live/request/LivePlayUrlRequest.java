/*
 * Asks the server for the live play URLs of a session, choosing rts when viewMode is 1 and rtmp
 * otherwise, and hands a LivePlayUrlInfo to the callback. The constructor fires the first GET
 * through requestPlayUrl, and onRequestFailed may call it again up to three times, with a URL
 * picked by the current retryCount. When an rts answer lacks video or audio, onRequestSuccess
 * switches viewMode to 0 and sends one more GET for rtmp, whose answer returns through the same
 * listener methods.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.pojo.CCUrlConstants;
import com.bokecc.sdk.mobile.live.pojo.LivePlayUrlInfo;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseResultRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class LivePlayUrlRequest extends BaseResultRequest<LivePlayUrlInfo> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "CCPlayUrlRequest";

    /**
     * These are kept so that retries and the rtmp fallback can rebuild the same query.
     */
    private String roomId;
    private String sessionId;
    private String userId;
    private int viewMode;

    /**
     * retried marks that a failure with code 3 has already led to one retry. retryCount counts the
     * retries started from onRequestFailed.
     */
    private boolean retried = false;
    private int retryCount = 0;

    public LivePlayUrlRequest(String userId, String roomId, String sessionId, int viewMode, RequestCallback<LivePlayUrlInfo> callback) {
        super(callback);
        this.userId = userId;
        this.roomId = roomId;
        this.sessionId = sessionId;
        this.viewMode = viewMode;
        requestPlayUrl(userId, roomId, sessionId, viewMode);
    }

    private void requestPlayUrl(String userId, String roomId, String sessionId, int viewMode) {
        if (PatchProxy.proxy(new Object[]{userId, roomId, sessionId, new Integer(viewMode)}, this, changeQuickRedirect, false, 385, new Class[]{String.class, String.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map hashMap = new HashMap();
        hashMap.put("accountId", userId);
        hashMap.put("roomId", roomId);
        hashMap.put("sessionId", sessionId);
        // viewMode 1 asks for rts and any other value asks for rtmp; for example, 0 and 2 both
        // give rtmp.
        if (viewMode == 1) {
            hashMap.put("types", "rts");
        } else {
            hashMap.put("types", "rtmp");
        }
        hashMap.put("platform", "2");
        hashMap.put("terminal", "1");
        setTimeout(5000);
        // The URL is chosen from retryCount. The count is raised only after this call returns, so
        // the first try and the first retry both pass 0, and the later retries pass 1 and 2.
        String livePlayUrl = new CCUrlConstants().getLivePlayUrl(this.retryCount);
        ELog.i(TAG, "requestLivePlayUrl?url=" + livePlayUrl);
        onGet(livePlayUrl, hashMap, this);
    }

    public Object onParserBody(JSONObject jsonObject) throws Exception {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{jsonObject}, this, changeQuickRedirect, false, 386, new Class[]{JSONObject.class}, Object.class);
        if (proxyResult.isSupported) {
            return proxyResult.result;
        }
        LivePlayUrlInfo playUrlInfo = new LivePlayUrlInfo(jsonObject);
        if (this.viewMode == 1 && playUrlInfo.getVideos() != null && playUrlInfo.getVideos().size() != 0 && playUrlInfo.getAudios() != null) {
            playUrlInfo.getAudios().size();
        }
        return playUrlInfo;
    }

    @Override
    public void onRequestFailed(int i, String s) {
        if (PatchProxy.proxy(new Object[]{new Integer(i), s}, this, changeQuickRedirect, false, 388, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Code 3 gets one retry the first time it occurs and goes straight to onFailure the second
        // time. Other codes retry only when httpCode divided by 4 or by 5 is 100, that is, 400 to
        // 403 or 500 to 504. For example, 404/4 = 101 and 404/5 = 80, so a 404 fails at once.
        if (i == 3) {
            if (this.retried) {
                this.callback.onFailure(i, s);
                return;
            }
            this.retried = true;
        } else if (this.httpCode / 4 != 100 && this.httpCode / 5 != 100) {
            this.callback.onFailure(i, s);
            return;
        }
        // A retry also needs userId, roomId and sessionId to be non-null and fewer than three
        // retries so far; otherwise the failure goes to the callback.
        if (this.userId != null) {
            if (!(this.roomId == null || this.sessionId == null)) {
                if (this.retryCount < 3) {
                    ELog.e(TAG, "onRequestFailed?i=" + i + "&s=" + s + "&userId=" + this.userId + "&roomId=" + this.roomId + "&sessionId=" + this.sessionId + "&viewMode=" + this.viewMode + "&retryCount=" + this.retryCount);
                    requestPlayUrl(this.userId, this.roomId, this.sessionId, this.viewMode);
                    this.retryCount++;
                    return;
                }
                this.callback.onFailure(i, s);
                return;
            }
        }
        this.callback.onFailure(i, s);
    }

    @Override
    public void onRequestSuccess(Object obj) {
        if (PatchProxy.proxy(new Object[]{obj}, this, changeQuickRedirect, false, 387, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        LivePlayUrlInfo info = (LivePlayUrlInfo) obj;
        // A null result or a non-rts request goes straight to onSuccess.
        if (info == null || this.viewMode != 1) {
            this.callback.onSuccess(info);
            return;
        }
        // Fall back to an rtmp request when the rts response lacks video or audio
        if (info.getVideos() == null || info.getVideos().size() == 0 || info.getAudios() == null || info.getAudios().size() == 0) {
            // With viewMode set to 0, the answer to this rtmp request is passed straight to
            // onSuccess without being checked again. The URL is built from the fixed host and
            // LIVE_PLAY_PATH, not from getLivePlayUrl.
            this.viewMode = 0;
            Map hashMap = new HashMap();
            hashMap.put("accountId", this.userId);
            hashMap.put("roomId", this.roomId);
            hashMap.put("sessionId", this.sessionId);
            hashMap.put("types", "rtmp");
            hashMap.put("platform", "2");
            hashMap.put("terminal", "1");
            onGet("https://view.csslcloud.net" + ApiPaths.LIVE_PLAY_PATH, hashMap, this);
            return;
        }
        this.callback.onSuccess(info);
    }

    @Override
    public boolean onHandleCode(int i, String str, Object obj) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }
}
