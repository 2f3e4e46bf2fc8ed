/*
 * Requests pusher nodes for a room. The constructor stores the caller's room and user fields and
 * calls execute. The overrides then give the base request its url, method, body and reply type;
 * the body combines the stored fields with fixed defaults and a services array holding "all".
 * onResponse hands the SocketUrlBean to the callback. onError re-executes while retryCount is
 * below 2 and then reports the ErrorBean. onCancel only clears the loading flag that isLoading
 * reads.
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

public class PusherNodesRequest extends CommonBaseRequestV2<SocketUrlBean> implements RequestListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private String businessLine;//  业务线

    private String sessionId;

    private String accountId;//  客户accountId

    private String roomId;// 互动实例id

    private String userId;

    private String username;//  用户名

    private int role;// 1学生 2老师（公聊用）

    private int isSeminar;// 是否小班课 0否，1是

    /**
     * Holds 1 while a request or retry is pending, and 0 after a response, final error or cancel.
     */
    private AtomicInteger loading = new AtomicInteger();

    /**
     * Fixed values sent in every body. This class has no setter for any of them.
     */
    private int socketVer = 1;
    private String authority = "read";
    private String module = "LIVE";
    private String clientType = "ANDROID_BASE";
    private String clientVersion = "1.2.7";

    public PusherNodesRequest(String businessLine, String sessionId, String accountId, String roomId, String userId, String username, int role, int isSeminar, InteractRequestCallbackV2<SocketUrlBean> callback) {
        super(callback);
        this.businessLine = businessLine;
        this.sessionId = sessionId;
        this.accountId = accountId;
        this.roomId = roomId;
        this.userId = userId;
        this.username = username;
        this.role = role;
        this.isSeminar = isSeminar;
        // The fields and the flag are set before execute is called, so they are already in place
        // for body() and isLoading.
        loading.set(1);
        execute();
    }

    @Override
    public void onResponse(SocketUrlBean response) {
        if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 64, new Class[]{SocketUrlBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is cleared before onSuccess, so isLoading already reads false inside the
        // callback.
        loading.set(0);
        if (callback != null) {
            callback.onSuccess(response);
        }
    }

    @Override
    public String url() {
        return "https://api.interact.example/v2/pusher/nodes";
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
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 62, new Class[0], HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        // Builds a new map on every call, so each retry sends the current field values. role,
        // isSeminar and socketVer go in as integers, and services goes in as a JSONArray with the
        // single entry "all".
        HashMap<String, Object> params = new HashMap<>();
        params.put("businessLine", businessLine);//  业务线
        params.put("sessionId", sessionId);
        params.put("accountId", accountId);//  客户accountId
        params.put("roomId", roomId);//互动实例id
        params.put("userId", userId);
        params.put("username", username);//  用户名
        params.put("role", role);// 1学生 2老师（公聊用）

        params.put("isSeminar", isSeminar);// 是否小班课 0否，1是

        params.put("socketVer", socketVer);
        params.put("module", module);// LIVE，VOD（可选）
        params.put("authority", authority);// 权限（可选）
        params.put("clientType", clientType);// 客户端类型（可选）
        params.put("clientVersion", clientVersion);// 客户端版本（可选）
        JSONArray jsonArray = new JSONArray();
        jsonArray.put("all");
        params.put("services", jsonArray);
        return params;
    }

    @Override
    public Type type() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 63, new Class[0], Type.class);
        if (result.isSupported) {
            return (Type) result.result;
        }
        return new TypeCreator<SocketUrlBean>() {
        }.mType;
    }

    @Override
    public void onError(ErrorBean errorBean) {
        if (PatchProxy.proxy(new Object[]{errorBean}, this, changeQuickRedirect, false, 65, new Class[]{ErrorBean.class}, Void.TYPE).isSupported) {
            return;
        }
        // Each retry sets loading back to 1 before re-executing, so isLoading stays true across
        // retries. Starting from retryCount 0, the first two errors retry and the third reaches
        // callback.onFailure.
        if (retryCount < 2) {
            retryCount++;
            loading.set(1);
            execute();
            return;
        }
        loading.set(0);
        if (callback != null) {
            callback.onFailure(errorBean);
        }
    }

    @Override
    public void onCancel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 66, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Cancel only clears the flag and does not notify the callback.
        loading.set(0);
    }

    public boolean isLoading() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 67, new Class[0], Boolean.TYPE);
        if (result.isSupported) {
            return ((Boolean) result.result).booleanValue();
        }
        // True only while the counter holds 1.
        return loading.get() == 1;
    }
}
