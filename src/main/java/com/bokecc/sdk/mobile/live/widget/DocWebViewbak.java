/*
 * Shows a live-room document page inside a WebView. It pushes page, animation, drawing, history
 * and CSS instructions into the page with evaluateJavascript, and the page reports load and error
 * events back through the JavaScript interface named "android". Instructions that arrive before
 * the page calls dpLoadComplete are kept in fields (currentPageInstruct, currentAnimationInstruct,
 * historyMeta) and sent once loaded becomes true. Most entry points post to the view's handler so
 * that JS calls and shared state run on the UI thread. Two nested clients watch page completion
 * and keep rescheduling recoverFrame until the page reports it has loaded. A CoverView child drawn
 * over the top gets the page image for mode 0 pages.
 */
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.bokecc.sdk.mobile.live.common.eventbus.CCEventBus;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.UrlConstants;
import com.bokecc.sdk.mobile.live.common.util.ThreadUtils;
import com.bokecc.sdk.mobile.live.internal.event.DocLoadProgressEvent;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

/**
 * 开发者直播间文档显示控件
 */
@Deprecated
public class DocWebViewbak extends WebView {

    /**
     * When scrollable is false this returns true, so touch events never reach children such as
     * coverView. They go to this view's onTouchEvent, which returns false, so the gesture is
     * handed back to the parent instead.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (scrollable)
            return super.onInterceptTouchEvent(ev);
        else
            return true;
    }

    private static final String TAG = "DocWebView";

    /**
     * Last URL passed to loadDocUrl. recoverFrame reloads it. reset sets it to null, and
     * recoverFrame then does nothing until loadDocUrl is called again.
     */
    private String recoverUrl = null;
    /**
     * Pending page instruction, already transformed for the scale type. It is cleared once
     * sendPageChange succeeds or dpImageLoadComplete runs; otherwise dpLoadComplete sends it.
     */
    private String currentPageInstruct = null;
    private String currentAnimationInstruct = null;
    /**
     * Last animation instruction ever set. reset does not clear it, so recover and dpReloadSuccess
     * can resend it after a reload.
     */
    private String animationInstruct;
    /**
     * History JSON from transformHistory that is waiting to be applied with window.resetWithMeta
     * once the page is loaded.
     */
    private String historyMeta = null;
    private int docWidth; // 文档宽
    private int docHeight; // 文档高
    private boolean fitWidth; // 适应宽度
    private DocView.DocViewEventListener docViewListener;
    /**
     * Last page instruction as parsed JSON, with no changes for scale type. transformInstruction
     * derives the string actually sent from it each time.
     */
    private JSONObject originalPageAction; // 原始的pageAction
    private CoverView coverView;

    /**
     * Set only by dpLoadComplete and cleared by reset, clearLoadFlags and recover. Every JS sender
     * except setBackgroundColor checks it first. loading is only ever cleared in this code, and
     * recoverFrame reads it as a guard.
     */
    boolean loaded = false;
    boolean loading = false;

    /**
     * Must be a string Color.parseColor accepts, because dpLoadComplete and setBackgroundColor
     * both parse it before tinting coverView.
     */
    private String backgroundColor = "#ffffff";

    private boolean scrollable = true;
    private boolean normalMode = false;

    private HideCoverTask hideCoverTask;
    private ResizeTask resizeTask;

    private DocView.ScaleType scaleType = DocView.ScaleType.CENTER_INSIDE;

    /**
     * One shared buffer for building JS calls, emptied before each use. All users run inside
     * runnables posted to the UI thread, so calls do not interleave.
     */
    private StringBuilder jsBuilder = new StringBuilder();

    /**
     * Counts consecutive dpReloadFail calls. It starts at 1 and goes back to 1 on success, on
     * reloadSlider, and after the failure is reported.
     */
    private int reloadCount = 1;

    @SuppressWarnings("deprecation")
    private void setupWebView(Context context) {
        // The true argument lets the renderer drop back from IMPORTANT while this view is not
        // visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // 提高渲染进程优先级
            setRendererPriorityPolicy(RENDERER_PRIORITY_IMPORTANT, true);
        }

        // The cover is added as a child that spans the full width at the top and is brought to the
        // front so it draws over the web content. It starts invisible.
        coverView = new CoverView(context);
        coverView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams coverLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        coverLayoutParams.gravity = Gravity.TOP;
        this.addView(coverView, coverLayoutParams);
        this.bringChildToFront(coverView);
        coverView.setVisibility(INVISIBLE);

        WebSettings webSettings = this.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        setWebContentsDebuggingEnabled((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0); // 调试包打开调试页面

        // 允许混合内容
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        // 优先加载可视页面
        webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Lets media in animated slides start without a tap.
        webSettings.setMediaPlaybackRequiresUserGesture(false);
        // 禁用缩放
        webSettings.setBuiltInZoomControls(false);
        webSettings.setSupportZoom(false);
        // Single-column layout and a fixed 100% text zoom keep the system font size from rescaling
        // the document page.
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webSettings.setTextZoom(100);
        // 缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

        CookieManager.getInstance().setAcceptThirdPartyCookies(this, true);
        CookieManager.getInstance().setAcceptCookie(true);

        // The chrome client shares this same client instance. That way both onPageFinished and
        // progress 100 go through one checkDpLoad and its pageLoadFinished flag, and only the
        // first of the two acts per page load.
        DocWebViewClient webViewClient = new DocWebViewClient(this);
        this.setWebViewClient(webViewClient);
        this.setWebChromeClient(new DocWebChromeClient(this, webViewClient));

        // 绑定javascript方法所在的类
        this.addJavascriptInterface(this, "android");
    }

    /**
     * Clears per-document state: cover, saved URL, saved page, flags and pending page, animation
     * and history. animationInstruct, docWidth/docHeight, scaleType and backgroundColor are kept.
     */
    private void reset() {
        if (coverView != null)
            coverView.clear();

        recoverUrl = null;
        originalPageAction = null;

        loaded = false;
        loading = false;
        currentPageInstruct = null;
        currentAnimationInstruct = null;

        historyMeta = null;
    }

    private void applyPageAction() {
        this.post(new Runnable() {
            @Override
            public void run() {
                String instruct = transformInstruction(scaleType, originalPageAction);
                if (instruct != null)
                    sendPageChange(instruct);
            }
        });
    }

    /**
     * Both constructors run the same setupWebView, so inflated and code-created instances behave
     * the same.
     */
    public DocWebViewbak(Context context) {
        super(context);
        setupWebView(context);
    }

    public DocWebViewbak(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupWebView(context);
    }

    @Override
    public void destroy() {
        super.destroy();
    }

    /**
     * Posted to the UI thread. If the page is not loaded, the draw is dropped rather than queued,
     * unlike page instructions. Only a JSON object or array gets through toJsonLiteral. For
     * example, draw {"a":1} becomes javascript:window.cacheAndDraw({"a":1}), so the page receives
     * an object literal, not a string.
     */
    public void cacheAndDraw(final String draw) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    if (jsBuilder.length() > 0) {
                        jsBuilder.delete(0, jsBuilder.length());
                    }
                    jsBuilder.append("javascript:");
                    String drawLiteral = toJsonLiteral(draw);
                    if (drawLiteral == null)
                        return;
                    jsBuilder.append("window.cacheAndDraw(");
                    jsBuilder.append(drawLiteral).append(")");
                    evaluateJs(jsBuilder.toString());
                }
            }
        });
    }

    /**
     * Same path as cacheAndDraw. The whole history string must parse as one JSON object or array,
     * or nothing is sent.
     */
    public void cacheHistoryDraws(final String draws) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    if (jsBuilder.length() > 0) {
                        jsBuilder.delete(0, jsBuilder.length());
                    }
                    jsBuilder.append("javascript:");
                    String drawsLiteral = toJsonLiteral(draws);
                    if (drawsLiteral == null)
                        return;
                    jsBuilder.append("window.cacheHistoryDraws(");
                    jsBuilder.append(drawsLiteral).append(")");
                    evaluateJs(jsBuilder.toString());
                }
            }
        });
    }

    /**
     * The instruction is inserted into the script as-is, so it must already be a JSON text. It
     * returns true only when loaded; callers keep the instruction pending on false. For example,
     * {"url":"u"} becomes javascript:pageChange({"url":"u"}).
     */
    private boolean sendPageChange(String pageChange) {
        if (pageChange == null)
            return false;
        if (loaded) {
            if (jsBuilder.length() > 0) {
                jsBuilder.delete(0, jsBuilder.length());
            }
            // 调用js中的函数：
            jsBuilder.append("javascript:");
            jsBuilder.append("pageChange(");
            jsBuilder.append(pageChange).append(")");
            evaluateJs(jsBuilder.toString());
            return true;
        }
        return false;
    }

    /**
     * Returns false while not loaded, so setAnimationInstruct keeps the instruction in
     * currentAnimationInstruct for dpLoadComplete to send.
     */
    private boolean sendAnimationChange(String animation) {
        if (animation == null)
            return false;
        if (loaded) {
            if (jsBuilder.length() > 0) {
                jsBuilder.delete(0, jsBuilder.length());
            }
            // 调用js中的函数：
            jsBuilder.append("javascript:");
            String animationLiteral = toJsonLiteral(animation);
            if (animationLiteral == null)
                return true;
            jsBuilder.append("animationChange(");
            jsBuilder.append(animationLiteral).append(")");
            evaluateJs(jsBuilder.toString());
            return true;
        }
        return false;
    }

    /**
     * Reads the first JSON value in the string and re-serializes it. Only an object or array is
     * returned. For example, "[1, 2]" gives "[1,2]", while "\"x\"", "5", "true" or text that does
     * not parse give null.
     */
    private static String toJsonLiteral(String json) {
        if (json == null)
            return null;
        try {
            Object value = new JSONTokener(json).nextValue();
            if (value instanceof JSONObject || value instanceof JSONArray)
                return value.toString();
        } catch (JSONException e) {
            ELog.e(TAG, "toJsonLiteral:" + e.toString());
        }
        return null;
    }

    /**
     * If the string is not a JSON object, the error is only logged and originalPageAction keeps
     * its previous value.
     */
    private void saveOriginalPage(String instruction) {
        if (instruction == null)
            return;
        try {
            originalPageAction = new JSONObject(instruction);
        } catch (JSONException e) {
            ELog.i(TAG, "saveOriginalPagAction Exception:" + e.getMessage());
        }
    }

    /**
     * 先发布url，再改变指令（1，根据新的原始指令生成新的指令。2，发送instruction）
     *
     * @param instruction
     */
    public void changePage(String instruction) {
        if (instruction == null)
            return;

        // A missing mode counts as 0, which is treated as normal mode and gets a cover image.
        int urlType = 0;
        String url = null; // 默认是赋值为null
        try {
            JSONObject jsonObject = new JSONObject(instruction);
            // Fields are read from the nested "value" object first and then from the top level, so
            // top-level keys win. For example, {"value":{"mode":1},"mode":0} ends with mode 0.
            if (jsonObject.has("value")) {
                JSONObject pageAction = jsonObject.getJSONObject("value");
                if (pageAction.has("url"))
                    url = pageAction.getString("url");
                if (pageAction.has("mode")) // 文档的类型：
                    urlType = pageAction.getInt("mode");
                if (pageAction.has("width")){
                    docWidth = pageAction.getInt("width");
                }
                if (pageAction.has("height")){
                    docHeight = pageAction.getInt("height");
                }
            }
            if (jsonObject.has("url"))
                url = jsonObject.getString("url");
            if (jsonObject.has("mode"))
                urlType = jsonObject.getInt("mode");
            if (jsonObject.has("width"))
                docWidth = jsonObject.getInt("width");
            if (jsonObject.has("height"))
                docHeight = jsonObject.getInt("height");
        } catch (JSONException e) {
            ELog.e(TAG, "changePage：" + e.toString());
        }

        this.normalMode = urlType == 0;
        // Only mode 0 pages with a url load a cover, sized with the document dimensions read above
        // or kept from an earlier page.
        if (url != null && this.normalMode) {
            coverView.loadCover(url, this.docWidth, this.docHeight);
        }

        saveOriginalPage(instruction); // 追加保存的代码
        if (originalPageAction != null) {
            String instruct = transformInstruction(scaleType, originalPageAction);
            if (instruct != null) {
                // Stored before posting, so if the page is not loaded yet it stays pending for
                // dpLoadComplete. A later changePage overwrites it, so only the newest page waits.
                currentPageInstruct = instruct;
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (sendPageChange(currentPageInstruct))
                            currentPageInstruct = null;
                    }
                });
                // 裁剪模式下切换一次缩放方式以刷新布局
                if (scaleType == DocView.ScaleType.CROP_CENTER) {
                    // setScaleType returns early when the type is unchanged. Switching to
                    // CENTER_INSIDE and back 100 ms later forces a new layout and measure, and
                    // calcFitSize then uses the new docWidth and docHeight. Both calls are skipped
                    // while fitWidth is set.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            setScaleType(DocView.ScaleType.CENTER_INSIDE);
                        }
                    });
                    postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            setScaleType(DocView.ScaleType.CROP_CENTER);
                        }
                    }, 100);
                }
            }
        }
    }

    /**
     * 通知客户端加载文档文件的内容
     */
    public void loadDocUrl(String docUrl) {
        // Must be called on the main thread, which ThreadUtils checks. The URL is remembered so
        // recoverFrame can reload it later.
        ThreadUtils.checkIsOnMainThread();
        recoverUrl = docUrl;
        this.loadUrl(docUrl);
    }

    /**
     * Posted, so the reset runs after any work already queued on the UI thread.
     */
    public void resetDoc() {
        post(new Runnable() {
            @Override
            public void run() {

                reset();
            }
        });
    }

    /**
     * 清理加载标志
     */
    public void clearLoadFlags() {
        // After this, JS senders skip or queue until dpLoadComplete fires again, and recoverFrame
        // is no longer blocked by these flags.
        loaded = false;
        loading = false;
    }

    /**
     * 恢复资源，重新加载资源。
     */
    public void recover() {
        // Clears the flags so recoverFrame's guard passes. It precomputes the page instruction for
        // dpLoadComplete to flush. The animation resend is posted after recoverFrame's runnable
        // and runs while loaded is false, so it is kept pending until load completes.
        loaded = false;
        loading = false;

        currentPageInstruct = transformInstruction(scaleType, originalPageAction);
        recoverFrame();
        if (animationInstruct != null)
            setAnimationInstruct(animationInstruct);
    }

    /**
     * Posted. It skips when the page is loaded or loading, or when no URL was ever loaded or reset
     * cleared it.
     */
    public void recoverFrame() {
        post(new Runnable() {
            @Override
            public void run() {
                if (loaded || loading)
                    return;
                if (recoverUrl == null)
                    return;
                ELog.d(TAG, "start recover dp frame");
                loadDocUrl(recoverUrl);
            }
        });
    }

    /**
     * The "javascript:" prefix that callers add is parsed as a JS statement label, so the call
     * after it still runs. No result callback is used.
     */
    private synchronized void evaluateJs(String javaScript) {
        if (TextUtils.isEmpty(javaScript)) {
            return;
        }
        evaluateJavascript(javaScript, null);
    }

    /**
     * 清空文档画板
     */
    public void clearDoc() {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (loaded) {
                    evaluateJs("javascript:window.clear()");
                }
            }
        });
    }

    /**
     * Called by the page off the UI thread. Unlike most bridge methods, it calls the listener
     * directly on that thread, with index 1.
     */
    @JavascriptInterface
    public void dpAnimateComplete(int width, int height) {
        ELog.i(TAG, "JavascriptInterface dp dpAnimateLoadComplete:" + width + " height:" + height);
        if (docViewListener != null)
            docViewListener.docLoadCompleteFailedWithIndex(1);
    }

    /**
     * Posts the listener call with index 5 to the UI thread.
     */
    @JavascriptInterface
    public void dpAnimateLoadError(String errorMsg) {
        this.post(new Runnable() {
            @Override
            public void run() {
                if (docViewListener != null)
                    docViewListener.docLoadCompleteFailedWithIndex(5);
            }
        });
        ELog.i(TAG, "JavascriptInterface dp dpAnimateLoadError:" + errorMsg);
    }

    /**
     * Clearing currentPageInstruct on the UI thread stops dpLoadComplete from sending the page
     * again. The listener gets index 2 directly on the bridge thread.
     */
    @JavascriptInterface
    public void dpImageLoadComplete(int width, int height) {
        ELog.i(TAG, "JavascriptInterface dp dpImageLoadComplete");
        this.post(new Runnable() {
            @Override
            public void run() {
                currentPageInstruct = null;
            }
        });

        if (docViewListener != null)
            docViewListener.docLoadCompleteFailedWithIndex(2);
    }

    @JavascriptInterface
    public void dpImageLoadError(String errorMsg) {
        ELog.i(TAG, "JavascriptInterface dp dpImageLoadError:" + errorMsg);
        this.post(new Runnable() {
            @Override
            public void run() {
                if (docViewListener != null)
                    docViewListener.docLoadCompleteFailedWithIndex(4);
            }
        });
    }

    /**
     * loaded is set at once on the bridge thread and again inside the posted run. The posted run
     * works in this order: CSS, history meta, pending page, pending animation, cover colour,
     * listener index 0, then a 100% progress event. Because history is replayed before the pending
     * page instruction, that page instruction is applied last.
     */
    @JavascriptInterface
    public void dpLoadComplete() {
        loaded = true;
        this.post(new Runnable() {
            @Override
            public void run() {
                loaded = true;

                ELog.i(TAG, "JavascriptInterface dp Load success. historyMeta = null ?" + (historyMeta == null));
                ELog.i(TAG, "JavascriptInterface dp Load success. currentPageJsInstruct = null ?" + (currentPageInstruct == null));
                ELog.i(TAG, "JavascriptInterface dp Load success. currentAnimationJsInstruct = null ?" + (currentAnimationInstruct == null));

                // JSONObject.quote turns the CSS into a quoted JS string and escapes the newline.
                // With "#ffffff" this gives
                // window.setDocCss("background-color:#ffffff;\ndisplay:inline-block;").
                evaluateJs("javascript:window.setDocCss(" +
                        JSONObject.quote("background-color:" + backgroundColor + ";\n" +
                        "display:inline-block;") + ")");


                if (historyMeta != null) {
                    if (jsBuilder.length() > 0)
                        jsBuilder.delete(0, jsBuilder.length());
                    evaluateJs(jsBuilder.append("javascript:").append("window.resetWithMeta(").append(historyMeta).append(")").toString());
                    historyMeta = null;
                }
                if (currentPageInstruct != null) {
                    if (sendPageChange(currentPageInstruct))
                        currentPageInstruct = null;
                }
                if (currentAnimationInstruct != null) {
                    // setAnimationInstruct posts again and sets the field itself. Since loaded is
                    // now true, that later run sends the animation and clears it.
                    setAnimationInstruct(currentAnimationInstruct);
                    currentAnimationInstruct = null;
                }

                // 同步遮罩背景色
                if (coverView != null) {
                    int color = Color.parseColor(backgroundColor);
                    coverView.setBackgroundColor(color);
                }

                if (docViewListener != null)
                    docViewListener.docLoadCompleteFailedWithIndex(0);

                // 刷新进度
                CCEventBus.getDefault().post(new DocLoadProgressEvent(100));
            }
        });
    }

    @JavascriptInterface
    public void dpLoadError() {
        ELog.i(TAG, "JavascriptInterface dp dpLoadError");
        this.post(new Runnable() {
            @Override
            public void run() {
                if (docViewListener != null)
                    docViewListener.docLoadCompleteFailedWithIndex(3);
            }
        });
    }

    @JavascriptInterface
    public void log(String message) {
    }

    /**
     * Resets the failure counter, then on the UI thread resends the last animation and reports
     * index 7.
     */
    @JavascriptInterface
    public void dpReloadSuccess() {
        ELog.i(TAG, "JavascriptInterface dp dpReloadSuccess");
        reloadCount = 1;

        this.post(new Runnable() {
            @Override
            public void run() {
                if (animationInstruct != null)
                    setAnimationInstruct(animationInstruct);
                if (docViewListener != null)
                    docViewListener.docLoadCompleteFailedWithIndex(7);
            }
        });
    }

    @JavascriptInterface
    public void dpReloadFail() {

        ELog.i(TAG, "JavascriptInterface dp dpReloadFail ");

        // Counter trace from 1: failures 1 to 3 raise it to 2, 3 and 4. The fourth failure finds 4
        // > 3, resets it to 1 and reports index 8. The reload below is requested on every failure,
        // including the reported one.
        if (reloadCount <= 3) {
            reloadCount++;
        } else { // 超过重试次数后通知失败
            reloadCount = 1;
            if (docViewListener != null)
                docViewListener.docLoadCompleteFailedWithIndex(8);
        }

        this.post(new Runnable() {
            @Override
            public void run() {
                String transPageJs = transformInstruction(scaleType, originalPageAction);
                // With no saved page, transPageJs is null and String.format writes it as null, so
                // the page receives dpSliderReload(null).
                evaluateJs(String.format("javascript:dpSliderReload(%s)", transPageJs));
            }
        });
    }

    @JavascriptInterface
    public void animationSliderChange(int state) {
        ELog.i(TAG, "JavascriptInterface dp animationSliderChange:" + state);
    }

    public boolean isFitWidth() {
        return this.fitWidth;
    }

    /**
     * Asks the page to reload the slider with the current page instruction, without touching
     * reloadCount.
     */
    @JavascriptInterface
    public void dpSliderError() {
        ELog.i(TAG, "JavascriptInterface dp dpSliderError");
        this.post(new Runnable() {
            @Override
            public void run() {
                String transPageJs = transformInstruction(scaleType, originalPageAction);
                evaluateJs(String.format("javascript:dpSliderReload(%s)", transPageJs));
            }
        });
    }

    /**
     * Reports index 2, the same as dpImageLoadComplete, directly on the bridge thread, without
     * clearing currentPageInstruct.
     */
    @JavascriptInterface
    public void dpwhiteBoardComplete(int width, int height) {
        ELog.i(TAG, "JavascriptInterface dp dpwhiteBoardComplete:" + width + " height:" + height);
        if (docViewListener != null)
            docViewListener.docLoadCompleteFailedWithIndex(2);
    }

    /**
     * Posts the listener call with index 6 to the UI thread.
     */
    @JavascriptInterface
    public void dpwhiteBoardError(String errorMsg) {
        ELog.i(TAG, "JavascriptInterface dp dpwhiteBoardError:" + errorMsg);
        this.post(new Runnable() {
            @Override
            public void run() {
                if (docViewListener != null)
                    docViewListener.docLoadCompleteFailedWithIndex(6);
            }
        });
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * ACTION_DOWN is passed to performClick so click handling sees each touch start. When not
     * scrollable this returns false, so the gesture is not consumed here.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (scrollable) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                performClick();
            }
            return super.onTouchEvent(event);
        } else
            return false;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only in fit-width mode, 100 ms after the change, the page is asked to resize itself, and
        // only if it is still loaded by then.
        if (fitWidth) {
            postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loaded) {
                        evaluateJs("javascript:window.resize()");
                    }
                }
            }, 100);
        }
    }

    /**
     * A cancellable runnable. Once cancel is called, run does nothing, and it also does nothing
     * while the page is not loaded.
     */
    private class ResizeTask implements Runnable {
        boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (!cancelled && loaded) {
                evaluateJs("javascript:window.resize()");
            }
        }
    }

    /**
     * While fitWidth is true, setScaleType ignores every call and configuration changes trigger
     * window.resize. The flag is passed on to the cover.
     */
    public void setDocFitWidth(boolean fitWidth) {
        this.fitWidth = fitWidth;

        if (coverView != null)
            coverView.setDocFitWidth(fitWidth);
    }

    public void setDocViewListener(DocView.DocViewEventListener docViewListener) {
        this.docViewListener = docViewListener;
    }

    /**
     * transformHistory also changes originalPageAction, normalMode and the cover. If the page is
     * not loaded, historyMeta stays pending for dpLoadComplete. A null, empty or invalid meta sets
     * historyMeta to null, which drops any meta still pending.
     */
    public void setHistoryMeta(final String meta) {
        this.post(new Runnable() {
            @Override
            public void run() {
                historyMeta = transformHistory(meta);
                if (historyMeta == null || historyMeta.equals(""))
                    return;

                if (loaded) {
                    if (jsBuilder.length() > 0)
                        jsBuilder.delete(0, jsBuilder.length());
                    evaluateJs(jsBuilder.append("javascript:").append("window.resetWithMeta(").append(historyMeta).append(")").toString());
                    historyMeta = null;
                }
            }
        });

    }

    /**
     * 取历史数据中最后一次翻页作为原始指令，返回历史数据字符串
     */
    private String transformHistory(String meta) {
        // Takes the last element of the "pageChange" array as the current page and returns the
        // whole meta re-serialized. An empty or missing array leaves originalPageAction unchanged.
        if (meta == null || meta.equals(""))
            return null;
        try {
            JSONObject jsonObject = new JSONObject(meta);
            if (jsonObject.has("pageChange")) {
                JSONArray pageChanges = jsonObject.getJSONArray("pageChange");
                if (pageChanges.length() > 0) {
                    JSONObject lastPage = pageChanges.getJSONObject(pageChanges.length() - 1);
                    String url = null;
                    if (lastPage.has("url"))
                        url = lastPage.getString("url");
                    // A missing mode counts as 0. The cover is loaded with docWidth/docHeight kept
                    // from earlier instructions, because the history page's own size is not read
                    // here.
                    int urlType = lastPage.has("mode") ? lastPage.getInt("mode") : 0;
                    this.normalMode = urlType == 0;
                    if (url != null && this.normalMode)
                        coverView.loadCover(url, this.docWidth, this.docHeight);
                    // lastPage is part of jsonObject, so the new size also appears in the returned
                    // string. For example, with a 1080x608 view, {"width":800,"height":600}
                    // becomes 1080x608 in both places. Keys that are absent are not added.
                    if (scaleType == DocView.ScaleType.FIT_XY) {
                        int width = this.getWidth();
                        int height = this.getHeight();
                        if (lastPage.has("width"))
                            lastPage.put("width", width);
                        if (lastPage.has("height"))
                            lastPage.put("height", height);
                    }
                    // The last history page becomes the saved page, so recover, the reload paths
                    // and later transforms start from it.
                    originalPageAction = lastPage;
                }
            }
            return jsonObject.toString();
        } catch (JSONException e) {
            ELog.e(TAG, String.format("transHistory:%s", e.toString()));
            return null;
        }
    }

    /**
     * Posted. animationInstruct keeps the value for later resends, and currentAnimationInstruct
     * stays set only if sending failed because the page is not loaded.
     */
    public void setAnimationInstruct(final String instruction) {
        this.post(new Runnable() {
            @Override
            public void run() {
                currentAnimationInstruct = instruction;
                animationInstruct = instruction;
                if (sendAnimationChange(currentAnimationInstruct))
                    currentAnimationInstruct = null;
            }
        });

    }

    /**
     * A cancellable runnable that hides the cover unless cancel was called before it ran.
     */
    private class HideCoverTask implements Runnable {
        boolean cancelled = false;

        public void cancel() {
            cancelled = true;
        }

        @Override
        public void run() {
            if (!cancelled && coverView != null) {
                coverView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void setBackgroundColor(final String color) {
        // The field is set at once, so a dpLoadComplete that runs before this post already uses
        // the new colour. setDocCss is sent without a loaded check; dpLoadComplete sends it again
        // with the stored colour.
        this.backgroundColor = color;
        this.post(new Runnable() {
            @Override
            public void run() {
                if (coverView != null) {
                    int bgColor = Color.parseColor(color);
                    coverView.setBackgroundColor(bgColor);
                }

                backgroundColor = color;
                ELog.i(TAG, "background-color:" + backgroundColor);
                evaluateJs("javascript:window.setDocCss(" +
                        JSONObject.quote("background-color:" + backgroundColor + ";\n" +
                        "display:inline-block;") + ")");
            }
        });
    }

    /**
     * Read by onInterceptTouchEvent and onTouchEvent.
     */
    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    /**
     * Returns the size that fills (w, h) at the document's aspect ratio, using the larger of the
     * two scale ratios so one side overflows. For example, a 1000x500 view and an 800x600 document
     * give ratioW 1.25 and ratioH 0.83, so the result is 1000x750. It returns null while either
     * document dimension is still 0.
     */
    private Point calcFitSize(int w, int h) {
        if (docWidth == 0 || docHeight == 0)
            return null;
        float ratioW = w * 1.0f / docWidth;
        float ratioH = h * 1.0f / docHeight;

        float resultW;
        float resultH;
        if (ratioW < ratioH) {
            resultW = ratioH * docWidth * 1.0f;
            resultH = h;
        } else {
            resultW = w;
            resultH = ratioW * docHeight * 1.0f;
        }
        return new Point((int) resultW, (int) resultH);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // CROP_CENTER measures this view at the calcFitSize size, which can be larger than the
        // space offered. FIT_XY measures exactly one pixel more than the given size on each axis,
        // for example 1080x608 becomes 1081x609. Other types keep the parent's specs.
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        if (scaleType == DocView.ScaleType.CROP_CENTER) {
            // 按文档比例放大以填满控件
            Point fitSize = calcFitSize(widthSize, heightSize);
            if (fitSize != null) {
                widthMeasureSpec = MeasureSpec.makeMeasureSpec(fitSize.x, MeasureSpec.EXACTLY);
                heightMeasureSpec = MeasureSpec.makeMeasureSpec(fitSize.y, MeasureSpec.EXACTLY);
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            } else {
                super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            }
        } else if (scaleType == DocView.ScaleType.FIT_XY) {
            // 拉伸填充
            widthMeasureSpec = MeasureSpec.makeMeasureSpec(widthSize + 1, MeasureSpec.EXACTLY);
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(heightSize + 1, MeasureSpec.EXACTLY);
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * 设置文档缩放方式，适应宽度模式下不生效。
     *
     * @param scaletype
     */
    public void setScaleType(DocView.ScaleType scaletype) {
        // Does nothing in fit-width mode or when the type is unchanged, and must be called on the
        // main thread. The cover gets 2 for FIT_XY and CROP_CENTER and 1 for CENTER_INSIDE. The
        // page instruction is not resent here; the new type takes effect the next time
        // transformInstruction runs.
        if (fitWidth)
            return;
        ThreadUtils.checkIsOnMainThread();
        if (scaletype == scaleType)
            return;
        this.scaleType = scaletype;
        if (scaletype == DocView.ScaleType.FIT_XY) {
            if (coverView != null)
                coverView.setScaleType(2);
        } else if (scaletype == DocView.ScaleType.CROP_CENTER) {
            if (coverView != null)
                coverView.setScaleType(2);
        } else if (scaletype == DocView.ScaleType.CENTER_INSIDE) {
            if (coverView != null)
                coverView.setScaleType(1);
        }

        // requestLayout on the cover also travels up to this view, so onMeasure runs again with
        // the new scaleType.
        if (coverView != null)
            coverView.requestLayout();
        this.invalidate();
    }

    /**
     * For FIT_XY, returns a copy with width and height replaced by this view's current size,
     * inside "value" when present and at the top level otherwise. For example,
     * {"value":{"width":800,"height":600}} in a 1080x608 view becomes
     * {"value":{"width":1080,"height":608}}. Other types return the saved JSON unchanged. It
     * returns null for no saved page or a JSON error.
     */
    private String transformInstruction(DocView.ScaleType scaleType, JSONObject sampleAction) {
        if (sampleAction == null)
            return null;
        if (scaleType == DocView.ScaleType.FIT_XY) {
            try {
                // getWidth and getHeight are 0 before the first layout, so a FIT_XY instruction
                // built that early carries a size of 0.
                int doc_width = this.getWidth();
                int doc_height = this.getHeight();

                // 复制一份，避免修改原始指令
                JSONObject pageAction = new JSONObject(sampleAction.toString());
                if (pageAction.has("value")) {
                    JSONObject astValue = pageAction.getJSONObject("value");
                    astValue.put("width", doc_width);
                    astValue.put("height", doc_height);
                    pageAction.put("value", astValue);
                } else {
                    pageAction.put("width", doc_width);
                    pageAction.put("height", doc_height);
                }

                return pageAction.toString();
            } catch (JSONException e) {
                ELog.e(TAG, "set scale type Exception:" + e.getMessage());
                ELog.e(TAG, "transformInstruction Failed, can't final any doc scale type");
            }
        } else
            return sampleAction.toString();
        return null;
    }

    /**
     * 加载空白页
     */
    public void loadBlank() {

        this.post(new Runnable() {
            @Override
            public void run() {

                DocWebViewbak.this.loadUrl("about:blank");
            }
        });
    }

    /**
     * Resets the failure count and asks the page to reload the slider with the current page
     * instruction.
     */
    public void reloadSlider() {
        reloadCount = 1;
        this.post(new Runnable() {
            @Override
            public void run() {
                String transPageJs = transformInstruction(scaleType, originalPageAction);
                evaluateJs(String.format("javascript:dpSliderReload(%s)", transPageJs));
            }
        });
    }

    /**
     * At progress 100 it runs the shared client's checkDpLoad with the current URL and paints the
     * view white. Whichever of this and onPageFinished comes first does the check for the page
     * load.
     */
    private static class DocWebChromeClient extends WebChromeClient {
        private static final String LOG_TAG = "z";
        private final DocWebViewbak webView;

        private final DocWebViewClient webViewClient;

        public DocWebChromeClient(DocWebViewbak webView,
                                  DocWebViewClient webViewClient) {
            super();
            this.webView = webView;
            this.webViewClient = webViewClient;
        }

        @Override
        public boolean onJsTimeout() {
            ELog.e(LOG_TAG, "Chrome Client onJsTimeout");
            return super.onJsTimeout();
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            ELog.i(LOG_TAG, "Chrome Client onProgressChanged =" + newProgress);

            if (newProgress == 100) {
                if (webViewClient != null) {
                    webViewClient.checkDpLoad(view.getUrl());
                    webView.setBackgroundColor(Color.WHITE);
                }
            }
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return super.onConsoleMessage(consoleMessage);
        }
    }

    /**
     * pageLoadFinished lets checkDpLoad act once per page load, and onPageStarted rearms it.
     * retryCount counts recovery attempts until a check finds the page loaded.
     */
    private static class DocWebViewClient extends WebViewClient {
        private static final String TAG = "DocWebViewClient";
        private DocWebViewbak webView;
        private boolean pageLoadFinished = false;
        private int retryCount = 0;

        /**
         * Delays in milliseconds, indexed by attempt and clamped to the last entry. Attempts 1 to
         * 4 wait 3000 ms, and every later attempt, for example the seventh, waits 4000 ms.
         */
        private final int[] retryDelays = new int[]{3000, 3000, 3000, 3000, 4000};

        public DocWebViewClient(DocWebViewbak webView) {
            this.webView = webView;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            ELog.i(TAG, "onPageStarted...");
            pageLoadFinished = false;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            ELog.i(TAG, "...onPageFinished...");
            checkDpLoad(url);
        }

        /**
         * Clears loading. For URLs starting with DP_URL_PREFIX, a loaded page resets retryCount,
         * and a page that finished without dpLoadComplete schedules another recovery. Other URLs
         * are only marked finished.
         */
        public void checkDpLoad(String url) {
            ELog.i(TAG, "check dp load:" + "loadFinished:" + pageLoadFinished);
            if (!pageLoadFinished) {
                pageLoadFinished = true;
                if (webView == null) {
                    ELog.i(TAG, "webview has release");
                    return;
                }
                webView.loading = false;
                if (TextUtils.isEmpty(url)) {
                    Log.e(TAG, "checkDpLoad url is null");
                    return;
                }
                if (url.startsWith(UrlConstants.DP_URL_PREFIX)) {
                    if (webView.loaded) {
                        retryCount = 0;
                    } else {
                        // 文档未加载完成，则重试
                        tryRecoverDp();
                    }
                }
            }
        }

        /**
         * Each retry calls recoverFrame, which reloads recoverUrl. That reload starts a new page
         * load, so onPageStarted and checkDpLoad run again, and the chain continues until loaded
         * is seen or reset detaches the view.
         */
        private void tryRecoverDp() {
            if (webView == null) {
                ELog.e(TAG, "tryRecoverDp failed. webView is null");
                return;
            }
            int index = retryCount;
            if (index >= retryDelays.length) {
                index = retryDelays.length - 1;
            }
            retryCount++;
            int delay = retryDelays[index];
            ELog.i(TAG, "start try:" + retryCount);
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Checked again when the delay ends, because the page may have loaded in the
                    // meantime or reset may have cleared webView.
                    if (webView == null || webView.loaded) {
                        return;
                    }
                    ELog.i(TAG, "try to recover dp. times:" + retryCount);
                    webView.recoverFrame();
                }
            }, delay);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            ELog.i(TAG, "shouldOverrideUrlLoading..." + url);
            return super.shouldOverrideUrlLoading(view, url);
        }

        /**
         * Detaches the view and clears retries. After this, checkDpLoad and tryRecoverDp only log,
         * and pending delayed retries return without acting.
         */
        public void reset() {
            webView = null;
            retryCount = 0;
        }

    }
}
