/*
 * Hosts a WebView page in a FrameLayout, with an ImageView on top that shows on a main-frame load
 * error and reloads when touched. Every script for the page goes through run(), which queues it in
 * pending until onPageFinished marks the page loaded and replays the queue in order.
 * executeCommand also watches for page-showing command types: the first time a page number shows
 * up, it is recorded and pageCommandCallback is asked for that page. When MtConfig.playType is 2,
 * requests are answered from the offline command classes when they return a stream.
 */
package com.zalrerex.sdk.presenter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.zalrerex.sdk.config.MtConfig;
import com.zalrerex.sdk.offline.OfflineConstant;
import com.zalrerex.sdk.offline.command.GetServerResponseCommand;
import com.zalrerex.sdk.offline.command.MediaRequestCmdForWebView;
import com.zalrerex.sdk.offline.command.SimpleRequestCmdForWebView;
import com.zalrerex.sdk.offline.mode.RequestModel;
import com.zalrerex.sdk.offline.mode.ResponseModel;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The whiteboard: a web page (whiteBoradUrl) in the whiteboard container that draws the class's commands
 * ({x user, p page, t type, st time, c content}). Commands wait until the page has loaded; when the board turns to
 * a page whose commands it hasn't got, it asks for them through the PageCommandCallback. In a playback the page's
 * resources come from the device's store when it has them.
 */
public class WhiteboardPresenterImpl {
    /** the command types that show a page */
    private static final int CMD_LOAD_PAGE = 0;
    private static final int CMD_GOTO_PAGE = 51;

    private final Context context;
    private final FrameLayout board;
    private final WebView webView;
    private final ImageView failView;
    /**
     * Filled by run() while loaded is false, replayed and emptied in onPageFinished, and dropped
     * by clear() and release().
     */
    private final List<String> pending = new ArrayList<>();
    /**
     * Pages already asked for or delivered, so each page is requested at most once until clear()
     * empties the set.
     */
    private final Set<Integer> pagesWithCommands = new HashSet<>();
    private PageCommandCallback pageCommandCallback;
    private OnWhiteBoardLoadListener onWhiteBoardLoadListener;
    private String url;
    /**
     * load() resets both flags; onPageFinished sets loaded unless failed is set; onReceivedError
     * sets failed and clears loaded.
     */
    private boolean loaded;
    private boolean failed;

    /**
     * JavaScript must be on because board.exec and board.clear run as scripts in the page. The
     * fail view is added after the WebView, so the FrameLayout draws it on top. Touching it calls
     * onRefresh and then reloads the same url.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public WhiteboardPresenterImpl(Context context) {
        this.context = context;
        board = new FrameLayout(context);
        webView = new WebView(context);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        webView.setWebViewClient(new BoardClient());
        board.addView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        failView = new ImageView(context);
        failView.setVisibility(View.GONE);
        failView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onWhiteBoardLoadListener != null) {
                    onWhiteBoardLoadListener.onRefresh();
                }
                load();
            }
        });
        board.addView(failView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void setPageCommandCallback(PageCommandCallback callback) {
        pageCommandCallback = callback;
    }

    public void setOnWhiteBoardLoadListener(OnWhiteBoardLoadListener listener) {
        onWhiteBoardLoadListener = listener;
    }

    /**
     * A View can have only one parent, so the board leaves any old parent first; null only
     * detaches it. Index 0 places it below the container's other children.
     */
    public void setPPTContainer(ViewGroup container) {
        if (board.getParent() == container) {
            return;
        }
        if (board.getParent() instanceof ViewGroup) {
            ((ViewGroup) board.getParent()).removeView(board);
        }
        if (container != null) {
            container.addView(board, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
    }

    public void setWhiteboardLoadFailDrawable(Drawable drawable) {
        failView.setImageDrawable(drawable);
    }

    /**
     * Both get the colour, so any area the page leaves uncovered matches it.
     */
    public void setWhiteboardBackgroundColor(int color) {
        webView.setBackgroundColor(color);
        board.setBackgroundColor(color);
    }

    public void setWhiteboardViewVisible(int visibility) {
        board.setVisibility(visibility);
    }

    public int getWhiteboardViewVisible() {
        return board.getVisibility();
    }

    /** Loads the board's page unless it is the one loaded. */
    public void setWhiteBoardUrl(String url) {
        // The same url returns early while it is loaded or still loading (neither flag set); only
        // a failed load (failed true, loaded false) is retried, e.g. after onReceivedError.
        if (url == null || (url.equals(this.url) && (loaded || !failed))) {
            return;
        }
        this.url = url;
        load();
    }

    private void load() {
        if (url == null) {
            return;
        }
        // Hides the fail view and clears both flags, so scripts queue again until the new page
        // finishes.
        loaded = false;
        failed = false;
        failView.setVisibility(View.GONE);
        webView.loadUrl(url);
    }

    /** One command of the class. */
    public void executeCommand(JSONObject cmd) {
        // The -1 defaults mean a command without t or p never asks for a page: -1 matches neither
        // type and fails page >= 0.
        int type = cmd.optInt("t", -1);
        int page = cmd.optInt("p", -1);
        // Example: {t:51, p:3} with 3 not yet in the set adds 3 and asks for page 3; a later {t:0,
        // p:3} only runs. With no callback set, nothing is recorded.
        if ((type == CMD_LOAD_PAGE || type == CMD_GOTO_PAGE) && page >= 0 && !pagesWithCommands.contains(page)
                && pageCommandCallback != null) {
            pagesWithCommands.add(page);
            pageCommandCallback.getPageCommand(page);
        }
        // The command always runs, after any page request; the JSON text of the object is inlined
        // as the script's argument.
        run("board.exec(" + cmd + ")");
    }

    /** Every command of a page so far, as asked for through the PageCommandCallback. */
    public void executePageCommands(int page, JSONArray cmds) {
        // Marking the page stops executeCommand from asking for it again. Items that aren't
        // objects come back null from optJSONObject and are skipped.
        pagesWithCommands.add(page);
        for (int i = 0; i < cmds.length(); i++) {
            JSONObject cmd = cmds.optJSONObject(i);
            if (cmd != null) {
                run("board.exec(" + cmd + ")");
            }
        }
    }

    /** Empties the board. */
    public void clear() {
        // Queued scripts are dropped first, so board.clear() is all that waits if the page isn't
        // loaded, and every page will be asked for again.
        pending.clear();
        pagesWithCommands.clear();
        run("board.clear()");
    }

    private void run(String script) {
        if (!loaded) {
            pending.add(script);
            return;
        }
        // Runs with no result callback, so nothing from the page comes back here.
        webView.evaluateJavascript(script, null);
    }

    /**
     * The board leaves its container and both callbacks are dropped before the WebView is
     * destroyed; a destroyed WebView can't load or run scripts afterwards.
     */
    public void release() {
        pending.clear();
        pageCommandCallback = null;
        onWhiteBoardLoadListener = null;
        setPPTContainer(null);
        webView.stopLoading();
        webView.destroy();
    }

    private class BoardClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Any navigation the page starts sets loaded false, so scripts queue again until it
            // finishes.
            loaded = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The WebView still calls onPageFinished after a main-frame error; returning here
            // keeps the fail view up and the queue held for the retry.
            if (failed) {
                return;
            }
            loaded = true;
            // Iterates over a copy, and the scripts run in the order run() queued them.
            for (String script : new ArrayList<>(pending)) {
                view.evaluateJavascript(script, null);
            }
            pending.clear();
            if (onWhiteBoardLoadListener != null) {
                onWhiteBoardLoadListener.onLoadSuccess();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors of sub-resources are ignored; only the main document's failure marks the
            // board failed.
            if (!request.isForMainFrame()) {
                return;
            }
            failed = true;
            loaded = false;
            failView.setVisibility(View.VISIBLE);
            if (onWhiteBoardLoadListener != null) {
                onWhiteBoardLoadListener.onLoadFail(String.valueOf(error.getDescription()));
            }
        }

        /** In a playback, the page's resources come from the device's store when it has them. */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returning null lets the WebView fetch the resource from the network.
            if (MtConfig.playType != 2) {
                return null;
            }
            String uri = request.getUrl().toString();
            // Header names are copied lower-cased into a new map that goes with the uri.
            Map<String, String> headers = new HashMap<>();
            for (Map.Entry<String, String> header : request.getRequestHeaders().entrySet()) {
                headers.put(header.getKey().toLowerCase(), header.getValue());
            }
            // Uris that contain OfflineConstant.Mp4_Type go to the media command; all others go to
            // the simple one.
            GetServerResponseCommand command = uri.contains(OfflineConstant.Mp4_Type)
                    ? new MediaRequestCmdForWebView(context) : new SimpleRequestCmdForWebView(context);
            ResponseModel model = command.getServerResponse(new RequestModel(uri, headers));
            // With no model or no stream, the request falls back to the network.
            if (model == null || model.getInputStream() == null) {
                return null;
            }
            // The encoding is fixed at UTF-8 whatever the mime; headers are set only when the
            // model has them.
            WebResourceResponse response = new WebResourceResponse(model.getMime(), "UTF-8", model.getInputStream());
            if (model.getHeader() != null) {
                response.setResponseHeaders(model.getHeader());
            }
            return response;
        }
    }

    /**
     * executePageCommands is where a page's commands come back in.
     */
    public interface PageCommandCallback {
        void getPageCommand(int pid);
    }
}
