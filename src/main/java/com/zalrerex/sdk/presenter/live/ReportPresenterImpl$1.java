package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;

class ReportPresenterImpl$1 implements Callback<Void> {
    final ReportPresenterImpl presenter;
    final Callback callback;

    ReportPresenterImpl$1(ReportPresenterImpl presenter, Callback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override public void failed(String error) {
        if (callback != null) callback.failed(error);
    }

    @Override public void success(Void data) {
        if (callback != null) callback.success(null);
    }
}
