package com.zalrerex.sdk.presenter;

public interface OnWhiteBoardLoadListener {
    void onLoadSuccess();

    /**
     * msg is the web view's error description for the board's page itself; failures of its
     * sub-resources are not reported.
     */
    void onLoadFail(String msg);

    /** the user touched the failed whiteboard to load it again */
    void onRefresh();
}
