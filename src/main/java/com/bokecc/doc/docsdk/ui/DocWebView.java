/*
 * Hosts a document-presentation web page in an Android WebView and bridges the two sides. Java
 * drives the page by evaluating JavaScript calls such as pageChange, animationChange and
 * cacheAndDraw. The page reports progress back through the @JavascriptInterface methods registered
 * under the name "android". loadDpFramework loads the framework URL and arms a timeout, which the
 * WebViewClient cancels when the page finishes. dpLoadCompleteCallback then replays the cached
 * page, animation and drawing state through recover. Scale type, parent size and page image size
 * feed handleScaleTypeChange and onMeasure, and posted work goes to the supplied Handler when
 * there is one, otherwise to the view's own queue.
 */
package com.bokecc.doc.docsdk.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bokecc.doc.docsdk.BaseDocCallback;
import com.bokecc.doc.docsdk.core.DocViewEventListener;
import com.bokecc.doc.docsdk.core.IDocWebView;
import com.bokecc.doc.docsdk.core.engine.DocLoadCallback;
import com.bokecc.doc.docsdk.report.DocErrorMessages;
import com.bokecc.doc.docsdk.report.DocEnvironment;
import com.bokecc.doc.docsdk.report.DocLogger;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

@SuppressLint("SetJavaScriptEnabled")
public class DocWebView extends WebView implements IDocWebView {

    private final static String TAG = "DocWebView";
    private String mUrl;
    private String backgroundColor = "#ffffff";
    private boolean scrollable = true;
    private DocViewEventListener mDocViewListener;
    private DocLoadCallback initEvent;
    /**
     * The pending init timeout. Each loadDpFramework replaces it. It must be removed from the same
     * queue it was posted on, which is why handleRemoveTimeOut mirrors the handler-or-view choice
     * made in postDelayed.
     */
    private TimeOutRunable timeOutRunable;
    /**
     * Timeout in seconds; loadDpFramework multiplies it by 1000, and a value of zero or less arms
     * no timeout at all.
     */
    private int mTimeOut;
    /**
     * The default CENTER_INSIDE matches neither the crop nor the fit branch in onMeasure, so it is
     * sized by baseScale and contentRatio.
     */
    private ScaleType mCurrentScaleType = ScaleType.CENTER_INSIDE;
    /**
     * Scratch builder shared by several posted runnables; each use clears it first so text from
     * the previous script never prefixes the next one.
     */
    private final StringBuilder sb = new StringBuilder();
    AtomicInteger dpLoadErrorCount = new AtomicInteger(0);
    /**
     * 是否dp框架加载完成
     */
    private AtomicBoolean isDpLoadComplete = new AtomicBoolean(false);
    /**
     * 是否动画文档页加载完成
     */
    private AtomicBoolean isAnimDocLoadComplete = new AtomicBoolean(false);
    /**
     * Parent size comes from the constructor, onAttachedToWindow or changeParentRect; a zero in
     * either dimension makes the crop and fit-XY calculations bail out.
     */
    private int parentHeight;
    private int parentWidth;
    /**
     * 文档显示模式，默认为适窗
     */
    private DocDisplayMode docDisplayMode = DocDisplayMode.FIT_WINDOW;
    /**
     * 比例
     */
    private float contentRatio = 16.0f / 9;
    /**
     * 跟随开关状态
     */
    private int followSwitch = 0;
    /**
     * 基准比例
     */
    private float baseScale = 1;
    private SceneType playScene = SceneType.LIVE;
    private Handler handler;
    /**
     * 当前页面数据Json
     */
    private String currentPageJson;
    /**
     * Last animation instruction. It is resent when the animation document finishes loading, on an
     * animation timeout retry, on slider error and from recover.
     */
    private String currentAnimationJson;
    /**
     * Draw data waiting to be replayed once by recover after the framework loads; recover resets
     * it to "" so it is not replayed twice.
     */
    private String reloadDrawDatas = "";
    /**
     * Set whenever pageChange is sent; it allows a single animation resend when the page reports
     * an animation timeout.
     */
    private AtomicBoolean isPageChange = new AtomicBoolean(false);
    /**
     * 文档页宽
     */
    private int imageWidth;
    /**
     * 文档页高
     */
    private int imageHeight;
    /**
     * 是否适宽状态
     */
    private boolean isDocFitWidth;
    /**
     * Holds the callback between captureWebView and the page's answer in recieveClipData; only the
     * most recent callback is kept.
     */
    private BaseDocCallback<String, String> captureCallback;

    /**
     * initializeOptions runs before the parent size is stored, which is fine because it does no
     * sizing. A null handler makes post and postDelayed fall back to the view's own queue.
     */
    public DocWebView(Context context, Handler handler, int parentWidth, int parentHeight) {
        super(context);
        this.handler = handler;
        initializeOptions(context);
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    /**
     * The XML path has no handler and starts with a zero parent size until onAttachedToWindow
     * reads the real parent.
     */
    public DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initializeOptions(context);
    }


    /**
     * Turns page-load events into one success report per load. onPageStarted clears
     * isLoadFinished, and whichever of onPageFinished or a progress of 100 comes first calls
     * handleInitSuccess. The view is held weakly, so the client never keeps it alive.
     */
    private static class DocWebViewClient extends WebViewClient {
        private static final String TAG = "DocWebView";

        private final WeakReference<DocWebView> weakReference;
        private AtomicBoolean isLoadFinished = new AtomicBoolean(false);

        public DocWebViewClient(DocWebView docWebView) {
            this.weakReference = new WeakReference<>(docWebView);
        }

        /**
         * The timeout is removed on every call, even a repeated one, but success is reported only
         * once per load and only for a non-empty URL. Example: progress reaches 100 and then
         * onPageFinished fires; the timeout is removed twice, but onInitSuccess runs once.
         */
        public void checkDpLoad(String url) {
            final DocWebView docWebView = weakReference.get();
            DocLogger.info(TAG, "check dp load loadFinished:" + isLoadFinished);
            if (docWebView != null) {
                docWebView.handleRemoveTimeOut();
            }
            if (!isLoadFinished.get() && !TextUtils.isEmpty(url)) {
                isLoadFinished.set(true);
                if (docWebView != null) {
                    docWebView.handleInitSuccess();
                }
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            DocLogger.info(TAG, "shouldOverrideUrlLoading..." + url);
            // Returning the default result lets the WebView load the URL itself instead of handing
            // it elsewhere.
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            try {
                DocReportUtils.reportWebviewError(request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
                DocLogger.error(TAG, "onReceivedError  request = " + request.getUrl()
                        + "   error = " + error.getErrorCode() + "," + error.getDescription());
                // Only a failure of the framework URL itself (an exact string match with
                // getCurrentUrl) can lead to the error page; errors for sub-resources stop here
                // after being reported and logged.
                String url = null;
                if (weakReference.get() != null) {
                    String s = weakReference.get().getCurrentUrl();
                    if (s != null && request.getUrl().toString().equals(s)) {
                        url = s;
                    }
                }
                if (url == null) {
                    return;
                }
                if (error.getDescription() == null) {
                    return;
                }

                String description = error.getDescription().toString();
                if (TextUtils.isEmpty(description)) {
                    return;
                }

                // The description must exactly equal one of the network error strings; any other
                // error leaves the page as it is.
                String[] errorDescriptions = DocErrorMessages.getNetworkErrors();
                for (String errorDescription : errorDescriptions) {
                    if (description.equals(errorDescription)) {
                        view.loadUrl("file:///android_asset/cc_live_doc/error.html?link=" + URLEncoder.encode(url, "utf-8"));
                        return;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(view, request, errorResponse);
            try {
                // HTTP errors are only reported and logged; they neither change the load state nor
                // show the error page.
                DocReportUtils.reportWebviewError(request.getUrl().toString(), errorResponse.getStatusCode(), "onReceivedHttpError:" + errorResponse.getReasonPhrase());
                DocLogger.error(TAG, "onReceivedHttpError  request = " + request.getUrl()
                        + "   errorResponse = " + errorResponse.getStatusCode());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onLoadResource(WebView webView, String s) {
            DocLogger.info(TAG, "onLoadResource?s=" + s);
            super.onLoadResource(webView, s);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The default handling from super is kept; this override only adds the report and log
            // entry.
            super.onReceivedSslError(view, handler, error);
            try {
                DocReportUtils.reportWebviewError(error.getUrl(), -1, "onReceivedSslError");
                DocLogger.error(TAG, "onReceivedSslError  error = " + error.getUrl());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            DocLogger.info(TAG, "...onPageFinished...");
            checkDpLoad(url);
        }

        @Override
        public void onPageStarted(WebView webView, String s, Bitmap bitmap) {
            super.onPageStarted(webView, s, bitmap);
            DocLogger.info(TAG, "onPageStarted  url = " + s);
            // Clearing the flag here lets the next onPageFinished or progress 100 report success
            // again, for example after resetWebView.
            isLoadFinished.set(false);
        }
    }

    /**
     * Mostly logs page dialogs and console output; its real job is to give checkDpLoad a second
     * trigger from load progress.
     */
    private static class DocWebChromeClient extends WebChromeClient {
        private static final String TAG = "DocWebView";

        private final DocWebViewClient mDocWebViewClient;

        /**
         * Shares the client instance so that both completion signals pass through the same
         * isLoadFinished flag.
         */
        public DocWebChromeClient(DocWebView webView, DocWebViewClient docWebViewClient) {
            this.mDocWebViewClient = docWebViewClient;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if (consoleMessage != null) {
                DocLogger.debug(TAG, "onConsoleMessage:" + consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            DocLogger.info(TAG, "onJsAlert?url=" + url + "&message=" + message);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String s, String s1, JsResult jsResult) {
            DocLogger.info(TAG, "onJsConfirm?s=" + s + "&s1=" + s1);
            return super.onJsConfirm(view, s, s1, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            DocLogger.info(TAG, "onJsPrompt?url=" + url + "&message=" + message + "&defaultValue=" + defaultValue);
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            DocLogger.info(TAG, "Chrome Client onProgressChanged =" + newProgress);
            // Progress 100 can arrive before or after onPageFinished; checkDpLoad makes whichever
            // comes first the one that reports success.
            if (newProgress == 100) {
                if (mDocWebViewClient != null) {
                    mDocWebViewClient.checkDpLoad(webView.getUrl());
                }
            }
        }
    }

    private void initializeOptions(Context context) {
        setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);

        // setRendererPriorityPolicy exists only from API 26; it keeps the renderer at important
        // priority even while the view is not visible.
        if (Build.VERSION.SDK_INT >= 26){
            setRendererPriorityPolicy(WebView.RENDERER_PRIORITY_IMPORTANT, true);
        }

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);// 启用DOM存储
        webSettings.setAllowFileAccess(true);// 设置允许访问文件数据
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);//提高页面渲染优先级
        webSettings.setMediaPlaybackRequiresUserGesture(false); //设置自动播放
        webSettings.setBuiltInZoomControls(false);// 不显示webview缩放按钮
        webSettings.setSupportZoom(false);// 不支持缩放
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN); //自适应
        webSettings.setTextZoom(100);// 固定字体大小，不随系统字体变化
        // Disables the cache, so every load of the framework and its resources goes to the
        // network.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);  //不使用缓存
        CookieManager.getInstance().setAcceptCookie(true);// 接受Cookies

        // 允许混合内容（同时包含http和https内容）
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

        DocWebViewClient client = new DocWebViewClient(this);
        this.setWebViewClient(client);

        this.setWebChromeClient(new DocWebChromeClient(this, client));
        addJavascriptInterface(this, "android");
    }

    /**
     * Called by the page once the framework is ready. The flag is set at once on the calling
     * thread; the rest is posted to the UI queue.
     */
    @JavascriptInterface
    public void dpLoadCompleteCallback(String data) {
        DocLogger.info(TAG, "JavascriptInterface/dpLoadCompleteCallback?data=" + data);
        isDpLoadComplete.set(true);
        DocReportUtils.reportDpCallback("dpLoadCompleteCallback", "", true);
        // 日志事件上报
        DocReportUtils.reportDpCallbackEvent("dpLoadCompleteCallback", data);
        // @JavascriptInterface methods are invoked on a WebView background thread, so view changes
        // and script calls are posted.
        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(backgroundColor);
                // recover must run after the framework is ready, because it sends pageChange,
                // animationChange and draw scripts that need the framework's functions.
                recover();

                handleDpLoadSuccess();

                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_COMPLETE.value);
                }
            }
        });
    }

    /**
     * Leaves the load flags unchanged; the init callback hears onDpLoadFailed before the listener
     * gets the error event.
     */
    @JavascriptInterface
    public void dpLoadErrorCallback(String data) {
        DocLogger.error(TAG, "JavascriptInterface/dpLoadErrorCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpLoadErrorCallback", data, false);
        DocReportUtils.reportDpCallbackEvent("dpOnErrorCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                handleDpLoadFiled();
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_ERROR.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpSliderError() {
        DocLogger.info(TAG, "[dpSliderError]  []");
        post(new Runnable() {
            @Override
            public void run() {
                // Reloads the slider with the cached animation instruction; if none has arrived,
                // toJsLiteral yields null as the argument.
                evaluateJs(String.format("javascript:dpSliderReload(%s)", toJsLiteral(currentAnimationJson)));
            }
        });
    }


    /**
     * Only logs; the reported width and height are not stored, and imageWidth and imageHeight come
     * solely from page instructions.
     */
    @JavascriptInterface
    public void dpImageLoadComplete(int width, int height) {
        DocLogger.info(TAG, "[dpImageLoadComplete]  [width, height]");
    }

    @JavascriptInterface
    public void dpImageLoadError(String error) {
        DocLogger.info(TAG, "[dpImageLoadError]  [error=" + error + "]");
    }

    @JavascriptInterface
    public void dpOnErrorCallback(String data) {
        DocLogger.error(TAG, "JavascriptInterface/dpOnErrorCallback?data=" + data);
    }

    @JavascriptInterface
    public void dpImageLoadCompleteCallback(String data) {
        DocLogger.info(TAG, "JavascriptInterface/dpImageLoadCompleteCallback?data=" + data);
        // The trace id is used only for logging and is empty when the data is not a JSON object.
        String traceId = getTraceId(data);
        if(!TextUtils.isEmpty(traceId)){
            DocLogger.info(TAG,"dpImageLoadCompleteCallback?traceId=" + traceId);
        }
        DocReportUtils.reportDpCallback("dpImageLoadCompleteCallback", "data=" + data, true);
        // 日志事件上报
        DocReportUtils.reportDpCallbackEvent("dpImageLoadCompleteCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpImageLoadErrorCallback(String data) {
        DocLogger.error(TAG, "JavascriptInterface/dpImageLoadErrorCallback?data=" + data);
        String traceId = getTraceId(data);
        if(!TextUtils.isEmpty(traceId)){
            DocLogger.info(TAG,"dpImageLoadErrorCallback?traceId=" + traceId);
        }
        DocReportUtils.reportDpCallback("dpImageLoadErrorCallback", "data=" + data, false);
        // 日志事件上报
        DocReportUtils.reportDpCallbackEvent("dpImageLoadErrorCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_PAGE_ERROR.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpImageLoadTimeOutCallback(String data) {
        DocLogger.error(TAG, "JavascriptInterface/dpImageLoadTimeOutCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpImageLoadTimeOutCallback", "data=" + data, false);
        // 日志事件上报
        DocReportUtils.reportDpCallbackEvent("dpImageLoadErrorCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    // An image timeout is reported to the listener as a page-change timeout.
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_PAGE_CHANGE_TIME_OUT.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpAnimateCompleteCallback(String data) {
        DocLogger.info(TAG, "JavascriptInterface/dpAnimateCompleteCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpAnimateCompleteCallback", "data=" + data, true);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_STEP_COMPLETE.value);

                }
            }
        });
    }

    /**
     * On an animation timeout, the cached animation is resent at most once per page change,
     * because isPageChange is cleared after the retry. animationChange only posts the script while
     * the animation document counts as loaded, but the listener is told about the timeout either
     * way.
     */
    @JavascriptInterface
    public void dpAnimateTimeOutCallback(String data) {
        DocLogger.error(TAG, "JavascriptInterface/dpAnimateTimeOutCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpAnimateTimeOutCallback", "data=" + data, false);
        post(new Runnable() {
            @Override
            public void run() {
                if (isPageChange != null && isPageChange.get()) {
                    if (!TextUtils.isEmpty(currentAnimationJson)) {
                        DocLogger.info(TAG,"JavascriptInterface/dpAnimateTimeOutCallback?执行动画重试");
                        animationChange(currentAnimationJson);
                        isPageChange.set(false);
                    }
                }
                if (mDocViewListener != null) {

                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_STEP_TIMEOUT.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpWhiteBoardCompleteCallback(String data) {
        DocLogger.info(TAG, "JavascriptInterface/dpWhiteBoardCompleteCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpWhiteBoardCompleteCallback", "data=" + data, true);

        DocReportUtils.reportDpCallbackEvent("dpWhiteBoardCompleteCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpWhiteBoardErrorCallback(String data) {
        DocLogger.error(TAG, "JavascriptInterface/dpWhiteBoardErrorCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpWhiteBoardErrorCallback", "data=" + data, false);
        // 日志事件上报
        DocReportUtils.reportDpCallbackEvent("dpWhiteBoardErrorCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_WHITEBOARD_ERROR.value);
                }
            }
        });
    }

    /**
     * Marks the animation document as loaded, so animationChange sends later instructions at once
     * instead of only caching them.
     */
    @JavascriptInterface
    public void dpAnimateSliderCompleteCallback(String data) {
        DocLogger.info(TAG, "JavascriptInterface/dpAnimateSliderCompleteCallback?data=" + data);
        isAnimDocLoadComplete.set(true);
        String traceId = getTraceId(data);
        if(!TextUtils.isEmpty(traceId)){
            DocLogger.info(TAG, "dpAnimateSliderCompleteCallback?traceId=" + traceId);
        }
        DocReportUtils.reportDpCallback("dpAnimateSliderCompleteCallback", "i=" + data, true);
        // 日志事件上报
        DocReportUtils.reportDpCallbackEvent("dpAnimateSliderCompleteCallback", data);

        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_PAGE_COMPLETE.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpAnimateSliderTimeOutCallback(String data) {
        DocLogger.error(TAG, "JavascriptInterface/dpAnimateSliderTimeOutCallback?data=" + data);
        // Clearing the flag makes animationChange only cache instructions until the page reports a
        // successful load again.
        isAnimDocLoadComplete.set(false);

        String traceId = getTraceId(data);
        if (!TextUtils.isEmpty(traceId)) {
            DocLogger.info(TAG, "dpAnimateSliderTimeOutCallback?traceId=" + traceId);
        }
        DocReportUtils.reportDpCallback("dpAnimateSliderTimeOutCallback", "data=" + data, false);
        // 日志事件上报
        DocReportUtils.reportDpCallbackEvent("dpAnimateSliderTimeOutCallback", data);

        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_PAGE_TIMEOUT.value);
                    // Two listener events are sent, in this order, for one timeout.
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_PAGE_CHANGE_TIME_OUT.value);
                }

            }
        });
    }

    @JavascriptInterface
    public void dpAnimateDocLoadCompleteCallback(String data) {
        DocLogger.info(TAG, "JavascriptInterface/dpAnimateDocLoadCompleteCallback?data=" + data);
        isAnimDocLoadComplete.set(true);

        post(new Runnable() {
            @Override
            public void run() {
                // Sends the animation instruction that animationChange may have cached while the
                // document was still loading.
                if (!TextUtils.isEmpty(currentAnimationJson)) {
                    if (sb.length() > 0) {
                        sb.setLength(0);
                    }
                    evaluateJs(sb.append("javascript:animationChange(").append(toJsLiteral(currentAnimationJson)).append(")").toString());
                    DocLogger.info(TAG, "evaluateJs：" + sb.toString());
                }
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_DOC_LOAD_COMPLETE.value);
                }

            }
        });
    }

    @JavascriptInterface
    public void dpAnimateDocLoadErrorCallback(String data) {
        DocLogger.error(TAG, "JavascriptInterface/dpAnimateDocLoadErrorCallback?data=" + data);
        // Later animation instructions are cached but not sent until the page reports a successful
        // load.
        isAnimDocLoadComplete.set(false);
        post(new Runnable() {
            @Override
            public void run() {
                if (mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_DOC_LOAD_ERROR.value);
                }
            }
        });
    }

    @Override
    public View getWebView() {
        return this;
    }

    @Override
    public Object getX5WebViewExtension() {
        // This WebView has no X5 extension, so callers always get null.
        return null;
    }


    /**
     * Must run on the main thread. mUrl is stored before loading, so onReceivedError can match
     * failures of this URL; the animation flag is reset because the new framework has no animation
     * document yet. With mTimeOut 10 the timeout fires after 10000 ms unless checkDpLoad removes
     * it first. The old timeout is removed before the new one is posted, so only one is ever
     * pending.
     */
    @Override
    public void loadDpFramework(String dpUrl) {
        DocLogger.info(TAG, "[loadDpFramework]  [dpUrl=" + dpUrl + "]");
        DocEnvironment.assertOnMainThread();
        mUrl = dpUrl;
        DocReportUtils.reportLoadUrl(dpUrl);
        isAnimDocLoadComplete.set(false);
        loadUrl(dpUrl);
        if (mTimeOut > 0) {
            handleRemoveTimeOut();
            DocLogger.debug(TAG, "postDelayed(timeOutRunable, mTimeOut * 1000)");
            postDelayed(timeOutRunable = new TimeOutRunable(), mTimeOut * 1000);
        }
    }

    @Override
    public void resetWebView(String dpUrl) {
        DocLogger.info(TAG, "[resetWebView]  [url=" + dpUrl + "]");
        loadDpFramework(dpUrl);
    }

    /**
     * Replaces any constructor-supplied size with the parent's current size. Before the parent is
     * laid out this can be zero, which disables crop and fit-XY scaling until changeParentRect
     * supplies a size.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null != getParent()) {
            ViewGroup parent = (ViewGroup) getParent();
            parentHeight = parent.getHeight();
            parentWidth = parent.getWidth();
        }
        DocLogger.info(TAG, "onAttachedToWindow:parentHeight:" + parentHeight + ",parentWidth:" + parentWidth);
    }

    /**
     * 设置文档翻页，recover 和文档翻页时调用
     *
     * @param instruction 翻页数据
     */
    @Override
    public void changePage(String instruction) {
        // A null instruction is ignored, which is what recover relies on when no page has been
        // shown yet.
        if (instruction == null) {
            return;
        }
        // A new page invalidates the animation document, so animation instructions are held back
        // until the page reports it loaded.
        isAnimDocLoadComplete.set(false);
        currentPageJson = instruction;
        // Reads the page image size and applies the view scale before the script is queued; the
        // returned JSON is ignored and the original instruction is sent.
        handleScaleTypeChange(instruction);
        post(new Runnable() {
            @Override
            public void run() {
                if (sb.length() > 0) {
                    sb.setLength(0);
                }
                isPageChange.set(true);
                // A fresh id per call goes to the page as the second argument and into the log, so
                // both sides of one page change can be matched.
                String uuid = UUID.randomUUID().toString();
                DocLogger.info(TAG, "changePage?uuid=" + uuid);
                // Unlike toJsLiteral, the page gets the instruction as a JS string: single quotes
                // are stripped, then it is JSON-quoted. For example {"a":"it's"} becomes the
                // string literal "{\"a\":\"its\"}".
                evaluateJs(sb.append("javascript:pageChange(").append(JSONObject.quote(instruction.replaceAll("'", "")))
                        .append(",").append("'").append(uuid).append("'").append(")").toString());
                DocLogger.info(TAG, "evaluateJs：" + sb.toString() + "###" + "uuid=" + uuid);
            }
        });
    }

    @Override
    public void setCallBack(DocLoadCallback initEvent) {
        this.initEvent = initEvent;
    }

    @Override
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    @Override
    public void setTimeOut(int timeOut) {
        mTimeOut = timeOut;
    }

    /**
     * 接收教室画笔信息
     */
    @Override
    public void cacheAndDraw(String drawStr) {
        DocLogger.info(TAG, "[cacheAndDraw]  [drawStr]");
        if (drawStr == null) {
            return;
        }

        post(new Runnable() {
            @Override
            public void run() {
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
                // toJsLiteral passes parsed JSON as a literal object or array, so the page gets a
                // value rather than text.
                evaluateJs(sb.append("javascript:window.cacheAndDraw(").append(toJsLiteral(drawStr))
                        .append(")").toString());
            }
        });
    }

    /**
     * 调用画笔
     */
    @Override
    public void cacheHistoryDraws(String drawDatas) {
        if (drawDatas == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
                evaluateJs(sb.append("javascript:window.cacheHistoryDraws(").append(toJsLiteral(drawDatas))
                        .append(")").toString());
            }
        });
    }

    /**
     * 调用画笔
     */
    @Override
    public void cacheReloadDraws(String drawDatas) {
        if (drawDatas == null) {
            return;
        }
        // Kept for recover so the draws can be replayed after the framework reloads; they are also
        // sent right away.
        reloadDrawDatas = drawDatas;

        post(new Runnable() {
            @Override
            public void run() {
                if (sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
                evaluateJs(sb.append("javascript:window.cacheHistoryDraws(")
                        .append(toJsLiteral(drawDatas)).append(")").toString());
            }
        });
    }

    /**
     * 根据测量宽高和文档页宽高计算裁剪模式下WebView的宽度和高度
     */
    private Point calcCropSize(int pushWidth, int pushHeight) {
        // Returns null while any size is still unknown. Otherwise it scales the page image by the
        // larger of the two ratios so the result covers the measured area. Example: measured
        // 1000x500 with an 800x600 image gives ratios 1.25 and 0.833, so 1.25 is used and the
        // result is 1000x750, taller than the 500 available.
        if (imageWidth == 0 || imageHeight == 0 || parentWidth == 0 || parentHeight == 0) {
            return null;
        }
        float widthRatio = pushWidth * 1.0f / imageWidth; //测量宽度比上页码图宽度
        float heightRatio = pushHeight * 1.0f / imageHeight; //测量高度比上页码图高度
        float cropWidth;
        float cropHeight;
        if (widthRatio < heightRatio) {
            cropWidth = imageWidth * heightRatio * 1.0f;
            cropHeight = imageHeight * heightRatio * 1.0f;
        } else {
            cropWidth = imageWidth * widthRatio * 1.0f;
            cropHeight = imageHeight * widthRatio * 1.0f;
        }

        // The float sizes are truncated toward zero.
        return new Point((int) cropWidth, (int) cropHeight);
    }

    @Override
    public void clearDrawInfo() {
        DocLogger.info(TAG, "[clearDrawInfo]  []");
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJs("javascript:window.clear()");
            }
        });
    }

    @Override
    public void dpResize() {
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJs("javascript:window.resize()");
            }
        });
    }

    //清空文档与动画信息
    public void clearPageInfo() {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("about:blank");
            }
        });

    }

    /**
     * 重新加载当前文档页
     */
    @Override
    public void docLoadingReset() {
        DocLogger.info(TAG, "docLoadingReset?");
        post(new Runnable() {
            @Override
            public void run() {
                // Reloads the slider with the cached page instruction, passed as a parsed literal
                // rather than the quoted string pageChange uses.
                evaluateJs(String.format("javascript:dpSliderReload(%s)", toJsLiteral(currentPageJson)));
            }
        });
    }

    /**
     * Always caches the instruction, but sends it only while the animation document is loaded;
     * otherwise dpAnimateDocLoadCompleteCallback sends the cached copy later.
     */
    @Override
    public void animationChange(String msg) {
        if (msg != null) {
            currentAnimationJson = msg;
            if (isAnimDocLoadComplete.get()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (sb.length() > 0) {
                            sb.setLength(0);
                        }
                        evaluateJs(sb.append("javascript:animationChange(").append(toJsLiteral(msg)).append(")").toString());
                        DocLogger.info(TAG, "evaluateJs：" + sb.toString());
                    }
                });
            }
        }
    }

    @Override
    public void setBaseScale(float scale) {
        // Layout is requested only on an actual change, and not for LOCAL_REPLAY, where onMeasure
        // ignores baseScale.
        boolean needResetSize = false;
        if (baseScale != scale) {
            needResetSize = true;
        }
        baseScale = scale;
        if (playScene != SceneType.LOCAL_REPLAY) {
            if (needResetSize) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        }
    }

    @Override
    public void setDocumentDisplayMode(DocDisplayMode mode) {
        if (docDisplayMode == mode) {
            return;
        }
        docDisplayMode = mode;

    }

    @Override
    public void setContentRatio(float ratio) {
        // As with baseScale, layout is requested only on a change outside LOCAL_REPLAY, the only
        // case where onMeasure uses contentRatio.
        boolean needReset = false;
        if (contentRatio != ratio) {
            needReset = true;
        }
        contentRatio = ratio;
        if (playScene != SceneType.LOCAL_REPLAY) {
            if (needReset) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        }
    }

    @Override
    public void setFollowSwitch(int followSwitch) {
        this.followSwitch = followSwitch;
    }

    @Override
    public void setPlayScene(SceneType playScene) {
        this.playScene = playScene;
    }

    /**
     * 获取当前加载的dp框架地址
     */
    public String getCurrentUrl() {
        return mUrl;
    }

    /**
     * CROP_CENTER measures to the oversized crop size unless that size is unknown or fit-width is
     * on. FIT_XY takes exactly the offered size and leaves stretching to scaleX and scaleY.
     * Otherwise, outside LOCAL_REPLAY and with a non-zero ratio, width is size * baseScale and
     * height is width / contentRatio; for example 1080 wide at scale 1 and 16:9 gives 1080x607.
     */
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = MeasureSpec.getSize(widthMeasureSpec);
        int size2 = MeasureSpec.getSize(heightMeasureSpec);
        if (mCurrentScaleType == ScaleType.CROP_CENTER) {
            Point calcCropSize = calcCropSize(size, size2);
            if (calcCropSize == null || isDocFitWidth) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(MeasureSpec.makeMeasureSpec(calcCropSize.x, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(calcCropSize.y, MeasureSpec.EXACTLY));
            }
        } else if (mCurrentScaleType == ScaleType.FIT_XY) {
            super.onMeasure(MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(size2, MeasureSpec.EXACTLY));
        } else if (playScene != SceneType.LOCAL_REPLAY && contentRatio != 0) {
            int i = (int) (size * baseScale);
            int measureSpec = MeasureSpec.makeMeasureSpec(i, MeasureSpec.EXACTLY);
            super.onMeasure(measureSpec, MeasureSpec.makeMeasureSpec((int) (i * 1.0f / contentRatio), MeasureSpec.EXACTLY));
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }


    }

    /**
     * While not scrollable, every touch is intercepted from child views, and onTouchEvent then
     * declines it, so the gesture goes to the parent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable) {
            return super.onInterceptTouchEvent(ev);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            // Reports a click on each press so accessibility sees the same click as the touch
            // handling.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                performClick();
            }
            return super.onTouchEvent(event);
        }
        return false;
    }

    @Override
    @SuppressLint({"ClickableViewAccessibility", "WrongConstant"})
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * A non-static inner class, so it reaches handleInitTimeOut and the current initEvent when it
     * fires.
     */
    public class TimeOutRunable implements Runnable {

        @Override
        public void run() {
            handleInitTimeOut();
        }
    }

    private void handleInitTimeOut() {
        DocLogger.info(TAG, "handleInitTimeOut?");
        if (initEvent != null) {
            initEvent.onTimeOut();
        }
    }

    private void handleInitSuccess() {
        if (initEvent != null) {
            initEvent.onInitSuccess();
        }
    }

    private void handleDpLoadSuccess() {
        if (initEvent != null) {
            initEvent.onDpLoadSuccess();
        }
    }

    private void handleDpLoadFiled() {
        if (initEvent != null) {
            initEvent.onDpLoadFailed();
        }
    }

    /**
     * Removes the timeout from the handler when one was given, otherwise from the view's queue,
     * matching where postDelayed put it.
     */
    private void handleRemoveTimeOut() {
        if (getContext() != null) {
            if (timeOutRunable != null) {
                DocLogger.info(TAG, "[handleRemoveTimeOut]  []");
                if (handler != null) {
                    handler.removeCallbacks(timeOutRunable);
                } else {
                    removeCallbacks(timeOutRunable);
                }
            }
        }
    }

    private void reloadDpLoading(String data) {
        if (data == null) {
            return;
        }
        evaluateJs(String.format("javascript:dpSliderReload(%s)", toJsLiteral(data)));
    }

    /**
     * Turns JSON text into a JavaScript literal: null becomes null, a JSON string is re-quoted,
     * and objects, arrays, numbers and booleans are written back through String.valueOf. Only the
     * first JSON value in the text is read. On a parse error it returns an empty string, so the
     * script call is made with no argument.
     */
    private static String toJsLiteral(String data) {
        if (data == null) {
            return "null";
        }
        try {
            Object value = new JSONTokener(data).nextValue();
            if (value instanceof String) {
                return JSONObject.quote((String) value);
            }
            return String.valueOf(value);
        } catch (JSONException e) {
            DocLogger.error(TAG, "toJsLiteral：" + e.toString());
            return "";
        }
    }

    /**
     * Replays state in a fixed order: page first, then animation, then pending draws. The pending
     * draws are cleared afterwards, so a second recover does not resend them.
     */
    public void recover() {
        DocLogger.info(TAG, "[recover]  []");

        changePage(currentPageJson);
        if (!TextUtils.isEmpty(currentAnimationJson)) {
            animationChange(currentAnimationJson);
        }

        if (!TextUtils.isEmpty(reloadDrawDatas)) {
            DocLogger.info(TAG,"recover?reloadDrawDatas");
            // Uses cacheHistoryDraws rather than cacheReloadDraws, so the data is sent without
            // being stored again as pending.
            cacheHistoryDraws(reloadDrawDatas);
            reloadDrawDatas = "";
        }
    }

    @Override
    public void setBackgroundColor(String hexValue) {
        // Stored so dpLoadCompleteCallback can apply the colour again to each newly loaded
        // framework; the CSS text is JSON-quoted into a JS string.
        backgroundColor = hexValue;
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJs("javascript:window.setDocCss(" + JSONObject.quote("background-color:" + backgroundColor + ";\n" +
                        "display:inline-block;") + ")");
            }
        });
    }

    @Override
    public void changeParentRect(int parentWidth, int parentHeight) {
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        // Only FIT_XY recomputes its scale at once from the cached page; the other modes pick up
        // the new size at their next page change or scale type change.
        if (mCurrentScaleType == ScaleType.FIT_XY) {
            handleScaleTypeChange(currentPageJson);
        }
    }

    /**
     * 处理缩放模式
     *
     * @param json 页码数据
     */
    private String handleScaleTypeChange(String json) {
        if (TextUtils.isEmpty(json)) {
            return json;
        }
        JSONObject jsonObj;
        try {
            jsonObj = new JSONObject(json);
            if (jsonObj.has("value")) {
                JSONObject value = jsonObj.getJSONObject("value");
                if (value.has("width")) {
                    imageWidth = value.getInt("width");
                }
                if (value.has("height")) {
                    imageHeight = value.getInt("height");
                }
            }

            if (jsonObj.has("width")) {
                imageWidth = jsonObj.getInt("width");
            }
            if (jsonObj.has("height")) {
                imageHeight = jsonObj.getInt("height");
            }
        } catch (JSONException e) {
            DocLogger.error(TAG, "changePage：" + e.toString());
            // On a parse error the input is returned unchanged and the current scale is left as it
            // was.
            return json;
        }
        if (mCurrentScaleType == ScaleType.FIT_XY && !isDocFitWidth) {

            if (imageWidth == 0 || imageHeight == 0) {
                return jsonObj.toString();
            }

            if (parentWidth == 0 || parentHeight == 0) {
                return jsonObj.toString();
            }
            float widthRatio = parentWidth * 1.0f / imageWidth; //父容器宽度比上页码图宽度
            float heightRatio = parentHeight * 1.0f / imageHeight;
            if (widthRatio < heightRatio) {
                // 显示的宽和parent的宽相同
                setScaleY((float) parentHeight / (imageHeight * widthRatio)); //处理后的高度
                setScaleX(1);
            } else {
                // 显示高和parent高相同
                setScaleX((float) parentWidth / (imageWidth * heightRatio));
                setScaleY(1);
            }

        } else if (mCurrentScaleType == ScaleType.CROP_CENTER && !isDocFitWidth) {
            if (imageWidth == 0 || imageHeight == 0 || parentWidth == 0 || parentHeight == 0) {
                return jsonObj.toString();
            }
            float widthRatio = parentWidth * 1.0f / imageWidth; //父容器宽度比上页码图宽度
            float heightRatio = parentHeight * 1.0f / imageHeight;
            if (widthRatio < heightRatio) {
                // 显示高和parent高相同,也就是充满右侧
                setScaleX(heightRatio);
                setScaleY(heightRatio);
            } else {
                // 显示宽和parent宽相同，也就是充满上方
                setScaleX(widthRatio);
                setScaleY(widthRatio);
            }
        } else {
            setScaleY(1);
            setScaleX(1);
        }

        return jsonObj.toString();
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // Must run on the main thread. While fit-width is on, scale type changes are refused
        // entirely; otherwise the cached page is used to recompute the scale before layout is
        // requested.
        DocEnvironment.assertOnMainThread();
        if (isDocFitWidth) {
            DocLogger.info(TAG, "setScaleType warning ->isDocFitWidth:true");
            return;
        }
        if (scaleType == mCurrentScaleType) {
            return;
        }
        mCurrentScaleType = scaleType;
        handleScaleTypeChange(currentPageJson);
        requestLayout();
    }

    @Override
    public void setDocViewListener(DocViewEventListener listener) {
        this.mDocViewListener = listener;
    }

    @Override
    public void setHistoryMeta(String meta) {
        post(new Runnable() {
            @Override
            public void run() {
                if (sb.length() > 0) {
                    sb.setLength(0);
                }
                // A null meta reaches the page as a JavaScript null.
                evaluateJs(sb.append("javascript:window.resetWithMeta(").append(toJsLiteral(meta))
                        .append(")").toString());
            }
        });
    }

    @Override
    public void setDocFitWidth(boolean docFitWidth) {
        // Takes effect at the next scale calculation or measure; this call does not itself reset
        // the current scale.
        isDocFitWidth = docFitWidth;
    }

    @Override
    public void captureWebView(BaseDocCallback<String, String> callback) {
        captureCallback = callback;
        // Evaluated directly rather than posted, so it runs on the caller's thread. The page
        // answers through recieveClipData.
        evaluateJs("javascript:window.clipDpImage()");
    }

    @JavascriptInterface
    public void recieveClipData(String data) {
        if (TextUtils.isEmpty(data)) {
            DocLogger.error(TAG,"recieveClipData:data is empty");
            return;
        }
        try {
            DocLogger.info(TAG,"recieveClipData data size:" + data.length());
            // Drops every double quote and keeps the text after "base64,";
            // "\"data:image/png;base64,AAAA\"" yields "AAAA". Without the marker, indexing the
            // split throws, the catch logs it and the callback is never called.
            final String base64 = data.replaceAll("\"", "").split("base64,")[1];
            post(new Runnable() {
                @Override
                public void run() {
                    if (captureCallback != null) {
                        captureCallback.onSuccess(base64);
                    }
                }
            });
        } catch (Exception ex) {
            ex.printStackTrace();
            DocLogger.error(TAG,"recieveClipData Exception:" + ex.getMessage());
        }
    }

    /**
     * Returns "" for empty or non-JSON data, and also when the traceId key is missing, because
     * optString defaults to "".
     */
    private String getTraceId(String data) {
        if (TextUtils.isEmpty(data)) {
            return "";
        }
        String traceId = "";
        try {
            JSONObject jsonObject = new JSONObject(data);
            traceId = jsonObject.optString("traceId");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return traceId;
    }

    /**
     * Empty scripts are skipped. Calls are synchronized on this view, and no result callback is
     * registered.
     */
    private synchronized void evaluateJs(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        evaluateJavascript(url, null);
    }

    /**
     * Every post in this class, including those in the inner classes, goes through here, so a
     * supplied handler decides which thread runs the UI work.
     */
    @Override
    public boolean post(Runnable action) {
        if (handler != null) {
            return handler.post(action);
        } else {
            return super.post(action);
        }
    }

    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        if (handler != null) {
            return handler.postDelayed(action, delayMillis);
        } else {
            return super.postDelayed(action, delayMillis);
        }
    }

    @Override
    public void release() {
        // Teardown order: stop loading, drop the chrome client, clear cache, history and view,
        // detach from the parent, and only then destroy, which must come last.
        this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        this.removeAllViews();
        this.stopLoading();
        this.removeAllViews();
        this.setWebChromeClient(null);
        this.clearCache(true);
        this.clearHistory();
        this.clearView();
        this.freeMemory();

        try {
            if (getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        this.destroy();
    }

}
