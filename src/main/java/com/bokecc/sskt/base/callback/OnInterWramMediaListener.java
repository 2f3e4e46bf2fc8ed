/*
 * Hands the listener one InterWram result as a raw string.
 */
package com.bokecc.sskt.base.callback;

public interface OnInterWramMediaListener {
    void onInterWram(String result);
}
