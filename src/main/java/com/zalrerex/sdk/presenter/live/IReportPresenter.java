/*
 * Sends a complaint text; the outcome returns through an untyped Callback.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;

/** Complaints about the room. */
public interface IReportPresenter extends IPresenter {
    void sendReport(String content, Callback callback);
}
