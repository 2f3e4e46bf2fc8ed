/*
 * Runs a NanoHTTPD server that answers each request by rebuilding the remote address from
 * networkHost, the request path and its query. It passes that address and the request headers to a
 * command that returns the stored response. Addresses containing the Mp4 type go to
 * MediaRequestCommands and all others to SimpleRequestCommands; a null model or stream becomes a
 * 404. start() also registers a non-exported receiver for PUSH_ACTION, whose requestAgain reloads
 * a URL for the current playbackId, and stop() unregisters it.
 */
package com.zalrerex.sdk.offline.server;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.core.content.ContextCompat;

import com.zalrerex.sdk.offline.OfflineConstant;
import com.zalrerex.sdk.offline.ServerPushReceiver;
import com.zalrerex.sdk.offline.command.GetServerResponseCommand;
import com.zalrerex.sdk.offline.command.MediaRequestCommands;
import com.zalrerex.sdk.offline.command.SimpleRequestCommands;
import com.zalrerex.sdk.offline.http.DownLoadManager;
import com.zalrerex.sdk.offline.mode.RequestModel;
import com.zalrerex.sdk.offline.mode.ResponseModel;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * Serves the playback's resources from the device: a request for localWebsite + path is answered with the stored
 * copy of https://networkHost + path (videos with ranges), 404 when there is none yet (its download is started).
 * While it runs, a broadcast of PUSH_ACTION from this app with event loadAgain downloads the given resource again.
 */
public class LocalWebServer extends NanoHTTPD {
    /**
     * The receiver is registered as not exported, so other apps' broadcasts of this action don't
     * reach it.
     */
    public static final String PUSH_ACTION = "com.zalrerex.sdk.offline.PUSH";

    private final Context context;
    /**
     * Non-null only between start() and stop(); the null check keeps a second start() from
     * registering the receiver twice.
     */
    private ServerPushReceiver pushReceiver;

    public LocalWebServer(String hostname, int port, Context context) {
        super(hostname, port);
        this.context = context;
    }

    @Override
    public void start() throws IOException {
        super.start();
        // Without a context no receiver is registered, and stop() then finds none to unregister.
        if (pushReceiver == null && context != null) {
            pushReceiver = new ServerPushReceiver(new ServerPushReceiver.PushEvent() {
                @Override
                public void requestAgain(String requestUrl) {
                    DownLoadManager.getInstance(context).reloadPlaybackRes(requestUrl, OfflineConstant.playbackId);
                }
            });
            IntentFilter filter = new IntentFilter(PUSH_ACTION);
            // From API 33 the platform call takes the not-exported flag directly; below that,
            // ContextCompat applies it.
            if (Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(pushReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                ContextCompat.registerReceiver(context, pushReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
            }
        }
    }

    @Override
    public void stop() {
        super.stop();
        if (pushReceiver != null) {
            context.unregisterReceiver(pushReceiver);
            pushReceiver = null;
        }
    }

    @Override
    public Response serve(IHTTPSession session) {
        String query = session.getQueryParameterString();
        String remote = "https://" + OfflineConstant.networkHost + session.getUri()
                + (query == null || query.isEmpty() ? "" : "?" + query);
        // Copied into a map of its own, which the command receives together with the address.
        Map<String, String> headers = new HashMap<>(session.getHeaders());
        GetServerResponseCommand command = remote.contains(OfflineConstant.Mp4_Type)
                ? new MediaRequestCommands(context) : new SimpleRequestCommands(context);
        ResponseModel model = command.getServerResponse(new RequestModel(remote, headers));
        if (model == null || model.getInputStream() == null) {
            return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "not stored: " + remote);
        }
        // Streamed chunked, with no length taken from the model; the status, mime type and headers
        // come from the stored response.
        Response response = newChunkedResponse(model.getStatusCode(), model.getMime(), model.getInputStream());
        if (model.getHeader() != null) {
            for (Map.Entry<String, String> header : model.getHeader().entrySet()) {
                response.addHeader(header.getKey(), header.getValue());
            }
        }
        // Lets page scripts from any origin read the responses.
        response.addHeader("Access-Control-Allow-Origin", "*");
        return response;
    }
}
