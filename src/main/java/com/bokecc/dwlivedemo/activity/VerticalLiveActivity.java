package com.bokecc.dwlivedemo.activity;

import android.app.Activity;

import com.bokecc.dwlivedemo.R;

/** The same live room as {@link LivePlayActivity}, laid out for a portrait screen. */
public class VerticalLiveActivity extends LivePlayActivity {

    /**
     * Hides the parent's static openActivity; the extras are the same, and only the screen class
     * differs.
     */
    public static void openActivity(Activity activity, boolean docMain, String accountId, String viewerName,
                                    String roomId, boolean audioOnly) {
        activity.startActivity(intent(activity, VerticalLiveActivity.class, docMain, accountId, viewerName, roomId, audioOnly));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vertical_live_activity;
    }
}
