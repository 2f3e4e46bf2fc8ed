/*
 * Maintains one socket.io connection to an IM server for a subclass that registers its own events
 * and receives lifecycle callbacks. A connect call first releases any previous socket and stores
 * the credentials. It then asks ImUrlRequest for a JSON list of master and backup hosts, builds a
 * query-string URL from the stored user fields, and opens a websocket-only socket to the first
 * host. Socket lifecycle events update shared failure counters. When the library gives up
 * reconnecting, the class alternates between the two hosts, releasing everything and reporting a
 * disconnect once enough switches have failed.
 */
package com.bokecc.sskt.base.im;

import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.socket.client.Ack;
import com.bokecc.socket.client.IO;
import com.bokecc.socket.client.Socket;
import com.bokecc.socket.emitter.Emitter;
import com.bokecc.sskt.base.im.manager.AckCallback;
import com.bokecc.sskt.base.im.manager.ImUrlRequest;
import com.bokecc.sskt.base.im.manager.ResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * im socket
 */
public abstract class ImSocketClient {
    /**
     * Passed to the PatchProxy.proxy calls in this class's own methods; the anonymous listeners
     * pass their own field. When a call reports isSupported, the method body is skipped, and
     * buildServerUrl returns the proxied result instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null before the first connect and after release. connectSocket replaces it, and emit and
     * emitWithAck check it before sending.
     */
    protected Socket socket;

    private ConnectListener connectListener;

    /**
     * Counts connect_error events since the last connect event or new socket. Reaching
     * reconnectionAttempts lets reconnect_failed switch servers.
     */
    private int connectErrorCount = 0;

    /**
     * Counts reconnecting events, reset the same way as connectErrorCount and checked by the same
     * threshold in reconnect_failed.
     */
    private int reconnectingCount = 0;

    /**
     * Used both as the socket.io retry limit and as the server-switch threshold. A full release
     * happens at one less, i.e. after 4 switches.
     */
    private final int reconnectionAttempts = 5;

    private String appId = "";
    private String token = "";
    private String userId = "";
    private String userName = "";
    /**
     * Filled only by connectWithGroup, from the groupId field of the server-list response.
     */
    private String groupId;
    /**
     * Protected defaults that connectWithGroup overwrites; connect leaves them unchanged.
     */
    protected String eventPrefix = "CCImEvent";
    protected String namespace = "actionsky";
    protected JSONArray accessibilityInfo = null;

    private List<String> serverUrls = new ArrayList<>();
    /**
     * Parsing resets it to 0, and reconnect_failed toggles it between 0 and 1.
     */
    private int serverIndex = 0;
    /**
     * Counts server switches made by reconnect_failed. At reconnectionAttempts - 1 the client
     * releases, reports a disconnect and resets this to 0.
     */
    private int reconnectFailCount = 0;

    /**
     * Platform names sent in the clientType query parameter; buildServerUrl uses only ANDROID.
     */
    enum ClientType {
        ANDROID("ANDROID"),
        IOS("IOS"),
        WEB("WEB");

        public static ChangeQuickRedirect changeQuickRedirect;
        public final String value;

        ClientType(String name) {
            this.value = name;
        }

        public String value() {
            return this.value;
        }
    }

    /**
     * Returns without calling the callback if accessToken or userId is null. Otherwise it fetches
     * the server list asynchronously. The callback reports success once a socket has been created
     * for the first host, not once the server has accepted it.
     */
    public void connect(String accessToken, String userId,
                  final String appId, final String userName,
                  final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{accessToken, userId, appId, userName, callback}, this,
                changeQuickRedirect, false, 1277, new Class[]{String.class, String.class, String.class, String.class, ResultCallback.class},
                void.class).isSupported) {
            return;
        }
        if (null == accessToken || null == userId) {
            return;
        }
        // Drops the old socket and clears serverUrls before the new response is parsed into it.
        release();
        this.appId = appId;
        this.token = accessToken;
        this.userId = userId;
        this.userName = userName;
        new ImUrlRequest(accessToken, new ResultCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(String result) {
                parseServerUrls(result);
            }

            public void parseServerUrls(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this,
                        changeQuickRedirect, false, 1285, new Class[]{String.class},
                        void.class).isSupported) {
                    return;
                }
                try {
                    JSONObject urlObject = new JSONObject(result);
                    if(urlObject.has("master")) {
                        serverUrls.add("https://" + urlObject.getString("master"));
                    }
                    if(urlObject.has("backup")) {
                        serverUrls.add("https://" + urlObject.getString("backup"));
                    }
                    serverIndex = 0;
                    String rooturl = serverUrls.get(serverIndex);
                    String url = buildServerUrl(rooturl, userId, accessToken, userName);
                    connectSocket(url);
                    // connectSocket prints and swallows a URISyntaxException, so this is reached
                    // even for a malformed URL. Connection results arrive later through onConnet
                    // or the error hooks.
                    callback.onSuccess(true);
                } catch (Exception e) {
                    // Any parse or connect failure reaches the caller through callback.onFailure.
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorNo,String errorInfo) {
                if (PatchProxy.proxy(new Object[]{errorNo,errorInfo}, this,
                        changeQuickRedirect, false, 1286, new Class[]{int.class, String.class},
                        void.class).isSupported) {
                    return;
                }
                // Request failures are passed through with the request's own error number and
                // text.
                callback.onFailure(errorNo,errorInfo);
            }
        });
    }

    /**
     * Same flow as connect, but it also replaces namespace, eventPrefix and accessibilityInfo for
     * the subclass. It reports the response's groupId to the callback instead of true.
     */
    public void connectWithGroup(String accessToken, String userId,
                  final String appId, final String userName,
                  String namespace, String eventPrefix,JSONArray accessibilityInfo, final ResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{accessToken, userId, appId, userName, namespace, eventPrefix, accessibilityInfo,callback}, this,
                changeQuickRedirect, false, 1278, new Class[]{String.class, String.class, String.class, String.class, String.class, String.class, org.json.JSONArray.class, ResultCallback.class},
                void.class).isSupported) {
            return;
        }
        if (null == accessToken || null == userId) {
            return;
        }
        // Order matters: release sets accessibilityInfo to null, so assigning it before this call
        // would lose it.
        release();
        this.appId = appId;
        this.token = accessToken;
        this.userId = userId;
        this.userName = userName;
        this.namespace = namespace;
        this.eventPrefix = eventPrefix;
        this.accessibilityInfo = accessibilityInfo;
        new ImUrlRequest(accessToken, new ResultCallback<String>() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onSuccess(String result) {
                parseServerUrls(result);
            }

            public void parseServerUrls(String result) {
                if (PatchProxy.proxy(new Object[]{result}, this,
                        changeQuickRedirect, false, 1289, new Class[]{String.class},
                        void.class).isSupported) {
                    return;
                }
                try {
                    JSONObject urlObject = new JSONObject(result);
                    if(urlObject.has("master")) {
                        serverUrls.add("https://" + urlObject.getString("master"));
                    }
                    if(urlObject.has("backup")) {
                        serverUrls.add("https://" + urlObject.getString("backup"));
                    }
                    // Only overwritten when the response has the key; otherwise the callback
                    // receives whatever value the field already held.
                    if(urlObject.has("groupId")) {
                        groupId =  urlObject.optString("groupId");
                    }
                    serverIndex = 0;
                    String rooturl = serverUrls.get(serverIndex);
                    String url = buildServerUrl(rooturl, userId, accessToken, userName);
                    connectSocket(url);
                    callback.onSuccess(groupId);
                } catch (Exception e) {
                    callback.onFailure(-1, e.getMessage());
                }
            }

            @Override
            public void onFailure(int errorNo,String errorInfo) {
                if (PatchProxy.proxy(new Object[]{errorNo,errorInfo}, this,
                        changeQuickRedirect, false, 1290, new Class[]{int.class, String.class},
                        void.class).isSupported) {
                    return;
                }
                callback.onFailure(errorNo,errorInfo);
            }
        });
    }

    /**
     * Creates a new socket for url and starts connecting. The counters are reset so failures of a
     * previous socket do not count toward the next server switch.
     */
    public void connectSocket(String url) {
        if (PatchProxy.proxy(new Object[]{url}, this,
                changeQuickRedirect, false, 1279, new Class[]{String.class},
                void.class).isSupported) {
            return;
        }
        try {
            // forceNew gives each call its own connection manager. The library retries up to 5
            // times, with delays starting at 1 s and capped at 10 s, over websocket only.
            IO.Options options = new IO.Options();
            options.forceNew = true;
            options.reconnection = true;
            options.reconnectionAttempts = reconnectionAttempts;
            options.reconnectionDelay = 1000;
            options.reconnectionDelayMax = 10 * 1000;
            options.transports = new String[]{"websocket"};
            this.socket = IO.socket(url, options);
            socket.connect();
            registerSocketListeners();
            // Subclass hook that registers application events on the socket just created.
            bindInteractEvent();
            connectErrorCount = 0;
            reconnectingCount = 0;
            // Notified as soon as the socket object exists, before any connect event from the
            // server.
            if (this.connectListener != null) {
                this.connectListener.onSuccess();
            }
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }


    /**
     * Wires socket.io lifecycle events to the counters and subclass hooks. It must run for each
     * new socket, because release removes all listeners with off().
     */
    private void registerSocketListeners() {
        if (PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 1280, new Class[]{},
                void.class).isSupported) {
            return;
        }
        // Registered with once, so only the first connect of this socket calls onConnet; later
        // recoveries are reported through the reconnect event.
        socket.once("connect", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object... data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 1291, new Class[]{Object[].class},
                        void.class).isSupported) {
                    return;
                }
                reconnectingCount = 0;
                connectErrorCount = 0;
                onConnet("EVENT_CONNECT:" + Arrays.toString(data));
            }
        });

        // Disconnects are ignored here; in this class onDisconnect is raised only from
        // reconnect_failed.
        socket.on("disconnect", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object... data) {
            }
        });

        socket.on("connect_timeout", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object... data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 1292, new Class[]{Object[].class},
                        void.class).isSupported) {
                    return;
                }
                onConnectTimeout();
            }
        });

        socket.on("connect_error", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object... data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 1293, new Class[]{Object[].class},
                        void.class).isSupported) {
                    return;
                }
                // The count is read by reconnect_failed and reset by the connect event and by
                // connectSocket.
                onConnectError();
                connectErrorCount++;
            }
        });

        socket.on("reconnecting", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object... data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 1294, new Class[]{Object[].class},
                        void.class).isSupported) {
                    return;
                }
                onReconnecting("EVENT_RECONNECTING:" + Arrays.toString(data));
                reconnectingCount++;
            }
        });

        socket.on("reconnect", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object... data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 1295, new Class[]{Object[].class},
                        void.class).isSupported) {
                    return;
                }
                onReconnect("EVENT_RECONNECT:" + Arrays.toString(data));
            }
        });

        socket.on("reconnect_error", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object... data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 1296, new Class[]{Object[].class},
                        void.class).isSupported) {
                    return;
                }
                onReConnectError();
            }
        });

        // Fires when the library has used all its reconnection attempts. Example with
        // reconnectionAttempts = 5: a switch happens once either counter reaches 5, and each
        // switch bumps reconnectFailCount to 1, 2, 3, 4. On the fourth switch, the socket just
        // opened is released and onDisconnect is raised.
        socket.on("reconnect_failed", new Emitter.Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void call(Object... data) {
                if (PatchProxy.proxy(new Object[]{data}, this,
                        changeQuickRedirect, false, 1287, new Class[]{Object[].class},
                        void.class).isSupported) {
                    return;
                }
                try {
                    // switch between master and backup server after too many failures
                    if (reconnectingCount >= reconnectionAttempts || connectErrorCount >= reconnectionAttempts) {
                        reconnectingCount = 0;
                        reconnectFailCount++;
                        // Toggles between master and backup. If serverUrls has only one entry,
                        // get(1) throws and the catch prints it, so no new socket is opened.
                        if (serverIndex == 0) {
                            serverIndex = 1;
                        } else if (serverIndex == 1) {
                            serverIndex = 0;
                        }
                        String rootUrl = serverUrls.get(serverIndex);
                        String url = buildServerUrl(rootUrl, userId, token, userName);
                        connectSocket(url);
                    }
                    if (reconnectFailCount >= reconnectionAttempts - 1) {
                        release();
                        onDisconnect("EVENT_RECONNECT_FAILED:" + Arrays.toString(data));
                        reconnectFailCount = 0;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 带回调的emit接口
     */
    public void emitWithAck(String event, final AckCallback callback, Object... data) {
        // Sends only while the socket is connected; otherwise it logs a warning and drops both
        // message and callback. The ack's first argument is parsed as JSON text: its success value
        // goes to the callback, and a missing key gives false. Unparseable JSON leaves the
        // callback uncalled.
        if (PatchProxy.proxy(new Object[]{event, callback, data}, this,
                changeQuickRedirect, false, 1281, new Class[]{String.class, AckCallback.class, Object[].class},
                void.class).isSupported) {
            return;
        }
        try {
            if (this.socket != null && this.socket.connected()) {
                socket.emit(event, data, new Ack() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void call(Object... args) {
                        if (PatchProxy.proxy(new Object[]{args}, this,
                                changeQuickRedirect, false, 1288, new Class[]{Object[].class},
                                void.class).isSupported) {
                            return;
                        }
                        if (callback != null) {
                            try {
                                JSONObject object = new JSONObject((String) args[0]);
                                if (object.has("success")) {
                                    boolean success = object.getBoolean("success");
                                    callback.onResponse(success);
                                } else {
                                    callback.onResponse(false);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
            } else {
                com.bokecc.common.utils.Tools.logw("--socket--", "im pusher offline please wait...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * emit 消息
     */
    public void emit(String event, Object... data) {
        // Unlike emitWithAck, this hands the message to the socket even when disconnected and only
        // logs a warning. It returns without sending only when there is no socket at all.
        if (PatchProxy.proxy(new Object[]{event, data}, this,
                changeQuickRedirect, false, 1282, new Class[]{String.class, Object[].class},
                void.class).isSupported) {
            return;
        }
        try {
            com.bokecc.common.utils.Tools.log("--socket--", "emit  massage");
            if (this.socket == null) {
                com.bokecc.common.utils.Tools.logw("--socket--", "im pusher is null...");
                return;
            }
            socket.emit(event, data);
            if (!this.socket.connected()) {
                Tools.logw("--socket--", "massage try to save im pusher offline please wait...");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppId() {
        return appId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 注册事件
     */
    public abstract void bindInteractEvent();


    /**
     * Called on the first connect event of each socket, with the event data appended after
     * EVENT_CONNECT:.
     */
    public abstract void onConnet(String message);

    public abstract void onReconnecting(String message);

    public abstract void onReconnect(String message);

    /**
     * Raised after release when reconnect_failed gives up, so socket is already null when it runs.
     */
    public abstract void onDisconnect(String message);

    /**
     * Optional hooks with empty defaults, called from the matching socket events; subclasses
     * override only those they need.
     */
    public void onConnectError() {
    }

    public void onConnectTimeout() {
    }

    public void onReConnectError() {
    }

    public void setConnectListener(ConnectListener connectListener) {
        this.connectListener = connectListener;
    }

    /**
     * Notified by connectSocket right after a socket object is created.
     */
    public interface ConnectListener {
        void onSuccess();
    }

    /**
     * The user name is URL encoded, so characters such as & or spaces do not change the query
     * string.
     */
    private String buildServerUrl(String root, String userId, String token, String userName) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{root, userId, token, userName}, this,
                changeQuickRedirect, false, 1283, new Class[]{String.class, String.class, String.class, String.class},
                String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        return root + "/?userId=" + userId + "&token=" + token + "&userName=" + encodeParam(userName) + "&clientVersion=6.35.0"
                + "&clientType=" + ClientType.ANDROID.value();
    }

    /**
     * Returns null for null input. UTF-8 is a charset every Java platform must support, so the
     * fallback to the raw value is not expected to run.
     */
    private static String encodeParam(String value) {
        if (value == null) {
            return null;
        }
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    /**
     * Stops the current socket so none of its listeners fire again: disconnect closes it and off()
     * removes every listener, including reconnect_failed. It also clears serverUrls and
     * accessibilityInfo. Credentials, groupId, connectErrorCount and reconnectFailCount are left
     * unchanged.
     */
    public void release() {
        if (PatchProxy.proxy(new Object[]{}, this,
                changeQuickRedirect, false, 1284, new Class[]{},
                void.class).isSupported) {
            return;
        }
        try {
            serverUrls.clear();
            if (this.socket != null) {
                socket.disconnect();
            }
            if (this.socket != null) {
                socket.off();
            }
            this.socket = null;
            reconnectingCount = 0;
            accessibilityInfo = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
