/*
 * Posts a like count for a room and reports the follow count from the reply.
 */
package com.zalrerex.sdk.model;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.http.HttpApi;
import com.zalrerex.sdk.http.HttpRequest;
import com.zalrerex.sdk.module.LikePutResult;

public class LikeModel extends BaseModel {

    /**
     * 点赞
     */
    public void sendLikePut(String roomId, int likeNum, Callback<Integer> callback) {
        request = new HttpRequest<LikePutResult>() {

            @Override
            public void onNext(LikePutResult httpResponse) {
                if (callback != null) {
                    callback.onSuccess(httpResponse.getResult().getFollowCount());
                }
            }

            @Override
            public void onError(Throwable e) {
                if (callback != null) {
                    callback.onFailed(null, e.getMessage());
                }
            }
        };

        // The request is assigned to the inherited field before subscribing, so release() can
        // dispose it; here HttpApi.sendLike returns a source that the request subscribes to
        // instead of taking the request as an argument.
        HttpApi.sendLike(roomId, likeNum)
                .subscribe(request);
    }
}
