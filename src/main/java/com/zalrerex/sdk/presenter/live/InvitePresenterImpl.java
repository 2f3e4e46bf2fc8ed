package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.model.InviteModel;
import com.zalrerex.sdk.module.InvitationItem;

import java.util.List;

/**
 * The invitation list, page by page (the first page is 1): the next page is asked for only after a page that had
 * items, so an empty page is asked for again.
 */
public class InvitePresenterImpl implements IInvitePresenter {
    private final String token;
    private final InviteModel inviteModel = new InviteModel();
    /** the page asked for next */
    int page = 1;
    private int pageSize = 10;

    public InvitePresenterImpl(String token) {
        this.token = token;
    }

    @Override
    public void getFirstPageInvitationList(Callback<List<InvitationItem>> callback) {
        // Restart from page 1; the previous page count is dropped.
        page = 1;
        getInvitationList(callback);
    }

    @Override
    public void getNextPageInvitationList(Callback<List<InvitationItem>> callback) {
        getInvitationList(callback);
    }

    private void getInvitationList(final Callback callback) {
        inviteModel.getInviteList(token, page, pageSize, new Callback<List<InvitationItem>>() {
            @Override
            public void failed(String error) {
                final Callback callback1 = callback;
                if (callback1 != null) callback1.failed(error);
            }

            @Override
            public void success(List<InvitationItem> data) {
                // Advance only after a page that had items; a null or empty answer asks for the
                // same page next time.
                if(data != null && !data.isEmpty()) page++;
                // The callback may be null; the data is handed on even when it is empty.
                if (callback != null) callback.success(data);
            }
        });
    }

    @Override
    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    @Override
    public void destroy() {
        inviteModel.release();
    }
}
