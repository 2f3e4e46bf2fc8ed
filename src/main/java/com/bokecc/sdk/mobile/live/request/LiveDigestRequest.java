/*
 * Loads a room's live digest data with a GET that sends the account, the room and fixed device and
 * client identifiers, and authenticates through an X-HD-Token header holding the token set in the
 * constructor. onParserBody wraps the body in LiveDigestInfo and stamps it with the offset between
 * the server's HTTP Date header and the local clock, which it works out with parseHttpDate.
 * onRequestSuccess casts its response to that same type and forwards it. Both callback methods
 * return early when callback is null, and getResponseHeaderMap gives a flattened, case-insensitive
 * view of responseHeaders.
 */
package com.bokecc.sdk.mobile.live.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.common.network.model.LiveDigestInfo;
import com.bokecc.sdk.mobile.live.request.base.ApiPaths;
import com.bokecc.sdk.mobile.live.request.base.BaseMessageRequest;
import com.bokecc.sdk.mobile.live.request.base.RequestCallback;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.json.JSONObject;

public class LiveDigestRequest extends BaseMessageRequest<LiveDigestInfo> implements RequestListener {
    /**
     * Static hook passed to each PatchProxy.proxy call in this class, including the one in the
     * static parseHttpDate.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public LiveDigestRequest(String code, String userId, String roomId, RequestCallback<LiveDigestInfo> callback) {
        super(callback);
        // Fills the inherited token before onGet, and getRequestHeaders later reads it back as
        // X-HD-Token.
        token = code;
        Map<String, String> params = new HashMap<>();
        params.put("accountId", userId);
        params.put("roomId", roomId);
        params.put("deviceType", "android-sdk");
        params.put("deviceVersion", "4.22.0");
        params.put("clientType", "ANDROID_LIVE");
        params.put("clientVersion", "4.22.0");
        onGet("https://view.live-service.example" + ApiPaths.LIVE_DATA_PATH, params, this);
    }


    @Override
    public Map<String, String> getRequestHeaders() {
        // When the hook reports isSupported its map is returned as is, and the base headers are
        // never consulted.
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 311, new Class[0], Map.class);
        if (result.isSupported) {
            return (Map) result.result;
        }
        Map<String, String> map = super.getRequestHeaders();
        // Adds the token to the map the base class supplies, replacing any X-HD-Token entry
        // already in it.
        map.put("X-HD-Token", token);
        return map;
    }

    @Override
    public Object onParserBody(JSONObject object) throws Exception {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 307, new Class[]{JSONObject.class}, Object.class);
        if (result.isSupported) {
            return result.result;
        }
        // The offset stays 0 when there is no Date header, when the header cannot be parsed
        // (parseHttpDate returns 0), or when reading it throws.
        int diff = 0;
        try {
            if (responseHeaders.containsKey("Date")) {
                long serverTime = parseHttpDate(responseHeaders.get("Date").get(0));
                if (serverTime != 0L) {
                    // A positive value means the server clock is ahead: a Date that parses to
                    // 1,500 ms after the local time gives diff 1500. The header has whole-second
                    // precision, so the result carries up to a second of rounding plus the transit
                    // time.
                    diff = (int) (serverTime - System.currentTimeMillis());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        LiveDigestInfo liveDigestInfo = new LiveDigestInfo(object);
        liveDigestInfo.setDelayWithServer(diff);
        return liveDigestInfo;
    }

    /**
     * Turns an HTTP date string of the form "day-name, day month year hh:mm:ss GMT" into epoch
     * milliseconds, always read in GMT. Returns 0 for null or for any string the pattern cannot
     * parse, and onParserBody treats 0 as no value.
     */
    public static long parseHttpDate(String dateStr) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{dateStr}, null, changeQuickRedirect, true, 308, new Class[]{String.class}, Long.TYPE);
        if (result.isSupported) {
            return (Long) result.result;
        }
        try {
            // A new formatter is built on each call because SimpleDateFormat keeps mutable state.
            // Locale.US keeps the English day and month names parseable on devices whose default
            // locale is different.
            SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            return format.parse(dateStr).getTime();
        } catch (Exception e) {
            return 0L;
        }
    }

    @Override
    public boolean onHandleCode(int code, String codeId, Object body) {
        return false;
    }

    @Override
    public void onRequestCancel() {

    }

    @Override
    public void onRequestFailed(int code, String error) {
        // The early return also covers a null callback, so a failure with no listener is ignored
        // instead of throwing.
        if (PatchProxy.proxy(new Object[]{new Integer(code), error}, this, changeQuickRedirect, false, 310, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported || null == callback) {
            return;
        }
        callback.onFailure(code, error);
    }

    @Override
    public void onRequestSuccess(Object response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 309, new Class[]{Object.class}, Void.TYPE).isSupported || null == callback) {
            return;
        }
        // The cast matches the LiveDigestInfo that onParserBody builds; a null response passes the
        // cast and reaches onSuccess as null.
        callback.onSuccess((LiveDigestInfo) response);
    }

    // Returns the response headers viewed as a plain string map.
    public Map<String, String> getResponseHeaderMap() {
        // Each header keeps its first value.
        Map<String, String> map = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        // Headers whose value list is empty are left out. Keys that differ only in case merge into
        // one entry, and the key met later in iteration wins.
        for (String key : responseHeaders.keySet()) {
            if (!responseHeaders.get(key).isEmpty()) {
                map.put(key, responseHeaders.get(key).get(0));
            }
        }
        return map;
    }
}
