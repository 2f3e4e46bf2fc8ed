/*
 * Routes document commands (page turns, drawings, animations, background, scroll, fit and scale
 * settings) to the one document web view held by a DocView, choosing between the X5 web view and
 * the system web view. prepare must run first: it stores the framework url and scene, decides
 * enableX5, creates the matching web view inside the DocView and starts loading the framework,
 * then adds the cover view. Every later command reads enableX5 to pick which getter to call, and
 * does nothing when the DocView or that web view is null. Page turns are gated by docModeType,
 * which setPageChangeMode can change at any time. Most commands also send a report through
 * ReportUtils before reaching the web view.
 */
package com.bokecc.sdk.mobile.live.doc;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;

import com.bokecc.doc.docsdk.ui.DocWebView;
import com.bokecc.doc.docsdk.ui.X5DocWebView;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.widget.CoverView;
import com.bokecc.sdk.mobile.live.widget.DocView;

/**
 * 文档引擎
 */
public class DocEngine {
    private static final String TAG = "DocEngine";
    /**
     * 文档View容器   封装 SystemWebView 和 X5WebView
     */
    private final DocView docView;

    /**
     * 是否使用X5内核
     */
    private boolean enableX5;
    /**
     * 播放场景
     */
    private DWPlayScene scene;

    /**
     * 文档框架地址，用于重新加载WebView
     */
    private String url;

    /**
     * 翻页模式   NORMAL_MODE、FREE_MODE
     */
    private DWLive.DocModeType docModeType = DWLive.DocModeType.NORMAL_MODE;

    /**
     * docView may be null; every method then does nothing beyond logging, except the report in
     * doPageFreeChange and the mode change in setPageChangeMode.
     */
    public DocEngine(DocView docView) {
        this.docView = docView;
    }

    /**
     * 动画
     */
    public void doAnimation(String remoteAction) {
        if (docView != null) {
            // Before prepare runs, enableX5 is false, so this and every other command goes to
            // getSystemWebView until prepare has chosen X5.
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    webView.animationChange(remoteAction);
                }
            } else {
                // DocWebView and X5DocWebView are separate types with same-named methods, so each
                // command is written once per branch and both branches must be kept in step.
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.animationChange(remoteAction);
                }
            }
        }
    }

    /**
     * 清屏
     */
    public void doClearDoc() {
        ELog.i(TAG, "[doClearDoc]");
        if (docView != null) {
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    webView.clearDrawInfo();
                }
            } else {
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.clearDrawInfo();
                }
            }
        }
    }

    /**
     * 涂鸦 历史记录
     */
    public void doDraw(String remoteAction) {
        if (docView != null) {
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    webView.cacheHistoryDraws(remoteAction);
                }
            } else {
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.cacheHistoryDraws(remoteAction);
                }
            }
        }
    }

    /**
     * 缓存并绘制直播涂鸦
     */
    public void doLiveDraw(String remoteAction) {
        // Unlike doDraw, which hands the action to cacheHistoryDraws, this passes it to
        // cacheAndDraw.
        if (docView != null) {
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    webView.cacheAndDraw(remoteAction);
                }
            } else {
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.cacheAndDraw(remoteAction);
                }
            }
        }
    }

    /**
     * 翻页
     */
    public void doPageChange(String remoteAction) {
        ELog.i(TAG, "[doPageChange]  [jsonStr=" + remoteAction + "]");
        // In FREE_MODE this returns before the report, so the page moves only through
        // doPageFreeChange; in the default NORMAL_MODE it goes on.
        if (docModeType == DWLive.DocModeType.FREE_MODE) return;
        if (docView != null) {
            // 文档上报
            ReportUtils.reportDocPageChange(remoteAction);
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    webView.changePage(remoteAction);
                }
            } else {
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.changePage(remoteAction);
                }
            }
        }
    }

    /**
     * 自由模式翻页
     */
    public boolean doPageFreeChange(String remoteAction) {
        ELog.i(TAG, "[doPageFreeChange]" + "  [jsonStr=" + remoteAction + "]");
        // 文档上报
        ReportUtils.reportDocFreePageChange(remoteAction);
        // Returns false in NORMAL_MODE, the default until setPageChangeMode, and when docView is
        // null, so the caller can tell the change was not applied.
        if (docModeType == DWLive.DocModeType.NORMAL_MODE) return false;
        if (docView == null) return false;
        if (enableX5) {
            X5DocWebView webView = docView.getX5DocWebView();
            if (webView != null) {
                webView.changePage(remoteAction);
            }
        } else {
            DocWebView webView = docView.getSystemWebView();
            if (webView != null) {
                webView.changePage(remoteAction);
            }
        }
        // True means only that the mode allowed the change; it is returned even when the chosen
        // web view was null.
        return true;
    }

    /**
     * 重新加载 DP.loading
     */
    public void doResetDPLoading() {
        ELog.i(TAG, "[doResetDPLoading]");
        if (docView != null) {
            // 文档上报
            ReportUtils.reportDocDpReload();
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    webView.docLoadingReset();
                }
            } else {
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.docLoadingReset();
                }
            }
        }
    }

    /**
     * 重新加载webview
     */
    public void doResetWebView() {
        ELog.i(TAG, "[doResetWebView]");
        // url is set only by prepare, so before prepare, or with an empty framework url, this does
        // nothing; otherwise it reloads the same address prepare loaded.
        if (docView == null || TextUtils.isEmpty(url)) return;
        if (enableX5) {
            X5DocWebView webView = docView.getX5DocWebView();
            if (webView != null) {
                webView.resetWebView(url);
            }
        } else {
            DocWebView webView = docView.getSystemWebView();
            if (webView != null) {
                webView.resetWebView(url);
            }
        }
    }

    /**
     * 设置文档webView背景色
     */
    public void doSetWebViewBackground(String color) {
        ELog.i(TAG, "[doSetWebViewBackground]  [color=" + color + "]");
        if (docView != null) {
            // 文档上报
            ReportUtils.reportDocSetBackground(color);
            // The cover is handled here as a plain View and gets the same color string that is
            // passed to the web view below.
            View imageView = docView.getCoverImage();
            if (imageView != null) {
                // Color.parseColor throws IllegalArgumentException for text it cannot parse, such
                // as a missing '#'. The cover then keeps its colour, and the web view is still
                // updated.
                try {
                    imageView.setBackgroundColor(Color.parseColor(color));
                } catch (IllegalArgumentException e) {
                    ELog.e(TAG, "[doSetWebViewBackground]  unparsable color=" + color);
                }
            }
            // The web view receives the raw string even when parsing it for the cover failed.
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    webView.setBackgroundColor(color);
                }
            } else {
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.setBackgroundColor(color);
                }
            }
        }
    }

    /**
     * 封面图
     *
     * @param coverUrl    封面图地址
     * @param enableCover 是否显示封面
     */
    public void doShowCover(String coverUrl, boolean enableCover) {
        ELog.i(TAG, "[doShowCover]" + "  [url=" + coverUrl + ", enableCover=" + enableCover + "]");
        if (docView != null) {
            // enableCover is applied even when there is no cover view; the cover url is loaded
            // only when getCoverImage returns one.
            docView.enableCover(enableCover);
            CoverView coverView = docView.getCoverImage();
            if (coverView != null) {
                coverView.loadCover(coverUrl, 1000, 600);
            }
        }
    }

    /**
     * 设置文档页面是否可以滚动
     *
     * @param enable 是否可以滚动
     */
    public void enableScroll(boolean enable) {
        ELog.i(TAG, "[enableScroll]  [enable=" + enable + "]");
        if (docView != null) {
            // 文档上报
            ReportUtils.reportDocSetScrollable(enable ? 1 : 0);
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    webView.setScrollable(enable);
                }
            } else {
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.setScrollable(enable);
                }
            }
        }
    }

    /**
     * 准备文档引擎，加载文档框架。
     *
     * @param scene   直播场景
     * @param url     文档框架地址
     * @param timeout 超时时间
     */
    public void prepare(DWPlayScene scene, String url, int timeout, IDocInitEvent mEvent) {
        // Without a DocView, prepare logs and returns, leaving url, scene and enableX5 as they
        // were.
        if (docView == null) {
            ELog.e(TAG, "DocEngine is not init");
            return;
        }
        ELog.i(TAG, "[prepare]  [scene=" + scene + ", url=" + url + ", timeOut=" + timeout + "]");
        if (docView == null) {
            throw new IllegalStateException("DocView is not set");
        }
        // url is kept for doResetWebView; scene must not be null, since scene.value is read for
        // the report below and would throw NullPointerException.
        this.url = url;
        this.scene = scene;

        // 判断是否开启X5内核   本地回放默认使用SystemWebView
        if (scene == DWPlayScene.LOCAL_REPLAY) {
            this.enableX5 = false;
        } else {
            this.enableX5 = DWLiveEngine.getInstance().isEnableX5();
        }

        // 文档上报
        ReportUtils.reportDocPrepare(scene.value, url, this.enableX5 ? 1 : 0);

        // The web view is added to the DocView before it is fetched; timeout and callback are set
        // before loadDpFramework, so they are in place when loading starts.
        if (enableX5) {
            docView.addX5WebView();
            X5DocWebView webView = docView.getX5DocWebView();
            if (webView != null) {
                webView.setTimeOut(timeout);
                webView.setCallBack(mEvent);
                webView.loadDpFramework(url);
            }
        } else {
            docView.addWebView();
            DocWebView webView = docView.getSystemWebView();
            if (webView != null) {
                webView.setTimeOut(timeout);
                webView.setCallBack(mEvent);
                webView.loadDpFramework(url);
            }
        }
        // 添加封面图
        docView.addCoverView();
    }

    /**
     * 释放文档引擎资源
     */
    public void release() {
        ELog.i(TAG, "[release]");
        if (docView != null) {
            // Only the DocView is released; url, scene, enableX5 and docModeType keep their
            // values, and a later prepare resets all of them except docModeType.
            docView.release();
        }
    }

    /**
     * 重新调整文档尺寸
     */
    public void resizeDP() {
        ELog.i(TAG, "[resizeDP]");
        if (docView != null) {
            // 文档上报
            ReportUtils.reportDocDpResize();
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    webView.dpResize();
                }
            } else {
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.dpResize();
                }
            }
        }
    }

    /**
     * 设置文档模式
     */
    public void setPageChangeMode(DWLive.DocModeType docModeType) {
        ELog.i(TAG, "[setPageChangeMode]  [mode=" + docModeType + "]");
        // Only stored: it affects the next doPageChange or doPageFreeChange and sends nothing to
        // the web view.
        this.docModeType = docModeType;
    }

    /**
     * 设置文档自适应屏幕宽度
     *
     * @param docFitWidth 是否自适应屏幕宽度
     */
    public void setDocFitWidth(boolean docFitWidth) {
        ELog.i(TAG, "[setDocFitWidth]  [docFitWidth=" + docFitWidth + "]");
        if (docView != null) {
            // 文档上报
            ReportUtils.reportDocSetFitWidth(docFitWidth ? 1 : 0);
            // Fit width goes first to the web view and then to the cover view, each only when
            // present.
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    webView.setDocFitWidth(docFitWidth);
                }
            } else {
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.setDocFitWidth(docFitWidth);
                }
            }
            CoverView coverView = docView.getCoverImage();
            if (coverView != null) {
                coverView.setDocFitWidth(docFitWidth);
            }
        }
    }

    /**
     * 设置文档按屏幕大小拉伸模式 {@link com.bokecc.sdk.mobile.live.widget.DocView.ScaleType }
     */
    public void setDocScaleType(DocView.ScaleType scaleType) {
        ELog.i(TAG, "[setDocScaleType]  [scaleType=" + scaleType + "]");
        if (docView != null) {
            // 文档上报
            if (scaleType != null) {
                ReportUtils.reportDocSetScaleType(scaleType.toString());
            }
            CoverView coverView = docView.getCoverImage();
            if (coverView != null) {
                // FIT_XY maps to 2, CROP_CENTER to 3 and CENTER_INSIDE to 1; any other value keeps
                // the cover's current scale type, yet requestLayout still runs.
                if (scaleType == DocView.ScaleType.FIT_XY) {
                    coverView.setScaleType(2);
                } else if (scaleType == DocView.ScaleType.CROP_CENTER) {
                    coverView.setScaleType(3);
                } else if (scaleType == DocView.ScaleType.CENTER_INSIDE) {
                    coverView.setScaleType(1);
                }
                coverView.requestLayout();
            }
            if (enableX5) {
                X5DocWebView webView = docView.getX5DocWebView();
                if (webView != null) {
                    // Converts by constant name, so DocView.ScaleType.FIT_XY becomes
                    // ScaleType.FIT_XY; a name with no match in ScaleType makes valueOf throw
                    // IllegalArgumentException.
                    webView.setScaleType(scaleType == null ? null : ScaleType.valueOf(scaleType.name()));
                }
            } else {
                DocWebView webView = docView.getSystemWebView();
                if (webView != null) {
                    webView.setScaleType(scaleType == null ? null : ScaleType.valueOf(scaleType.name()));
                }
            }
        }
    }

}
