/*
 * Declares the web-backed renderer beneath a document view. The factory takes a Context, a
 * Handler, a status int, a load timeout and a custom-URL flag. Setters fix scale, fit, scene,
 * history metadata, load callback, timeout and layout. Operation methods load the document
 * framework from a URL, change pages and animations, cache and redraw drawings, resize, capture
 * and release.
 */
package com.bokecc.doc.docsdk.core;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;

import com.bokecc.doc.docsdk.BaseDocCallback;
import com.bokecc.doc.docsdk.core.engine.DocLoadCallback;
import com.bokecc.doc.docsdk.ui.DocDisplayMode;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;

public interface IDocWebView {

    abstract class Factory {
        public abstract IDocWebView create(Context context, Handler docHandler, int x5_status, int docLoadTimeOut, boolean isUseCustomX5Url);
    }


    // 配置接口
    void setScrollable(boolean enableScroll);

    void setScaleType(ScaleType scaleType);

    void setBaseScale(float baseScale);

    void setDocFitWidth(boolean fitWidth);

    void setDocViewListener(DocViewEventListener listener);

    void setDocumentDisplayMode(DocDisplayMode displayMode);

    void setPlayScene(SceneType sceneType);

    void setHistoryMeta(String historyMeta);

    void setCallBack(DocLoadCallback callBack);

    void setTimeOut(int timeOut);

    void setFollowSwitch(int followSwitchType);

    void setContentRatio(float ratio);

    void setBackgroundColor(String color);

    void setLayoutParams(ViewGroup.LayoutParams layoutParams);

    // 操作接口
    void loadDpFramework(String documentUrl);

    /**
     * Reloads with the given document URL. DocEngine2 reaches this through DocView.resetWebView
     * with either a fresh URL or the one it has stored.
     */
    void resetWebView(String documentUrl);

    View getWebView();

    Object getX5WebViewExtension();

    void animationChange(String ppt);

    /**
     * Delivers the capture through the callback, with String types for both results, rather than
     * as a return value.
     */
    void captureWebView(BaseDocCallback<String,String> baseDocCallback);

    void docLoadingReset();

    void cacheHistoryDraws(String jsonStr);

    void clearDrawInfo();

    void cacheAndDraw(String cacheInfo);

    void cacheReloadDraws(String cacheInfo);

    void dpResize();

    /**
     * Passes the parent's new width and height to the renderer.
     */
    void changeParentRect(int width, int height);

    void changePage(String ppt);

    void release();
}
