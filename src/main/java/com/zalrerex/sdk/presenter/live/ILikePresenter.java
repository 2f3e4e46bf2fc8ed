package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;

/** Likes of the room: sending them, and the room's total. */
public interface ILikePresenter extends IPresenter {
    /**
     * Sends count likes at once; the callback receives an Integer result.
     */
    void sendLikePut(String token, int count, Callback<Integer> callback);

    void dispatchLikeTotal(int likeTotal);
}
