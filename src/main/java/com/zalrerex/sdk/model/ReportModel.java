/*
 * Submits complaint text for a room through HttpApi.sendReport, keeping the request in the
 * inherited field so release() can dispose it.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.HttpApi;
import com.zalrerex.sdk.http.HttpRequest;
import com.zalrerex.sdk.module.HttpResponse;

public class ReportModel  extends BaseModel {

    /**
     * 投诉
     */
    public void sendReport(String roomId, String content, Callback<Void> callback) {
        request = new HttpRequest<HttpResponse>() {
            @Override
            public void onNext(HttpResponse httpResponse) {
                if(callback != null) {
                    // The response body is not read; success carries null, matching
                    // Callback<Void>.
                    callback.onSuccess(null);
                }
            }

            @Override
            public void onError(Throwable e) {
                if(callback != null) {
                    // Failure passes a null code and the throwable's message.
                    callback.onFailed(null, e.getMessage());
                }
            }
        };
        HttpApi.sendReport(roomId, content, request);
    }
}
