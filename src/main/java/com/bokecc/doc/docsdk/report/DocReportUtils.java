/*
 * A static helper that turns document-viewer activity into log reports for CCLiveLogManager.
 * Nearly every report method follows the same path. It checks isEnabled, takes a fresh map of
 * session fields from buildCommonParams, adds an event name, a code of 200 or 400, an "et" value,
 * a "data" JSON string and tpl "20", then calls log. Call init first to set the app version and
 * prepare the log manager, crash manager and ApplicationData. configCommonVar fills the shared
 * static ids that every later report carries, and releaseCommonVar clears them.
 */
package com.bokecc.doc.docsdk.report;

import android.content.Context;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.crash.CCCrashManager;
import com.bokecc.common.log.CCLiveLogManager;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.tencent.smtt.sdk.QbSdk;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DocReportUtils {
    private static final String tag = "DocReportUtils";
    /**
     * Passed to both the log manager and the crash manager in init, and sent as "business" in
     * every report.
     */
    private static final String business = "2001";
    /**
     * Sent as "event_ver" in every report.
     */
    private static final String eventVersion = "2.5";
    /**
     * Stays null until init runs, so any report built before init carries a null "appVer".
     */
    private static String appVersion;
    private static HashMap<String, Object> params = new HashMap<String, Object>();
    /**
     * A compile-time constant read only through isEnabled, so as written every report method goes
     * past its guard.
     */
    private static final boolean enabled = true;

    /**
     * These eight names are matched in reportDpCallbackEvent. The Complete names report code 200
     * and the TimeOut or Error names report 400. Each pair shares one event, except loadComplete
     * and onError, which each get their own.
     */
    public static final String animateSliderCompleteCallback = "dpAnimateSliderCompleteCallback";  // 动画加载成功
    public static final String animateSliderTimeOutCallback = "dpAnimateSliderTimeOutCallback";  // 动画加载超时
    public static final String imageLoadCompleteCallback = "dpImageLoadCompleteCallback";  // 图片加载成功
    public static final String imageLoadErrorCallback = "dpImageLoadErrorCallback";  // 图片加载出错
    public static final String whiteBoardCompleteCallback = "dpWhiteBoardCompleteCallback";  // 白板加载成功
    public static final String whiteBoardErrorCallback = "dpWhiteBoardErrorCallback";  // 白板加载失败
    public static final String loadCompleteCallback = "dpLoadCompleteCallback";  // dp加载完成
    public static final String onErrorCallback = "dpOnErrorCallback";  // dp加载出错

    //  公共属性
    public static String roomId = "";
    /**
     * buildCommonParams reads these shared fields at the moment a report is built, so a report
     * carries whatever configCommonVar last stored. They default to empty strings rather than
     * null.
     */
    public static String recordId = "";
    public static String liveId = "";
    public static String sceneType = "";
    public static String sessionId = "";
    public static String appId = "";
    public static String userId = "";

    /**
     * Sets appVersion, then starts the log and crash managers with business and that version. All
     * report methods send through CCLiveLogManager, so calling init first is what lets them reach
     * an initialized manager.
     */
    public static void init(Context context, String version) {
        DocLogger.info(tag, "[init]  [app, version=" + version + "]");
        // This must come before the two manager calls below, because they read appVersion rather
        // than the version parameter.
        DocReportUtils.appVersion = version;
        // 初始化DwLiveLog
        CCLiveLogManager.getInstance().init(business, appVersion);
        // 初始化crash
        CCCrashManager.getInstance().setBaseInfo(business, appVersion);
        // 获取applicationContext
        ApplicationData.getInstance().init(context, false);
    }

    //    获取公共参数
    private static HashMap<String, Object> buildCommonParams() {
        // Builds a new map on every call, so the keys one report adds never leak into the next.
        // This local map shadows the unused-looking static field of the same name only within this
        // method.
        HashMap<String, Object> params = new HashMap<>();
        // HashMap accepts null values, so a missing init shows up as a null appVer instead of an
        // exception.
        params.put("appVer", appVersion);
        params.put("business", business);
        params.put("event_ver", eventVersion);
        params.put("appid", appId);
        params.put("userid", userId);
        params.put("roomid", roomId);
        params.put("scene_type", sceneType);
        params.put("recordid", recordId);
        params.put("sessionid", sessionId);
        return params;
    }

    //    数据释放
    public static void releaseCommonVar() {
        // Cleared fields go back to empty strings, matching their declared defaults, so later
        // reports send "" for them rather than null.
        DocLogger.debug(tag, "[releaseDocCommonVar]");
        roomId = "";
        liveId = "";
        sceneType = "";
        sessionId = "";
        appId = "";
        userId = "";
    }

    public static void configCommonVar(String roomId, String liveId, String recordId,
                                       String sceneType, String sessionId, String appId, String userId) {
        // The parameters share the fields' names, so the assignments below qualify each one with
        // the class name. Without that, each line would only assign a parameter to itself and
        // leave the fields unchanged.
        DocLogger.debug(tag, "[configDocCommonVar]  [roomId=" + roomId + ", liveId=" + liveId + ", recordId=" + recordId + ", sceneType=" +
                sceneType + ", sessionId=" + sessionId + ", appId=" + appId + "]");
        // The recordId argument is logged and stored along with the other ids.
        DocReportUtils.roomId = roomId;
        DocReportUtils.recordId = recordId;
        DocReportUtils.liveId = liveId;
        DocReportUtils.sceneType = sceneType;
        DocReportUtils.sessionId = sessionId;
        DocReportUtils.appId = appId;
        DocReportUtils.userId = userId;
    }

    /**
     * Reports the viewer being prepared. Code is always 200 and et always 0, while scene, url and
     * the x5 flag go into data.
     */
    public static void reportPrepare(int scene, String url, int x5Enable) {
        // Every report method starts with this guard, so turning the switch off makes each of them
        // return before building anything.
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocPrepare]  [scene=" + scene + ", url=" + url + ", x5Enable=" + x5Enable + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventPrepare);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        // putOpt skips a null value, so a null url leaves the "url" key out. For example, scene 1
        // with a null url and x5Enable 0 gives {"scene":1,"x5":0}.
        JSONObject json = new JSONObject();
        try {
            json.putOpt("scene", scene);
            json.putOpt("url", url);
            json.putOpt("x5", x5Enable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // data is stored as JSON text, not as a JSONObject, so the log manager receives one flat
        // map whose values are strings and numbers.
        params.put("data", json.toString());
        params.put("tpl", "20");

        // Any exception from log is printed and swallowed here, so a reporting failure does not
        // reach the caller.
        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as reportPrepare, with only the url in data.
     */
    public static void reportLoadUrl(String url) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocLoadUrl]  [url=" + url + "]  " );
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventLoadUrl);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("url", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    error code默认400
    public static void reportWebviewError(String url, int errorCode, String errorMessage) {
        // The top-level code is fixed at 400 whatever errorCode is, and the real value is kept in
        // data. For example, errorCode -2 gives code 400 with error_code -2 inside data.
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocWebviewError]  [errorUrl=" + url + ", errorCode=" + errorCode + ", errorMsg=" + errorMessage + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventWebviewError);
        params.put("code", 400);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("error_url", url);
            json.putOpt("error_code", errorCode);
            json.putOpt("error_msg", errorMessage);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //    执行翻页
    public static void reportPageChange(String json) {
        // The incoming string is stored as a string value, not parsed, so it ends up encoded
        // twice. For example, {"page":3} is sent as data {"json":"{\"page\":3}"}.
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocPageChange]  [json=" + json + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventPageChange);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.putOpt("json", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", dataJson.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    执行动画切换
    public static void reportAnimChange(String data) {
        // Same shape as reportPageChange, but under the animation-change event.
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocAnimChange]  [json=" + data + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventAnimChange);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("json", data);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    本地翻页
    public static void reportFreePageChange(String json) {
        // Differs from reportPageChange only in its event name.
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocFreePageChange]  [json=" + json + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventFreePageChange);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        JSONObject dataJson = new JSONObject();
        try {
            dataJson.putOpt("json", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", dataJson.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    执行clear
    public static void reportWindowClear() {
        // Has no payload, so data is always the empty object text "{}".
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocWindowClear]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventWindowClear);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        params.put("data", new JSONObject().toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same empty-payload pattern as reportWindowClear, under the reload event.
     */
    public static void reportDpReload() {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDpReload]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDpReload);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        params.put("data", new JSONObject().toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same empty-payload pattern, under the resize event.
     */
    public static void reportDpResize() {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDpResize]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDpResize);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        params.put("data", new JSONObject().toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The color string is sent as given. A null color leaves the "color" key out because putOpt
     * skips nulls.
     */
    public static void reportSetBackground(String color) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocSetBackground]  [color=" + color + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventSetBackground);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("color", color);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * scrollEnable is passed through as a number, not converted to a boolean.
     */
    public static void reportSetScrollable(int scrollEnable) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocSetScrollable]  [scrollEnable=" + scrollEnable + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventSetScrollable);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("scroll_enable", scrollEnable);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends scaleType under "scale_type". A null value drops the key.
     */
    public static void reportSetScaleType(String scaleType) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocSetScaleType]  [scaleType=" + scaleType + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventSetScaleType);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("scale_type", scaleType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * fitWidth is sent as a number under "fit_width".
     */
    public static void reportSetFitWidth(int fitWidth) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocSetFitWidth]  [fitWidth=" + fitWidth + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventSetFitWidth);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("fit_width", fitWidth);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    判断dp是否加载完毕
    public static void reportLoadEvent(boolean big, String url, boolean core) {
        // big chooses the code, so true gives 200 and false gives 400. data carries the url, the
        // core flag and two version numbers read from QbSdk.
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocInitTimeOut]  []  ");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventLoadEvent);
        params.put("code", big ? ResultCode.codeOk : 400);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        // The catch here takes any Exception, not just JSONException, so a failure in the QbSdk
        // calls still leaves the keys added before it.
        try {
            // put is used here instead of putOpt. Both leave a null url out of the object.
            json.put("sourceUrl", url);
            json.put("x5core", core);
            // Reads the core version with the context held by DWLiveEngine, not the context given
            // to init.
            json.put("x5coreVer", QbSdk.getTbsVersion(DWLiveEngine.getInstance().getContext()));
            json.put("x5sdkVer", QbSdk.getTbsSdkVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        CCLiveLogManager.getInstance().log(params);
    }

    /**
     * url is written under "docId" and cost under "pageNum". The event name is the same whether
     * big is true or false, so only the code, 200 or 400, tells the two outcomes apart.
     */
    public static void reportDrawComplete(String url, int cost, boolean big) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocPageDrawComplete]  [docId=" + url + ", pageNum=" + cost + ", success=" + big + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDrawError);
        params.put("code", big ? ResultCode.codeOk : 400);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("docId", url);
            json.putOpt("pageNum", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        CCLiveLogManager.getInstance().log(params);
    }

    /**
     * method and url go into data as "method" and "args", and big picks code 200 or 400.
     */
    public static void reportDpCallback(String method, String url, boolean big) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDpCallback]  [methodName=" + method + ", args=" + url + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDpCallback);
        params.put("code", big ? ResultCode.codeOk : 400);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("method", method);
            json.putOpt("args", url);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    js回调各事件
    public static void reportDpCallbackEvent(String methodName, String args) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDpCallbackEvent]  [methodName=" + methodName);
        HashMap<String, Object> params = buildCommonParams();
        // Starts as success. Only the TimeOut and Error branches set it to false.
        boolean big = true;
        if (methodName.equals(animateSliderCompleteCallback)) {
            params.put("event", ReportEvent.eventDpCallbackLoadAnimPage);
        } else if (methodName.equals(animateSliderTimeOutCallback)) {  // js回调执行超时
            params.put("event", ReportEvent.eventDpCallbackLoadAnimPage);
            big = false;
        } else if (methodName.equals(imageLoadCompleteCallback)) {
            params.put("event", ReportEvent.eventDpCallbackLoadImagePage);
        } else if (methodName.equals(imageLoadErrorCallback)) {
            params.put("event", ReportEvent.eventDpCallbackLoadImagePage);
            big = false;
        } else if (methodName.equals(whiteBoardCompleteCallback)) {
            params.put("event", ReportEvent.eventDpCallbackLoadWhiteboardPage);
        } else if (methodName.equals(whiteBoardErrorCallback)) {
            params.put("event", ReportEvent.eventDpCallbackLoadWhiteboardPage);
            big = false;
        } else if (methodName.equals(loadCompleteCallback)) {
            params.put("event", ReportEvent.eventDpCallbackDpLoadComplete);
        } else if (methodName.equals(onErrorCallback)) {
            params.put("event", ReportEvent.eventDpCallbackDpOnError);
            big = false;
        }
        params.put("code", big ? ResultCode.codeOk : 400);
        params.put("et", 0);
        // These callback events carry no payload, so data is "{}".
        params.put("data", new JSONObject().toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The outcome is recorded twice: as the code, 200 or 400, and as success 1 or 0 inside data.
     */
    public static void reportGetHistoryMetaInfo(boolean big) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocGetHistoryMetaInfo]  [success=" + big + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventGetHistoryMetaInfo);
        params.put("code", big ? ResultCode.codeOk : 400);
        params.put("et", 0);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("success", big ? 1 : 0);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Has no payload and always reports code 200.
     */
    public static void reportDataLoad() {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDataLoad]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDataLoad);
        params.put("code", ResultCode.codeOk);
        params.put("et", 0);
        params.put("data", new JSONObject().toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Code is 200 only when resultCode equals 200, and cost is sent both as "et" and inside data.
     * For example, resultCode 404 with cost 350 gives code 400, et 350, and data holding code 404
     * and cost 350.
     */
    public static void reportDataRequestRule(String url, int resultCode, String msg, long cost) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDataRequestRule]  [url=" + url + ", code=" + resultCode + ", msg=" + msg + ", cost=" + cost + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDataRequestRule);
        params.put("code", (resultCode == ResultCode.codeOk) ? ResultCode.codeOk : 400);
        params.put("et", cost);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("url", url);
            json.putOpt("code", resultCode);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the code is 200 only when resultCode is 0, and any other value gives 400. For example,
     * resultCode 0 gives 200 and resultCode 200 gives 400. cost is sent as "et".
     */
    public static void reportDataSaveRule(int resultCode, String msg, long cost) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDataSaveRule]  [code=" + resultCode + ", msg=" + msg + ", cost=" + cost + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDataSaveRule);
        params.put("code", (resultCode == 0) ? ResultCode.codeOk : 400);
        params.put("et", cost);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", resultCode);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    code=200表成功，code=400表失败
    public static void reportDataSaveDraw(int resultCode, String msg, long cost, int amount, int success, ArrayList<FailItem> list) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDataSaveDraw]  [code=" + resultCode + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + amount + ", successCount=" + success + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDataSaveDraw);
        // The code comes from the counts alone, not from resultCode. For example, amount 3 with
        // success 2 gives 400, while amount 0 with success 0 gives 200.
        params.put("code", (amount == success) ? ResultCode.codeOk : 400);
        params.put("et", cost);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", resultCode);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", amount);
            json.putOpt("success_count", success);
            // A null list leaves "fail_list" out, because putOpt skips null values.
            json.putOpt("fail_list", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Code is 200 only when resultCode equals 200. The file count is sent only inside data.
     */
    public static void reportDataSaveAnim(int resultCode, String msg, long cost, int amount) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDataSaveAnim]  [code, msg, cost, fileCount]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDataSaveAnim);
        params.put("code", (resultCode == ResultCode.codeOk) ? ResultCode.codeOk : 400);
        params.put("et", cost);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", resultCode);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike reportDataSaveDraw, the code follows resultCode, not the counts. For example,
     * resultCode 200 with amount 5 and success 3 still gives code 200, with both counts kept in
     * data.
     */
    public static void reportDataSavePage(int resultCode, String msg, long cost, int amount, int success, ArrayList<FailItem> list) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDataSavePage]  [code=" + resultCode + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + amount + ", successCount=" + success + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDataSavePage);
        params.put("code", (resultCode == ResultCode.codeOk) ? ResultCode.codeOk : 400);
        params.put("et", cost);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", resultCode);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", amount);
            json.putOpt("success_count", success);
            json.putOpt("fail_list", list);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule as reportDataSaveAnim: code is 200 only for resultCode 200, and cost goes to "et".
     */
    public static void reportDataSaveGlobalDraw(int resultCode, String msg, long cost, int amount) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDataSaveGlobalDraw]  [code=" + resultCode + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + amount + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDataSaveGlobalDraw);
        params.put("code", (resultCode == ResultCode.codeOk) ? ResultCode.codeOk : 400);
        params.put("et", cost);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", resultCode);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same rule and payload as reportDataSaveGlobalDraw, under the zooms event.
     */
    public static void reportDataSaveZooms(int resultCode, String msg, long cost, int amount) {
        if (!isEnabled())
            return;
        DocLogger.debug(tag, "[reportDocDataSaveBroadcast]  [code=" + resultCode + ", msg=" + msg + ", cost=" + cost + ", fileCount=" + amount + "]");
        HashMap<String, Object> params = buildCommonParams();
        params.put("event", ReportEvent.eventDataSaveZooms);
        params.put("code", (resultCode == ResultCode.codeOk) ? ResultCode.codeOk : 400);
        params.put("et", cost);
        JSONObject json = new JSONObject();
        try {
            json.putOpt("code", resultCode);
            json.putOpt("msg", msg);
            json.putOpt("cost", cost);
            json.putOpt("file_count", amount);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data", json.toString());
        params.put("tpl", "20");

        try {
            CCLiveLogManager.getInstance().log(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every report method calls this first. Setting enabled to false turns all reports into
     * no-ops, while init, configCommonVar and releaseCommonVar still run.
     */
    private static boolean isEnabled() {
        return enabled;
    }

    /**
     * Event names used as the "event" value, with one per report method. reportDpCallbackEvent
     * chooses among several of them by callback name.
     */
    public interface ReportEvent {

        String eventDataSavePage = "doc_data_save_page";

        String eventDataSaveGlobalDraw = "doc_data_save_global_draw";

        String eventDataSaveDraw = "doc_data_save_draw";

        String eventDataSaveAnim = "doc_data_save_anim";

        String eventDataSaveZooms = "doc_data_save_zooms";

        String eventDataSaveBroadcast = "doc_data_save_broadcast";

        String eventDataSaveChat = "doc_data_save_chat";

        String eventDataSaveQa = "doc_data_save_qa";

        String eventDataSavePractice = "doc_data_save_practice";

        String eventDataLoadFinish = "doc_data_load_finish";

        String eventPrepare = "doc_prepare";

        String eventLoadUrl = "doc_load_url";

        String eventLoadEvent = "doc_load_event";

        String eventWebviewError = "doc_webview_error";

        String eventDpCallback = "doc_dp_callback";

        String eventDrawError = "doc_draw_error";

        String eventDpCallbackLoadImagePage = "doc_dp_callback_load_image_page";

        String eventDpCallbackDpLoadComplete = "doc_dp_callback_dp_load_complete";

        String eventDpCallbackDpAnimLoadTimeout = "doc_dp_callback_dp_anim_load_timeout";

        String eventDpCallbackDpOnError = "doc_dp_callback_dp_on_error";

        String eventDpCallbackLoadAnimPage = "doc_dp_callback_load_anim_page";

        String eventDpCallbackLoadWhiteboardPage = "doc_dp_callback_load_whiteboard_page";

        String eventPageChange = "doc_page_change";

        String eventAnimChange = "doc_anim_change";

        String eventFreePageChange = "doc_free_page_change";

        String eventWindowClear = "doc_window_clear";

        String eventDpReload = "doc_dp_reload";

        String eventDpResize = "doc_dp_resize";

        String eventSetBackground = "doc_set_background";

        String eventSetScrollable = "doc_set_scrollable";

        String eventSetScaleType = "doc_set_scale_type";

        String eventSetFitWidth = "doc_set_fit_width";

        String eventGetHistoryMetaInfo = "doc_get_history_metainfo";

        String eventDataLoad = "doc_data_load";

        String eventDataRequestRule = "doc_data_request_rule";

        String eventDataSaveRule = "doc_data_save_rule";
    }

    public interface ReportStatus {

        int stateInitial = 0;

        int stateReady = 1;

        int stateFailed = 2;
    }

    /**
     * codeOk is the success code written into reports. Failures throughout this class use the
     * literal 400 rather than a constant from here.
     */
    public interface ResultCode {

        int codeOk = 200;

        int codeUnauthorized = 401;

        int codePaymentRequired = 402;
    }

    //  fail_list 中的单条失败记录
    public static class FailItem {
        /**
         * The fields are package-private and can be changed through the setters. toString reads
         * them at call time.
         */
        String url;
        String msg;
        int code;

        public FailItem(String url, String msg, int code) {
            this.url = url;
            this.msg = msg;
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }

        @Override
        public String toString() {
            // Builds JSON-shaped text by concatenation, with url and msg inside quotes as given
            // and code as a bare number. For example, ("a.png", "timeout", 404) gives
            // {"url":"a.png", "msg":"timeout", "code":404}, and a null url appears as "null" in
            // quotes.
            return "{\"url\":\"" + url + "\", \"msg\":\"" + msg + "\", \"code\":" + code + "}";
        }

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public void setCode(int code) {
            this.code = code;
        }
    }
}
