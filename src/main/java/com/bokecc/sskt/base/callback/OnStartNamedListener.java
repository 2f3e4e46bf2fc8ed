/*
 * Reports whether a roll call may start, with the named user ids.
 */
package com.bokecc.sskt.base.callback;

import java.util.ArrayList;
public interface OnStartNamedListener {
    void onStartNamedResult(boolean enable, ArrayList<String> namedids);
}
