/*
 * Wraps the bundled okhttp request and response bodies in progress-reporting bodies that notify a
 * ProgressListener. The static type of the body picks the getBodyWithProgress overload, which
 * checks both arguments with checkNull and then builds a ProgressRequestBody or a
 * ProgressResponseBody. Each static method first offers its call to PatchProxy and returns the
 * patched result instead when isSupported is set.
 */
package com.bokecc.sskt.base.common.network.OkhttpNet;

import com.bokecc.okhttp.RequestBody;
import com.bokecc.okhttp.ResponseBody;
import com.bokecc.robust.ChangeQuickRedirect;
import com.bokecc.robust.PatchProxy;
import com.bokecc.robust.PatchProxyResult;

/**
 * function: 创建带进度的Body，
 * * 如果你需要知道请求和响应的进度，你就需要使用这个类获取具有实时进度的响应体与请求体
 */
public class BodyFactory {
    /**
     * This patch redirect is passed to every PatchProxy.proxy call in the class, each call with
     * its own fixed index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Throwing here blocks instantiation, including through reflection, so the class is used only
     * through its static methods.
     */
    private BodyFactory() {
        throw new UnsupportedOperationException();
    }

    private static void checkNull(Object data, ProgressListener listener) {
        if (PatchProxy.proxy(new Object[]{data, listener}, null, changeQuickRedirect, true, 930,
                new Class[]{Object.class, ProgressListener.class}, void.class).isSupported) {
            return;
        }
        // Both arguments must be non-null; otherwise a NullPointerException without a message is
        // thrown before any wrapper is built.
        if (data == null || listener == null) {
            throw new NullPointerException();
        }
    }


    /**
     * 包装RequestBody，给RequestBody增加监听处理
     *
     * @param requestBody 需要监听和处理的请求体
     * @param listener    监听
     * @return ProgressRequestBody
     */
    public static RequestBody getBodyWithProgress(RequestBody requestBody, ProgressListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{requestBody, listener}, null,
                changeQuickRedirect, true, 931, new Class[]{RequestBody.class, ProgressListener.class},
                RequestBody.class);
        if (proxyResult.isSupported) {
            return (RequestBody) proxyResult.result;
        }
        // Validation runs before construction, so a null body or listener never reaches
        // ProgressRequestBody.
        checkNull(requestBody, listener);
        return new ProgressRequestBody(requestBody, listener);

    }

    /**
     * 包装ResponseBody，给ResponseBody增加监听处理
     *
     * @param responseBody 需要监听和处理的响应体
     * @param listener     监听
     * @return ProgressResponseBody
     */
    public static ResponseBody getBodyWithProgress(ResponseBody responseBody, ProgressListener listener) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{responseBody, listener}, null,
                changeQuickRedirect, true, 932, new Class[]{ResponseBody.class, ProgressListener.class},
                ResponseBody.class);
        if (proxyResult.isSupported) {
            return (ResponseBody) proxyResult.result;
        }
        // The same check guards the response side, so ProgressResponseBody is built only from two
        // non-null arguments.
        checkNull(responseBody, listener);
        return new ProgressResponseBody(responseBody, listener);

    }

}
