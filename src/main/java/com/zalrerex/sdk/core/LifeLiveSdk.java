/*
 * Adds likes, invitation lists, reports and a goods list on top of the live session. init builds
 * the four presenters after the parent setup, so their calls work only after init has run. When
 * the live session starts, the like total and the goods list from the session config are pushed
 * into their presenters. release destroys each presenter after the parent cleanup.
 */
package com.zalrerex.sdk.core;

import android.content.Context;
import android.view.ViewGroup;

import com.zalrerex.sdk.config.LifeConfig;
import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.module.InvitationItem;
import com.zalrerex.sdk.presenter.live.GoodsPutPresenterImpl;
import com.zalrerex.sdk.presenter.live.IInvitePresenter;
import com.zalrerex.sdk.presenter.live.ILikePresenter;
import com.zalrerex.sdk.presenter.live.IReportPresenter;
import com.zalrerex.sdk.presenter.live.InvitePresenterImpl;
import com.zalrerex.sdk.presenter.live.LikePresenterImpl;
import com.zalrerex.sdk.presenter.live.ReportPresenterImpl;

import java.util.List;

/**
 * 生活化产品
 */
public class LifeLiveSdk extends LiveSdk {
    private IInvitePresenter mInvitePresenter;
    private ILikePresenter mLikePresenter;
    private IReportPresenter mReportPresenter;
    private GoodsPutPresenterImpl mGoodsPrenter;


    public LifeLiveSdk(ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token) {
        super(pptViewContainer, videoViewContainer, token);
    }

    public LifeLiveSdk(Context mContext, ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token) {
        super(mContext, pptViewContainer, videoViewContainer, token);
    }

    @Override
    public void init(Context context, ViewGroup pptViewContainer, ViewGroup videoViewContainer, String token) {
        super.init(context, pptViewContainer, videoViewContainer, token);
        // Invite and report presenters receive the token once, at construction, while the like
        // presenter is handed mToken on every send, so a later setToken reaches like requests.
        mLikePresenter = new LikePresenterImpl();
        mInvitePresenter = new InvitePresenterImpl(token);
        mReportPresenter = new ReportPresenterImpl(token);
        mGoodsPrenter = new GoodsPutPresenterImpl();
    }

    public void sendLike(int count, Callback<Integer> callback)
    {
        // Sends the instance token as it stands at call time, together with the count.
        mLikePresenter.sendLikePut(mToken, count, callback);
    }

    public void getFirstPageInvitationList(Callback<List<InvitationItem>> callback) {
        mInvitePresenter.getFirstPageInvitationList(callback);
    }

    public void getNextPageInvitationList(Callback<List<InvitationItem>> callback) {
        mInvitePresenter.getNextPageInvitationList(callback);
    }

    public void setInvitationListPageSize(int pageSize) {
        mInvitePresenter.setPageSize(pageSize);
    }


    public void report(String content, Callback callback) {
        mReportPresenter.sendReport(content, callback);
    }

    @Override
    protected void liveInitSuccess() {
        super.liveInitSuccess();
        int likeTotal = liveManager.getLikeTotal();
        // A total of zero or less is not dispatched.
        if (likeTotal > 0) {
            mLikePresenter.dispatchLikeTotal(likeTotal);
        }

        LifeConfig config = getLifeConfig();
        // Goods are set only when a life config is available.
        if (config != null) {
            mGoodsPrenter.setGoodList(config.goods);
        }
    }

    @Override
    public void release() {
        // Parent cleanup runs first; each presenter is then destroyed and nulled, so the null
        // checks skip it on a repeat call.
        super.release();
        if (mLikePresenter != null) {
            mLikePresenter.destroy();
            mLikePresenter = null;
        }

        if (mInvitePresenter != null) {
            mInvitePresenter.destroy();
            mInvitePresenter = null;
        }

        if (mReportPresenter != null) {
            mReportPresenter.destroy();
            mReportPresenter = null;
        }

        if (mGoodsPrenter != null) {
            mGoodsPrenter.destroy();
            mGoodsPrenter = null;
        }
    }
}
