/*
 * Requests a socket token and connection details for a room. The constructor stores the caller's
 * identifying fields and immediately calls execute. The overrides supply the url, method, a body
 * of those fields plus fixed read-authority, client and services defaults, and a SocketUrlBean
 * type token. onResponse clears the loading flag and passes the bean to the callback. onError
 * re-executes while retryCount is below 2 before reporting the ErrorBean, and onCancel only clears
 * the flag.
 */
package com.bokecc.interact.socket.request;

import com.bokecc.common.http.listener.RequestListener;
import com.bokecc.interact.common.InteractRequestCallbackV2;
import com.bokecc.interact.common.base.CommonBaseRequestV2;
import com.bokecc.interact.common.base.ErrorBean;
import com.bokecc.interact.common.base.TypeCreator;
import com.bokecc.interact.common.pojo.SocketUrlBean;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;

public class TokenRequest extends CommonBaseRequestV2<SocketUrlBean> implements RequestListener {
  public static ChangeQuickRedirect changeQuickRedirect;
  private String businessLine;//  业务线

  private String sessionId;

  private String accountId;//  客户accountId

  private String roomId;// 互动实例id

  private String userId;

  private String username;//  用户名

  private int role;// 1学生 2老师（公聊用）

  /**
   * Holds 1 from construction until a response, final error or cancel, and 0 afterwards.
   */
  private AtomicInteger loading = new AtomicInteger();

  public TokenRequest(String businessLine, String sessionId, String accountId, String roomId, String userId, String username, int role, InteractRequestCallbackV2<SocketUrlBean> callback) {
    super(callback);
    this.businessLine = businessLine;
    this.sessionId = sessionId;
    this.accountId = accountId;
    this.roomId = roomId;
    this.userId = userId;
    this.username = username;
    this.role = role;

    // All fields are assigned before execute is called, so body() sees them. Setting the flag
    // first makes isLoading true from the start.
    loading.set(1);
    execute();
  }

  @Override
  public void onResponse(SocketUrlBean response) {
    if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 76, new Class[]{SocketUrlBean.class}, Void.TYPE).isSupported) {
      return;
    }
    // The flag is cleared before onSuccess, so isLoading already reads false inside the callback.
    loading.set(0);
    if (callback != null) {
      callback.onSuccess(response);
    }
  }

  @Override
  public String url() {
    return "https://api.interact.example/v2/token";
  }

  @Override
  public int method() {
    return 1;
  }

  @Override
  public HashMap<String, Object> header() {
    return null;
  }

  @Override
  public HashMap<String, Object> params() {
    return null;
  }

  @Override
  public HashMap<String, Object> body() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 74, new Class[0], HashMap.class);
    if (result.isSupported) {
      return (HashMap) result.result;
    }
    // Builds a new map on each call, so every retry resends the same fields. Unlike the
    // pusher-nodes body, it carries no isSeminar, socketVer or module entries.
    HashMap<String, Object> params = new HashMap<>();
    params.put("businessLine", businessLine);//  业务线
    params.put("sessionId", sessionId);
    params.put("accountId", accountId);//  客户accountId
    params.put("roomId", roomId);//互动实例id
    params.put("userId", userId);
    params.put("username", username);//  用户名
    params.put("role", role);// 1学生 2老师（公聊用）

    // 默认参数
    params.put("authority", "read");// 权限（可选）

    // The client type and version are fixed strings. services is a JSONArray holding only "all".
    params.put("clientType", "ANDROID_BASE");// 客户端类型（可选）
    params.put("clientVersion", "1.2.7");// 客户端版本（可选）
    JSONArray jsonArray = new JSONArray();
    jsonArray.put("all");
    params.put("services", jsonArray);
    return params;
  }

  @Override
  public Type type() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 75, new Class[0], Type.class);
    if (result.isSupported) {
      return (Type) result.result;
    }
    return new TypeCreator<SocketUrlBean>() {
    }.mType;
  }

  @Override
  public void onError(ErrorBean errorBean) {
    if (PatchProxy.proxy(new Object[]{errorBean}, this, changeQuickRedirect, false, 77, new Class[]{ErrorBean.class}, Void.TYPE).isSupported) {
      return;
    }
    // Retries call execute again without touching loading, which is still 1 at that point.
    // Starting from retryCount 0, the third error clears the flag and reaches callback.onFailure.
    if (retryCount < 2) {
      retryCount++;
      execute();
    } else {
      loading.set(0);
      if (callback != null) {
        callback.onFailure(errorBean);
      }
    }
  }

  @Override
  public void onCancel() {
    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 78, new Class[0], Void.TYPE).isSupported) {
      return;
    }
    // Cancel only clears the flag and does not notify the callback.
    loading.set(0);
  }

  public boolean isLoading() {
    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 79, new Class[0], Boolean.TYPE);
    if (result.isSupported) {
      return ((Boolean) result.result).booleanValue();
    }
    // True only while the counter holds 1, that is, between construction and a response, final
    // error or cancel.
    return loading.get() == 1;
  }
}
