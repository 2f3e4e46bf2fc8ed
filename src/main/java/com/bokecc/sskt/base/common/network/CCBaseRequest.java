/*
 * Provides the shared base for the room's HTTP requests: it builds headers for each call, unwraps
 * the server's result envelope and turns the outcome into a listener call. parserTask reads the
 * result field, records responseCode and responseMessage on this instance, and hands the chosen
 * JSON to the listener's onParserBody. finishTask then reads those two fields, so parsing must run
 * first for the status to be right. A subclass supplies a callback, passes itself to onGet or
 * onPost, and implements onParserBody and onHandleCode.
 */
package com.bokecc.sskt.base.common.network;

import android.content.Context;
import android.util.Base64;

import com.bokecc.common.application.ApplicationData;
import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.sskt.base.CCAtlasClient;
import com.bokecc.sskt.base.common.util.SharedPreferencesUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class CCBaseRequest<T> extends BaseRequest {
    public static ChangeQuickRedirect changeQuickRedirect;

    public final int SUCCESS_OPERATION = 0;//成功

    //获取设备ID
    private static final String androidId = Tools.getAndroidID();

    // 提取返回json对象的键值
    private String keyCode = "code";
    private String keyMessage = "message";
    private String keyErrorMsg = "errorMsg";
    private String keyData = "data";

    /**
     * Subclasses built with the no-argument constructor leave this null and keep their own
     * callback field instead.
     */
    protected CCRequestCallback<T> callback;

    // 网络请求返回数据的状态码
    protected int responseCode = -1;
    // 网络请求返回数据的描述
    protected String responseMessage = "";

    public CCBaseRequest() {
    }

    public CCBaseRequest(CCRequestCallback<T> cCRequestCallback) {
        this.callback = cCRequestCallback;
    }

    public CCBaseRequest(Context context, CCRequestCallback<T> cCRequestCallback) {
        super(context);
        this.callback = cCRequestCallback;
    }

    @Override
    public Map<String, String> getRequestHeaders() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 847, new Class[0], Map.class)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 847, new Class[0], Map.class);
        } else {
            // The language is read on every call and also stored in the language field. 0 maps to
            // zh, 1 to en and 2 to ja; any other stored value sends an empty app_lang.
            language = SharedPreferencesUtils.getInt(ApplicationData.globalContext, "language", 0);
            String app_lang;
            if (language == 0) {
                app_lang = "zh";
            } else if (language == 1) {
                app_lang = "en";
            } else if (language == 2) {
                app_lang = "ja";
            } else {
                app_lang = "";
            }

            // A fresh map is built for each request, so a new language or session id takes effect
            // on the next call.
            Map<String, String> headers = new HashMap();
            headers.put("version", Tools.getVersionName());
            headers.put("SDKVersion", "6.35.0");
            headers.put("phoneInfo", this.getPhoneInfo());
            headers.put("token", CCAtlasClient.getInstance().getmSessionId());
            headers.put("ClientID", this.encodeStr(androidId));
            headers.put("client", "android");
            headers.put("app_lang", app_lang);
            return headers;
        }
    }

    //获取语言，拼接请求头
    private int language = 0;//0中文，1英文，2日文

    /**
     * Base64 encodes the UTF-8 bytes, then URL encodes the result. If anything throws, the stack
     * trace is printed and str is returned as it stood at that point, either the input or its
     * Base64 form.
     */
    private String encodeStr(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, this, changeQuickRedirect, false, 848, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{str}, this, changeQuickRedirect, false, 848, new Class[]{String.class}, String.class);
        } else {
            try {
                str = new String(Base64.encode(str.getBytes("UTF-8"), 8));
                str = URLEncoder.encode(str);
            } catch (Exception exception) {
                exception.printStackTrace();
            }

            return str;
        }
    }

    /**
     * Builds sv=<system version>;pm=<model>;ss=<width>*<height>;did=<device id>; with the first
     * two URL encoded, then passes the whole string through encodeStr. A 1080 by 2340 screen gives
     * ss=1080*2340.
     */
    private String getPhoneInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 849, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 849, new Class[0], String.class);
        } else {
            String sv = "";

            try {
                sv = URLEncoder.encode(Tools.getSystemVersion(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String pm = "";

            try {
                pm = URLEncoder.encode(Tools.getPhoneModel(), "utf-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            String ss = Tools.getScreenWidth() + "*" + Tools.getScreenHeight();
            return this.encodeStr("sv=" + sv + ";pm=" + pm + ";ss=" + ss + ";did=" + androidId + ";");
        }
    }

    @Override
    public Object parserTask(String data) throws Exception {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 850, new Class[]{String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 850, new Class[]{String.class}, Object.class);
        } else if (data != null && data.length() != 0) {
            JSONObject response = new JSONObject(data);
            String result = response.optString("result");
            // A FAIL result takes the code and message from the error object. When that object is
            // absent, only error_msg is read and responseCode stays at -1 unless set earlier. Null
            // is returned, so no payload reaches the listener.
            if (result != null && result.equals("FAIL")) {
                JSONObject errorObject = response.optJSONObject("error");
                if (errorObject != null) {
                    this.responseCode = errorObject.optInt(this.keyCode, -1);
                    this.responseMessage = errorObject.optString(this.keyMessage);
                } else {
                    this.responseMessage = response.optString("error_msg");
                }

                return null;
            } else if (result != null && result.equals("error")) {
                this.responseMessage = response.optString("errorMsg");
                return null;
            } else if (result != null && result.equals("OK")) {
                // Only an OK result sets the success code here. If data is a JSON object, it alone
                // is parsed. If data is missing, null or not an object, such as an array, the
                // whole response is parsed instead.
                this.responseCode = SUCCESS_OPERATION;
                JSONObject dataObject;
                if (!response.isNull(keyData)) {
                    dataObject = response.optJSONObject(keyData);//data内容
                    if (dataObject != null) {
                        return  requestListener.onParserBody(dataObject);
                    }
                    dataObject = response;
                } else {
                    dataObject = response;
                }
                return  requestListener.onParserBody(dataObject);
            } else {
                // Any other result, including none, parses the whole response without touching
                // responseCode. The subclass's onParserBody must then set it to 0 for the request
                // to count as a success, as CCChatHistoryRequest does.
                return  requestListener.onParserBody(response);
            }
        } else {
            return  requestListener.onParserBody(new JSONObject());
        }
    }

    @Override
    public void finishTask(Object o) {
        if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, 851, new Class[]{Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{o}, this, changeQuickRedirect, false, 851, new Class[]{Object.class}, Void.TYPE);
        } else if ( requestListener == null || !requestListener.onHandleCode(this.responseCode, this.responseMessage, o)) {
            if (this.responseCode != 0) {
                if ( requestListener != null) {
                    requestListener.onRequestFailed(this.responseCode, this.responseMessage);
                } else {
                    Tools.showToast(this.responseMessage, false);
                }

            } else {
                if ( requestListener != null) {
                     requestListener.onRequestSuccess(o);
                }
            }

        }
    }
}
