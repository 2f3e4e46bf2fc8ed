/*
 * The one teardown method that every presenter here implements.
 */
package com.zalrerex.sdk.presenter.live;

public interface IPresenter {
    void destroy();
}
