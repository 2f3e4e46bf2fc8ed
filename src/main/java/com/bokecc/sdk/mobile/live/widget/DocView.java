/*
 * Hosts a live or replay document and renders it either in a web view or in a DocImageView, and it
 * receives every document event through the DocInnerListener callbacks. The constructor reads the
 * engine's X5 flag and creates either the system DocWebView or the X5DocWebView. It then adds the
 * image view. Page changes, animations, draw data and history meta are forwarded to whichever web
 * view exists. X5 calls are mostly skipped while enableX5 is false. In the live scene, page,
 * animation and draw updates are posted after a 1300 ms or 3000 ms delay, while replay updates run
 * at once. Scale type, background colour, scroll flag and listener are kept in fields so that
 * views created later receive the same settings.
 */
package com.bokecc.sdk.mobile.live.widget;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bokecc.doc.docsdk.ui.DocWebView;
import com.bokecc.doc.docsdk.ui.X5DocWebView;
import com.bokecc.sdk.mobile.live.DWLive;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.other.DWPlayScene;
import com.bokecc.sdk.mobile.live.common.util.report.ReportUtils;
import com.bokecc.sdk.mobile.live.doc.DocInnerListener;
import com.bokecc.sdk.mobile.live.pojo.PageInfo;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 画布
 */
public class DocView extends RelativeLayout implements DocInnerListener {
    private static final String TAG = "DocView";
    /**
     * Created by addWebView; set to null by release after a successful teardown, and by the posted
     * removal in onSetBackgroundBitmap.
     */
    private DocWebView systemWebView;

    /**
     * Most calls to this view also require enableX5, but onLayout, getWebView, release and
     * onSetBackgroundBitmap use it whenever it is non-null.
     */
    private X5DocWebView x5WebView;
    /**
     * Created at most once by addImageView; hidden by addWebView and addX5WebView, and made
     * visible again by onSetBackgroundBitmap.
     */
    private DocImageView imageView;
    /**
     * Exists only after addCoverView; when coverEnabled, it is hidden one second after attach and
     * shown again on detach.
     */
    private CoverView coverView;

    private boolean coverEnabled;

    /**
     * Updated only by onLayout; before the first layout both are 0, so the web view built in the
     * constructor starts with 0 x 0 and gets its real size later through changeParentRect.
     */
    private int docWidth;
    private int docHeight;

    /**
     * Stored so that views created later get the same colour; the image view runs it through
     * Color.parseColor, which throws IllegalArgumentException for a string it cannot parse.
     */
    private String backgroundColor;
    /**
     * Null means no mode has been chosen; in that case new views keep their own default scale
     * type.
     */
    private ScaleType scaleType;
    private DocViewEventListener docViewListener;
    private TextView pageTextView;
    // 文档显示模式
    private DWLive.DocModeType docModeType = DWLive.DocModeType.NORMAL_MODE;
    // 当前页面JSON数据
    private String currentPageJson = null;
    // 文档是否支持滑动
    private boolean scrollable = true;
    // 是否使用WebX5方案
    private boolean enableX5;
    // 默认延迟数
    private final static int SHORT_DELAY_MS = 1300; // 短延时
    /**
     * Which delay applies depends on the room's delay time: 0 selects SHORT_DELAY_MS, and any
     * other value selects LONG_DELAY_MS.
     */
    private final static int LONG_DELAY_MS = 3000; // 长延时

    /**
     * Each constant carries its own code, and the codes do not follow declaration order; for
     * example DOC_DP_ANIMATION_COMPLETE has ordinal 2 but value 1, so callers must use value() and
     * not ordinal().
     */
    public enum DocEvent {
        DOC_DP_LOAD_COMPLETE(0),
        DOC_DP_LOAD_ERROR(3),

        DOC_DP_ANIMATION_COMPLETE(1),
        DOC_DP_ANIMATION_ERROR(5),

        DOC_DP_IMAGE_COMPLETE(2),
        DOC_DP_IMAGE_ERROR(4),

        DOC_DP_WHITEBOARD_ERROR(6),
        DOC_DP_RELOAD_COMPLETE(7),
        DOC_DP_RELOAD_ERROR(8);

        int value;

        DocEvent(int value) {
            this.value = value;
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * For the image view, FIT_XY maps to FIT_XY, CROP_CENTER maps to CENTER_CROP, and anything
     * else maps to FIT_CENTER. For the web views, the mode is converted by name with valueOf on
     * doc.ScaleType, so the constant names here must exist there too.
     */
    public enum ScaleType {
        CENTER_INSIDE, FIT_XY, CROP_CENTER
    }

    /**
     * Extends the core document listener with a callback that reports a failed load together with
     * an index.
     */
    public interface DocViewEventListener extends com.bokecc.doc.docsdk.core.DocViewEventListener {
        void docLoadCompleteFailedWithIndex(int point);
    }

    /**
     * Every constructor ends in initViews, so a web view and the image view exist as soon as the
     * object is built.
     */
    public DocView(Context context) {
        super(context);
        initViews(context);
    }

    public DocView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public DocView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initViews(context);
    }

    /**
     * 本地回放
     */
    public void setLocalPlayMode() {
        // Only clears the flag; an X5 view created earlier stays in the layout and is still
        // reached by the methods that do not check enableX5.
        ELog.i(TAG, "[setLocalPlayMode]");
        enableX5 = false;
    }

    public void setDocViewListener(DocViewEventListener listener) {
        // Stored so that web views created later by addWebView or addX5WebView also receive the
        // listener.
        this.docViewListener = listener;
        if (systemWebView != null) {
            systemWebView.setDocViewListener(listener);
        }
        if (x5WebView != null && enableX5) {
            x5WebView.setDocViewListener(listener);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        ELog.i(TAG, "[onAttachedToWindow]");

        // Removing the pending runnable first means repeated attaches leave a single hide,
        // measured from the latest attach.
        if (coverEnabled) {
            removeCallbacks(hideCoverRunnable);
            // 延迟 1 秒
            postDelayed(hideCoverRunnable, 1000);
        }
    }

    private final Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            // getCoverImage returns coverView, so this null check protects the call on the next
            // line.
            if (coverView != null) {
                getCoverImage().setVisibility(GONE);
            }
        }
    };

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        ELog.i(TAG, "[onDetachedFromWindow]");

        // Showing the cover again on detach makes it cover the document on the next attach until
        // hideCoverRunnable fires.
        if (coverEnabled && coverView != null) {
            coverView.setVisibility(VISIBLE);
        }
    }

    public void enableCover(boolean enable) {
        // Only sets the flag; the cover itself must still be created with addCoverView.
        coverEnabled = enable;
    }

    /**
     * 释放文档资源
     */
    public void release() {
        // Tears down the image view first, then each web view. Each web view's teardown runs
        // inside its own try block, so an exception is logged and the reference is not set to
        // null.
        ELog.i(TAG, "release");
        if (imageView != null) {
            imageView.release();
        }

        if (systemWebView != null) {
            try {
                systemWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                // removeAllViews detaches every child of this layout, including the image view,
                // cover and X5 view, before the system web view is stopped and destroyed.
                removeAllViews();
                systemWebView.stopLoading();
                systemWebView.removeAllViews();
                systemWebView.setWebChromeClient(null);
                systemWebView.clearCache(true);
                systemWebView.clearHistory();
                systemWebView.clearView();
                systemWebView.freeMemory();
                systemWebView.destroy();
                systemWebView = null;
            } catch (Exception e) {
                ELog.e(TAG, "release error");
            }
        }

        // The X5 view is released whenever one exists, even when X5 has since been turned off.
        if (x5WebView != null) {
            try {
                x5WebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                x5WebView.stopLoading();
                x5WebView.removeAllViews();
                x5WebView.setWebChromeClient(null);
                x5WebView.clearCache(true);
                x5WebView.destroy();
                x5WebView = null;
            } catch (Exception e) {
                ELog.e(TAG, "release error");
            }
        }
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        ELog.i(TAG, "[onLayout]  [changed=" + changed + ", l=" + l + ", t=" + t + ", r=" + r + ", b=" + b + "]");
        // Sizes change only when the bounds changed; for example l=0 and r=1079 give docWidth =
        // 1079 - 0 + 1 = 1080, and that value is pushed to both web views regardless of enableX5.
        if (changed) {
            int docWidth = r - l + 1;
            int docHeight = b - t + 1;

            this.docWidth = docWidth;
            this.docHeight = docHeight;
            if (systemWebView != null) {
                systemWebView.changeParentRect(docWidth, docHeight);
            }

            if (x5WebView != null) {
                x5WebView.changeParentRect(docWidth, docHeight);
            }
        }
        super.onLayout(changed, l, t, r, b);
    }

    @Override
    public void onConfiguration(Configuration newConfig) {
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public DocWebView getSystemWebView() {
        return systemWebView;
    }

    public X5DocWebView getX5DocWebView() {
        return x5WebView;
    }

    public DocImageView getImageView() {
        return imageView;
    }

    public CoverView getCoverImage() {
        return coverView;
    }

    public View getWebView() {
        // Prefers the X5 view whenever one exists, even after setLocalPlayMode cleared enableX5,
        // and falls back to the system view, which may also be null.
        if (x5WebView != null) {
            return x5WebView;
        }
        return systemWebView;
    }

    public boolean isDocFitWidth() {
        return true;
    }

    public void setDocFitWidth(boolean fitWidth) {
    }

    public void setScrollable(boolean scrollable) {
        // Stored so that web views created later start with the same scroll setting.
        this.scrollable = scrollable;
        if (systemWebView != null) {
            systemWebView.setScrollable(scrollable);
        }
        if (x5WebView != null && enableX5) {
            x5WebView.setScrollable(scrollable);
        }
    }

    @Override
    public void onDocReload() {
    }

    @Override
    public void onReplayDocReload() {
    }

    @Override
    public void onDocReloadAndRecover() {
        // Logs whether the web view of the active kind exists, then delegates to webViewReload.
        if (enableX5) {
            ELog.d(TAG, "docReload x5DocWebView = null ? " + (x5WebView == null));
        } else {
            ELog.d(TAG, "docReload mWebView = null ? " + (systemWebView == null));
        }
        webViewReload();
    }

    @Deprecated
    public void recover() {
    }

    @Override
    public void showCoverView(String cover, int width, int height) {
    }

    @Override
    public void onShowDrawPath() {
        // 开启画布显示
        if (imageView != null) {
            imageView.showDrawPath(false);
        }
    }

    @Override
    public void onAddDrawPath(String drawPath) {
        // A malformed drawPath string is logged and dropped, so no path is added.
        try {
            imageView.addDrawPath(new JSONObject(drawPath));
        } catch (JSONException e) {
            ELog.e(TAG, "onAddDrawPath error");
        }
    }

    @Override
    public void onSetBackgroundBitmap(PageInfo pageInfo, boolean isLandscape, String vid) {
        if (x5WebView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    removeView(x5WebView);
                    x5WebView = null;
                }
            });
        }
        if (systemWebView != null) {
            post(new Runnable() {
                @Override
                public void run() {
                    removeView(systemWebView);
                    systemWebView = null;
                }
            });
        }
        if (imageView != null) {
            // Visibility is changed only when the view is hidden, and the change is posted, while
            // the bitmap itself is set synchronously below.
            if (imageView.getVisibility() == View.GONE || imageView.getVisibility() == View.INVISIBLE) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        imageView.setVisibility(VISIBLE);
                    }
                });
            }
            imageView.setBackgroundBitmap(pageInfo, isLandscape, vid);
        }
    }

    @Override
    public void onLoadUrl(String imgTemplate) {
        // Forwards to loadDpFramework, which ignores a null or empty template.
        loadDpFramework(imgTemplate);
    }

    @Override
    public void onCacheAndDraw(final DWPlayScene playScene, final String drawStr) {
        if (playScene == DWPlayScene.LIVE) {
            postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // Null checks run when the runnable fires because the views may have
                            // been removed or released during the delay.
                            if (systemWebView != null) {
                                systemWebView.cacheAndDraw(drawStr);
                            }
                            if (x5WebView != null && enableX5) {
                                x5WebView.cacheAndDraw(drawStr);
                            }
                        }
                    },
                    DWLive.getInstance().getRoomInfo().getDelayTime() == 0 ? SHORT_DELAY_MS : LONG_DELAY_MS);

        } else if (playScene == DWPlayScene.REPLAY) {
            if (systemWebView != null) {
                systemWebView.cacheHistoryDraws(drawStr);
            }
            if (x5WebView != null && enableX5) {
                x5WebView.cacheHistoryDraws(drawStr);
            }
        }
    }

    @Override
    public void onLoadHistoryMeta(final String historyMeta) {
        if (TextUtils.isEmpty(historyMeta)) {
            return;
        }

        // Stays null when the array is empty, so currentPageJson keeps its previous value.
        JSONObject pageChange = null;
        try {
            JSONArray pageChanges = new JSONArray(new JSONObject(historyMeta).getString("pageChange"));
            if (pageChanges.length() > 0) {
                JSONObject data = (JSONObject) pageChanges.get(pageChanges.length() - 1);
                // pageChange
                pageChange = new JSONObject();
                pageChange.put("action", "page_change");
                // value
                JSONObject value = new JSONObject();
                // docid 文档ID
                value.put("docid", data.getString("docId"));
                // fileName 文档名字
                value.put("fileName", data.getString("docName"));
                // height 文档高度
                value.put("height", data.getInt("height"));
                // mode 文档类型
                value.put("mode", data.getInt("mode"));
                // page 当前页码
                value.put("page", data.getInt("pageNum"));
                // pageTitle 当前页面标题
                value.put("pageTitle", data.getString("pageTitle"));
                // sign
                if (data.has("sign")) {
                    // sign is optional in the history entry and is copied only when present.
                    value.put("sign", data.getInt("sign"));
                }
                // totalPage 文档总页数
                String docTotalPage = data.getString("docTotalPage");
                // An empty docTotalPage becomes 0, and a non-numeric value throws and is caught by
                // the catch below.
                value.put("totalPage", !TextUtils.isEmpty(docTotalPage) ? Integer.parseInt(docTotalPage) : 0);
                // url 当前页面链接
                value.put("url", data.getString("url"));
                // useSDK 是否使用SDK
                value.put("useSDK", data.getBoolean("useSDK"));
                // width 文档宽度
                value.put("width", data.getInt("width"));
                // 添加value
                pageChange.put("value", value);
            }
        } catch (Exception e) {
            ELog.e(TAG, String.format("onLoadHistoryMeta:%s", e.toString()));
        }
        if (pageChange != null) {
            currentPageJson = pageChange.toString();
        }
        showHistoryDocData(historyMeta);
    }

    @Override
    public boolean onFreeChangePage(String docId, int page, RoomDocInfo roomDocInfo) {
        // In normal mode, page changes follow onChangePage, so a free page change is rejected.
        if (docModeType == DWLive.DocModeType.NORMAL_MODE) {
            ELog.e(TAG, "onFreeChangePage DocModeType is not free mode!");
            return false;
        }
        if (roomDocInfo == null) {
            return false;
        }
        if (roomDocInfo.getPages() == null) {
            return false;
        }
        RoomDocInfo.Page pageObj = roomDocInfo.getPages().get(page);
        if (pageObj == null) {
            return false;
        }
        JSONObject pageChange = null;
        try {
            // value
            JSONObject value = new JSONObject();
            value.put("docid", docId);
            value.put("fileName", roomDocInfo.getDocName());
            value.put("page", page);
            value.put("url", pageObj.getSrc());
            value.put("useSDK", false);
            value.put("sign", roomDocInfo.getSign());
            // pageChange
            pageChange = new JSONObject();
            pageChange.put("action", "page_change");
            pageChange.put("value", value);
        } catch (JSONException e) {
            ELog.e(TAG, String.format("onFreeChangePage:%s", e.toString()));
        }
        if (systemWebView != null && pageChange != null) {
            systemWebView.changePage(pageChange.toString());
            return true;
        } else if (x5WebView != null && enableX5 && pageChange != null) {
            x5WebView.changePage(pageChange.toString());
            return true;
        }
        return false;
    }

    @Override
    public void onChangePage(final DWPlayScene playScene, final String changePageJson) {
        // 记录当前页面
        currentPageJson = changePageJson;
        if (playScene == DWPlayScene.REPLAY) {
            if (systemWebView != null) {
                systemWebView.changePage(changePageJson);
            }
            if (x5WebView != null && enableX5) {
                x5WebView.changePage(changePageJson);
            }
        } else if (docModeType == DWLive.DocModeType.NORMAL_MODE) {
            // 延迟通知
            postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 切换页面
                            if (systemWebView != null) {
                                systemWebView.changePage(changePageJson);
                            }
                            if (x5WebView != null && enableX5) {
                                x5WebView.changePage(changePageJson);
                            }
                        }
                    },
                    DWLive.getInstance().getRoomInfo().getDelayTime() == 0 ? SHORT_DELAY_MS : LONG_DELAY_MS);
        }
    }

    @Override
    public void onResetWebView() {
    }

    @Override
    public void onClearDrawInfo() {
        // Reports the clear before clearing the image view and both web views through
        // clearDrawInfo.
        ReportUtils.reportDocWindowClear();
        // 清除
        clearDrawInfo();
    }

    @Override
    public void onLoadHistoryDraw(String historyDraw) {
        // 绘制历史线条
        if (systemWebView != null) {
            systemWebView.cacheAndDraw(historyDraw);
        }
        if (x5WebView != null && enableX5) {
            x5WebView.cacheAndDraw(historyDraw);
        }
    }

    @Override
    public void onChangeDocModeType(DWLive.DocModeType modeType) {
        // Does nothing when the mode is unchanged. Switching back to NORMAL_MODE re-sends the last
        // recorded page immediately, without the live delay.
        if (docModeType != modeType) {
            docModeType = modeType;
            // 切回普通模式时恢复当前页
            if (docModeType == DWLive.DocModeType.NORMAL_MODE && !TextUtils.isEmpty(currentPageJson)) {
                if (systemWebView != null) {
                    systemWebView.changePage(currentPageJson);
                }
                if (x5WebView != null && enableX5) {
                    x5WebView.changePage(currentPageJson);
                }
            }
        }
    }

    @Override
    public void onChangeDocBackgroundColor(String imgBackGroundColor) {
        if (systemWebView != null) {
            systemWebView.setBackgroundColor(imgBackGroundColor);
        }
        if (x5WebView != null && enableX5) {
            x5WebView.setBackgroundColor(imgBackGroundColor);
        }
    }

    @Override
    public void onSetDocScaleType(ScaleType scaleType) {
        setDocScaleType(scaleType);
    }

    @Override
    public void onRelease() {
        release();
    }

    @Override
    public void onAnimationChange(DWPlayScene playScene, final String changePageJson) {
        ReportUtils.reportDocAnimChange(changePageJson);
        if (playScene == DWPlayScene.REPLAY) {
            if (systemWebView != null) {
                systemWebView.animationChange(changePageJson);
            }
            if (x5WebView != null && enableX5) {
                x5WebView.animationChange(changePageJson);
            }
        } else if (docModeType == DWLive.DocModeType.NORMAL_MODE) {
            // 延时通知
            postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // 切换页面
                            if (systemWebView != null) {
                                systemWebView.animationChange(changePageJson);
                            }
                            if (x5WebView != null && enableX5) {
                                x5WebView.animationChange(changePageJson);
                            }
                        }
                    },
                    DWLive.getInstance().getRoomInfo().getDelayTime() == 0 ? SHORT_DELAY_MS : LONG_DELAY_MS);
        }

    }

    public void docLoadingReset() {
    }

    // 添加文档CoverView
    public void addCoverView() {
        // Replaces any existing cover with a new white one at the top of the layout; it starts
        // hidden.
        if (getContext() == null) {
            return;
        }
        if (coverView != null) {
            removeView(this.coverView);
        }
        coverView = new CoverView(getContext());
        coverView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.TOP;
        addView(coverView, lp);
        coverView.setVisibility(View.GONE);
    }

    /**
     * 添加ImageView显示文档
     */
    public void addImageView() {
        // Creates the image view only once and applies the stored scale type and background
        // colour. It brings pageTextView to the front so the page label stays above it.
        if (getContext() == null) {
            return;
        }
        if (imageView == null) {
            DocImageView imageView = new DocImageView(getContext());
            LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            lp.addRule(CENTER_IN_PARENT);
            imageView.setLayoutParams(lp);
            // 设置填充模式
            if (scaleType != null) {
                if (scaleType == ScaleType.FIT_XY) {
                    imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                } else if (scaleType == ScaleType.CROP_CENTER) {
                    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                } else {
                    // CENTER_INSIDE falls through to FIT_CENTER here.
                    imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
                }
            }
            // 背景色
            if (backgroundColor != null) {
                imageView.setBackgroundColor(Color.parseColor(backgroundColor));
            }
            this.imageView = imageView;
            addView(this.imageView);
            if (pageTextView != null) {
                pageTextView.bringToFront();
            }
        }
    }

    /**
     * 添加WebView显示文档
     */
    public void addWebView() {
        // Hides the image view, then replaces the system web view with a new one that is built at
        // the current docWidth and docHeight with every stored setting. The old view is only
        // removed from the layout, not destroyed.
        if (imageView != null) {
            imageView.setVisibility(GONE); // 使用WebView方案隐藏
        }
        if (getContext() == null) {
            return;
        }
        // 移除之前的WebView视图
        if (systemWebView != null) {
            removeView(systemWebView);
        }
        // 添加新的WebView
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        DocWebView docWebView = new DocWebView(getContext(), null, docWidth, docHeight);
        docWebView.setScrollable(scrollable);
        if (docViewListener != null) {
            docWebView.setDocViewListener(docViewListener);
        }
        if (backgroundColor != null) {
            docWebView.setBackgroundColor(backgroundColor);
        }
        if (scaleType != null) {
            docWebView.setScaleType(com.bokecc.sdk.mobile.live.doc.ScaleType.valueOf(scaleType.name()));
        }
        docWebView.setLayoutParams(lp);
        systemWebView = docWebView;
        addView(docWebView);
        if (pageTextView != null) {
            pageTextView.bringToFront();
        }
    }

    /**
     * 添加WebX5显示文档
     */
    public void addX5WebView() {
        // Same sequence as addWebView, applied to the X5 view.
        if (imageView != null) {
            imageView.setVisibility(GONE); // 使用WebX5方案隐藏
        }
        if (getContext() == null) {
            return;
        }
        // 移除之前的WebX5视图
        if (x5WebView != null) {
            removeView(x5WebView);
        }
        // 添加新的WebX5视图
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        lp.addRule(CENTER_IN_PARENT);
        X5DocWebView docWebX5View = new X5DocWebView(getContext(), null, docWidth, docHeight);
        docWebX5View.setLayoutParams(lp);
        docWebX5View.setScrollable(scrollable);
        if (docViewListener != null) {
            docWebX5View.setDocViewListener(docViewListener);
        }
        if (backgroundColor != null) {
            docWebX5View.setBackgroundColor(backgroundColor);
        }
        if (scaleType != null) {
            docWebX5View.setScaleType(com.bokecc.sdk.mobile.live.doc.ScaleType.valueOf(scaleType.name()));
        }
        x5WebView = docWebX5View;
        addView(x5WebView);
        if (pageTextView != null) {
            pageTextView.bringToFront();
        }
    }

    @Override
    public void onException(DWLiveException exception) {

    }

    /**
     * 重新加载模板
     */
    public void webViewReload() {

    }

    // 加载模板
    private void loadDpFramework(String imgTemplate) {
        // Each web view loads the template only when the template is non-empty; the X5 view also
        // requires enableX5.
        ELog.d(TAG, "loadDpFramework mWebView = null ? " + (systemWebView == null));
        if (systemWebView != null) {
            if (!TextUtils.isEmpty(imgTemplate)) {
                systemWebView.loadDpFramework(imgTemplate);
            }
        }
        if (x5WebView != null && enableX5) {
            if (!TextUtils.isEmpty(imgTemplate)) {
                x5WebView.loadDpFramework(imgTemplate);
            }
        }
    }

    /**
     * 清除画笔
     */
    public void clearDrawInfo() {
        // Clears draw data on all three renderers; the X5 view is skipped while enableX5 is false.
        if (imageView != null) {
            imageView.clearDrawInfo();
        }
        if (systemWebView != null) {
            systemWebView.clearDrawInfo();
        }
        if (x5WebView != null && enableX5) {
            x5WebView.clearDrawInfo();
        }
    }

    /**
     * 设置文档填充模式
     *
     * @param scaleType 填充模式
     */
    public void setDocScaleType(ScaleType scaleType) {
        // 保存填充模式
        this.scaleType = scaleType;
        // 设置WebView填充模式
        if (systemWebView != null) {
            systemWebView.setScaleType(scaleType == null ? null : com.bokecc.sdk.mobile.live.doc.ScaleType.valueOf(scaleType.name()));
        }
        if (x5WebView != null && enableX5) {
            x5WebView.setScaleType(scaleType == null ? null : com.bokecc.sdk.mobile.live.doc.ScaleType.valueOf(scaleType.name()));
        }
        // 设置ImageView填充模式
        if (imageView != null) {
            if (scaleType == ScaleType.FIT_XY) {
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else if (scaleType == ScaleType.CROP_CENTER) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            } else {
                imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            }
        }
    }

    /**
     * 更改背景色
     *
     * @param backgroundColor 背景色值
     */
    public void changeBackgroundColor(String backgroundColor) {
        // 记录背景色
        this.backgroundColor = backgroundColor;
        // 设置WebView背景色
        if (systemWebView != null) {
            systemWebView.setBackgroundColor(backgroundColor);
        }
        if (x5WebView != null && enableX5) {
            x5WebView.setBackgroundColor(backgroundColor);
        }
        // 设置ImageView背景色
        if (imageView != null) {
            imageView.setBackgroundColor(Color.parseColor(backgroundColor));
        }
    }

    // 显示历史数据
    private void showHistoryDocData(String historyDocData) {
        // The only caller already returns on an empty string, so only null can reach this check.
        if (historyDocData == null) {
            ELog.e(TAG, "showHistoryDocData historyDocData is null or mWebView is null");
            return;
        }
        ELog.i(TAG, "show history doc data. historyDocData " + Thread.currentThread());
        if (systemWebView != null) {
            systemWebView.setHistoryMeta(historyDocData);
        }
        if (x5WebView != null && enableX5) {
            x5WebView.setHistoryMeta(historyDocData);
        }
    }

    private void initViews(Context context) {
        // The X5 choice is fixed here from the engine setting. imageView is still null at this
        // point, so the web view is not hidden. The image view is added last, which places it
        // above the web view in drawing order.
        enableX5 = DWLiveEngine.getInstance().isEnableX5();
        ELog.i(TAG, "[initViews]  [isEnableX5=" + enableX5 + "]");
        if (enableX5) {
            addX5WebView();
        } else {
            addWebView();
        }
        addImageView();
    }

}
