/*
 * Likes go straight to LikeModel with the caller's token, count and callback. The room's total
 * goes the other way, to whatever listener ListenerManager holds under KEY, on the UI thread.
 * destroy releases the model.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.sdk.model.LikeModel;
import com.zalrerex.utils.HandlerUtil;

/**
 * Sends the user's likes; the room's like total goes to the app's OnLikeTotalListener, registered under
 * ListenerManager key KEY.
 */
public class LikePresenterImpl implements ILikePresenter {
    public static final int KEY = 16390;
    private final LikeModel likeModel = new LikeModel();

    @Override
    public void sendLikePut(String token, int count, Callback<Integer> callback) {
        likeModel.sendLikePut(token, count, callback);
    }

    @Override
    public void dispatchLikeTotal(final int likeTotal) {
        // Looked up on every dispatch, so a listener registered later still gets the next total; a
        // missing listener or another type is skipped.
        final Object listener = ListenerManager.getInstance().getListener(KEY);
        if (listener instanceof OnLikeTotalListener) {
            HandlerUtil.runOnUiThread(() -> ((OnLikeTotalListener) listener).onLikeTotal(likeTotal));
        }
    }

    @Override
    public void destroy() {
        likeModel.release();
    }

    public interface OnLikeTotalListener {
        void onLikeTotal(int likeTotal);
    }
}
