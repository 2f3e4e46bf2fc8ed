/*
 * Manages one interaction socket on behalf of many event listeners: registerEvent stores the
 * connection parameters, creates an InteractSocket2 on first use and maps each event name to its
 * listener. When the socket reports state 0 and has no URL yet, a TokenRequest fetches master and
 * backup nodes plus a token, and two https URLs are built from them and passed to connect.
 * Connection callbacks from the socket fan out to every distinct registered listener. setToken
 * removes events and, when the socket's releaseEvent returns true, clears all state so the next
 * registration starts over, while getInteractToken runs a separate PusherNodesRequest that only
 * reports a token.
 */
package com.bokecc.interact.manager.impl;

import android.util.Log;

import com.bokecc.interact.InteractListener;
import com.bokecc.interact.ModelCallBack;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.common.pojo.SocketUrlBean;
import com.bokecc.interact.manager.InteractManagerClient;
import com.bokecc.interact.socket.request.PusherNodesRequest;
import com.bokecc.interact.socket.request.TokenRequest;
import com.bokecc.interact.socket.ConnectionCallback;
import com.bokecc.interact.socket.InteractSocket2;
import com.bokecc.interact.utils.LogUtils;
import com.bokecc.json.JSONArray;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;

public class InteractSocketManager implements InteractManagerClient, ConnectionCallback {
    private static final String TAG = "InteractSocketManagerV2";
    /**
     * Connection parameters from the latest registerEvent call; requestIm and buildSocketUrl read
     * them later, so they must be set before a request is started.
     */
    private String appId;
    private String appKey;
    private String channelId;
    private String roomId;
    private String userId;
    private String nickname;
    private int role;

    /**
     * Most recent node/token request; it is cleared on success or full release and checked with
     * isLoading so a second request is not started while one runs.
     */
    private TokenRequest imRequest;

    /**
     * Maps event name to listener; one listener may appear under several names, and a name
     * registered again replaces its earlier listener.
     */
    private Map<String, InteractListener> listeners = new HashMap<>();

    private final String paramSeparator = "&";
    private InteractSocket2 socketClient;

    @Override
    public void onConnected() {
        LogUtils.i(TAG, "onConnect " + listeners.size());
        // Values are collected into a set first, so a listener registered for several events, for
        // example "a" and "b" both mapped to L, gets one onConnect rather than two.
        Iterator<Map.Entry<String, InteractListener>> iterator = listeners.entrySet().iterator();
        HashSet<InteractListener> resultSet = new HashSet<>();
        while (iterator.hasNext()) {
            Map.Entry<String, InteractListener> entry = iterator.next();
            resultSet.add(entry.getValue());
        }
        for (InteractListener model : resultSet) {
            model.onConnect();
        }
        resultSet.clear();
    }

    /**
     * Uses the same de-duplicated fan-out, so each distinct listener gets onReConnect once.
     */
    @Override
    public void onReconnect() {
        LogUtils.i(TAG, "onReConnect " + listeners.size());
        Iterator<Map.Entry<String, InteractListener>> iterator = listeners.entrySet().iterator();
        HashSet<InteractListener> resultSet = new HashSet<>();
        while (iterator.hasNext()) {
            Map.Entry<String, InteractListener> entry = iterator.next();
            resultSet.add(entry.getValue());
        }
        for (InteractListener model : resultSet) {
            model.onReConnect();
        }
        resultSet.clear();
    }

    /**
     * When the socket reports no server, each distinct listener gets onInitFailure once.
     */
    @Override
    public void onNoServer() {
        LogUtils.i(TAG, "onConnect " + listeners.size());
        Iterator<Map.Entry<String, InteractListener>> iterator = listeners.entrySet().iterator();
        HashSet<InteractListener> resultSet = new HashSet<>();
        while (iterator.hasNext()) {
            Map.Entry<String, InteractListener> entry = iterator.next();
            resultSet.add(entry.getValue());
        }
        for (InteractListener model : resultSet) {
            model.onInitFailure();
        }
        resultSet.clear();
    }

    /**
     * On a socket error, each distinct listener gets onConnectFailure once.
     */
    @Override
    public void onError() {
        LogUtils.i(TAG, "onConnect " + listeners.size());
        Iterator<Map.Entry<String, InteractListener>> iterator = listeners.entrySet().iterator();
        HashSet<InteractListener> resultSet = new HashSet<>();
        while (iterator.hasNext()) {
            Map.Entry<String, InteractListener> entry = iterator.next();
            resultSet.add(entry.getValue());
        }
        for (InteractListener model : resultSet) {
            model.onConnectFailure();
        }
        resultSet.clear();
    }

    @Override
    public void setToken(String eventName) {
        LogUtils.i(TAG, "releaseEvent " + eventName);
        // The listener for this event is dropped whether or not a socket exists.
        listeners.remove(eventName);
        if (socketClient != null) {
            boolean result = socketClient.releaseEvent(eventName);
            // When releaseEvent returns true, all listeners are cleared, any pending token request
            // is cancelled and the socket is dropped, so the next registerEvent builds a fresh
            // InteractSocket2 and must fetch nodes again; a false result leaves the other
            // registrations in place.
            if (result) {
                listeners.clear();
                if (imRequest != null) {
                    imRequest.cancleRequest();
                    imRequest = null;
                }
                socketClient = null;
            }
        }
    }

    @Override
    public void reConnect() {
        LogUtils.i(TAG, "reConnect ");
        // socketClient is null before the first registerEvent and after a full release, so
        // nothing is done in those states.
        if (socketClient != null) {
            socketClient.reconnect();
        }
    }

    /**
     * Registers one event and tells the listener at once about the state reported by
     * socketClient.getState(): 2 gives onConnect, 3 gives onConnectFailure, 1 gives nothing, and 0
     * starts requestIm only if the socket has no URL and no request is loading. The listener is
     * stored and registered on the socket before the state check, so it also receives later
     * connection callbacks.
     */
    @Override
    public void registerEvent(String businessLine, String sessionId, String eventName, String appId, String appKey, String channelId, String roomId, String userId, String nickname, int role, InteractListener interactListener) {
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.roomId = roomId;
        this.userId = userId;
        this.nickname = nickname;
        this.role = role;
        // Created lazily and reused by all later registrations until setToken drops it.
        if (socketClient == null) {
            socketClient = new InteractSocket2(this);
        }
        LogUtils.i(TAG, "registEvent " + eventName + "  status = " + socketClient.getState());
        listeners.put(eventName, interactListener);
        socketClient.registerEvent(eventName, interactListener);
        if (socketClient.getState() == 1) {
//不做操作
        } else if (socketClient.getState() == 3) {
            if (interactListener != null) {
                interactListener.onConnectFailure();
            }
        } else if (socketClient.getState() == 2) {
            if (interactListener != null) {
                interactListener.onConnect();
            }
        } else if (socketClient.getState() == 0) {
            LogUtils.i(TAG, hashCode() + "  registEvent socket is visible = " + socketClient.hasUrl() + "request is null = " + (imRequest == null) + "  request is running = " + (imRequest != null && imRequest.isLoading()));
            // If two events register in state 0 before the first response arrives, only the first
            // call starts a TokenRequest; the second sees isLoading, and its listener is reached
            // through the onConnected fan-out once the shared socket connects.
            if (!socketClient.hasUrl() && !(imRequest != null && imRequest.isLoading())) {
                requestIm(interactListener);
            }
        }
    }

    @Override
    public void emit(String event, String jsonstr, JSONArray args, String callbackId) {
        // The call is dropped when no socket exists, such as before registerEvent or after a full
        // release.
        if (socketClient != null) {
            socketClient.emit(event, jsonstr, args, callbackId);
        }
    }

    private PusherNodesRequest tokenRequest;

    /**
     * Fetches a token without touching the socket: an earlier request that is still loading is
     * cancelled, and the result goes only to this call's listener through onGetInteractToken or
     * onInitFailure.
     */
    @Override
    public void getInteractToken(String appId, String appKey, String channelId, String roomId, String userId, String nickname, int role, int type, final InteractListener interactListener) {
        LogUtils.i(TAG, "getInteractToken");
        if (tokenRequest != null && tokenRequest.isLoading()) {
            tokenRequest.cancleRequest();
        }
        InteractRequestCallbackV2<SocketUrlBean> callback = new InteractRequestCallbackV2<SocketUrlBean>() {
            @Override
            public void onSuccess(SocketUrlBean response) {
                LogUtils.i(TAG, "getInteractToken onSuccess:" + (response != null ? response.toString() : ""));
                if (response != null && interactListener != null) {
                    interactListener.onGetInteractToken(response.getToken());
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                // Only a non-null ErrorBean leads to onInitFailure.
                if (errorBean != null) {
                    LogUtils.e(TAG, "getInteractToken onFailure:" + errorBean.getCode() + "," + errorBean.getMessage());
                    if (interactListener != null) {
                        interactListener.onInitFailure();
                    }
                }
            }
        };
        tokenRequest = new PusherNodesRequest(appId, appKey, channelId, roomId, userId, nickname, role, type, callback);
    }

    /**
     * Follows the same flow as the single-event overload, except that every name in eventNames is
     * mapped to the same listener, and the state check and any immediate callback run once after
     * the loop rather than once per name.
     */
    @Override
    public void registerEvent(String businessLine, String sessionId, String[] eventNames, String appId, String appKey, String channelId, String roomId, String userId, String nickname, final int role, InteractListener interactListener) {
        this.appId = appId;
        this.appKey = appKey;
        this.channelId = channelId;
        this.roomId = roomId;
        this.userId = userId;
        this.nickname = nickname;
        this.role = role;
        if (socketClient == null) {
            socketClient = new InteractSocket2(this);
        }
        for (String eventName : eventNames) {
            LogUtils.i(TAG, "registEvent " + eventName + "  status = " + socketClient.getState());
            listeners.put(eventName, interactListener);
            socketClient.registerEvent(eventName, interactListener);
        }

        if (socketClient.getState() == 1) {
//不做操作
        } else if (socketClient.getState() == 3) {
            if (interactListener != null) {
                interactListener.onConnectFailure();
            }
        } else if (socketClient.getState() == 2) {
            if (interactListener != null) {
                interactListener.onConnect();
            }
        } else if (socketClient.getState() == 0) {
            LogUtils.i(TAG, hashCode() + "  registEvent socket is visible = " + socketClient.hasUrl() + "request is null = " + (imRequest == null) + "  request is running = " + (imRequest != null && imRequest.isLoading()));
            if (!socketClient.hasUrl() && !(imRequest != null && imRequest.isLoading())) {
                requestIm(interactListener);
            }
        }
    }

    /**
     * Starts the node/token request that leads to the socket connection; only the listener that
     * triggered it gets onGetInteractToken or onInitFailure, while other listeners hear only the
     * later connection callbacks.
     */
    private void requestIm(final InteractListener interactListener) {
        LogUtils.i(TAG, "getIM ");
        InteractRequestCallbackV2<SocketUrlBean> callback = new InteractRequestCallbackV2<SocketUrlBean>() {
            @Override
            public void onSuccess(SocketUrlBean response) {
                LogUtils.i(TAG, "getIM onSuccess:" + (response != null ? response.toString() : ""));
                // Cleared before connecting, so a later registerEvent in state 0 without a URL can
                // request again.
                imRequest = null;
                if (response != null) {
                    if (interactListener != null) {
                        interactListener.onGetInteractToken(response.getToken());
                    }
                    // Master and backup nodes share the token, and both URLs are built from the
                    // userId and roomId stored by the latest registerEvent.
                    socketClient.connect(buildSocketUrl(response.getMaster(),response.getToken()), buildSocketUrl(response.getBackup(),response.getToken()));
                }
            }

            @Override
            public void onFailure(ErrorBean errorBean) {
                if (errorBean != null) {
                    LogUtils.e(TAG, "getIM onFailure:" + errorBean.getCode() + "," + errorBean.getMessage());
                    if (interactListener != null) {
                        interactListener.onInitFailure();
                    }
                }

            }
        };
        // Constructing TokenRequest is the only step taken here, and its callback carries the
        // result back.
        imRequest = new TokenRequest(appId, appKey, channelId, roomId, userId, nickname, role, callback);
    }

    private String buildSocketUrl(String node, String token) {
        StringBuffer url = new StringBuffer("https://");
        url.append(node).append("?").append("userId").append("=").append(userId);
        url.append(paramSeparator).append("roomId").append("=").append(roomId);
        url.append(paramSeparator).append("token").append("=").append(token);
        url.append(paramSeparator).append("clientType").append("=").append("ANDROID");
        url.append(paramSeparator).append("clientVersion").append("=").append("1.2.7");
        LogUtils.i(TAG, "getUrl:" + url.toString());
        return url.toString();
    }

    public String buildRequestUrl(String host, String sessionId, String urlPath, boolean isIM) {

        StringBuilder url = new StringBuilder("https://").append(host).append("/").append(urlPath);
        Map<String, String> params = new HashMap<>();
        params.put("sessionid", sessionId);
        params.put("platform", "2");
        params.put("terminal", "1");
        if (isIM) {
            params.put("im", "1");
        }
        url.append("?").append(buildQueryString(params));
        return url.toString();
    }

    private String buildQueryString(Map<String, String> params) {
        // Passing false drops any parameter whose value is null instead of writing an empty
        // "key=".
        return encodeParams(params, false);
    }

    /**
     * Joins trimmed keys and trimmed, UTF-8 URL-encoded values as key=value pairs separated by &,
     * then cuts the trailing &; for example {a=" x y"} gives a=x+y. With allowNullValues a null
     * value becomes "key=", and otherwise the pair is skipped. A null map returns null.
     */
    private String encodeParams(Map<String, String> params, boolean allowNullValues) { 
        if (params == null) {
            return null;
        }

        try {
            StringBuilder encodedParams = new StringBuilder();
            for (Map.Entry<String, String> p : params.entrySet()) {
                String key = p.getKey().trim();
                if (allowNullValues) {
                    if (p.getValue() == null) {
                        encodedParams.append(String.format("%s=&", key));
                    } else {
                        String val = URLEncoder.encode(p.getValue().trim(), "utf-8");
                        encodedParams.append(String.format("%s=%s&", key, val));
                    }
                } else {
                    if (p.getValue() != null) {
                        String val = URLEncoder.encode(p.getValue().trim(), "utf-8");
                        encodedParams.append(String.format("%s=%s&", key, val));
                    }
                }
            }
            // With an empty map, or one whose values were all skipped, the builder is empty,
            // substring(0, -1) throws StringIndexOutOfBoundsException, and the catch below makes
            // the method return null.
            return encodedParams.substring(0, encodedParams.length() - 1);
        } catch (StringIndexOutOfBoundsException e) {
            Log.e("HttpUtil", e.getMessage());
        } catch (UnsupportedEncodingException e) {
            Log.e("HttpUtil", e.getMessage());
        }
        return null;
    }

    @Override
    public void registEvent(String eventName, String businessLine, String sessionId, String accountId, InteractListener listener, ModelCallBack back) {

    }

    @Override
    public void registerEvent(String businessLine, String sessionId, String eventName, String appId, String appKey, String channelId, String nickname, int role, InteractListener listener) {

    }
}
