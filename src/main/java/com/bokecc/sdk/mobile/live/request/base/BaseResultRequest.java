/*
 * Sends GET and POST requests with an added "tpl" parameter and with token and device headers. It
 * parses replies that report success either through "success" or through a "result" of "OK", carry
 * the body in "datas" or "data", and report errors in "error", "errorCode" or "msg". parserTask
 * sets resultCode and message and returns the listener's parsed body, and finishTask reads those
 * fields to choose between onHandleCode, onRequestSuccess, onRequestFailed and a toast. Each
 * method except the constructors first offers its call to PatchProxy and returns the proxy's
 * result when isSupported.
 */
package com.bokecc.sdk.mobile.live.request.base;

import android.content.Context;

import com.bokecc.common.http.BaseRequest;
import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.common.utils.Tools;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;
import com.bokecc.sdk.mobile.live.DWLiveEngine;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseResultRequest<T> extends BaseRequest {
  public static ChangeQuickRedirect changeQuickRedirect;

  /**
   * This static token is separate from the one in BaseMessageRequest, so setting one leaves the
   * other unchanged. It is sent under both "token" and "X-HD-Token".
   */
  protected static String token = "";

  private static final String SUCCESS_KEY = "success";

  private static final String RESULT_KEY = "result";

  public static final String TPL_KEY = "tpl";

  private static final String MSG_KEY = "msg";

  private static final String DATAS_KEY = "datas";

  protected RequestCallback<T> callback;

  public final int initialCode = 0;
  protected int resultCode = -1;
  protected String message = "default_error";

  protected static final int RETRY_LIMIT = 3;

  private Map<String, Object> appendTpl(Map<String, Object> params) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 268, new Class[]{Map.class}, Map.class);
    if (proxy.isSupported) {
      return (Map<String, Object>) proxy.result;
    }

    // A null map becomes a new HashMap, and any other map is changed in place. The stored "tpl"
    // int, or 20 when none is stored, overwrites any "tpl" the caller set.
    params = (params == null ? new HashMap<String, Object>() : params);
    params.put(TPL_KEY, String.valueOf(SPUtil.getInstance().getInt(TPL_KEY, 20)));
    return params;
  }

  @Override
  public void finishTask(Object object) {
    if(PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 267, new Class[]{Object.class}, Void.TYPE).isSupported) {
      return;
    }

    // A listener's onHandleCode returning true ends handling. Otherwise code 0 goes to
    // onRequestSuccess and any other code goes to onRequestFailed, or to Tools.showToast when
    // there is no listener.
    if (requestListener == null || !requestListener.onHandleCode(resultCode, message, object)) {
      if (resultCode == 0) {
        if (requestListener != null) {
          requestListener.onRequestSuccess(object);
        }
      } else {
        if (requestListener != null) {
          requestListener.onRequestFailed(resultCode, message);
        } else {
          Tools.showToast(message, false);
        }
      }
    }

  }

  @Override
  public Object parserTask(String json) throws Exception {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 266, new Class[]{String.class}, Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }

    JSONObject jsonObject = new JSONObject(json);
    boolean success = jsonObject.optBoolean(SUCCESS_KEY);
    // optString gives "" when "result" is missing, so the "OK" comparison below never sees null.
    String result = jsonObject.optString(RESULT_KEY);
    if (success) {
      resultCode = 0;
      // "msg" becomes the message, or "" when it is missing.
      message = jsonObject.optString(MSG_KEY);
      // isNull is true both for a missing key and for JSON null. A "datas" that is present but not
      // an object, such as [1,2], sends the whole reply to onParserBody, and "data" is tried only
      // when "datas" is null or absent.
      if (!jsonObject.isNull(DATAS_KEY)) {
        JSONObject datas = jsonObject.optJSONObject(DATAS_KEY);
        if (datas != null) {
          return requestListener.onParserBody(datas);
        } else {
          return requestListener.onParserBody(jsonObject);
        }
      } else if(!jsonObject.isNull("data")){
        JSONObject datas = jsonObject.optJSONObject("data");
        if (datas != null) {
          return requestListener.onParserBody(datas);
        } else {
          return requestListener.onParserBody(jsonObject);
        }
      } else {
        return requestListener.onParserBody(jsonObject);
      }
    } else {
      // A "result" of "OK" counts as success even when "success" is false. This branch looks only
      // at "datas", never at "data", and leaves the message unchanged.
      if (result.equals("OK")) {
        resultCode = 0;
        if (!jsonObject.isNull(DATAS_KEY)) {
          if (jsonObject.optJSONObject(DATAS_KEY) != null) {
            return requestListener.onParserBody(jsonObject.getJSONObject(DATAS_KEY));
          } else {
            return requestListener.onParserBody(jsonObject);
          }
        } else {
          return requestListener.onParserBody(jsonObject);
        }
      } else if (jsonObject.has("error")) {
        // When "error" is present but is not an object, such as a string, the code is -1 and the
        // message comes from the top-level "msg", or "" when it is missing.
        JSONObject error = jsonObject.optJSONObject("error");
        if (error != null) {
          resultCode = error.optInt("code");
          // A code of 0 is taken as unset, and "errorCode" is used instead. When that is missing
          // too, the code is -1, so the error reaches finishTask as a failure.
          if (resultCode == 0) {
            resultCode = error.optInt("errorCode", -1);
          }
          // "message" takes precedence over "msg", so an "error" of {"code":7,"msg":"x"} gives
          // resultCode 7 and message "x".
          if (error.has("message")) {
            message = error.optString("message");
          } else {
            message = error.optString("msg");
          }
        } else {
          resultCode = -1;
          message = jsonObject.optString("msg");
        }
      } else if (jsonObject.has("errorCode")) {
        // Without "error", a top-level "errorCode" sets only the code, so
        // {"success":false,"errorCode":1001} gives 1001 and leaves the message as it was.
        resultCode = jsonObject.optInt("errorCode");
      } else if (jsonObject.has("msg")) {
        // This last branch sets only the message, so the code keeps its earlier value, which is -1
        // on a fresh instance.
        message = jsonObject.optString("msg");
      }
    }
    // Failure replies return null. finishTask passes that null on when resultCode is 0, as with
    // an "errorCode" of 0.
    return null;
  }

  public void postRequest(String url, Map<String, Object> params, Map<String, Object> extra, RequestListener requestListener) {
    if(PatchProxy.proxy(new Object[]{url, params, extra, requestListener}, this, changeQuickRedirect, false, 270, new Class[]{String.class, Map.class, Map.class, RequestListener.class}, Void.TYPE).isSupported) {
      return;
    }

    // Both postRequest and onGet add "tpl" to params before handing the call to BaseRequest.
    params = appendTpl(params);
    super.onPost(url, params, extra, requestListener);
  }

  @Override
  public void onGet(String url, Map params, RequestListener requestListener) {
    if(PatchProxy.proxy(new Object[]{url, params, requestListener}, this, changeQuickRedirect, false, 269, new Class[]{String.class, Map.class, RequestListener.class}, Void.TYPE).isSupported) {
      return;
    }

    params = appendTpl(params);
    super.onGet(url, params, requestListener);
  }

  @Override
  public Map<String, String> getRequestHeaders() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 265, new Class[0], Map.class);
    if (proxy.isSupported) {
      return (Map<String, String>) proxy.result;
    }

    // Each call builds a new map. A missing DWLiveEngine.deviceInfo is created and stored for
    // later calls. The one-argument URLEncoder.encode uses the platform default charset, so a
    // space becomes "+".
    Map<String, String> map = new HashMap();
    map.put("version", Tools.getVersionName());
    map.put("SDKVersion", "4.22.0");
    if (DWLiveEngine.deviceInfo == null)
      DWLiveEngine.deviceInfo = new DeviceInfo();
    map.put("token", token);
    map.put("ClientID", URLEncoder.encode(DWLiveEngine.deviceInfo.getAndroidId()));
    map.put("phoneInfo", URLEncoder.encode(DWLiveEngine.deviceInfo.getPhoneInfo()));
    map.put("X-HD-Token", token);
    return map;
  }

  /**
   * The no-argument constructor leaves callback null, and the two-argument one also passes the
   * context to BaseRequest.
   */
  public BaseResultRequest() {}

  public BaseResultRequest(RequestCallback<T> callback) {
    this.callback = callback;
  }

  public BaseResultRequest(Context context, RequestCallback<T> callback) {
    super(context);
    this.callback = callback;
  }
}
