/*
 * Sends a complaint's text, with the token given at construction, through a ReportModel this
 * presenter owns, and passes the model's outcome on to the caller's callback; with a null callback
 * the outcome is dropped. destroy() releases the model.
 */
package com.zalrerex.sdk.presenter.live;

import com.zalrerex.sdk.event.Callback;
import com.zalrerex.sdk.model.ReportModel;

/** Sends a complaint about the room for the token's user. */
public class ReportPresenterImpl implements IReportPresenter {
    private final String token;
    private final ReportModel reportModel = new ReportModel();

    public ReportPresenterImpl(String token) {
        this.token = token;
    }

    @Override
    public void sendReport(String content, final Callback callback) {
        reportModel.sendReport(token, content, new Callback<Void>() {
            @Override public void failed(String error) {
                if (callback != null) callback.failed(error);
            }

            @Override public void success(Void data) {
                // Success carries no data: the caller's callback always gets null, whatever its
                // type parameter.
                if (callback != null) callback.success(null);
            }
        });
    }

    @Override
    public void destroy() {
        reportModel.release();
    }
}
