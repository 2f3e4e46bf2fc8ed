/*
 * Reports a publish error for the user given by id and name.
 */
package com.bokecc.sskt.base.callback;

public interface OnRecivePublishError {
    void onError(String userId, String userName);
}
