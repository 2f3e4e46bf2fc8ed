/*
 * Hands the listener each DOM sync message as a raw string.
 */
package com.bokecc.sskt.base.callback;

public interface OnDomSyncListener {
    void onOnDomSync(String message);
}
