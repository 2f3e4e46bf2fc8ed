package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.module.InvitationItem;

import java.util.List;

class InvitePresenterImpl$1 implements Callback<List<InvitationItem>> {
    final InvitePresenterImpl presenter;
    final Callback callback;

    InvitePresenterImpl$1(InvitePresenterImpl presenter, Callback callback) {
        this.presenter = presenter;
        this.callback = callback;
    }

    @Override
    public void failed(String error) {
        final Callback callback1 = callback;
        if (callback1 != null) callback1.failed(error);
    }

    @Override
    public void success(List<InvitationItem> data) {
        if(data != null && !data.isEmpty()) presenter.page++;
        if (callback != null) callback.success(data);
    }
}
