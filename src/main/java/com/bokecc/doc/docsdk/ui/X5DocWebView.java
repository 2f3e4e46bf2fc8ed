/*
 * A document display built on the Tencent X5 WebView: it loads an HTML document framework page and
 * drives it by evaluating JavaScript functions such as pageChange, animationChange and
 * cacheAndDraw. The page reports back through the @JavascriptInterface methods, which this view
 * registers under the name "android". loadDpFramework loads the URL and arms a timeout. The web
 * view client cancels that timeout and reports init success once per load. When the page signals
 * completion, dpLoadCompleteCallback replays the saved page, animation and drawing state through
 * recover. Page JSON also passes through handleScaleTypeChange, which reads the image size and
 * sets the view's scaleX/scaleY, while onMeasure sizes the view for the current ScaleType. Work is
 * queued through the overridden post, which uses the supplied Handler when there is one, and most
 * posted runnables build their JavaScript in one shared StringBuilder.
 */
package com.bokecc.doc.docsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.bokecc.doc.docsdk.BaseDocCallback;
import com.bokecc.doc.docsdk.core.DocViewEventListener;
import com.bokecc.doc.docsdk.core.IDocWebView;
import com.bokecc.doc.docsdk.core.engine.DocLoadCallback;
import com.bokecc.doc.docsdk.report.DocEnvironment;
import com.bokecc.doc.docsdk.report.DocErrorMessages;
import com.bokecc.doc.docsdk.report.DocLogger;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.tencent.smtt.export.external.interfaces.ConsoleMessage;
import com.tencent.smtt.export.external.interfaces.JsPromptResult;
import com.tencent.smtt.export.external.interfaces.JsResult;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * Implements IDocWebView by translating each interface call into a JavaScript call on the loaded
 * framework page, and each page callback into a DocLoadCallback or DocViewEventListener
 * notification.
 */
public class X5DocWebView extends WebView implements IDocWebView {
    private static final String TAG = "X5DocWebView";
    /**
     * Receives the init-level outcomes: onInitSuccess from the page-finished check, onTimeOut from
     * TimeOutRunable, and onDpLoadSuccess or onDpLoadFailed from the page callbacks.
     */
    private DocLoadCallback initEvent;
    /**
     * Last URL given to loadDpFramework; onReceivedError compares failing request URLs against it
     * so that only a failure of the framework page itself swaps in the error page.
     */
    private String mUrl;

    /**
     * When non-null, post, postDelayed and timeout removal all go through this handler; the
     * AttributeSet constructor leaves it null, so the view's own message queue is used.
     */
    private Handler handler;

    /**
     * Load timeout in seconds, converted to milliseconds in loadDpFramework; a value of 0 or below
     * arms no timer.
     */
    private int mTimeOut;
    private String backgroundColor = "#ffffff";
    private boolean scrollable = true;
    private ScaleType mCurrentScaleType = ScaleType.CENTER_INSIDE;
    /**
     * Holds the timer from the latest loadDpFramework call so that handleRemoveTimeOut can cancel
     * exactly that runnable.
     */
    private TimeOutRunable timeOutRunable;
    /**
     * Shared buffer for building JavaScript calls; each user clears it before appending, and
     * posted runnables on one queue run one after another, so they do not interleave.
     */
    private final StringBuilder sb = new StringBuilder();
    private int parentWidth;
    private int parentHeight;
    /**
     * Latest animation step received; recover and dpAnimateDocLoadCompleteCallback resend it, and
     * the animation timeout handler retries it.
     */
    private String currentAnimationJson;
    /**
     * Latest page JSON passed to changePage; recover, docLoadingReset, changeParentRect and
     * setScaleType reuse it.
     */
    private String currentPageJson;
    /**
     * Image size read from the latest page JSON; a page without width or height keys keeps the
     * previous values.
     */
    private int imageWidth;
    private int imageHeight;
    AtomicInteger dpLoadErrorCount = new AtomicInteger(0);
    private DocViewEventListener mDocViewListener;
    private BaseDocCallback<String, String> captureCallback;
    private AtomicBoolean isDpLoadComplete = new AtomicBoolean(false);
    /**
     * True only after the page reports that an animated document or slide has loaded;
     * animationChange sends steps immediately only while this is set and otherwise just stores
     * them.
     */
    private AtomicBoolean isAnimDocLoadComplete = new AtomicBoolean(false);

    private DocDisplayMode docDisplayMode = DocDisplayMode.FIT_WINDOW;
    /**
     * Width-to-height ratio used by onMeasure in the default scale mode; the default 16/9 turns a
     * 1080-pixel width into a 607-pixel height.
     */
    private float contentRatio = 16f / 9;
    private int followSwitch = 0;
    private SceneType playScene = SceneType.LIVE;
    /**
     * Draw data kept by cacheReloadDraws; recover sends it once and then clears it.
     */
    private String reloadDrawDatas = "";
    /**
     * While true, setScaleType is ignored and both handleScaleTypeChange and onMeasure skip the
     * FIT_XY and CROP_CENTER sizing.
     */
    private boolean isDocFitWidth;
    /**
     * Set by each changePage and cleared after one animation retry in dpAnimateTimeOutCallback, so
     * each page change allows at most one retry.
     */
    private AtomicBoolean isPageChange = new AtomicBoolean(false);

    /**
     * The parent size given here is only a starting value; onAttachedToWindow and changeParentRect
     * replace it.
     */
    public X5DocWebView(Context context, Handler handler, int parentWidth, int parentHeight) {
        super(context);
        this.handler = handler;
        this.initializeOptions(context);
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
    }

    /**
     * Inflation path: no Handler is given, so posted work runs on the view's own queue and the
     * parent size stays 0 until the view is attached.
     */
    public X5DocWebView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.initializeOptions(context);
    }

    // 按较大的缩放比放大图片，使其铺满给定区域
    private Point calcCropSize(int parentWidth, int parentHeight) {
        // Returns null when the image size or the stored parent size is unknown, and onMeasure
        // then keeps the incoming spec. Example: a 1000x500 image in an 800x600 area gives wRatio
        // 0.8 and hRatio 1.2; the larger ratio, 1.2, is used, which yields 1200x600, so the image
        // covers the area and spills over in width.
        if(imageWidth != 0 && imageHeight != 0 && this.parentWidth != 0 && this.parentHeight != 0) {
            float wRatio = 1.0f * parentWidth / imageWidth;
            float hRatio = 1.0f * parentHeight / imageHeight;
            int imgWidth;
            int imgHeight;
            if(wRatio < hRatio) {
                imgWidth = (int) (imageWidth * hRatio * 1.0f);
                imgHeight = (int) (imageHeight * hRatio * 1.0f);
            } else {
                imgWidth = (int) (imageWidth * wRatio * 1.0f);
                imgHeight = (int) (imageHeight * wRatio * 1.0f);
            }
            return new Point(imgWidth, imgHeight);
        }
        return null;
    }

    /**
     * Turns JSON text into a JavaScript literal. It reads only the first value with JSONTokener; a
     * String result is re-quoted with JSONObject.quote, and objects, arrays, numbers and booleans
     * are written back with String.valueOf. For example, {"a":1} stays {"a":1}. Empty or malformed
     * text throws JSONException and yields null, which callers treat as "send nothing", except
     * setHistoryMeta and docLoadingReset, which embed the word null.
     */
    private static String toJsLiteral(String json) {
        if(json == null) {
            return null;
        }
        try {
            Object value = new JSONTokener(json).nextValue();
            if(value instanceof String) {
                return JSONObject.quote((String) value);
            }
            return String.valueOf(value);
        } catch(JSONException e) {
            DocLogger.w(TAG, "toJsLiteral：" + e.toString());
            return null;
        }
    }

    /**
     * Synchronized and null-safe: empty code is dropped, and the result callback is null, so
     * JavaScript return values are discarded.
     */
    private synchronized void evaluateJs(String jsCode) {
        DocLogger.e(TAG, "evaluateJs:" + jsCode);
        if(TextUtils.isEmpty(jsCode)) {
            return;
        }
        evaluateJavascript(jsCode, null);
    }

    /**
     * Holds the view weakly so the client does not keep a released view alive. isLoadFinished
     * makes init success fire at most once per page load.
     */
    private static class DocWebViewClient extends WebViewClient {
        private static final String TAG = "X5DocWebView";
        private final WeakReference<X5DocWebView> weakReference;
        private AtomicBoolean isLoadFinished = new AtomicBoolean(false);

        public DocWebViewClient(X5DocWebView x5DocWebView) {
            this.weakReference = new WeakReference<>(x5DocWebView);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            DocLogger.i(TAG, "shouldOverrideUrlLoading..." + url);
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @Override
        public void onLoadResource(WebView webView, String url) {
            DocLogger.d(TAG, "onLoadResource?s=" + url);
            super.onLoadResource(webView, url);
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            DocLogger.i(TAG, "...onPageFinished...");
            checkDpLoad(url);
        }

        /**
         * Called both from onPageFinished and from the chrome client at 100% progress, so it can
         * run twice per load. Each call cancels the timeout, but only the first call with a
         * non-empty URL reports init success, until onPageStarted resets the flag.
         */
        public void checkDpLoad(String url) {
            X5DocWebView imageEditWebView = weakReference.get();
            DocLogger.i(TAG, "check dp load loadFinished:" + isLoadFinished);
            if(imageEditWebView != null) {
                imageEditWebView.handleRemoveTimeOut();
            }
            if(isLoadFinished.get()) {
                return;
            }
            if(!TextUtils.isEmpty(url)) {
                isLoadFinished.set(true);
                if(imageEditWebView != null) {
                    imageEditWebView.handleInitSuccess();
                }
            }
        }

        /**
         * Re-arms the one-shot success check for each new load, including reloads and the swap to
         * the error page.
         */
        @Override
        public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
            super.onPageStarted(webView, url, bitmap);
            DocLogger.i(TAG, "onPageStarted  url = " + url);
            isLoadFinished.set(false);
        }

        /**
         * Every error is reported. The page is replaced only when the failing URL equals the
         * framework URL, so errors on sub-resources are ignored, and the description matches one
         * of DocErrorMessages' network errors. The bundled error.html then receives the original
         * URL, URL-encoded, in its link parameter. Any exception along the way is printed and
         * swallowed.
         */
        @Override
        public void onReceivedError(WebView webView, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(webView, request, error);
            try {
                DocReportUtils.reportWebviewError(request.getUrl().toString(), error.getErrorCode(), error.getDescription().toString());
                DocLogger.w(TAG, "onReceivedError  request = " + request.getUrl() + "   error = " + error.getErrorCode() + "," + error.getDescription());

                if(weakReference.get() != null) {
                    String currentUrl = weakReference.get().getCurrentUrl();
                    if(currentUrl != null && request.getUrl().toString().equals(currentUrl)) {
                        if(error.getDescription() != null) {
                            String description = error.getDescription().toString();
                            if(!TextUtils.isEmpty(description)) {
                                String[] errorMessages = DocErrorMessages.getNetworkErrors();
                                for(String msg : errorMessages) {
                                    if(description.equals(msg)) {
                                        webView.loadUrl("file:///android_asset/cc_live_doc/error.html?link=" + URLEncoder.encode(currentUrl,"utf-8"));
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * HTTP errors are reported and logged only; the page is never replaced for them.
         */
        @Override
        public void onReceivedHttpError(WebView webView, WebResourceRequest request, WebResourceResponse errorResponse) {
            super.onReceivedHttpError(webView, request, errorResponse);
            try {
                DocReportUtils.reportWebviewError(request.getUrl().toString(), errorResponse.getStatusCode(), "onReceivedHttpError:" + errorResponse.getReasonPhrase());
                DocLogger.w(TAG, "onReceivedHttpError  request = " + request.getUrl() + "   errorResponse = " + errorResponse.getStatusCode());
            } catch(Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * SSL errors are reported with code -1 after the default handling.
         */
        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(webView, handler, error);
            try {
                DocReportUtils.reportWebviewError(error.getUrl(), -1, "onReceivedSslError");
                DocLogger.w(TAG, "onReceivedSslError  error = " + error.getUrl());
            } catch(Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Keeps the web view client so that reaching 100% progress can also trigger its load check.
     */
    private static class DocWebChromeClient extends WebChromeClient {

        private static final String TAG = "X5DocWebView";
        private final DocWebViewClient mDocWebViewClient;

        public DocWebChromeClient(X5DocWebView x5DocWebView, DocWebViewClient docWebViewClient) {
            this.mDocWebViewClient = docWebViewClient;
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            if(consoleMessage != null) {
                DocLogger.d(TAG, "onConsoleMessage:" + consoleMessage.message());
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
            DocLogger.i(TAG, "onJsAlert?url=" + url + "&message=" + message);
            return super.onJsAlert(webView, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView webView, String s, String s1, JsResult jsResult) {
            DocLogger.i(TAG, "onJsConfirm?s=" + s + "&s1=" + s1);
            return super.onJsConfirm(webView, s, s1, jsResult);
        }

        @Override
        public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
            DocLogger.i(TAG, "onJsPrompt?url=" + url + "&message=" + message + "&defaultValue=" + defaultValue);
            return super.onJsPrompt(webView, url, message, defaultValue, result);
        }

        @Override
        public void onProgressChanged(WebView webView, int progress) {

            DocLogger.i(TAG, "Chrome Client onProgressChanged =" + progress);
            if(progress == 100) {
                if(mDocWebViewClient != null) {
                    mDocWebViewClient.checkDpLoad(webView.getUrl());
                }
            }
        }
    }

    /**
     * Configures the settings and clients that every constructor needs; both constructors call it
     * before any page is loaded.
     */
    private void initializeOptions(Context ctx) {
        this.setScrollBarStyle(SCROLLBARS_INSIDE_OVERLAY);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setRendererPriorityPolicy(2, true);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WebView.setDataDirectorySuffix("process_name");
        }
        WebSettings settings = this.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);

        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setMediaPlaybackRequiresUserGesture(false);//媒体不需要手动点击播放
        settings.setBuiltInZoomControls(false);//是否显示缩放按钮
        settings.setSupportZoom(false);//不支持缩放
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);//自适应
        settings.setTextZoom(100);//文字大小缩放比
        settings.setCacheMode(2);
        CookieManager.getInstance().setAcceptCookie(true);
        settings.setMixedContentMode(0);
        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);

        // The chrome client receives the same client instance so that both completion routes share
        // one isLoadFinished flag.
        DocWebViewClient docWebViewClient = new DocWebViewClient(this);
        this.setWebViewClient(docWebViewClient);
        DocWebChromeClient webChromeClient = new DocWebChromeClient(this, docWebViewClient);
        this.setWebChromeClient(webChromeClient);

        // Exposes this object's @JavascriptInterface methods to the page as window.android. Those
        // callbacks hand their view and listener work to post.
        this.addJavascriptInterface(this, "android");
    }

    /**
     * Passes the URL through toJsLiteral, so a value that does not parse as JSON is sent as
     * dpSliderReload(null).
     */
    private void reloadDpLoading(String url) {
        if(url == null) {
            return;
        }
        evaluateJs(String.format("javascript:dpSliderReload(%s)", toJsLiteral(url)));
    }

    @Override
    public void setCallBack(DocLoadCallback initEvent) {
        this.initEvent = initEvent;
    }

    @Override
    public void changeParentRect(int parentWidth, int parentHeight) {
        // Only FIT_XY is rescaled here; a CROP_CENTER scale waits for the next changePage,
        // setScaleType or measure pass.
        this.parentWidth = parentWidth;
        this.parentHeight = parentHeight;
        //赋值之后  需要重新计算缩放比例
        if(mCurrentScaleType == ScaleType.FIT_XY) {
            handleScaleTypeChange(currentPageJson);
        }
    }

    @Override
    public void setFollowSwitch(int followSwitch) {
        this.followSwitch = followSwitch;
    }

    @Override
    public void setPlayScene(SceneType sceneType) {
        this.playScene = sceneType;
    }

    /**
     * Reloads the current page in the framework; if currentPageJson is null or unparseable,
     * toJsLiteral yields null and the call becomes dpSliderReload(null).
     */
    @Override
    public void docLoadingReset() {
        DocLogger.i(TAG, "docLoadingReset?");
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJs(String.format("javascript:dpSliderReload(%s)", toJsLiteral(currentPageJson)));
            }
        });
    }

    /**
     * Navigating to about:blank replaces the framework page, so any later page calls need a new
     * loadDpFramework.
     */
    public void clearPageInfo() {
        post(new Runnable() {
            @Override
            public void run() {
                loadUrl("about:blank");
            }
        });
    }

    /**
     * Marks animations as not ready, so steps arriving before the page confirms loading are stored
     * rather than sent. The scale is then computed on the calling thread, and the JavaScript call
     * is posted. Single quotes are stripped because the JSON is wrapped in a single-quoted string.
     * A fresh UUID accompanies each call, so log lines can be matched to the page's callback.
     */
    @Override
    public void changePage(String imageEditableJson) {
        if(imageEditableJson == null) {
            return;
        }

        isAnimDocLoadComplete.set(false);
        currentPageJson = imageEditableJson;
        final String finalStr = handleScaleTypeChange(imageEditableJson);
        post(new Runnable() {
            @Override
            public void run() {
                if(sb.length() > 0) {
                    sb.setLength(0);
                }
                isPageChange.set(true);
                String uuid = UUID.randomUUID().toString();
                DocLogger.i(TAG, "changePage?uuid=" + uuid);
                evaluateJs(sb.append("javascript:pageChange(").append("'").append(finalStr.replaceAll("'", "")).append("'").append(",").append("'").append(uuid).append("'").append(")").toString());
                DocLogger.w(TAG, "changePage/evaluateJs：" + sb.toString() + "###" + "uuid=" + uuid);
            }

        });
    }

    /**
     * Reads the image size from a nested "value" object (animation pages), then lets top-level
     * width and height override it, and sets the view scale. Text that is not valid JSON is
     * returned unchanged and leaves the scale as it was. FIT_XY example with a 1000x500 image in
     * an 800x600 parent: wRatio is 0.8 and hRatio 1.2, so scaleX is 1 and scaleY is 600/(500*0.8)
     * = 1.5, which stretches the width-fitted image to the full height.
     */
    private String handleScaleTypeChange(String imageEditableJson) {
        if(TextUtils.isEmpty(imageEditableJson)) {
            return imageEditableJson;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(imageEditableJson);
            //动画要从value里取图片宽高
            if(jsonObject.has("value")) {
                JSONObject values = jsonObject.getJSONObject("value");
                if(values.has("width")) {
                    imageWidth = values.getInt("width");
                }
                if(values.has("height")) {
                    imageHeight = values.getInt("height");
                }
            }
            if(jsonObject.has("width")) {
                imageWidth = jsonObject.getInt("width");
            }
            if(jsonObject.has("height")) {
                imageHeight = jsonObject.getInt("height");
            }
        } catch(JSONException e) {
            DocLogger.w(TAG, "changePage：" + e.toString());
            return imageEditableJson;
        }
        if(mCurrentScaleType == ScaleType.FIT_XY && !isDocFitWidth) {
            if(imageWidth != 0 && imageHeight != 0 && parentWidth != 0 && parentHeight != 0) {
                float wRatio = 1.0f * parentWidth / imageWidth;
                float hRatio = 1.0f * parentHeight / imageHeight;
                // Whichever axis already fits when scaled by the other ratio is left at 1, and the
                // other axis is stretched to fill. Example: a 500x1000 image in 800x600 gives
                // scaleX = 800/(500*0.6) ≈ 2.67.
                if(wRatio < hRatio) {
                    setScaleX(1);
                    setScaleY((float) parentHeight / (imageHeight * wRatio * 1.0f));
                } else {
                    setScaleX(((float) parentWidth / (imageWidth * hRatio * 1.0f)));
                    setScaleY(1);
                }
            }
        } else if(mCurrentScaleType == ScaleType.CROP_CENTER && !isDocFitWidth) {
            if(imageWidth != 0 && imageHeight != 0 && parentWidth != 0 && parentHeight != 0) {
                float xRatio = 1.0f * parentWidth / imageWidth;
                float yRatio = 1.0f * parentHeight / imageHeight;

                if(xRatio < yRatio) {
                    setScaleX(yRatio);
                    setScaleY(yRatio);
                } else {
                    setScaleX(xRatio);
                    setScaleY(xRatio);
                }
            }
        } else {
            setScaleX(1);
            setScaleY(1);
        }
        return jsonObject.toString();
    }

    /**
     * The step is always stored, even when it is not sent, so a later
     * dpAnimateDocLoadCompleteCallback or recover can deliver it. A step that toJsLiteral cannot
     * parse is dropped when the runnable runs.
     */
    @Override
    public void animationChange(String animationChangeJson) {
        DocLogger.d(TAG, "animationChange=" + animationChangeJson);
        if(animationChangeJson == null) {
            return;
        }
        currentAnimationJson = animationChangeJson;

        if(isAnimDocLoadComplete.get()) {
            post(new Runnable() {
                @Override
                public void run() {
                    String animationLiteral = toJsLiteral(animationChangeJson);
                    if(animationLiteral == null) {
                        return;
                    }
                    if(sb.length() > 0) {
                        sb.setLength(0);
                    }
                    evaluateJs(sb.append("javascript:animationChange(").append(animationLiteral).append(")").toString());
                    DocLogger.w(TAG, "animationChange/evaluateJs：" + sb.toString());
                }
            });
        }
    }

    public String getCurrentUrl() {
        return mUrl;
    }

    /**
     * Asks the page to clear its drawings; the stored draw data on this side is left untouched.
     */
    @Override
    public void clearDrawInfo() {
        DocLogger.i(TAG, "[clearDrawInfo]  []");
        post(new Runnable() {
            @Override
            public void run() {

                evaluateJs("javascript:window.clear()");
            }
        });
    }

    /**
     * Null input is ignored before posting, and unparseable input is ignored inside the runnable.
     */
    @Override
    public void cacheAndDraw(final String drawStr) {
        DocLogger.i(TAG, "[cacheAndDraw]  [drawStr]");
        if(drawStr == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                String drawLiteral = toJsLiteral(drawStr);
                if(drawLiteral == null) {
                    return;
                }
                if(sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
                evaluateJs(sb.append("javascript:window.cacheAndDraw(").append(drawLiteral).append(")").toString());
                DocLogger.i(TAG, "cacheAndDraw/run");
            }
        });
    }

    /**
     * Must be called on the main thread. It records the URL for error matching and marks
     * animations as not ready. A previous timer is cancelled before a new one is armed, so only
     * the latest load can time out; for example, mTimeOut 10 posts TimeOutRunable after 10000 ms.
     * The timer is cancelled by checkDpLoad.
     */
    @Override
    public void loadDpFramework(String dpUrl) {
        DocLogger.i(TAG, "[loadDpFramework]  [dpUrl=" + dpUrl + "]");
        DocEnvironment.assertOnMainThread();
        this.mUrl = dpUrl;
        DocReportUtils.reportLoadUrl(dpUrl);
        isAnimDocLoadComplete.set(false);
        loadUrl(dpUrl);
        if(mTimeOut > 0) {
            handleRemoveTimeOut();
            DocLogger.d(TAG, "postDelayed(timeOutRunable, mTimeOut * 1000)");
            postDelayed(timeOutRunable = new TimeOutRunable(), mTimeOut * 1000);
        }
    }

    /**
     * There is no null check here: a null or unparseable meta makes toJsLiteral return null, and
     * StringBuilder appends the word null, so the call becomes resetWithMeta(null).
     */
    @Override
    public void setHistoryMeta(final String meta) {
        post(new Runnable() {
            @Override
            public void run() {
                if(sb.length() > 0) {
                    sb.setLength(0);
                }
                evaluateJs(sb.append("javascript:window.resetWithMeta(").append(toJsLiteral(meta)).append(")").toString());
            }
        });
    }

    /**
     * Sends historical drawings once; unlike cacheReloadDraws, it keeps no copy for recover.
     */
    @Override
    public void cacheHistoryDraws(final String drawDatas) {
        DocLogger.i(TAG, "[cacheHistoryDraws]  [drawDatas]");
        if(drawDatas == null) {
            return;
        }
        post(new Runnable() {
            @Override
            public void run() {
                String drawLiteral = toJsLiteral(drawDatas);
                if(drawLiteral == null) {
                    return;
                }
                if(sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
                evaluateJs(sb.append("javascript:window.cacheHistoryDraws(").append(drawLiteral).append(")").toString());
                DocLogger.i(TAG, "cacheHistoryDraws/run");
            }
        });
    }

    /**
     * Calls the same page function as cacheHistoryDraws, but also keeps the data so that recover
     * can resend it once after the framework reloads.
     */
    @Override
    public void cacheReloadDraws(final String drawDatas) {
        if(drawDatas == null) {
            return;
        }
        reloadDrawDatas = drawDatas;
        post(new Runnable() {
            @Override
            public void run() {
                String drawLiteral = toJsLiteral(drawDatas);
                if(drawLiteral == null) {
                    return;
                }
                if(sb.length() > 0) {
                    sb.delete(0, sb.length());
                }
                evaluateJs(sb.append("javascript:window.cacheHistoryDraws(").append(drawLiteral).append(")").toString());
            }
        });
    }

    /**
     * Replays state in this order: page first, then animation, then stored drawings. Because
     * changePage clears isAnimDocLoadComplete, the animation call here only stores the step; it is
     * actually sent when dpAnimateDocLoadCompleteCallback arrives. The reload drawings are cleared
     * after being sent, so a second recover does not repeat them.
     */
    public void recover() {
        DocLogger.i(TAG, "[recover]  []");
        changePage(currentPageJson);
        if(!TextUtils.isEmpty(currentAnimationJson)) {
            animationChange(currentAnimationJson);
        }
        if(!TextUtils.isEmpty(reloadDrawDatas)) {
            DocLogger.i(TAG, "recover?reloadDrawDatas");
            cacheHistoryDraws(reloadDrawDatas);
            reloadDrawDatas = "";
        }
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

    /**
     * The new ratio is always stored, but a relayout is posted only when the ratio changed and the
     * scene is not LOCAL_REPLAY, the one scene whose onMeasure ignores the ratio.
     */
    @Override
    public void setContentRatio(float contentRateDoc) {
        DocLogger.i(TAG, "[setContentRatio]  [ratio=" + contentRateDoc + "]");
        boolean isChanged = this.contentRatio != contentRateDoc;
        this.contentRatio = contentRateDoc;
        if(playScene != SceneType.LOCAL_REPLAY) {
            if(isChanged) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        requestLayout();
                    }
                });
            }
        }
    }

    /**
     * Styles the page, not the Android view. The colour is read from the field when the runnable
     * runs, so the most recent value wins. For example, "#000000" sends
     * setDocCss("background-color:#000000;\ndisplay:inline-block;").
     */
    @Override
    public void setBackgroundColor(final String backgroundColor) {
        DocLogger.i(TAG, "[setBackgroundColor]  [color=" + backgroundColor + "]");
        this.backgroundColor = backgroundColor;
        post(new Runnable() {
            @Override
            public void run() {
                evaluateJs("javascript:window.setDocCss(" + JSONObject.quote("background-color:" + X5DocWebView.this.backgroundColor + ";\n" +
                        "display:inline-block;") + ")");
            }
        });
    }

    @Override
    public void setBaseScale(float scale) {

    }

    /**
     * Takes effect on the next loadDpFramework; a timer that is already pending keeps its old
     * delay.
     */
    @Override
    public void setTimeOut(int timeOut) {
        this.mTimeOut = timeOut;
    }

    /**
     * Only stored: the scale and measured size change on the next handleScaleTypeChange or measure
     * pass.
     */
    @Override
    public void setDocFitWidth(boolean isDocFitWidth) {
        this.isDocFitWidth = isDocFitWidth;
    }

    @Override
    public View getWebView() {
        return this;
    }

    /**
     * Fires only if checkDpLoad has not cancelled it first, and then reports the timeout to
     * initEvent.
     */
    public class TimeOutRunable implements Runnable {

        @Override
        public void run() {
            handleInitTimeOut();
        }
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * Every post in this class, including internal ones, goes through here, so with a Handler all
     * posted work runs on that handler's thread.
     */
    @Override
    public boolean post(Runnable runnable) {
        if(handler != null) {
            return handler.post(runnable);
        }
        return super.post(runnable);
    }

    /**
     * Timers are posted through the same route that handleRemoveTimeOut uses to remove them;
     * mixing the two queues would leave a timer uncancelled.
     */
    @Override
    public boolean postDelayed(Runnable action, long delayMillis) {
        if(handler != null) {
            return handler.postDelayed(action, delayMillis);
        }
        return super.postDelayed(action, delayMillis);
    }

    private void handleInitTimeOut() {
        DocLogger.i(TAG, "handleInitTimeOut?");
        if(initEvent != null) {
            initEvent.onTimeOut();
        }
    }

    private void handleInitSuccess() {
        if(initEvent != null) {
            initEvent.onInitSuccess();
        }
    }

    private void handleDpLoadSuccess() {
        if(initEvent != null) {
            initEvent.onDpLoadSuccess();
        }
    }

    private void handleDpLoadFiled() {
        if(initEvent != null) {
            initEvent.onDpLoadFailed();
        }
    }

    /**
     * Removes the timer from the same queue postDelayed used; if no timer has been armed, nothing
     * happens.
     */
    private void handleRemoveTimeOut() {
        if(getContext() != null) {
            if(timeOutRunable != null) {
                DocLogger.i(TAG, "[handleRemoveTimeOut]  []");
                if(handler != null) {
                    handler.removeCallbacks(timeOutRunable);
                } else {
                    removeCallbacks(timeOutRunable);
                }
            }
        }
    }

    /**
     * Called from the page. The flag is set right away, and the rest is posted. The background
     * colour is reapplied first, and because setBackgroundColor posts again, its CSS call runs
     * before the page call queued by recover. Success then goes to initEvent and the listener.
     */
    @JavascriptInterface
    public void dpLoadCompleteCallback(String traceId) {
        DocLogger.i(TAG, "JavascriptInterface/dpLoadCompleteCallback?data=" + traceId);
        isDpLoadComplete.set(true);
        DocReportUtils.reportDpCallback("dpLoadCompleteCallback", "", true);
        DocReportUtils.reportDpCallbackEvent("dpLoadCompleteCallback", traceId);

        post(new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(backgroundColor);
                recover();
                handleDpLoadSuccess();
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_COMPLETE.value);
                }
            }
        });
    }

    /**
     * A failure of the framework itself goes to both initEvent and the listener; no retry is made
     * here.
     */
    @JavascriptInterface
    public void dpLoadErrorCallback(String traceId) {
        DocLogger.w(TAG, "JavascriptInterface/dpLoadErrorCallback?data=" + traceId);
        DocReportUtils.reportDpCallback("dpLoadErrorCallback", traceId, false);
        DocReportUtils.reportDpCallbackEvent("dpOnErrorCallback", traceId);
        post(new Runnable() {
            @Override
            public void run() {
                handleDpLoadFiled();
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_LOAD_ERROR.value);
                }
            }
        });
    }

    /**
     * Only logged; it raises no listener event.
     */
    @JavascriptInterface
    public void dpOnErrorCallback(String data) {
        DocLogger.w(TAG, "JavascriptInterface/dpOnErrorCallback?data=" + data);
    }

    /**
     * Each completed animation step raises DOC_DP_ANIM_STEP_COMPLETE.
     */
    @JavascriptInterface
    public void dpAnimateCompleteCallback(String data) {
        DocLogger.i(TAG, "JavascriptInterface/dpAnimateCompleteCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpAnimateCompleteCallback", "data=" + data, true);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_STEP_COMPLETE.value);
                }
            }
        });
    }

    /**
     * Resends the stored step at most once per page change: the retry requires isPageChange, set
     * by changePage, and clears it. The resend only reaches the page if animations are marked
     * ready. The timeout event is raised whether or not a retry happens.
     */
    @JavascriptInterface
    public void dpAnimateTimeOutCallback(String data) {
        DocLogger.e(TAG, "JavascriptInterface/dpAnimateTimeOutCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpAnimateTimeOutCallback", "data=" + data, false);
        post(new Runnable() {
            @Override
            public void run() {
                if(isPageChange != null && isPageChange.get() && !TextUtils.isEmpty(currentAnimationJson)) {
                    DocLogger.i(TAG, "JavascriptInterface/dpAnimateTimeOutCallback?执行动画重试");
                    animationChange(currentAnimationJson);
                    isPageChange.set(false);
                }

                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_STEP_TIMEOUT.value);
                }
            }
        });
    }

    /**
     * The traceId is used only for logging; image and whiteboard completion share one listener
     * event.
     */
    @JavascriptInterface
    public void dpImageLoadCompleteCallback(String data) {
        DocLogger.i(TAG, "JavascriptInterface/dpImageLoadCompleteCallback?data=" + data);
        String traceId = getTraceId(data);
        if(!TextUtils.isEmpty(traceId)) {
            DocLogger.i(TAG, "dpImageLoadCompleteCallback?traceId=" + traceId);
        }
        DocReportUtils.reportDpCallback("dpImageLoadCompleteCallback", "data=" + data, true);
        DocReportUtils.reportDpCallbackEvent("dpImageLoadCompleteCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpImageLoadErrorCallback(String data) {
        DocLogger.w(TAG, "JavascriptInterface/dpImageLoadErrorCallback?data=" + data);
        String traceId = getTraceId(data);
        if(!TextUtils.isEmpty(traceId)) {
            DocLogger.i(TAG, "dpImageLoadErrorCallback?traceId=" + traceId);
        }
        DocReportUtils.reportDpCallback("dpImageLoadErrorCallback", "data=" + data, false);
        DocReportUtils.reportDpCallbackEvent("dpImageLoadErrorCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_PAGE_ERROR.value);
                }
            }
        });
    }

    /**
     * Reported under the image-error event name, but it raises the page-change timeout event on
     * the listener.
     */
    @JavascriptInterface
    public void dpImageLoadTimeOutCallback(String data) {
        DocLogger.w(TAG, "JavascriptInterface/dpImageLoadTimeOutCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpImageLoadTimeOutCallback", "data=" + data, false);
        DocReportUtils.reportDpCallbackEvent("dpImageLoadErrorCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_PAGE_CHANGE_TIME_OUT.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpWhiteBoardCompleteCallback(String data) {
        DocLogger.i(TAG, "JavascriptInterface/dpWhiteBoardCompleteCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpWhiteBoardCompleteCallback", "data=" + data, true);
        DocReportUtils.reportDpCallbackEvent("dpWhiteBoardCompleteCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpWhiteBoardErrorCallback(String data) {
        DocLogger.w(TAG, "JavascriptInterface/dpWhiteBoardErrorCallback?data=" + data);
        DocReportUtils.reportDpCallback("dpWhiteBoardErrorCallback", "data=" + data, false);
        DocReportUtils.reportDpCallbackEvent("dpWhiteBoardErrorCallback", data);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_WHITEBOARD_ERROR.value);
                }
            }
        });
    }

    /**
     * Marks animations as ready, so later animationChange calls are sent at once instead of only
     * stored.
     */
    @JavascriptInterface
    public void dpAnimateSliderCompleteCallback(String traceId) {
        DocLogger.w(TAG, "JavascriptInterface/dpAnimateSliderCompleteCallback?data=" + traceId);
        isAnimDocLoadComplete.set(true);
        String messageId = getTraceId(traceId);
        if(!TextUtils.isEmpty(messageId)) {
            DocLogger.i(TAG, "dpAnimateSliderCompleteCallback?traceId=" + messageId);
        }
        DocReportUtils.reportDpCallback("dpAnimateSliderCompleteCallback", "i=" + traceId, true);
        DocReportUtils.reportDpCallbackEvent("dpAnimateSliderCompleteCallback", traceId);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_PAGE_COMPLETE.value);
                }
            }
        });
    }

    /**
     * Clears animation readiness and raises two events in order: the slide timeout, then the
     * page-change timeout.
     */
    @JavascriptInterface
    public void dpAnimateSliderTimeOutCallback(String traceId) {
        DocLogger.w(TAG, "JavascriptInterface/dpAnimateSliderTimeOutCallback?data=" + traceId);
        isAnimDocLoadComplete.set(false);
        String messageId = getTraceId(traceId);
        if(!TextUtils.isEmpty(messageId)) {
            DocLogger.i(TAG, "dpAnimateSliderTimeOutCallback?traceId=" + messageId);
        }
        DocReportUtils.reportDpCallback("dpAnimateSliderTimeOutCallback", "data=" + traceId, false);
        DocReportUtils.reportDpCallbackEvent("dpAnimateSliderTimeOutCallback", traceId);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_PAGE_TIMEOUT.value);
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_PAGE_CHANGE_TIME_OUT.value);
                }
            }
        });
    }

    /**
     * Marks animations as ready and sends the step that was held back while the document loaded,
     * if one was stored and it parses.
     */
    @JavascriptInterface
    public void dpAnimateDocLoadCompleteCallback(String traceId) {
        DocLogger.w(TAG, "JavascriptInterface/dpAnimateDocLoadCompleteCallback?data=" + traceId);
        isAnimDocLoadComplete.set(true);
        post(new Runnable() {
            @Override
            public void run() {
                String animationLiteral = toJsLiteral(currentAnimationJson);
                if(!TextUtils.isEmpty(currentAnimationJson) && animationLiteral != null) {
                    if(sb.length() > 0) {
                        sb.setLength(0);
                    }
                    evaluateJs(sb.append("javascript:animationChange(").append(animationLiteral).append(")").toString());
                    DocLogger.i(TAG, "evaluateJs：" + sb.toString());
                }
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_DOC_LOAD_COMPLETE.value);
                }
            }
        });
    }

    /**
     * Clears readiness, so animation steps are only stored until a later success callback.
     */
    @JavascriptInterface
    public void dpAnimateDocLoadErrorCallback(String traceId) {
        DocLogger.w(TAG, "JavascriptInterface/dpAnimateDocLoadErrorCallback?data=" + traceId);
        isAnimDocLoadComplete.set(false);
        post(new Runnable() {
            @Override
            public void run() {
                if(mDocViewListener != null) {
                    mDocViewListener.docLoadCompleteFailedWithIndex(DocView.DocEvent.DOC_DP_ANIM_DOC_LOAD_ERROR.value);
                }
            }
        });
    }

    @JavascriptInterface
    public void dpSliderError() {
        DocLogger.i(TAG, "[dpSliderError]  []");
    }

    @JavascriptInterface
    public void dpImageLoadComplete(int width, int height) {
        DocLogger.i(TAG, "[dpImageLoadComplete]  [width, height]");
    }

    @JavascriptInterface
    public void dpImageLoadError(String error) {
        DocLogger.i(TAG, "[dpImageLoadError]  [error=" + error + "]");
    }

    /**
     * Returns "" for empty input, input that is not a JSON object, or a missing key (optString's
     * default), so callers only log a non-empty id.
     */
    private String getTraceId(String data) {
        if(TextUtils.isEmpty(data)) {
            return "";
        }
        try {
            JSONObject jsonObject = new JSONObject(data);
            return jsonObject.optString("traceId");

        } catch(Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * When scrolling is disabled, every touch is intercepted, so child views never see it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if(scrollable) {
            return super.onInterceptTouchEvent(event);
        }
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When scrolling is disabled, events are not consumed, which lets them pass to the parent;
        // when it is enabled, ACTION_DOWN also counts as a click.
        if(scrollable) {
            if(event.getAction() == MotionEvent.ACTION_DOWN) {
                performClick();
            }
            return super.onTouchEvent(event);
        }
        return false;
    }

    /**
     * Main thread only. Ignored while fit-width is on or when the type is unchanged; otherwise it
     * rescales the current page and relayouts, so onMeasure applies the new mode.
     */
    @Override
    public void setScaleType(ScaleType scaleType) {
        DocEnvironment.assertOnMainThread();
        if(isDocFitWidth) {
            DocLogger.i(TAG, "setScaleType warning ->isDocFitWidth:true");
            return;
        }
        if(scaleType == mCurrentScaleType) {
            return;
        }
        this.mCurrentScaleType = scaleType;
        handleScaleTypeChange(this.currentPageJson);
        requestLayout();
    }

    @Override
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Reloading goes through loadDpFramework, so the timeout and URL tracking apply exactly as for
     * a first load.
     */
    @Override
    public void resetWebView(String url) {
        DocLogger.i(TAG, "[resetWebView]  [url=" + url + "]");
        loadDpFramework(url);
    }

    /**
     * Tears down in order: stop rendering and loading, detach the chrome client, clear the cache
     * including disk files, and leave the parent. destroy() runs last, even if removal from the
     * parent throws, because that exception is caught.
     */
    @Override
    public void release() {
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        stopLoading();
        removeAllViews();
        setWebChromeClient(null);
        clearCache(true);
        try {
            if(getParent() != null) {
                ((ViewGroup) getParent()).removeView(this);
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
        destroy();
    }

    /**
     * Stores the display mode; setting the same mode again does nothing.
     */
    @Override
    public void setDocumentDisplayMode(DocDisplayMode mode) {
        if(this.docDisplayMode == mode) {
            return;
        }
        this.docDisplayMode = mode;
    }

    /**
     * The page's reply to clipDpImage. Double quotes are stripped and the text after "base64," is
     * kept, so "\"data:image/png;base64,AAAA\"" yields AAAA. Input without that marker makes the
     * split return a single element; indexing [1] then throws, and the exception is caught and
     * logged, so the callback is never called.
     */
    @JavascriptInterface
    public void recieveClipData(String base64Data) {
        if(TextUtils.isEmpty(base64Data)) {
            DocLogger.w(TAG, "recieveClipData:data is empty");
            return;
        }
        try {
            DocLogger.i(TAG, "recieveClipData data size:" + base64Data.length());
            base64Data = base64Data.replaceAll("\"", "");
            final String imageData = base64Data.split("base64,")[1];
            post(new Runnable() {
                @Override
                public void run() {
                    if(captureCallback != null) {
                        captureCallback.onSuccess(imageData);
                    }
                }
            });
        } catch(Exception e) {
            e.printStackTrace();
            DocLogger.w(TAG, "recieveClipData Exception:" + e.getMessage());
        }
    }

    /**
     * The result arrives later through recieveClipData; a new capture replaces the stored
     * callback, so only the latest caller is answered.
     */
    @Override
    public void captureWebView(BaseDocCallback<String, String> callback) {
        this.captureCallback = callback;
        String callCtmd = "javascript:window.clipDpImage()";
        evaluateJs(callCtmd);
    }

    /**
     * Takes the parent's current size; if the parent has not been laid out yet this is 0, and the
     * scale and crop sizing stay off until changeParentRect supplies real values.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(getParent() != null) {
            ViewGroup parent = (ViewGroup) getParent();
            this.parentHeight = parent.getHeight();
            this.parentWidth = parent.getWidth();
        }
        DocLogger.i(TAG, "onAttachedToWindow:parentHeight:" + parentHeight + ",parentWidth:" + parentWidth);
    }

    /**
     * CROP_CENTER forces the covering size from calcCropSize, which can exceed the parent. FIT_XY
     * forces the available size exactly, and the stretch comes from the view scale. Otherwise the
     * height follows the ratio: width 1080 at 16/9 gives 607.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int measuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        int measuredHeight = MeasureSpec.getSize(heightMeasureSpec);
        if(mCurrentScaleType == ScaleType.CROP_CENTER) {
            Point cropSize = calcCropSize(measuredWidth, measuredHeight);
            if(cropSize != null && !isDocFitWidth) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(cropSize.x, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(cropSize.y, MeasureSpec.EXACTLY);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else if(mCurrentScaleType == ScaleType.FIT_XY) {
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(measuredHeight, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // LOCAL_REPLAY keeps normal measuring; a ratio of 0 would make the float division
            // infinite.
            if(playScene == SceneType.LOCAL_REPLAY || contentRatio == 0) {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(measuredWidth, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (measuredWidth * 1.0f / contentRatio), MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        }
    }

    /**
     * Every page event reaches this listener through docLoadCompleteFailedWithIndex with a
     * DocEvent value; while it is null, those events are dropped.
     */
    @Override
    public void setDocViewListener(DocViewEventListener docViewListener) {
        this.mDocViewListener = docViewListener;
    }
}
