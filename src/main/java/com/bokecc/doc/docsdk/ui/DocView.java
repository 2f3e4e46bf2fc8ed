/*
 * Hosts a document web view inside a gesture-enabled frame and drives it from SDK document events:
 * page changes, drawing data, animations, replay history and "follow" zoom/offset messages. The
 * web view comes from DocWebEngineFactory in addWebView; until then docWebView is null and most
 * forwarding calls do nothing, while setters store their values in fields that addWebView applies
 * to each new web view. Incoming events update shared state: docId, contentRatio, followSwitch and
 * the remote scale/offset fields. After each layout a delayed task turns that state into a zoom
 * factor and translation through calculateScale, then applies them with zoom and translate on the
 * gesture controller. Scheduled work goes through post/postDelayed, which use the supplied Handler
 * when there is one.
 */
package com.bokecc.doc.docsdk.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Point;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bokecc.doc.docsdk.BaseDocCallback;
import com.bokecc.sdk.mobile.live.pojo.RoomDocInfo;
import com.bokecc.doc.docsdk.core.DocViewEventListener;
import com.bokecc.doc.docsdk.core.IDocView;
import com.bokecc.doc.docsdk.core.IDocWebView;
import com.bokecc.doc.docsdk.core.engine.DocEventListener;
import com.bokecc.doc.docsdk.core.engine.DocLoadCallback;
import com.bokecc.sdk.mobile.live.widget.CoverView;
import com.bokecc.doc.docsdk.core.impl.DocWebEngineFactory;
import com.bokecc.doc.docsdk.report.DocLogger;
import com.bokecc.doc.docsdk.report.DocReportUtils;
import com.bokecc.doc.docsdk.ui.gestures.GestureController;
import com.bokecc.doc.docsdk.ui.gestures.Settings;
import com.bokecc.doc.docsdk.ui.gestures.State;
import com.bokecc.doc.docsdk.ui.gestures.utils.GravityUtils;
import com.bokecc.doc.docsdk.ui.gestures.views.GestureFrameLayout;
import com.bokecc.sdk.mobile.live.doc.ScaleType;
import com.bokecc.sdk.mobile.live.doc.SceneType;
import com.bokecc.sdk.mobile.live.doc.SwitchType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Doc View.
 *
 */
public class DocView extends RelativeLayout implements IDocView, DocEventListener {
  /**
   * Scene set by the three-argument constructor and overwritten by each incoming scene event. It
   * decides touch interception, whether the web view sits in the gesture frame or directly in this
   * view, and whether updates run at once (REPLAY) or are posted.
   */
  private SceneType playScene;
  private static final String TAG = "DocView";
  /**
   * In NORMAL_MODE, non-replay page changes and animations are forwarded and onFreeChangePage is
   * refused. In any other mode it is the reverse.
   */
  private SwitchType docModeType = SwitchType.NORMAL_MODE;
  private DocViewEventListener mDocViewListener;

  /**
   * Width and height.
   */
  private int mWidth, mHeight;

  /**
   * WebView related.
   */
  private String mBackgroundColor;
  private ScaleType mScaleType;
  private boolean mScrollable = true;
  private IDocWebView docWebView;
  private Handler mHandler;

  /**
   * Current Doc Status.
   */
  private boolean isEnableX5;
  private boolean isEnableCover;// Enable CoverView feature
  private CoverView mCoverImage;// A view which shows when view isn't visible or gone.
  private GestureFrameLayout gestureFrameLayout;
  private String lastDocChangeInfo = null;

  /**
   * Current Doc Status.
   */
  private DocDisplayMode docDisplayMode = DocDisplayMode.FIT_WINDOW;
  /**
   * Width/height of the page content, 16:9 until a page change carries non-zero width and height.
   * calculateScale derives the unscaled content height from it as viewWidth / contentRatio.
   */
  private float contentRatio = 16.0f / 9.0f;
  /**
   * 1 means follow mode: remote offsets drive the layout-time zoom, and pinch zoom may be enabled.
   * Every other value is treated as not following.
   */
  private int followSwitch = 0;// The switch between view and data synchronized.
  private int pageNumber = -1;// Current page number.
  private String docId;// Current doc id.
  private String currentOperateJson = "";//All data about doc zoom and translate information.
  /**
   * Follow data that arrived for a document that was not current at the time. onChangePage replays
   * it once that document becomes current.
   */
  private String tempOperateJson = "";//All data about doc zoom and translate information.
  private float currentFactor = 1.0f;//Current doc zoom factor.
  private float currentTranslateX = 0.0f;// Current doc x location.
  private float currentTranslateY = 0.0f;// Current doc y location.

  /**
   * Remote scale in percent (100 = 1.0x). remoteX and remoteY are percentages of how far the
   * scaled content overflows the view, as used in calculateScale.
   */
  private int remoteS = 100;// Remote zoom factor.
  private int remoteX = 0;// Remote x location.
  private int remoteY = 0;// Remote y location.
  /**
   * Hides the cover view. onAttachedToWindow schedules it one second after attach when the cover
   * feature is enabled.
   */
  private final Runnable runnable = new Runnable() {

    @Override
    public void run() {
      if (mCoverImage != null) {
        getCoverImage().setVisibility(GONE);
      }
    }
  };

  public DocView(Context context) {
    super(context);
    initViews(context);
  }

  /**
   * With a handler, every post, postDelayed and removeCallbacks in this class goes to that handler
   * instead of the view's own queue (see the overrides near the end).
   */
  public DocView(Context context, Handler handler) {
    super(context);
    mHandler = handler;
    initViews(context);
  }

  public DocView(Context context, Handler handler, SceneType sceneType) {
    super(context);
    mHandler = handler;
    playScene = sceneType;
    initViews(context);
  }

  public DocView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews(context);
  }

  public DocView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews(context);
  }

  /**
   * Builds only the gesture frame. The web view is added into it later by addWebView, which needs
   * the scene and other settings first.
   */
  private void initViews(Context context) {
    DocLogger.info(TAG, "[initViews]  [isEnableX5=" + isEnableX5 + "]");
    gestureFrameLayout = new GestureFrameLayout(context);
    gestureFrameLayout.setBackgroundColor(Color.GRAY);
    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    addView(gestureFrameLayout);
    gestureFrameLayout.setLayoutParams(layoutParams);
    // Pages fit horizontally, zoom is limited to 0.1x–80x and double tap is off. Whether zoom is
    // enabled at all is switched later by setFollowSwitch and setScrollable.
    gestureFrameLayout.getController().getSettings()
        .setGravity(Gravity.CENTER)
        .setFitMethod(Settings.Fit.HORIZONTAL)
        .setMaxZoom(80.f)
        .setMinZoom(0.1f)
        .setOverzoomFactor(2.f)
        .setOverscrollDistance(0, 0)
        .setBoundsType(Settings.Bounds.NORMAL)
        .setDoubleTapEnabled(false);
  }

  @Override
  public void setDocViewListener(DocViewEventListener docViewListener) {
    mDocViewListener = docViewListener;
    // The listener is also kept in a field so addWebView can attach it to a web view created after
    // this call.
    if (docWebView != null) {
      docWebView.setDocViewListener(docViewListener);
    }
  }

  /**
   * load url
   *
   * @param url dp framework url
   */
  @Override
  public void onLoadUrl(final String url) {
    loadDpFramework(url);
  }

  /**
   * 回放功能，初始化ppt 页码位置
   *
   * @param historyMeta 回放时的文档数据
   */
  @Override
  public void onLoadHistoryMeta(String historyMeta) {
    // Empty or null meta returns here, so the web view receives no history meta at all.
    if (TextUtils.isEmpty(historyMeta)) {
      return;
    }
    JSONObject changeJson = null;
    try {
      // "pageChange" holds a JSON array encoded as a string. Only its last entry, the most recent
      // page, is rebuilt into a {"action":"page_change","value":{...}} envelope and kept in
      // lastDocChangeInfo.
      JSONArray historyArray = new JSONArray(new JSONObject(historyMeta).getString("pageChange"));
      if (historyArray.length() > 0) {
        JSONObject history = (JSONObject) historyArray.get(historyArray.length() - 1);

        changeJson = new JSONObject();
        changeJson.put("action", "page_change");
        JSONObject value = new JSONObject();
        value.put("docid", history.getString("docId"));
        value.put("fileName", history.getString("docName"));
        value.put("height", history.getInt("height"));
        value.put("mode", history.getInt("mode"));
        value.put("page", history.getInt("pageNum"));
        value.put("pageTitle", history.getString("pageTitle"));
        if (history.has("sign")) {
          value.put("sign", history.getInt("sign"));
        }
        // The total page count arrives as a string. An empty value becomes 0; other values go
        // through Integer.parseInt.
        String totalPage = history.getString("docTotalPage");
        value.put("totalPage", TextUtils.isEmpty(totalPage) ? 0 : Integer.parseInt(totalPage));
        value.put("url", history.getString("url"));
        value.put("useSDK", history.getBoolean("useSDK"));
        value.put("width", history.getInt("width"));

        changeJson.put("value", value);
      }
    } catch (Exception e) {
      DocLogger.error(TAG, String.format("onLoadHistoryMeta:%s", e.toString()));
    }

    if (changeJson != null) {
      lastDocChangeInfo = changeJson.toString();
    }

    showHistoryDocData(historyMeta);
  }

  /**
   * 回放功能，绘制历史画笔数据
   *
   * @param historyDraw 回放时的画笔数据
   */
  @Override
  public void onLoadHistoryDraw(String historyDraw) {
    if (docWebView != null) {
      docWebView.cacheAndDraw(historyDraw);
    }
  }
  @Override
  public void onAnimationChange(final SceneType type, final String json) {
    playScene = type;
    DocReportUtils.reportAnimChange(json);
    // Replay updates go straight to the web view on the caller's thread. Other scenes are posted,
    // and only in NORMAL_MODE; otherwise they are dropped.
    if (type == SceneType.REPLAY) {
      if (docWebView != null) {
        docWebView.animationChange(json);
      }
    } else {
      if (docModeType == SwitchType.NORMAL_MODE) {
        post(new Runnable() {

          @Override
          public void run() {
            if (docWebView != null) {
              docWebView.animationChange(json);
            }
          }
        });
      }
    }
  }

  @Override
  public boolean onFreeChangePage(String docId, int pageNum, RoomDocInfo docInfo) {
    // Free page changes are the counterpart of the NORMAL_MODE gate in onChangePage. They are
    // accepted only outside normal mode.
    if (docModeType == SwitchType.NORMAL_MODE) {
      DocLogger.error(TAG, "onFreeChangePage DocModeType is not free mode!");
      return false;
    }
    if (docInfo == null) {
      return false;
    }
    if (docInfo.getPages() == null) {
      return false;
    }
    // The page entry is looked up by pageNum in docInfo's pages. A null entry returns false
    // without touching the web view.
    RoomDocInfo.Page page = (RoomDocInfo.Page) docInfo.getPages().get(pageNum);
    if (page == null) {
      return false;
    }

    // Builds the same page_change envelope shape as onLoadHistoryMeta, but with only docid, name,
    // page, url, sign and useSDK=false.
    JSONObject json = new JSONObject();
    JSONObject changeJson = null;
    try {
      json.put("docid", docId);
      json.put("fileName", docInfo.getDocName());
      json.put("page", pageNum);
      json.put("url", page.getSrc());
      json.put("useSDK", false);
      json.put("sign", docInfo.getSign());

      changeJson = new JSONObject();
      changeJson.put("action", "page_change");
      changeJson.put("value", json);
    } catch (JSONException e) {
      DocLogger.error(TAG, String.format("onFreeChangePage:%s", e.toString()));
    }

    // true means the change was handed to the web view. It is false when there is no web view yet
    // or the JSON could not be built.
    if (docWebView != null && changeJson != null) {
      docWebView.changePage(changeJson.toString());
      return true;
    }
    return false;
  }

  @Override
  public void onClearDrawInfo() {
    DocReportUtils.reportWindowClear();
    clearDrawInfo();
  }

  @Override
  public void onDocReload() {
  }

  @Override
  public void onDocReloadAndRecover(){
    DocLogger.debug(TAG,"docReload x5DocWebView = null ? " + (docWebView == null));
    webViewReload();
  }
  @Override
  public void onReplayDocReload() {
  }

  @Override
  public void onResetWebView() {

  }

  @Override
  public void onRelease() {
    release();
  }

  @Override
  public void onCacheAndDraw(final SceneType type, final String docData) {
    playScene = type;
    // Live draw data is posted so it reaches the web view on the handler/UI queue. Replay data is
    // only cached with cacheHistoryDraws. Other scenes are ignored.
    if (type == SceneType.LIVE) {
      post(new Runnable() {

        @Override
        public void run() {
          if (docWebView != null) {
            docWebView.cacheAndDraw(docData);
          }
        }
      });
    } else if (type == SceneType.REPLAY) {
      if (docWebView != null) {
        docWebView.cacheHistoryDraws(docData);
      }
    }
  }

  @Override
  public void onChangePage(final SceneType type, final String json) {
    playScene = type;

    // Two message shapes are accepted: wrapped {"value":{"docid","pageNum",...}} and flat
    // {"docId","pageNum",...}. Note the different key case and the pageNum defaults (0 versus -1).
    // isSameDoc starts true, so a parse failure keeps the current follow state.
    boolean isSameDoc = true;
    try {
      JSONObject temp = new JSONObject(json);
      if (temp.has("value")) {
        JSONObject change = temp.optJSONObject("value");
        if (change != null) {
          int width = change.optInt("width", 0);
          int height = change.optInt("height", 0);
          String docIdTemp = change.optString("docid", "");
          int pageNumberTemp = change.optInt("pageNum", 0);
          DocLogger.info(TAG, "[onChangePage]  [width=" + width + "&height=" + height + "]");
          // Zero sizes are skipped so the ratio is never divided by zero. For example, 1024x768
          // gives 1.333.
          if (width != 0 && height != 0) {
            setContentRatio(width * 1.0f / height);
          }
          // On the very first page change docId is still null, so "abc".equals(null) is false and
          // the follow parameters are reset.
          isSameDoc = docIdTemp.equals(docId);
          setCurrentDocId(docIdTemp);
          setCurrentPageNumber(pageNumberTemp);
        }

      } else {
        int width = temp.optInt("width", 0);
        int height = temp.optInt("height", 0);
        String docIdTemp = temp.optString("docId", "");
        int pageNumberTemp = temp.optInt("pageNum", -1);
        DocLogger.info(TAG, "[doPageChange]  [docId=" + docIdTemp + ", width=" + width + "&height=" + height + "]");
        if (width != 0 && height != 0) {
          setContentRatio(width * 1.0f / height);
        }
        isSameDoc = docIdTemp.equals(docId);
        setCurrentDocId(docIdTemp);
        setCurrentPageNumber(pageNumberTemp);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    DocLogger.info(TAG, "[onChangePage]  [playScene=" + playScene + ", json=" + json + "]");
    // On a new document, zoom and offset return to identity: remoteS 100 means scale 1.0, and
    // offsets 0 give no translation. The next layout pass then lays the page out from scratch.
    if (!isSameDoc) {
      // 不同文档，恢复到默认缩放参数
      DocLogger.info(TAG, "[onChangePage]  not isSameDoc, reset follow params");
      currentOperateJson = "";
      currentFactor = 1.0f;
      currentTranslateX = 0.0f;
      currentTranslateY = 0.0f;

      remoteS = 100;
      remoteX = 0;
      remoteY = 0;
    }
    lastDocChangeInfo = json;
    if (type == SceneType.REPLAY) {
      if (docWebView != null) {
        docWebView.changePage(json);
      }
    } else {
      // Outside NORMAL_MODE the live page change is not forwarded, although docId, page number and
      // ratio above were already updated.
      if (docModeType == SwitchType.NORMAL_MODE) {
        post(new Runnable() {

          @Override
          public void run() {
            if (docWebView != null) {
              docWebView.changePage(json);
            }
          }
        });
      }
    }

    // 跟随模式，切换到上次操作的文档，则取出保留的缩放参数
    if (followSwitch == 1 && !TextUtils.isEmpty(tempOperateJson)) {
      try {
        JSONObject temp = new JSONObject(tempOperateJson);
        String docIdTemp = temp.optString("docid", "");
        if (docIdTemp.equals(docId)) {
          postDelayed(new Runnable() {

            @Override
            public void run() {
              DocLogger.info(TAG, "[onChangePage]  [restore doc operate data]");
              onFollowChange(playScene, tempOperateJson);
              tempOperateJson = "";
            }
          }, 50);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  /**
   * The JSON is always stored in currentOperateJson. It is applied only in follow mode and only
   * when it targets the current document; otherwise it is stashed in tempOperateJson for
   * onChangePage.
   */
  public void onFollowChange(final SceneType type, final String json) {
    if (TextUtils.isEmpty(json)) {
      return;
    }
    playScene = type;
    currentOperateJson = json;
    DocLogger.info(TAG, "[onFollowChange]  [playScene=" + type + ", json=" + json + ", followSwitch=" + followSwitch + ", this.docId=" + this.docId + "]");

    // 跟随模式下才设置
    if (followSwitch != 1) {
      return;
    }
    try {
      JSONObject temp = new JSONObject(json);
      String docIdTemp = "";
      // Both "docId" and "docid" spellings are accepted, with "docId" taking precedence.
      if (temp.has("docId")) {
        docIdTemp = temp.optString("docId", "");
      } else {
        docIdTemp = temp.optString("docid", "");
      }
      // 不同的文档，暂存操作数据
      if (this.docId == null || !this.docId.equals(docIdTemp)) {
        tempOperateJson = json;
        return;
      }
      // "fit_width" selects display mode 2. Any other or missing operation selects mode 1 (fit
      // window).
      String operateType = temp.optString("operation", "fit_window");
      if ("fit_width".equals(operateType)) {
        setDocumentDisplayMode(2);
      } else {
        setDocumentDisplayMode(1);
      }
      DocLogger.info(TAG, temp.toString());
      // 解析不同格式的offset值
      if (temp.has("offset")) {
        JSONObject offset = temp.optJSONObject("offset");
        if (offset != null) {
          remoteX = offset.optInt("x", 0);
          remoteY = offset.optInt("y", 0);
          remoteS = offset.optInt("s", 100);
          post(new Runnable() {

            @Override
            public void run() {
              requestLayout();
            }
          });
        }
      } else {
        JSONObject data = temp.optJSONObject("data");
        if (data != null) {
          JSONObject offset = data.optJSONObject("offset");
          if (offset != null) {
            remoteX = offset.optInt("x", 0);
            remoteY = offset.optInt("y", 0);
            remoteS = offset.optInt("s", 100);
            post(new Runnable() {

              @Override
              public void run() {
                requestLayout();
              }
            });
          }
        }
      }
    } catch (Exception e) {
      DocLogger.error(TAG, "[onFollowChange]  [playScene, json, e=" + e + "]");
      e.printStackTrace();
    }
  }

  // click event
  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    DocLogger.info("DocViewTouch", "D onInterceptTouchEvent:" + ev.getAction());
    // When scrolling is disabled (except in LOCAL_REPLAY), or when following during REPLAY, this
    // view intercepts every touch, so the gesture frame and web view receive none.
    if (!mScrollable && playScene != SceneType.LOCAL_REPLAY) {
      DocLogger.info("DocViewTouch", "D onInterceptTouchEvent:" + true + ev.getAction());
      return true;
    }

    if (followSwitch == 1 && playScene == SceneType.REPLAY) {
      DocLogger.info("DocViewTouch", "D onInterceptTouchEvent:" + true + ev.getAction());
      return true;
    }
    boolean b = super.onInterceptTouchEvent(ev);
    DocLogger.info("DocViewTouch", "D onInterceptTouchEvent:b=" + b);
    return b;
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }

  @Override
  protected void onLayout(boolean changed, int l, int t, int r, int b) {
    DocLogger.info(TAG, "[onLayout]  [changed=" + changed + ", l=" + l + ", t=" + t + ", r=" + r + ", b=" + b + "]");
    // Size is recorded only when bounds change. addWebView passes it to the factory, so a web view
    // created before the first layout gets 0x0.
    if (changed) {
      mWidth = r - l + 1;
      mHeight = b - t + 1;
    }
    super.onLayout(changed, l, t, r, b);

    // 跟随模式下，缩放参数放到onLayout计算
    if (playScene != SceneType.LOCAL_REPLAY) {
      postDelayed(new Runnable() {

        @Override
        public void run() {
          if (followSwitch == 1) {
            calculateScale(remoteS, remoteX, remoteY);
            zoom(currentFactor, false);
            translate(currentTranslateX, currentTranslateY, false);
          } else {
            if (docDisplayMode == DocDisplayMode.FIT_WINDOW) {
              calculateScale(100, 0, 0);
            }
            zoom(currentFactor, false);
            translate(currentTranslateX, currentTranslateY, false);
          }
        }
      }, 50);
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    DocLogger.info("DocViewTouch", "D onTouchEvent:" + event.getAction());
    // Outside LOCAL_REPLAY this view never consumes touches itself, including ones it intercepted
    // above; the gesture frame's handling is left to dispatch.
    if (playScene != SceneType.LOCAL_REPLAY) {
      DocLogger.info("DocViewTouch", "D onTouchEvent:" + false);
      return false;
    }

    boolean b = super.onTouchEvent(event);
    DocLogger.info("DocViewTouch", "D onTouchEvent:" + b);
    return b;
  }

  @Override
  protected void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    DocLogger.info(TAG, "[onDetachedFromWindow]");
    // The cover is shown while detached and hidden again one second after reattaching, by the
    // runnable scheduled in onAttachedToWindow.
    if (isEnableCover && mCoverImage != null) {
      mCoverImage.setVisibility(View.VISIBLE);
    }
  }

  @Override
  protected void onAttachedToWindow() {
    super.onAttachedToWindow();
    DocLogger.info(TAG, "[onAttachedToWindow]");
    if (isEnableCover) {
      // Any pending hide is removed first so repeated attaches leave a single hide scheduled.
      removeCallbacks(runnable);
      postDelayed(runnable, 1000);
    }
  }

  /**
   * 释放DocView
   */
  public void release() {
    DocLogger.info(TAG, "release");
    // If the web view's release throws, the exception is only logged and docWebView keeps its
    // reference. Children are removed and this view detaches from its parent in either case.
    if (docWebView != null) {
      try {
        docWebView.release();
        docWebView = null;
      } catch (Exception e) {
        DocLogger.error(TAG, "release error");
      }
    }
    removeAllViews();
    if (getParent() != null) {
      ((ViewGroup) getParent()).removeView(this);
    }
  }

  /**
   * 设置页面的背景颜色
   *
   * @param color 颜色值（"#FFFFFFFF"）
   */
  @Override
  public void setBackgroundColor(String color) {
    mBackgroundColor = color;
    if (docWebView != null) {
      docWebView.setBackgroundColor(color);
    }
  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    DocLogger.info("DocViewTouch", "D dispatchTouchEvent:" + ev.getAction());
    boolean b = super.dispatchTouchEvent(ev);
    DocLogger.info("DocViewTouch", "D dispatchTouchEvent:" + b);
    return b;
  }

  /**
   * 在View上显示CoverView
   */
  public void addCoverView() {

    if (getContext() == null) {
      return;
    }
    // An existing cover is removed before a new one is added, so at most one cover is attached. It
    // is added after the gesture frame, so it draws above it, and it starts hidden.
    if (mCoverImage != null) {
      removeView(mCoverImage);
    }
    mCoverImage = new CoverView(getContext());
    mCoverImage.setBackgroundColor(Color.WHITE);
    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
    lp.gravity = Gravity.TOP;
    addView(mCoverImage, lp);
    mCoverImage.setVisibility(GONE);
  }

  public void enableCover(boolean enable) {
    isEnableCover = enable;
  }

  @Override
  public View getView() {
    return this;
  }

  public CoverView getCoverImage() {
    return mCoverImage;
  }

  /**
   * 设置内容的宽高比widthspec/heightspec
   */
  @Override
  public void setContentRatio(float ratio) {
    DocLogger.info(TAG, "[setContentRatio]  [ratio=" + ratio + "]");
    this.contentRatio = ratio;
    if (docWebView != null) {
      docWebView.setContentRatio(ratio);
    }
  }

  /**
   * 设置文档适应模式
   *
   * @param mode --1,适应窗口 --2,适应宽度
   */
  @Override
  public void setDocumentDisplayMode(int mode) {
    DocLogger.info(TAG, "[setDocumentDisplayMode]  [documentDisplayMode=" + mode + "]");
    // The display mode is stored so addWebView can apply it to a later web view. calculateScale
    // also reads it.
    docDisplayMode = DocDisplayMode.getDocMode(mode);
    if (docWebView != null) {
      docWebView.setDocumentDisplayMode(docDisplayMode);
    }
  }

  /**
   * Scroll to edge.
   */
  @Override
  public void setFitWidth(boolean toLeftTop) {
    if (docWebView != null) {
      docWebView.setDocFitWidth(toLeftTop);
    }
  }

  @Override
  public void setScrollable(boolean scrollable) {
    DocLogger.info(TAG, "[setScrollable]  [scrollable=" + scrollable + "]");
    this.mScrollable = scrollable;
    // Pinch zoom is enabled only when scrolling, outside LOCAL_REPLAY, and in follow mode outside
    // REPLAY. Disabling scrolling leaves the zoom setting as it was; interception blocks touches
    // instead.
    if (scrollable && playScene != SceneType.LOCAL_REPLAY) {
      if (followSwitch == 1) {
        if (playScene == SceneType.REPLAY) {
          gestureFrameLayout.getController().getSettings().setZoomEnabled(false);
        } else {
          gestureFrameLayout.getController().getSettings().setZoomEnabled(true);
        }
      } else {
        gestureFrameLayout.getController().getSettings().setZoomEnabled(false);
      }
    }
    if (docWebView != null) {
      // Only in LOCAL_REPLAY does the web view scroll by itself. Elsewhere panning and zooming
      // belong to the gesture frame.
      if (playScene == SceneType.LOCAL_REPLAY) {
        docWebView.setScrollable(scrollable);
      } else {
        docWebView.setScrollable(false);
      }
    }
  }

  /**
   * 设置跟随状态
   */
  @Override
  public void setFollowSwitch(int followSwitch) {
    DocLogger.info(TAG, "[setFollowSwitch]  [followSwitch=" + followSwitch + "]");
    this.followSwitch = followSwitch;
    // Net effect: zoom is enabled only when following, scrollable and not in REPLAY. REPLAY
    // disables it afterwards.
    if (followSwitch == 1 && mScrollable) {
      gestureFrameLayout.getController().getSettings().setZoomEnabled(true);
    } else {
      gestureFrameLayout.getController().getSettings().setZoomEnabled(false);
    }
    if (followSwitch == 1 && playScene == SceneType.REPLAY) {
      gestureFrameLayout.getController().getSettings().setZoomEnabled(false);
    }
    if (docWebView != null) {
      docWebView.setFollowSwitch(followSwitch);
    }
  }

  @Override
  public void setScaleType(ScaleType scaleType) {
    mScaleType = scaleType;
    if (docWebView != null) {
      docWebView.setScaleType(scaleType);
    }
  }

  /**
   * 当前文档行为模式
   *
   * @param type 文档行为模式，{@link SwitchType#NORMAL_MODE}指普通模式
   */
  @Override
  public void setDocModeType(SwitchType type) {
    this.docModeType = type;
  }

  /**
   * 绘制缓存的ppt数据
   */
  public void doReloadDraw(String drawData) {
    if (docWebView != null) {
      docWebView.cacheReloadDraws(drawData);
    }
  }

  /**
   * 重置文档加载状态
   */
  public void docLoadingReset() {
    if (docWebView != null) {
      docWebView.docLoadingReset();
    }
  }

  /**
   * dp webview 重新渲染
   */
  public void dpResize() {
    if (docWebView != null) {
      docWebView.dpResize();
    }
  }

  /**
   * 返回webview实际显示的图片信息
   * @param callback : onSuccess中传递bitmap对象
   */
  @Override
  public void captureBitmap(final BaseDocCallback<Bitmap, String> callback) {
    if (docWebView != null) {
      // The web view returns the capture as Base64, which is decoded to an RGB_565 bitmap. Errors
      // reach the caller as a fixed "capture error" message. Without a web view the callback is
      // never invoked.
      docWebView.captureWebView(new BaseDocCallback<String, String>() {
        @Override
        public void onSuccess(String captureBase64) {
          Bitmap captrueBitmap = decodeBase64ToBitmap(captureBase64);
          if (callback != null) {
            callback.onSuccess(captrueBitmap);
          }
        }

        @Override
        public void onError(String s) {
          if (callback != null) {
            callback.onError("capture error");
          }
        }
      });
    }
  }

  /**
   * 主动获取截图
   */
  @Override
  public Bitmap captureBitmap() {
    // Draws the web view's Picture into an RGB_565 bitmap of the picture's size. It returns null
    // when there is no web view, when the web view is neither known type, or when the picture has
    // zero width or height.
    if (docWebView != null) {
      if (docWebView instanceof DocWebView) {
        Picture picture = ((DocWebView) docWebView).capturePicture();
        int width = picture.getWidth();
        int height = picture.getHeight();

        if (width > 0 && height > 0) {
          Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
          Canvas canvas = new Canvas(bitmap);
          picture.draw(canvas);
          return bitmap;
        }
      } else if (docWebView instanceof X5DocWebView) {
        Picture picture = ((X5DocWebView) docWebView).capturePicture();
        int width = picture.getWidth();
        int height = picture.getHeight();

        if (width > 0 && height > 0) {
          Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
          Canvas canvas = new Canvas(bitmap);
          picture.draw(canvas);
          return bitmap;
        }
      }
    }
    return null;
  }

  /**
   * @param scale 在解析跟随者的经过服务端校正后的缩放与坐标数据
   * @param posX 服务端已校正的X轴坐标
   * @param posY 服务端已校正的Y轴坐标
   */
  private void calculateScale(int scale, int posX, int posY) {
    DocLogger.info(TAG, "[calculateScale]  [s=" + scale + ", x=" + posX + ", y=" + posY + ", docDisplayMode=" + docDisplayMode + "]");
    int webViewWidth = getMeasuredWidth();
    int webViewHeight = getMeasuredHeight();

    // ppt画面的初始化宽度（也就是webview的宽度）与按宽高比得到的初始化高度
    float initWidth = 1.0f * webViewWidth;
    // Measured sizes are used, so before the first measure both are 0 and the result is a zero
    // initHeight.
    float initHeight = initWidth / contentRatio;

    // 跟随者的缩放比例
    float remoteScale = scale * 1.0f / 100.0f;

    if (docDisplayMode == DocDisplayMode.FIT_WINDOW) {
      // 适应窗口：内容比窗口更"高"时，按高度校正缩放比例
      if (contentRatio < (1.0f * initWidth / webViewHeight)) {
        float zoomRatio = 1.0f * webViewHeight * contentRatio / initWidth;
        remoteScale = remoteScale * zoomRatio;
      }
    }
    if (docWebView != null) {
      // baseScale固定为1.0f
      docWebView.setBaseScale(1.0f);
    }

    DocLogger.info(TAG, "[calculateScale/run]  [baseScale=1.0,remoteScale-2=" + remoteScale + "]");

    DocLogger.info(TAG, "[calculateScale/run]  [contentRatio=" + contentRatio + ", width="
        + webViewWidth + "&" + "height=" + webViewHeight + ", webWidth=" + initWidth + ", webHeight=" + initHeight + "]");

    // 高度方向：内容小于窗口时居中，否则按比例偏移
    float eqHeight = initHeight * remoteScale;
    float remoteOffset = 0.0f;
    if (eqHeight < webViewHeight) {
      remoteOffset = (eqHeight * 0.5f - webViewHeight * 0.5f);
    } else {
      // Overflowing content is offset by posY percent of the overflow. For example, ratio 16:9,
      // s=200 and posY=50 in a 1000x800 view: eqHeight = 562.5*2 = 1125, the offset is
      // (1125-800)*0.5 = 162.5, and translateY becomes -162.5.
      remoteOffset = (eqHeight - webViewHeight) * posY * 1.0f / 100.0f;
    }

    // 宽度方向：内容小于窗口时居中，否则按比例偏移
    float eqWidth = initWidth * remoteScale;
    float remoteOffsetX = 0.0f;
    if (eqWidth < webViewWidth) {
      remoteOffsetX = (eqWidth * 0.5f - webViewWidth * 0.5f);
    } else {
      remoteOffsetX = (initWidth * remoteScale - webViewWidth) * (posX) * 1.0f / 100.0f;
    }

    // Results are only stored here. The onLayout task applies them through zoom and translate.
    currentFactor = remoteScale;
    currentTranslateX = -remoteOffsetX;
    currentTranslateY = -remoteOffset;
  }

  private void loadDpFramework(String dpUrl) {
    DocLogger.debug(TAG,"loadDpFramework mWebView = null ? "+(docWebView == null));
    // An empty URL, or having no web view yet, leaves the framework unloaded.
    if (docWebView != null && !TextUtils.isEmpty(dpUrl)) {
      docWebView.loadDpFramework(dpUrl);
    }
  }

  public void loadWebView(String url, int timeout, DocLoadCallback callback) {
    if (docWebView != null) {
      // Timeout and callback are set before loading so they are in place before the load starts.
      docWebView.setTimeOut(timeout);
      docWebView.setCallBack(callback);
      docWebView.loadDpFramework(url);
    }
  }

  public void webViewReload() {
  }

  private void showHistoryDocData(String historyDoc) {
    if (historyDoc != null) {
      DocLogger.info(TAG, "show history doc data. historyDocData " + Thread.currentThread());
      if (docWebView != null) {
        docWebView.setHistoryMeta(historyDoc);
      }
    } else {
      DocLogger.error(TAG, "showHistoryDocData historyDocData is null or mWebView is null");
    }
  }

  /**
   * Event codes are explicit and do not follow declaration order (for example, DOC_DP_LOAD_ERROR
   * is 3 but declared second). Use value(), not ordinal(), when comparing or sending codes.
   */
  public enum DocEvent {
    // for doc
    DOC_DP_LOAD_COMPLETE(0), // dp加载完成
    DOC_DP_LOAD_ERROR(3), // dp加载错误

    // for doc animation
    DOC_DP_ANIM_PAGE_COMPLETE(1), // 动画回调完成
    DOC_DP_ANIM_PAGE_TIMEOUT(5), // 动画加载超时
    DOC_DP_IMAGE_OR_WHITEBOARD_COMPLETE(2), // 图片或白板加载完成
    DOC_DP_IMAGE_PAGE_ERROR(4), // 图片或白板加载错误

    DOC_DP_WHITEBOARD_ERROR(6), // 白板加载失败
    DOC_DP_RELOAD_COMPLETE(7), // 重新加载完成
    DOC_DP_RELOAD_ERROR(8), // 重新加载失败
    DOC_DP_PAGE_CHANGE_TIME_OUT(9), DOC_DP_IMAGE_PAGE_TIME_OUT(10), DOC_DP_ANIM_STEP_COMPLETE(11), DOC_DP_ANIM_STEP_TIMEOUT(12), DOC_DP_ANIM_DOC_LOAD_COMPLETE(13), //  doc load complete
    DOC_DP_ANIM_DOC_LOAD_ERROR(14);// doc load error

    int value = 0x0;

    DocEvent(int value) {
      this.value = value;
    }

    public int value() {
      return value;
    }
  }

  public boolean isUseX5Core() {
    if (docWebView == null) {
      return false;
    }

    // True only when a web view exists and it reports an X5 extension object.
    return docWebView.getX5WebViewExtension() != null;
  }

  /**
   * Custom webview.
   *
   * @param enableX5 whether use x5 or not
   */
  public void addWebView(boolean enableX5) {
    // Releases any previous web view and creates a new one, then applies the settings already
    // stored in fields (scroll, listener, colour, scale type, scene, ratio, follow, display mode).
    // Setters called before this still take effect.
    isEnableX5 = enableX5;
    if (getContext() == null) {
      return;
    }
    if (docWebView != null) {
      try {
        docWebView.release();
        docWebView = null;
      } catch (Exception e) {
        DocLogger.error(TAG, "release error");
      }
    }

    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    layoutParams.addRule(CENTER_IN_PARENT);
    // add new.
    DocWebEngineFactory docWebEngineFactory = new DocWebEngineFactory();
    docWebView = docWebEngineFactory.createDocWebView(getContext(), mHandler, mWidth, mHeight, enableX5);
    // scrollable.
    docWebView.setScrollable(mScrollable);
    // set listener
    if (mDocViewListener != null) {
      docWebView.setDocViewListener(mDocViewListener);
    }
    if (mBackgroundColor != null) {
      docWebView.setBackgroundColor(mBackgroundColor);
    }
    if (mScaleType != null) {
      docWebView.setScaleType(mScaleType);
    }
    if (playScene != null) {
      docWebView.setPlayScene(playScene);
    }
    docWebView.setLayoutParams(layoutParams);
    docWebView.setContentRatio(contentRatio);
    docWebView.setFollowSwitch(followSwitch);
    docWebView.setDocumentDisplayMode(docDisplayMode);

    DocLogger.info(TAG, "[addWebView]  [isEnableX5&followSwitch=" + followSwitch + "]");
    // Outside LOCAL_REPLAY the web view replaces the gesture frame's children, so gestures drive
    // it. In LOCAL_REPLAY it replaces all of this view's children, the gesture frame and cover
    // included, and handles scrolling itself.
    if (playScene != SceneType.LOCAL_REPLAY) {
      gestureFrameLayout.removeAllViews();
      gestureFrameLayout.addView(docWebView.getWebView());
    } else {
      removeAllViews();
      addView(docWebView.getWebView());
    }
  }

  public void setEnableX5(final boolean isX5) {
    isEnableX5 = isX5;
  }

  /**
   * With a handler, runnables execute on that handler's thread rather than through the view's own
   * queue. This also holds while the view is detached.
   */
  @Override
  public boolean post(Runnable action) {
    if (mHandler != null) {
      return mHandler.post(action);
    }
    return super.post(action);
  }

  @Override
  public boolean postDelayed(Runnable action, long delayMillis) {
    if (mHandler != null) {
      return mHandler.postDelayed(action, delayMillis);
    }
    return super.postDelayed(action, delayMillis);
  }

  @Override
  public boolean removeCallbacks(Runnable action) {
    if (mHandler != null) {
      // With a handler this reports true whether or not anything was removed.
      mHandler.removeCallbacks(action);
      return true;
    }
    return super.removeCallbacks(action);
  }

  public void resetWebView(String jsStr) {
    if (docWebView != null) {
      docWebView.resetWebView(jsStr);
    }
  }

  public void clearDrawInfo() {
    if (docWebView != null) {
      docWebView.clearDrawInfo();
    }
  }

  @Override
  public void cacheHistoryDraws(String data) {
    if (docWebView != null) {
      docWebView.cacheHistoryDraws(data);
    }
  }

  private Bitmap decodeBase64ToBitmap(String encodeStr) {
    // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
    // returns null when the bytes are not a decodable image.
    byte[] bytes = Base64.decode(encodeStr, Base64.DEFAULT);

    BitmapFactory.Options opts = new BitmapFactory.Options();
    opts.inPreferredConfig = Bitmap.Config.RGB_565;
    return BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);
  }

  public void setCurrentDocId(String docId) {
    this.docId = docId;
  }

  public void setCurrentPageNumber(int pageNumber) {
    this.pageNumber = pageNumber;
  }

  @Override
  public void translate(float x, float y, boolean animate) {
   DocLogger.info(TAG, "[translate]  [dx=" + x + ", dy=" + y + ", animate=" + animate + "]");
    GestureController controller = gestureFrameLayout.getController();
    // Requests that arrive while the controller is animating are dropped, not queued. The values
    // stay in the fields for the next layout pass.
    if(controller.isAnimating()) return;

    State state = controller.getState().copy();
    getPivot();
    // Moves to an absolute position, not by a delta. The onLayout task passes currentTranslateX/Y
    // computed in calculateScale.
    state.translateTo(x, y);
    if(animate) {
      controller.animateStateTo(state);
    } else {
      // Without animation the controller's state is overwritten and updateState is called so the
      // new state is applied.
      controller.getState().set(state);
      controller.updateState();
    }
  }

  @Override
  public void zoom(float zoom, boolean animate) {
    DocLogger.info(TAG, "[zoom]  [factor=" + zoom + ", animate=" + animate + "]");
    GestureController controller = gestureFrameLayout.getController();
    if(controller.isAnimating()) return;

    State state = controller.getState().copy();
    Point pivot = getPivot();
    // Zooms about the default pivot derived from the gesture settings' gravity, which initViews
    // sets to CENTER.
    state.zoomTo(zoom, pivot.x, pivot.y);
    if(animate) {
      controller.animateStateTo(state);
    } else {
      controller.getState().set(state);
      controller.updateState();
    }
  }

  private Point getPivot() {
    Point pivot = new Point();
    GravityUtils.getDefaultPivot(gestureFrameLayout.getController().getSettings(), pivot);
    return pivot;
  }
}
