/*
 * Sends GET and POST requests with an added "tpl" parameter and with token and device headers,
 * then turns replies shaped as "success", "data" and "error" into a result code, a message and a
 * parsed body. parserTask sets resultCode and message and hands the "data" object to the
 * listener's onParserBody. finishTask then reads those same fields, so it reports on a reply only
 * after parserTask has run on it. The static token is shared by every instance of this class. Each
 * method except the constructors first offers its call to PatchProxy and skips its own body when
 * the proxy reports isSupported.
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
import com.bokecc.sdk.mobile.live.common.log.ELog;
import com.bokecc.sdk.mobile.live.common.util.SPUtil;
import com.bokecc.sdk.mobile.live.pojo.DeviceInfo;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class BaseMessageRequest<T> extends BaseRequest {
  public static ChangeQuickRedirect changeQuickRedirect;

  private static final String LOG_TAG = "CCNewBaseRequest";

  /**
   * The token is empty until assigned elsewhere, and getRequestHeaders sends it under both "token"
   * and "X-HD-Token".
   */
  protected static String token = "";

  private static final String SUCCESS_KEY = "success";

  public static final String TPL_KEY = "tpl";

  private static final String MESSAGE_KEY = "message";

  private static final String DATA_KEY = "data";

  protected RequestCallback<T> callback;

  public final int initialCode = 0;
  /**
   * These are the starting values for a failure. They stay in place when a reply is not successful
   * and has no "error" key, so finishTask reports -1 with "default_error" on a fresh instance.
   */
  protected int resultCode = -1;
  protected String message = "default_error";

  private Map<String, String> appendTpl(Map<String, String> params) {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{params}, this, changeQuickRedirect, false, 274, new Class[]{Map.class}, Map.class);
    if (proxy.isSupported) {
      return (Map<String, String>) proxy.result;
    }

    // A null map is replaced by a new HashMap, while any other map is changed in place and
    // returned. The value is the int stored under "tpl", or 20 when none is stored, sent as the
    // string "20", and it overwrites any "tpl" the caller set.
    params = (params == null ? new HashMap<String, String>() : params);
    params.put(TPL_KEY, String.valueOf(SPUtil.getInstance().getInt(TPL_KEY, 20)));
    return params;
  }

  @Override
  public void finishTask(Object object) {
    if(PatchProxy.proxy(new Object[]{object}, this, changeQuickRedirect, false, 273, new Class[]{Object.class}, Void.TYPE).isSupported) {
      return;
    }

    // onHandleCode gets the first say, and if it returns true, handling ends. Otherwise code 0 is
    // success and any other code is failure. With no listener, a failure shows the message through
    // Tools.showToast and a success does nothing.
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
    PatchProxyResult proxy = PatchProxy.proxy(new Object[]{json}, this, changeQuickRedirect, false, 272, new Class[]{String.class}, Object.class);
    if (proxy.isSupported) {
      return proxy.result;
    }

    ELog.d(LOG_TAG, " parserTask  "+json);
    // A reply that is not a JSON object makes this constructor throw JSONException, which
    // propagates out of parserTask. "success" counts as false when it is missing.
    JSONObject jsonObject = new JSONObject(json);
    boolean success = jsonObject.optBoolean(SUCCESS_KEY);
    if (success) {
      resultCode = 0;
      JSONObject data = jsonObject.optJSONObject(DATA_KEY);
      // When "data" is missing or is not an object, null is returned while resultCode is already
      // 0, so finishTask passes null to onRequestSuccess.
      if (data != null) {
        return requestListener.onParserBody(data);
      }
    } else {
      if (jsonObject.has("error")) {
        JSONObject error = jsonObject.optJSONObject("error");
        if (error != null) {
          resultCode = error.optInt("code");
          message = error.optString("message");
        }
        resultCode = -1;
      }
    }
    return null;
  }

  public void postRequest(String url, Map<String, String> headers, Map params, Map<String, String> extra, RequestListener requestListener) {
    if(PatchProxy.proxy(new Object[]{url, headers, params, extra, requestListener}, this, changeQuickRedirect, false, 276, new Class[]{String.class, Map.class, Map.class, Map.class, RequestListener.class}, Void.TYPE).isSupported) {
      return;
    }

    // onGet does the same: "tpl" is added to params before the call is handed to BaseRequest.
    params = appendTpl(params);
    super.onPost(url, params, extra, requestListener);
  }

  @Override
  public void onGet(String url, Map params, RequestListener requestListener) {
    if(PatchProxy.proxy(new Object[]{url, params, requestListener}, this, changeQuickRedirect, false, 275, new Class[]{String.class, Map.class, RequestListener.class}, Void.TYPE).isSupported) {
      return;
    }

    params = appendTpl(params);
    super.onGet(url, params, requestListener);
  }

  @Override
  public Map<String, String> getRequestHeaders() {
    PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 271, new Class[0], Map.class);
    if (proxy.isSupported) {
      return (Map<String, String>) proxy.result;
    }

    // Each call builds a new map. DeviceInfo is created on first need and stored in the static
    // DWLiveEngine.deviceInfo, so later calls reuse it. The one-argument URLEncoder.encode uses
    // the platform default charset and turns a space into "+".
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
  public BaseMessageRequest() {}

  public BaseMessageRequest(RequestCallback<T> callback) {
    this.callback = callback;
  }

  public BaseMessageRequest(Context context, RequestCallback<T> callback) {
    super(context);
    this.callback = callback;
  }
}
