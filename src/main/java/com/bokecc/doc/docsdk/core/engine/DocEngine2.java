/*
 * Routes document commands to a DocView, skipping each call when the view is null and logging and
 * reporting most actions. prepare should run first. It stores the URL and scene that follow,
 * changePage, cacheAndDraw and animationChange pass to the view, then adds the web view, starts
 * loading and adds the cover. The page-change mode decides which of the two page-change paths
 * acts. Cover settings (background, fit width, scale type, cover image) go to both the cover view
 * and the DocView.
 */
package com.bokecc.doc.docsdk.core.engine;

import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.bokecc.doc.docsdk.report.DocLogger;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.sdk.mobile.live.widget.CoverView;
import com.bokecc.doc.docsdk.ui.DocView;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

public class DocEngine2 {
    private final static String TAG = "a";
    private final DocView docView;

    /**
     * Last document URL, set by prepare and resetWebViewUrl. resetWebView() reuses it and does
     * nothing while it is null or empty.
     */
    private String url;
    private SceneType scene; // 播放场景
    private SceneType defaultScene; // 默认场景
    private Handler handler;
    /**
     * Starts as NORMAL_MODE, so changePageFree returns false until setPageChangeMode changes it.
     */
    private SwitchType docMode = SwitchType.NORMAL_MODE;
    /**
     * Last value from setFollowSwitch, kept even when there is no view to forward it to.
     */
    private int followSwitch = 0;
    private boolean webViewEnabled; // 是否启用webView

    /**
     * A null docView is accepted. Methods then skip the view and return early, or return false
     * where they return a boolean.
     */
    public DocEngine2(DocView docView, Handler handler, SceneType defaultScene) {
        this.docView = docView;
        this.handler = handler;
        this.defaultScene = defaultScene;
    }

    /**
     * Local replay forces the web view off, whatever the flag says. For example,
     * prepare(LOCAL_REPLAY, url, 10, true, cb) reports 0 and calls addWebView(false). sceneType
     * must not be null, because its value is read for the report. The view steps run in order: add
     * the web view, load the URL with the timeout and callback, then add the cover.
     */
    public void prepare(SceneType sceneType, String url, int timeOut, boolean webViewEnabled, DocLoadCallback callback) {
        if (docView == null) {
            DocLogger.error(TAG, "DocEngine is not init");
            return;
        }
        DocLogger.info(TAG, "[prepare] " + " [scene=" + sceneType + ", url=" + url + ", timeOut=" + timeOut + "]");
        if (docView == null) {
            throw new IllegalStateException("DocView is not set");
        }
        this.url = url;
        this.scene = sceneType;
        if (sceneType == SceneType.LOCAL_REPLAY) {
            this.webViewEnabled = false;
        } else {
            this.webViewEnabled = webViewEnabled;
        }
        DocReportUtils.reportPrepare(sceneType.value, url, this.webViewEnabled ? 1 : 0);
        docView.addWebView(this.webViewEnabled);
        docView.loadWebView(url, timeOut, callback);
        docView.addCoverView();
    }


    /**
     * A null or empty JSON string is dropped before reaching the view. Otherwise it goes out with
     * the scene stored by prepare.
     */
    public void follow(String jsonStr) {
        DocLogger.info(TAG, "[doFollow] " + " [jsonStr=" + jsonStr + "]");
        if (docView == null) {
            DocLogger.error(TAG, "[doFollow] docView==null");
            return;
        }
        if (TextUtils.isEmpty(jsonStr)) {
            DocLogger.error(TAG, "[doFollow] jsonStr is empty");
            return;
        }
        docView.onFollowChange(scene, jsonStr);
    }

    public void cacheHistory(String historyJsonInfo) {
        if (docView == null) {
            return;
        }
        docView.cacheHistoryDraws(historyJsonInfo);
    }

    /**
     * In FREE_MODE the call is logged and dropped before any report. The page is reported only
     * once both the mode check and the null check pass.
     */
    public void changePage(String jsonStr) {
        DocLogger.info(TAG, "[doPageChange] " + " [jsonStr=" + jsonStr + "]");
        if (docMode == SwitchType.FREE_MODE) {
            DocLogger.error(TAG, "[doPageChange] docModeType=FREE_MODE");
            return;
        }
        if (docView == null) {
            DocLogger.error(TAG, "[doPageChange] docView==null");
            return;
        }

        DocReportUtils.reportPageChange(jsonStr);
        docView.onChangePage(scene, jsonStr);
    }

    /**
     * Unlike changePage, this reports before any check, so a call rejected in NORMAL_MODE or with
     * no view is still reported. It returns true only when the page was handed to the view.
     */
    public boolean changePageFree(String jsonStr) {
        DocLogger.info(TAG, "[doPageFreeChange] " + " [jsonStr=" + jsonStr + "]");
        DocReportUtils.reportFreePageChange(jsonStr);
        if (docMode == SwitchType.NORMAL_MODE) {
            return false;
        }
        if (docView == null) {
            return false;
        }
        docView.onChangePage(scene, jsonStr);
        return true;
    }

    public void reloadDraw(String historyJsonInfo) {
        if (docView == null) {
            return;
        }
        docView.doReloadDraw(historyJsonInfo);
    }

    /**
     * An empty URL leaves both the stored url and the view untouched. A non-empty one replaces the
     * stored url, so later resetWebView() calls reload it.
     */
    public void resetWebViewUrl(String url) {
        DocLogger.info(TAG, "[doResetWebView] " + " [url=" + url + "]");
        if (docView == null || TextUtils.isEmpty(url)) {
            return;
        }
        this.url = url;
        docView.resetWebView(url);
    }

    /**
     * The cover gets the parsed color, while the DocView receives the raw string.
     */
    public void setWebViewBackground(String color) {
        DocLogger.info(TAG, "[doSetWebViewBackground] " + " [color=" + color + "]");
        if (docView == null) {
            return;
        }
        DocReportUtils.reportSetBackground(color);
        View coverView = docView.getCoverImage();
        if (coverView != null) {
            // Color.parseColor throws IllegalArgumentException when the string is not a valid
            // color; the cover then keeps its colour, and the view background is still set.
            try {
                coverView.setBackgroundColor(Color.parseColor(color));
            } catch (IllegalArgumentException e) {
                DocLogger.error(TAG, "[doSetWebViewBackground]  unparsable color=" + color);
            }
        }
        docView.setBackgroundColor(color);
    }

    public void cacheAndDraw(String newInfo) {
        if (docView == null) {
            return;
        }
        docView.onCacheAndDraw(scene, newInfo);
    }

    /**
     * Reloads the stored url. Before prepare or resetWebViewUrl has set one, nothing happens.
     */
    public void resetWebView() {
        DocLogger.info(TAG, "[doResetWebView]");
        if (docView == null || TextUtils.isEmpty(url)) {
            return;
        }
        docView.resetWebView(url);
    }

    public void resizeDp() {
        DocLogger.info(TAG, "[resizeDP]");
        if (docView == null) {
            return;
        }
        DocReportUtils.reportDpResize();
        docView.dpResize();
    }

    public void resetDpLoading() {
        DocLogger.info(TAG, "[doResetDPLoading]");
        if (docView == null) {
            return;
        }
        DocReportUtils.reportDpReload();
        docView.docLoadingReset();
    }

    public void release() {
        DocLogger.info(TAG, "[release]");
        if (docView == null) {
            return;
        }
        docView.release();
    }

    public boolean isUseX5() {
        if (docView == null) {
            return false;
        }
        return docView.isUseX5Core();
    }

    public void setFollowSwitch(int followSwitch) {
        this.followSwitch = followSwitch;
        if (docView != null) {
            docView.setFollowSwitch(followSwitch);
        }
    }

    public void setDocFitWidth(boolean isFitWidth) {
        DocLogger.info(TAG, "[setDocFitWidth]" + " [docFitWidth=" + isFitWidth + "]");
        if (docView != null) {
            DocReportUtils.reportSetFitWidth(isFitWidth ? 1 : 0);
            docView.setFitWidth(isFitWidth);
            CoverView coverView = docView.getCoverImage();
            if (coverView != null) {
                coverView.setDocFitWidth(isFitWidth);
            }
        }
    }

    /**
     * The cover is first enabled or disabled. The image at url is then loaded with the fixed
     * arguments 1000 and 600 even when showCover is false.
     */
    public void showCover(String url, boolean showCover) {
        DocLogger.info(TAG, "[doShowCover]" + " [url=" + url + ", enableCover=" + showCover + "]");
        if (docView != null) {
            docView.enableCover(showCover);
            CoverView coverView = docView.getCoverImage();
            if (coverView != null) {
                coverView.loadCover(url, 1000, 600);
            }
        }
    }

    public void animationChange(String animationInfo) {
        DocLogger.info(TAG, "[doAnimation]" + " [jsonStr=" + animationInfo + "]");
        if (docView == null) {
            return;
        }
        docView.onAnimationChange(scene, animationInfo);
    }

    public void clearDoc() {
        DocLogger.info(TAG, "[doClearDoc]");
        if (docView == null) {
            return;
        }
        docView.clearDrawInfo();
    }

    public void enableScroll(boolean enable) {
        DocLogger.info(TAG, "[enableScroll]" + " [enable=" + enable + "]");
        if (docView == null) {
            return;
        }
        DocReportUtils.reportSetScrollable(enable ? 1 : 0);
        docView.setScrollable(enable);
    }

    public void setDocumentDisplayMode(int displayMode) {
        if (docView != null) {
            docView.setDocumentDisplayMode(displayMode);
        }
    }

    /**
     * Maps scale types to the cover's integer codes: FIT_XY to 2, CROP_CENTER to 3, CENTER_INSIDE
     * to 1. Any other value, null included, leaves the cover's code unchanged. A layout is still
     * requested and the value is still passed to the DocView, though a null is not reported.
     */
    public void setDocScaleType(ScaleType scaleType) {
        DocLogger.info(TAG, "[setDocScaleType]" + " [scaleType=" + scaleType + "]");
        if (docView == null) {
            return;
        }
        if (scaleType != null) {
            DocReportUtils.reportSetScaleType(scaleType.toString());
        }
        CoverView coverView = docView.getCoverImage();
        if (coverView != null) {
            if (scaleType == ScaleType.FIT_XY) {
                if (coverView != null) {
                    coverView.setScaleType(2);
                }
            } else if (scaleType == ScaleType.CROP_CENTER) {
                if (coverView != null) {
                    coverView.setScaleType(3);
                }
            } else if (scaleType == ScaleType.CENTER_INSIDE) {
                if (coverView != null) {
                    coverView.setScaleType(1);
                }
            }
            if (coverView != null) {
                coverView.requestLayout();
            }
        }
        docView.setScaleType(scaleType);
    }
    
    /**
     * Only stored here. It takes effect on the next changePage or changePageFree call. A null mode
     * matches neither check, so both paths then act.
     */
    public void setPageChangeMode(SwitchType pageChangeMode) {
        DocLogger.info(TAG, "[setPageChangeMode]" + " [mode=" + pageChangeMode + "]");
        this.docMode = pageChangeMode;
    }
}
