/*
 * Loads one page of invitation items for a user. getInviteList stores a new HttpRequest in the
 * inherited request field, so release() can dispose it, then passes it to
 * HttpApi.getInvitationList.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.HttpApi;
import com.zalrerex.sdk.http.HttpRequest;
import com.zalrerex.sdk.module.HttpResponse;
import com.zalrerex.sdk.module.InvitationItem;

import java.util.List;

public class InviteModel extends BaseModel {

    public void getInviteList(String uid, Integer page, Integer pageSize, Callback<List<InvitationItem>> callback) {
        request = new HttpRequest<HttpResponse<InvitationItem>>() {
            @Override
            public void onNext(HttpResponse<InvitationItem> httpResponse) {
                if (callback != null) {
                    // Unwraps getResult().getList() and hands that list to the callback; with a
                    // null callback the reply is dropped.
                    callback.onSuccess(httpResponse.getResult().getList());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFailed(null, e.getMessage());
                }
            }
        };
        HttpApi.getInvitationList(uid, page, pageSize, request);
    }
}
