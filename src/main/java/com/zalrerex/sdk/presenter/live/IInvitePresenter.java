package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.module.InvitationItem;

import java.util.List;

/** The users the signed-in user invited, page by page. */
public interface IInvitePresenter extends IPresenter {
    /**
     * Starts from the first page; getNextPageInvitationList goes on from there.
     */
    void getFirstPageInvitationList(Callback<List<InvitationItem>> callback);

    void getNextPageInvitationList(Callback<List<InvitationItem>> callback);

    /**
     * The number of items per page for both calls.
     */
    void setPageSize(int pageSize);
}
