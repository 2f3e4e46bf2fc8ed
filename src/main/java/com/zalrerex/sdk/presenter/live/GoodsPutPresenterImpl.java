/*
 * Looks up the listener stored under KEY in ListenerManager on each call. If it is an
 * OnGoodsPutListener and the list isn't null, a copy of the list is handed to it on the UI thread.
 * The copy keeps later changes to the caller's list out of that delivery. destroy has nothing to
 * free.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.event.ListenerManager;
import com.zalrerex.utils.HandlerUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * The room's goods (from its life config), handed to the app's OnGoodsPutListener, registered under
 * ListenerManager key KEY.
 */
public class GoodsPutPresenterImpl implements IPresenter {
    public static final int KEY = 16392;

    public void setGoodList(List<LifeConfig.GoodsBean> goodList) {
        final Object listener = ListenerManager.getInstance().getListener(KEY);
        if (goodList != null && listener instanceof OnGoodsPutListener) {
            final List<LifeConfig.GoodsBean> list = new ArrayList<>(goodList);
            HandlerUtil.runOnUiThread(() -> ((OnGoodsPutListener) listener).onGoodsPut(list));
        }
    }

    @Override
    public void destroy() {
    }

    public interface OnGoodsPutListener {
        void onGoodsPut(List<LifeConfig.GoodsBean> goods);
    }
}
